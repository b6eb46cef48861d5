package com.ixtenix.qzsyxj

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixtenix.qzsyxj.activity.VisitorLoginActivity
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.luck.picture.lib.utils.DoubleUtils
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.time.Duration

/**
 * What every test starts from: the stand-in backend (one per JVM, on a free port, the app pointed at
 * it), the device's key store stood in for, the agreement accepted as the app itself does it (first-in off, SDKs started by CommonUtil.initSDK),
 * the prompts allowed, and requests run on the calling thread so that idling the main looper delivers them.
 */
object TestApp {
    val server: StubServer by lazy { StubServer(0).start() }

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun agreed(): Application {
        // each Robolectric sandbox (one per graphics mode) has its own TestApp and server: point the app at this one
        System.setProperty("qzsyxj.baseUrl", server.baseUrl)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        AndroidKeyStoreStandIn.install()
        // a new process: the picker's static double-tap guard, kept across tests in one sandbox while each test's clock restarts
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        Preferences.setFirstIn(app, false)
        Preferences.setScanMode(app, false)
        CommonUtil.initSDK(app)
        return app
    }

    /** The visitor sign-in screen, as the login popup opens it. */
    fun signedIn(): Application {
        agreed()
        Robolectric.buildActivity(VisitorLoginActivity::class.java).setup()
        idle()
        assertTrue(Preferences.isLogin(app))
        return app
    }

    /** Work done on worker threads that post back: idle until [done], at most [tries] × 100 ms. */
    fun await(tries: Int = 100, done: () -> Boolean) {
        repeat(tries) { if (done()) return; Thread.sleep(100); idle() }
        assertTrue("timed out", done())
    }

    /** The next started intent that [match]es, past the permission prompts the screens also start. */
    fun started(from: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        await {
            while (found == null) { val i = shadowOf(from).nextStartedActivity ?: break; if (match(i)) found = i }
            found != null
        }
        return found!!
    }

    fun idle(seconds: Long = 1) {
        ShadowLooper.idleMainLooper()
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(seconds))
    }

    /** The text of the app's own message bar (Sneaker, a view over the activity's content), if one shows. */
    fun notice(activity: Activity): String? = activity.findViewById<View>(android.R.id.content)
        .findViewWithTag<View>("sneaker")?.findViewById<TextView>(R.id.content_tv)?.text?.toString()

    /** A title of the camera screen's mode strip (加水印, 拍照, 视频, 边拍边拼), tapped. */
    fun tab(main: Activity, title: String) {
        fun find(v: View): View? = if (v is TextView && v.text == title) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(main.findViewById(R.id.function_indicator))!!.performClick()
        idle()
    }

    fun click(activity: Activity, id: Int) {
        activity.window.decorView.findViewById<View>(id).performClick()
        idle()
    }
}
