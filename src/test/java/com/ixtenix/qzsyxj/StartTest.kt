/*
 * Drives the first screens: LaunchActivity's agreement buttons, then MainActivity's sign-in sheet
 * and the visitor sign-in screen. Each test builds its activity, idles the main looper through
 * TestApp so posted work arrives, and clicks by view id. It then reads the flags Preferences holds
 * and the next intent recorded on the activity's shadow.
 */
package com.ixtenix.qzsyxj

import android.view.View
import com.ixtenix.qzsyxj.activity.LaunchActivity
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.activity.VisitorLoginActivity
import com.ixtenix.qzsyxj.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** First launch, the agreement; visitor sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun agreeingOpensTheCameraScreen() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestApp.idle()
        TestApp.click(launch, R.id.tv_confirm)
        assertFalse(Preferences.isFirstIn(TestApp.app))
        assertFalse(Preferences.isScanMode(TestApp.app))
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
    }

    @Test
    fun decliningTwiceBrowsesWithoutAgreeing() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestApp.idle()
        // A single cancel changes no flag. Only the second sets scan mode, and first-in stays true
        // through both.
        TestApp.click(launch, R.id.tv_cancel)
        assertFalse(Preferences.isScanMode(TestApp.app))
        TestApp.click(launch, R.id.tv_cancel)
        assertTrue(Preferences.isScanMode(TestApp.app))
        assertTrue(Preferences.isFirstIn(TestApp.app))
    }

    /** As a person signs in: a control behind sign-in (the settings icon) opens the sheet, whose visitor entry signs in. */
    @Test
    fun visitorSignsInFromTheLoginSheet() {
        // Unlike the launch tests, this starts from TestApp.agreed. That points the app at the
        // stub server and runs io work on the calling thread, so the visitor request completes
        // during an idle.
        val app = TestApp.agreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.idle()
        TestApp.click(main, R.id.main_setting_iv)
        TestApp.click(main, R.id.agree_cb)
        assertTrue(main.findViewById<View>(R.id.wx_qq_layout).isShown)
        TestApp.click(main, R.id.wx_qq_layout)
        val login = shadowOf(main).nextStartedActivity
        assertEquals(VisitorLoginActivity::class.java.name, login.component?.className)
        // The visitor screen is built from the intent MainActivity started. After one idle it has
        // signed in and finished by itself.
        val visitor = Robolectric.buildActivity(VisitorLoginActivity::class.java, login).setup().get()
        TestApp.idle()
        assertTrue(visitor.isFinishing)
        assertTrue(Preferences.isLogin(app))
        assertTrue(Preferences.getVisitorOpenId(app).startsWith("android"))
        assertTrue(!Preferences.getToken(app).isNullOrBlank())
        // The success message is read from MainActivity, the screen left below, not from the
        // finished visitor screen.
        assertEquals("登录成功！", TestApp.notice(main))
    }
}
