/*
 * Checks watermarking a video already on the device, end to end through the host's `ffmpeg` and
 * `ffprobe`. A one-second blue 160x120 clip is generated and handed to
 * `openVideoWatermarkAddPage`, and the page the caller started is built. The test picks the first
 * template, saves, and probes the output's size. It also checks that the page registers a GPS
 * listener and removes it on destroy.
 */
package com.ixtenix.qzsyxj.media

import android.app.Activity
import android.location.LocationManager
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.AddVideoWatermarkActivity
import com.ixtenix.qzsyxj.activity.openVideoWatermarkAddPage
import com.ixtenix.qzsyxj.util.CommonUtil
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A watermark on a video already on the phone, composited by ffmpeg. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddVideoWatermarkTest {

    /**
     * Runs a host command with stderr merged into stdout, and returns the output. A non-zero exit
     * fails the test, with the output as the message.
     */
    private fun ffmpeg(vararg args: String): String {
        val p = ProcessBuilder(*args).redirectErrorStream(true).start()
        return p.inputStream.bufferedReader().readText().also { assertEquals(it, 0, p.waitFor()) }
    }

    @Test
    fun savingWritesAWatermarkedVideoOfTheSameSize() {
        val app = TestApp.signedIn()
        val video = File(app.cacheDir, "in.mp4")
        // Generates the clip from `lavfi`'s colour source in the `yuv420p` pixel format.
        ffmpeg("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=160x120:d=1", "-pix_fmt", "yuv420p", video.path)
        // the picker reports the clip's size with it
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        openVideoWatermarkAddPage(caller, LocalMedia().apply {
            realPath = video.path; path = video.path; mimeType = "video/mp4"; width = 160; height = 120
        })
        // the clip has no place: the page asks the device for one, and stops asking when it closes
        val gps = shadowOf(app.getSystemService(LocationManager::class.java)).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
        // Builds the page from the intent the caller started, and keeps the controller so the test
        // can destroy it.
        val opened = Robolectric.buildActivity(AddVideoWatermarkActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().visible()
        val page = opened.get()
        TestApp.idle()

        TestApp.click(page, R.id.select_watermark_tv)
        AddWatermarkTest.pickFirstTemplate(page)
        TestApp.click(page, R.id.pop_confirm_iv)
        TestApp.idle(2)

        TestApp.click(page, R.id.tv_save)
        // `awaitSaved` returns the only file in the repair directory.
        val out = AddWatermarkTest.awaitSaved(page, CommonUtil.getRepairFileDir(app))
        // `csv=p=0` prints the first video stream's size as `width,height`.
        assertEquals("160,120", ffmpeg("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
            "-of", "csv=p=0", out.path).trim())
        // Polls for the listener before destroying the page, so the emptiness check that follows
        // means something.
        TestApp.await { gps.locationUpdateListeners.isNotEmpty() }
        opened.pause().stop().destroy()
        assertTrue(gps.locationUpdateListeners.isEmpty())
    }
}
