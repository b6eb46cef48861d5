/*
 * Checks watermarking a photo picked from the device. A blue 320x240 JPEG and a small mp4 are
 * registered with `MediaStoreStandIn`. The camera screen's `加水印` tab opens the picker, and the
 * test taps the photo. Then it builds `AddWatermarkActivity` from the next started intent. The
 * photo is saved once without a template and once with one. Size, drawn pixels and GPS listener
 * clean-up are then checked. The companion's helpers are shared with the video test.
 */
package com.ixtenix.qzsyxj.media

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.MediaStoreStandIn
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.AddWatermarkActivity
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.fragment.WatermarkListFragment
import com.ixtenix.qzsyxj.util.CommonUtil
import com.luck.picture.lib.adapter.PictureImageGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A watermark on a photo already on the phone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddWatermarkTest {

    /** The camera screen's 加水印 tab opens the picker, which lists the device's photos and mp4 videos; a tap picks. */
    @Test
    fun aPickedPhotoIsSavedWatermarkedAtItsSize() {
        val app = TestApp.signedIn()
        // Grants the media permissions so the picker can query the device's photos and videos.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.ACCESS_MEDIA_LOCATION)
        val photo = File(app.cacheDir, "in.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1024)) }
        // Registers both files with their mime types and sizes, so the picker lists two items.
        MediaStoreStandIn.install().add(photo, "image/jpeg", 320, 240).add(clip, "video/mp4", 160, 120, 5_000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.idle()
        TestApp.tab(main, "加水印")
        // The first started intent with a component is the picker. Its class is loaded by name.
        val opened = TestApp.started(main) { it.component != null }
        @Suppress("UNCHECKED_CAST")
        val picker = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        val grid = picker.findViewById<RecyclerView>(com.luck.picture.lib.R.id.recycler)
        // Waits until the adapter holds two items and both are laid out as children.
        TestApp.await(150) { grid.adapter?.itemCount == 2 && grid.childCount == 2 }
        val listed = (grid.adapter as PictureImageGridAdapter).data
        assertEquals(setOf("image/jpeg", "video/mp4"), listed.map { it.mimeType }.toSet())
        // Finds the photo by its mime type, not its position, so the order of the listing does not
        // matter.
        grid.findViewHolderForAdapterPosition(listed.indexOfFirst { it.mimeType == "image/jpeg" })!!.itemView.performClick()
        TestApp.idle()
        // the photo has no place: the page asks the device for one, and stops asking when it closes
        val gps = shadowOf(app.getSystemService(LocationManager::class.java)).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
        val camera = gps.locationUpdateListeners.toSet()
        val pageOpened = Robolectric.buildActivity(AddWatermarkActivity::class.java, TestApp.started(main) { it.component != null })
            .setup().visible()
        val page = pageOpened.get()
        TestApp.idle()

        TestApp.click(page, R.id.tv_save)
        // Saving before a template is chosen is refused with a notice.
        assertEquals("请选择一个水印", TestApp.notice(page))

        TestApp.click(page, R.id.select_watermark_tv)
        pickFirstTemplate(page)
        TestApp.click(page, R.id.pop_confirm_iv)
        TestApp.idle(2)

        TestApp.click(page, R.id.tv_save)
        val out = awaitSaved(page, app.let { CommonUtil.getRepairFileDir(it) })
        // `inJustDecodeBounds` reads only the output's width and height, without decoding the
        // pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(out.path, it) }
        assertEquals(320 to 240, size.outWidth to size.outHeight)
        // the watermark is drawn over the blue photo
        val saved = BitmapFactory.decodeFile(out.path)
        // Samples every 4th pixel, giving 80 by 60 points, or 4800 checks. Pure blue has a blue
        // channel of 255, so a value under 200 marks a drawn pixel.
        val notBlue = (0 until 240 step 4).sumOf { y -> (0 until 320 step 4).count { x -> Color.blue(saved.getPixel(x, y)) < 200 } }
        assert(notBlue > 0) { "the saved photo is the photo alone" }
        TestApp.await { (gps.locationUpdateListeners - camera).isNotEmpty() }
        pageOpened.pause().stop().destroy()
        // After destroy, only the listeners present before the page opened remain.
        assertEquals(camera, gps.locationUpdateListeners.toSet())
    }

    companion object {
        /** Taps the first template of the first page of the template popup. */
        fun pickFirstTemplate(page: FragmentActivity) {
            TestApp.idle()
            // `first()` throws if the popup has not attached a `WatermarkListFragment`.
            val list = page.supportFragmentManager.fragments.filterIsInstance<WatermarkListFragment>().first()
            val rv = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Measuring and laying out gives the list its children, so the holder for position 0
            // exists.
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            TestApp.idle()
        }

        /** The save runs on a worker thread and reports with a toast. */
        fun awaitSaved(page: Activity, dir: File): File {
            // Polls for up to 60 s, every 50 ms. Each pass drains the looper so the toast can
            // post.
            val deadline = System.currentTimeMillis() + 60_000
            while (TestApp.notice(page) != "保存成功！" && System.currentTimeMillis() < deadline) {
                Thread.sleep(50); TestApp.idle(0)
            }
            // After a timeout, this assertion fails with the last notice.
            assertEquals("保存成功！", TestApp.notice(page))
            // `single()` requires the directory to hold exactly the one saved file.
            return dir.listFiles()!!.single()
        }
    }
}
