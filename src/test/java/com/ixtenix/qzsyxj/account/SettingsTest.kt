/*
 * Covers the user screen and the more-settings screen: the four switches, the web pages, the
 * version check against the server's catalog, cache clearing, and the share and rate intents.
 * start builds whichever activity an intent names, so tests move between screens by following the
 * intent the last tap started. tap sends raw touch events for the switches, while other rows use
 * TestApp.click.
 */
package com.ixtenix.qzsyxj.account

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.CommonWebAct
import com.ixtenix.qzsyxj.activity.MoreSettingActivity
import com.ixtenix.qzsyxj.activity.UserActivity
import com.ixtenix.qzsyxj.util.Preferences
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
import java.io.File

/** Switches, web pages, update check, clear cache, recommend / rate. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The class comes from the intent's component and the cast to T is unchecked. A wrong T
     * surfaces as a ClassCastException at the caller.
     */
    private fun <T : Activity> start(intent: Intent): T =
        @Suppress("UNCHECKED_CAST")
        (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as T)
            .also { TestApp.idle() }

    private fun user(): UserActivity = start(Intent(TestApp.app, UserActivity::class.java))

    /** The settings screen, opened from the user screen's "more" row. */
    private fun moreSettings(): MoreSettingActivity {
        val user = user()
        TestApp.click(user, R.id.user_more_tv)
        // The settings screen is built from the intent the user screen started, so it gets
        // whatever extras that row passes.
        return start(shadowOf(user).nextStartedActivity)
    }


    /**
     * Sends a down event and then an up event at (5, 5), 50 ms apart. The view goes through its
     * touch handling instead of a direct performClick.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        TestApp.idle()
    }

    @Test
    fun switchesWriteThePreferences() {
        TestApp.signedIn()
        val app = TestApp.app
        // The four values are recorded first, so the test holds whatever they start as. Each tap
        // must then flip its own value.
        val before = listOf(Preferences.isShootConfirm(app), Preferences.showShootSound(app),
            Preferences.isSaveSysAlbumAuto(app), Preferences.isSaveOriginExtra(app))
        val b = user().binding
        // The switches are listed in the same order as the preferences, so the comparison pairs
        // each switch with its value.
        listOf(b.userManualConfirmSb, b.userShootSoundSb, b.userSaveSystemAlbumSb, b.userSaveOriginSb).forEach { tap(it) }
        assertEquals(before.map { !it }, listOf(Preferences.isShootConfirm(app), Preferences.showShootSound(app),
            Preferences.isSaveSysAlbumAuto(app), Preferences.isSaveOriginExtra(app)))
    }

    @Test
    fun webPagesLoadTheirUrlWithTheSessionHeaders() {
        TestApp.signedIn()
        val user = user()
        TestApp.click(user, R.id.user_about_us_tv)
        val web = start<CommonWebAct>(shadowOf(user).nextStartedActivity)
        val view = shadowOf(web.binding.webView)
        // The page URL is checked on a fixed host, not the stub server's baseUrl. The token header
        // must equal the one saved at sign-in.
        assertEquals("https://api.example/app/aboutUs/view", view.lastLoadedUrl)
        assertEquals(Preferences.getToken(TestApp.app), view.lastAdditionalHttpHeaders["token"])
        assertEquals("关于我们", web.binding.titleTv.text.toString())

        // The same user screen is reused. Each start reads the next intent it started, in order.
        TestApp.click(user, R.id.user_feedback_tv)
        val feedback = start<CommonWebAct>(shadowOf(user).nextStartedActivity)
        assertEquals("https://api.example/app/suggest/index", shadowOf(feedback.binding.webView).lastLoadedUrl)
    }

    @Test
    fun feedbackNeedsSignInFirst() {
        TestApp.agreed()
        val user = user()
        TestApp.click(user, R.id.user_feedback_tv)
        // Signed out, the tap starts no page and opens the login sheet instead, which the agree
        // box shows.
        assertNull(shadowOf(user).nextStartedActivity)
        assertNotNull(user.findViewById(R.id.agree_cb))
    }

    @Test
    fun updateCheckSaysUpToDate() {
        TestApp.signedIn()
        val more = moreSettings()
        TestApp.click(more, R.id.user_version_tv)
        assertEquals("已是最新版本", TestApp.notice(more))
        // The application's shadow is checked as well, so no intent was started from any context.
        assertNull(shadowOf(TestApp.app).nextStartedActivity)
    }

    @Test
    fun newerVersionWithoutDownloadOpensTheStore() {
        TestApp.signedIn()
        // The catalog's version object lives in the shared server, so the raised number is put
        // back in finally even if the tap throws. With 20 the check reports up to date; with 21 it
        // finds a newer version.
        val version = TestApp.server.catalog.version
        version.addProperty("version", 21)
        try {
            TestApp.click(moreSettings(), R.id.user_version_tv)
        } finally {
            version.addProperty("version", 20)
        }
        assertEquals("market://details?id=com.ixtenix.qzsyxj", shadowOf(TestApp.app).nextStartedActivity.dataString)
    }

    @Test
    fun clearCacheDeletesCachedFilesAndFonts() {
        TestApp.signedIn()
        val app = TestApp.app
        // One cached file under cacheDir/repair and one font under filesDir/fonts, registered in
        // the fonts map, cover both kinds of data that clearing removes.
        val cached = File(app.cacheDir, "repair/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        val font = File(app.filesDir, "fonts/erya_black.ttf").apply { parentFile!!.mkdirs(); writeText("x") }
        Preferences.saveWatermarkFontsMap(app, hashMapOf("erya_black" to font.path))
        val more = moreSettings()
        TestApp.click(more, R.id.user_clear_tv)
        // Clearing finishes off the main thread. The loop polls up to 100 times, 20 ms apart with
        // a zero-second idle, until a notice shows.
        repeat(100) { if (TestApp.notice(more) == null) { Thread.sleep(20); TestApp.idle(0) } }
        assertEquals("已清理", TestApp.notice(more))
        // The whole repair folder must be gone, not only the file inside it.
        assertFalse(cached.parentFile!!.exists())
        assertFalse(font.exists())
        assertTrue(Preferences.getWatermarkFontsMap(app).isEmpty())
    }

    @Test
    fun recommendSharesTheStoreLinkAndRateOpensTheMarket() {
        TestApp.signedIn()
        val user = user()
        TestApp.click(user, R.id.user_recommend_tv)
        val share = shadowOf(user).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.ixtenix.qzsyxj", share.getStringExtra(Intent.EXTRA_TEXT))

        TestApp.click(moreSettings(), R.id.user_commend_tv)
        val rate = shadowOf(TestApp.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.ixtenix.qzsyxj", rate.dataString)
    }
}
