package com.ixtenix.qzsyxj

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/**
 * The app's start, as the host starts it: `mvn -q test -Dtest=Launcher [-Dtaps=id1,id2,...]`.
 * The stand-in backend runs in this JVM and the app is pointed at it (qzsyxj.baseUrl). The manifest's
 * launcher intent starts the first screen; each screen reached, and each state after a tap on a view
 * (by id name, as a person's taps), is written to target/screenshots as a PNG.
 * Not part of the plain test run (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    private val dir = File("target/screenshots").apply { deleteRecursively(); mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val server = StubServer(Integer.getInteger("qzsyxj.port", 0)).start()
        System.setProperty("qzsyxj.baseUrl", server.baseUrl)
        println("stand-in backend at ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        // a person who allows the camera, microphone and location prompts
        shadowOf(app).grantPermissions(
            android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = startActivity(intent)
        val taps = System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }
        for (name in taps) {
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            val view = activity.window.decorView.findViewById<View>(id)
            if (view == null) {
                println("no view '$name' on ${activity.javaClass.simpleName}")
                break
            }
            view.performClick()
            activity = idleAndFollow(activity)
        }
        server.stop()
    }

    private fun startActivity(intent: android.content.Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        return idleAndFollow(activity)
    }

    /** Runs the main looper a while, screenshots, and moves on to a screen the current one started. */
    private fun idleAndFollow(activity: Activity): Activity {
        ShadowLooper.idleMainLooper()
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        screenshot(activity)
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        if (next.component == null) return activity
        return startActivity(next)
    }

    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(dir, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.path}")
    }
}
