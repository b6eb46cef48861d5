/*
 * Runs the logo upload end to end. From the main screen's tool box it opens the sticker picker,
 * writes a test photo to the cache and starts MattingCropActivity on it through openCropAct. It
 * then runs matting, saves and checks what reached the server. The asserts read the signed-in
 * user's record in TestApp's server store and decode the uploaded file from the server's oss
 * directory, so they check the stored bytes rather than the app's local state.
 */
package com.ixtenix.qzsyxj.watermark

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.activity.MattingCropActivity
import com.ixtenix.qzsyxj.activity.openCropAct
import com.ixtenix.qzsyxj.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** My own logo, its background removed and cropped, uploaded from the sticker picker's "我的" page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoUploadTest {

    @Test
    fun mattedCropIsUploadedAsMyLogo() {
        val app = TestApp.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.idle()
        TestApp.click(main, R.id.photo_tool_box_tv)
        TestApp.click(main, R.id.fun_brand_layout)   // the picker opens on "我的" (99999)
        // the picked photo: a red square on a white ground
        val photo = File(app.cacheDir, "logo.png")
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (x in 50 until 150) for (y in 50 until 150) setPixel(x, y, Color.RED)
        }.compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        openCropAct(main, photo.path)
        // The crop screen is built from the intent openCropAct started, so it receives the photo
        // path.
        val crop = Robolectric.buildActivity(MattingCropActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestApp.idle()
        TestApp.click(crop, R.id.matting_tv)
        // A matting_ file appearing in the cache is taken as the sign that matting has finished.
        TestApp.await(150) { app.cacheDir.listFiles()!!.any { it.name.startsWith("matting_") } }
        TestApp.idle()
        TestApp.click(crop, R.id.save_tv)
        // The crop screen finishing does not mean the upload is visible yet, so the server record
        // is polled on its own.
        TestApp.await(150) { crop.isFinishing }
        val user = TestApp.server.store.run { users[tokens[Preferences.getToken(app)]]!! }
        TestApp.await(150) { user.logos.isNotEmpty() }
        // The text after /oss/ in the logo's picUrl is the file name under the server's ossDir.
        val name = user.logos.single().picUrl.substringAfter("/oss/")
        val uploaded = BitmapFactory.decodeFile(File(TestApp.server.ossDir, name).path)
        // The white corner became transparent and the red centre kept its colour, so the uploaded
        // image is the matted result and not the original photo.
        assertEquals(Color.TRANSPARENT, uploaded.getPixel(0, 0))
        assertEquals(Color.RED, uploaded.getPixel(uploaded.width / 2, uploaded.height / 2))
    }
}
