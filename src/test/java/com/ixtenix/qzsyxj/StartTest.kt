package com.ixtenix.qzsyxj

import com.ixtenix.qzsyxj.activity.LaunchActivity
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: first launch, the agreement; job 4: visitor sign-in. */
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
        TestApp.click(launch, R.id.tv_cancel)
        assertFalse(Preferences.isScanMode(TestApp.app))
        TestApp.click(launch, R.id.tv_cancel)
        assertTrue(Preferences.isScanMode(TestApp.app))
        assertTrue(Preferences.isFirstIn(TestApp.app))
    }

    @Test
    fun visitorSignsIn() {
        val app = TestApp.signedIn()
        assertTrue(Preferences.getVisitorOpenId(app).startsWith("android"))
        assertTrue(!Preferences.getToken(app).isNullOrBlank())
    }
}
