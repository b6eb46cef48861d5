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
import org.robolectric.android.controller.ActivityController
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
 * (by id name, as a person's taps), is written to target/screenshots as a PNG. A screen that finishes
 * gives way to the one below it, as on a device. The device's key store is stood in for, as in [TestApp].
 * Not part of the plain test run (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    private val dir = File("target/screenshots").apply { deleteRecursively(); mkdirs() }
    private var shot = 0
    private val screens = ArrayDeque<ActivityController<out Activity>>()

    @Test
    fun start() {
        val server = StubServer(Integer.getInteger("qzsyxj.port", 0)).start()
        System.setProperty("qzsyxj.baseUrl", server.baseUrl)
        println("stand-in backend at ${server.baseUrl}")
        AndroidKeyStoreStandIn.install()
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
            if (view?.isShown != true) {
                println("no view '$name' shown on ${activity.javaClass.simpleName}")
                break
            }
            view.performClick()
            activity = idleAndFollow(activity)
        }
        server.stop()
    }

    private fun startActivity(intent: android.content.Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        screens.lastOrNull()?.pause()?.stop()
        screens.addLast(Robolectric.buildActivity(cls, intent).setup())
        return idleAndFollow(screens.last().get())
    }

    /**
     * Runs the main looper about a second (answers from the backend arrive on other threads), screenshots, and
     * moves on to a screen the current one started, or back to the one below when it finished.
     */
    private fun idleAndFollow(activity: Activity): Activity {
        for (i in 1..10) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(100))
            if (activity.isFinishing || shadowOf(activity).peekNextStartedActivity() != null) break
            Thread.sleep(100)
        }
        screenshot(activity)
        val next = shadowOf(activity).nextStartedActivity
        if (next?.component != null) return startActivity(next)
        if (!activity.isFinishing || screens.size < 2) return activity
        screens.removeLast().pause().stop().destroy()
        return idleAndFollow(screens.last().restart().start().resume().get())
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
