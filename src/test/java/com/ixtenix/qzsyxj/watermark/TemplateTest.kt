/*
 * Builds every watermark template WatermarkManager declares and checks that each is offered and
 * renders visible pixels. The alias list comes by reflection from WatermarkManager's public static
 * String fields, so a new constant is covered without editing the test. Failures are collected per
 * alias and reported together in one assertion message.
 */
package com.ixtenix.qzsyxj.watermark

import android.graphics.Color
import com.ixtenix.qzsyxj.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Modifier

/** The templates: every alias WatermarkManager knows builds its view, and the view draws something. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateTest {

    /**
     * Any public static String field counts as an alias, so adding any other string constant of
     * that kind changes the expected count of 158.
     */
    private val aliases = WatermarkManager::class.java.declaredFields
        .filter { Modifier.isStatic(it.modifiers) && Modifier.isPublic(it.modifiers) && it.type == String::class.java }
        .map { it.get(null) as String }

    @Test
    fun everyAliasBuildsAViewThatRendersABitmap() {
        val app = TestApp.agreed()
        assertEquals(158, aliases.size)
        // Exceptions are caught per alias, so one broken template does not hide the others.
        val broken = aliases.mapNotNull { alias ->
            try {
                val view = WatermarkManager.getWatermarkViewByAlias(app, alias) ?: return@mapNotNull "$alias: no view"
                view.refreshTime()
                val bmp = view.getViewBitmap()
                val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
                when {
                    !WatermarkManager.isAliasAva(alias) -> "$alias: not offered"
                    // A bitmap counts as blank when it has no rows or every pixel has alpha 0.
                    bmp.height == 0 || px.none { Color.alpha(it) != 0 } -> "$alias: blank ${bmp.width}x${bmp.height}"
                    else -> null
                }
            } catch (e: Throwable) {
                "$alias: $e"
            }
        }
        assertEquals(broken.joinToString("\n"), 0, broken.size)
    }
}
