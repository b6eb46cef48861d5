package com.ixtenix.qzsyxj.view

import android.graphics.Bitmap
import android.graphics.Color
import com.ixtenix.qzsyxj.bean.WmParamsBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WmPhotoCompositorTest {

    private fun solid(w: Int, h: Int, color: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** 30×10 watermark: left half red, right half blue, so its reading direction shows. */
    private fun watermark() = solid(30, 10, Color.RED).apply {
        for (x in 15 until 30) for (y in 0 until 10) setPixel(x, y, Color.BLUE)
    }

    @Test
    fun watermarkAndLogoLandWhereTheParamsSay() {
        // 300×400 preview frame; watermark at y = 0.5·H, x = 0.25·W, 0.2·W wide → 60×20 at (75, 200)
        val out = WmPhotoCompositor.compose(
            solid(300, 400, Color.BLACK),
            listOf(
                watermark() to WmParamsBean(0.5f, 0.25f, 0.2f, 0),
                solid(20, 10, Color.GREEN) to WmPhotoCompositor.logoParams(20, 10, 300, 400, 0, 0.05f)
            ),
            0
        )
        assertEquals(300, out.width)
        assertEquals(Color.RED, out.getPixel(80, 210))
        assertEquals(Color.BLUE, out.getPixel(130, 210))
        assertEquals(Color.BLACK, out.getPixel(80, 195))
        assertEquals(Color.BLACK, out.getPixel(140, 210))
        // logo: 60×30, 15 px from the right and bottom edges
        assertEquals(Color.GREEN, out.getPixel(230, 360))
        assertEquals(Color.GREEN, out.getPixel(280, 380))
        assertEquals(Color.BLACK, out.getPixel(290, 370))
    }

    @Test
    fun rotatedDeviceGivesUprightPictureWithUprightWatermark() {
        // device turned: the sticker is shown turned 90° on the preview, the saved picture is turned upright
        val out = WmPhotoCompositor.compose(
            solid(300, 400, Color.BLACK),
            listOf(
                watermark() to WmParamsBean(0.5f, 0.25f, 0.2f, 90),
                solid(20, 10, Color.GREEN) to WmPhotoCompositor.logoParams(20, 10, 300, 400, 90, 0.05f)
            ),
            90
        )
        assertEquals(400, out.width)
        assertEquals(300, out.height)
        // the 20×60 turned box at (75..95, 200..260) becomes 60×20 at (200..260, 205..225), reading left to right
        assertEquals(Color.RED, out.getPixel(210, 215))
        assertEquals(Color.BLUE, out.getPixel(250, 215))
        assertEquals(Color.BLACK, out.getPixel(210, 200))
        // logo at the bottom-right of the upright picture
        assertEquals(Color.GREEN, out.getPixel(330, 260))
        assertEquals(Color.GREEN, out.getPixel(380, 280))
        assertEquals(Color.BLACK, out.getPixel(390, 270))
    }
}
