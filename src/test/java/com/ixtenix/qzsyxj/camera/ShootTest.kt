/*
 * Checks what the camera screen's shutter produces and what the preview page does with a shot, by
 * driving `MainActivity` and `PreviewActivity` under Robolectric with native graphics. `camera()`
 * signs in, builds and idles the screen, then gives its recorder view a grey 600x800 frame, so
 * every shot starts from a known colour. Results are read back in two places. `Preferences` holds
 * the album, the collage shots and the settings. `TestApp.server`'s store holds the usage stats
 * and the users' public keys. Each check that follows a click first polls with `TestApp.await`, so
 * the work behind a tap may finish after the click returns.
 */
package com.ixtenix.qzsyxj.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.activity.PreviewActivity
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.Camera2GLRecorderView
import com.ixtenix.qzsyxj.view.CustomCameraView
import com.ixtenix.qzsyxj.view.VerifyQrcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/** Shooting on the camera screen (photo, collage, QR code, settings, video) and the preview page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShootTest {

    /** Signed in, the camera screen up, its recorder handed a grey frame (the host camera gives none). */
    private fun camera(): MainActivity {
        // The user is signed in before the activity is built, so its setup runs with a signed-in
        // state.
        TestApp.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.idle()
        // The frame source is swapped in after setup and idling. Each request calls its callback
        // with a fresh grey bitmap, whose red channel is 0x88, or 136.
        main.findViewById<Camera2GLRecorderView>(R.id.shoot_camera_view).frameSource =
            Camera2GLRecorderView.FrameSource { it(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }) }
        return main
    }

    /**
     * Matches an intent by the class name of its component, so an intent with no component never
     * counts as the preview.
     */
    private fun isPreview(i: Intent) = i.component?.className == PreviewActivity::class.java.name

    /**
     * `orEmpty` turns a missing album list into an empty one, so "nothing saved" and "never saved"
     * read the same.
     */
    private fun album() = Preferences.getAlbumList(TestApp.app).orEmpty()

    private fun shoot(main: MainActivity) = TestApp.click(main, R.id.main_shoot_iv)

    @Test
    fun shutterSavesAWatermarkedJpegToTheAlbum() {
        val main = camera()
        shoot(main)
        TestApp.await { album().isNotEmpty() }
        // With one shot taken, the album holds a single entry, which `last()` reads.
        val file = File(album().last().mediaPath!!)
        val bmp = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertNotNull("not a JPEG: $file", bmp)
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // Counts pixels whose red differs from the grey's 136 by more than 40. A white stamp pixel
        // has red 255, which differs by 119 and counts. More than 100 such pixels means something
        // was drawn over the plain frame.
        assertTrue("nothing stamped on the frame", px.count { Math.abs(Color.red(it) - Color.red(Color.GRAY)) > 40 } > 100)
        // A key with the prefix `useCount:shootPhoto` shows that the shot was reported to the
        // server.
        assertTrue(TestApp.server.store.stats.keys.any { it.startsWith("useCount:shootPhoto") })
    }

    @Test
    fun shootConfirmOpensThePreviewInsteadOfSaving() {
        val main = camera()
        // With shoot-confirm on, the shutter starts the preview with the captured media instead of
        // adding it to the album.
        Preferences.setShootConfirm(TestApp.app, true)
        shoot(main)
        val next = TestApp.started(main, ::isPreview)
        assertTrue(File(next.getParcelableExtra<com.ixtenix.qzsyxj.bean.MediaBean>("media")!!.mediaPath!!).isFile)
        assertTrue(album().isEmpty())
    }

    @Test
    fun collageShotsFillTheGridAndMergeIntoOneJpeg() {
        val main = camera()
        TestApp.tab(main, "边拍边拼")
        shoot(main)
        // In the collage tab, the first shot is held in the `Preferences` shoot-photo list, not
        // the album.
        TestApp.await { Preferences.getShootPhoto(TestApp.app)?.size == 1 }
        assertTrue(album().isEmpty())
        // Waits 1.1 s and drains the main looper, so the second tap does not come within a second
        // of the first.
        Thread.sleep(1100); TestApp.idle()
        shoot(main)
        TestApp.await { album().isNotEmpty() }
        // The second shot fills the grid, and the two shots come out as exactly one album entry
        // that decodes as an image.
        assertEquals(1, album().size)
        assertNotNull(File(album()[0].mediaPath!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) })
        // Once the collage is merged, the held shot list is cleared to null, not just emptied.
        assertNull(Preferences.getShootPhoto(TestApp.app))
        assertTrue(TestApp.server.store.stats.keys.any { it.startsWith("useCount:shootPuzzle") })
    }

    /**
     * Builds `PreviewActivity` from the very intent the camera started, and returns it together
     * with the shot file the intent carries.
     */
    private fun preview(): Pair<Activity, File> {
        val main = camera()
        Preferences.setShootConfirm(TestApp.app, true)
        shoot(main)
        val intent = TestApp.started(main, ::isPreview)
        val file = File(intent.getParcelableExtra<com.ixtenix.qzsyxj.bean.MediaBean>("media")!!.mediaPath!!)
        return Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get() to file
    }

    @Test
    fun previewKeepSavesToTheAlbum() {
        val (page, file) = preview()
        TestApp.click(page, R.id.preview_download_iv)
        // `single()` fails if the keep button adds the file more than once.
        assertEquals(file.path, album().single().mediaPath)
        assertTrue(page.isFinishing)
    }

    @Test
    fun previewDiscardDeletesTheFile() {
        val (page, file) = preview()
        TestApp.click(page, R.id.preview_back_iv)
        // Polls, because the file may be deleted after the click returns.
        TestApp.await { !file.exists() }
        assertTrue(album().isEmpty())
        assertTrue(page.isFinishing)
    }

    @Test
    fun previewShareStartsAChooser() {
        val (page, _) = preview()
        val chat = android.content.ComponentName("com.tencent.mm", "ShareImgUI")   // an app that takes a shared image
        shadowOf(page.packageManager).addActivityIfNotPresent(chat)
        shadowOf(page.packageManager).addIntentFilterForActivity(chat,
            android.content.IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        TestApp.click(page, R.id.preview_share_iv)
        // The share is wrapped in a chooser. The inner `ACTION_SEND` must carry a stream extra.
        val chooser = TestApp.started(page) { it.action == Intent.ACTION_CHOOSER }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun toolboxTurnsTheQrcodeOffAndOn() {
        val main = camera()
        val badge = main.findViewById<VerifyQrcodeView>(R.id.qrcode_verify_iv)
        // Reads the current setting first, so the test holds whichever way it starts. The toolbox
        // item flips it, and the badge's visibility follows.
        val was = Preferences.isShowQrcode(TestApp.app)
        TestApp.click(main, R.id.photo_tool_box_tv)
        TestApp.click(main, R.id.fun_qrcode_layout)
        assertEquals(!was, Preferences.isShowQrcode(TestApp.app))
        assertEquals(if (was) View.GONE else View.VISIBLE, badge.visibility)
    }

    @Test
    @Config(qualifiers = "xxxhdpi")   // the code's modules big enough to read back
    fun qrcodeOnTheShotCarriesAUrlSignedWithTheUploadedKey() {
        val main = camera()
        // Turns the QR code on through the toolbox only if it is off, so the shot always carries
        // it.
        if (!Preferences.isShowQrcode(TestApp.app)) {
            TestApp.click(main, R.id.photo_tool_box_tv)
            TestApp.click(main, R.id.fun_qrcode_layout)
        }
        shoot(main)
        TestApp.await { album().isNotEmpty() }
        val bmp = BitmapFactory.decodeFile(album().last().mediaPath!!)
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // Reads the code from the saved JPEG's ARGB pixels. `TRY_HARDER` helps with compression
        // noise.
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px))),
            mapOf(DecodeHintType.TRY_HARDER to true)).text
        // The signed text is the query between `?` and `&sign=`. For example, `x?k=7&t=1&sign=abc`
        // gives `k=7&t=1`.
        val query = url.substringAfter('?').substringBefore("&sign=")
        val keyId = query.split('&').first { it.startsWith("k=") }.substringAfter('=')
        // Searches every user's public keys for that key id. `firstNotNullOf` throws if no user
        // has it.
        val publicKey = TestApp.server.store.users.values.firstNotNullOf { it.publicKeys[keyId] }
        val verifier = Signature.getInstance("SHA256withECDSA").apply {
            // The stored key is a Base64 X.509 EC public key, checked with SHA256withECDSA over
            // the query's bytes.
            initVerify(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))))
            update(query.toByteArray())
        }
        // The signature is URL-decoded and then Base64-decoded before it is verified.
        assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(url.substringAfter("&sign="), "UTF-8"))))
    }

    @Test
    fun cameraSettingsArePersistedOnPause() {
        TestApp.signedIn()
        // The controller is kept, so the test can pause the activity later.
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestApp.idle()
        val main = ctl.get()
        TestApp.click(main, R.id.photo_flash_tv)   // off → on
        TestApp.click(main, R.id.photo_more_tv)
        TestApp.click(main, R.id.fun_quality_layout) // 1080 → 1440
        TestApp.click(main, R.id.fun_ratio_iv)       // 3:4 → 1:1
        TestApp.click(main, R.id.fun_countdown_iv)   // 0 → 3
        // Pausing is what stores the settings, so the test polls until they appear.
        ctl.pause()
        TestApp.await { Preferences.getShootSettingData(TestApp.app) != null }
        val saved = Preferences.getShootSettingData(TestApp.app)!!
        assertEquals(12, saved.flash)
        assertEquals(1440, saved.quality)
        assertEquals(1, saved.ratio)
        assertEquals(3, saved.countdown)
    }

    @Test
    fun leavingTheScreenWhileRecordingEndsTheRecording() {
        TestApp.signedIn()
        // With `RECORD_AUDIO` granted, the video shutter starts recording without asking.
        shadowOf(TestApp.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestApp.idle()
        val main = ctl.get()
        TestApp.tab(main, "视频")
        shoot(main)
        TestApp.idle()
        val camera = main.findViewById<CustomCameraView>(R.id.main_camera_view)
        assertTrue(camera.isVideoRecording())
        // Takes the activity through a full pause, stop, restart, start and resume cycle while it
        // is recording.
        ctl.pause().stop().restart().start().resume()
        TestApp.idle()
        assertFalse(camera.isVideoRecording())
        // After the cycle, the album button is back and the recording's pause control is hidden.
        assertTrue(main.findViewById<View>(R.id.main_album_layout).isShown)
        assertFalse(main.findViewById<View>(R.id.record_pause_iv).isShown)
    }

    @Test
    fun videoTabAsksForTheMicrophoneFirst() {
        val main = camera()
        // The microphone is denied before the video tab is chosen, so the shutter shows a
        // permission popup first.
        shadowOf(TestApp.app).denyPermissions(android.Manifest.permission.RECORD_AUDIO)
        TestApp.tab(main, "视频")
        shoot(main)
        TestApp.click(main, R.id.pop_cancel_tv)
        // The message is looked up from the window's decor view, which also covers views that are
        // not in the activity's content.
        assertEquals("请同意授权录制音频权限，以用来录制视频", main.window.decorView.findViewById<TextView>(R.id.content_tv)?.text?.toString())
        // After the refusal, the shutter stays enabled for another try.
        assertTrue(main.findViewById<View>(R.id.main_shoot_iv).isEnabled)
    }
}
