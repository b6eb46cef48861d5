/*
 * Loads each binding class by the file names in the databinding source folder and calls its static
 * inflate(LayoutInflater) by reflection. Generated bindings throw when a required view is missing
 * and fail the cast when its type differs, so any broken layout makes the loop throw.
 */
package com.ixtenix.qzsyxj

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The layouts: every ViewBinding of the first commit finds each view it binds, of the type it casts to. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun everyBindingInflates() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // The app theme is set before any inflation, so theme attributes that the layouts
        // reference resolve.
        activity.setTheme(R.style.AppTheme)
        val names = File("src/main/java/com/ixtenix/qzsyxj/databinding").list()!!.map { it.removeSuffix(".java") }
        // The count pins the folder's contents. Adding or removing a binding source fails here
        // until the number is changed to match.
        assertEquals(65, names.size)
        for (name in names) {
            val cls = Class.forName("com.ixtenix.qzsyxj.databinding.$name")
            val binding = cls.getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, LayoutInflater.from(activity)) as ViewBinding
            assertNotNull(name, binding.root)
        }
    }
}
