/*
 * Checks punch-in reminders as stored by the test server. `user` resolves the signed-in user
 * through the stored token. `detail` runs the detail screen the list started for a result. It
 * requires that screen to finish, then hands its result back to the list before the list is
 * checked. Edits, toggles and deletes are checked both in the server's reminders and in the titles
 * of the list's rows.
 */
package com.ixtenix.qzsyxj.media

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.PunchReminderDetailActivity
import com.ixtenix.qzsyxj.activity.PunchReminderListActivity
import com.ixtenix.qzsyxj.util.Preferences
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Reminder

/** Punch-in reminders, kept by the server and delivered by push. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    /**
     * Two lookups: the token gives a user key, and that key gives the user. `!!` throws if no user
     * is signed in.
     */
    private val user get() = TestApp.server.store.run { users[tokens[Preferences.getToken(TestApp.app)]]!! }

    @Before
    fun start() {
        TestApp.signedIn()
        // Notification permission is granted before each test.
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun openList() = Robolectric.buildActivity(PunchReminderListActivity::class.java).setup().visible().get()
        .also { TestApp.idle() }

    /** The detail screen the list started, and the list given its result. */
    private fun detail(list: Activity, action: (PunchReminderDetailActivity) -> Unit) {
        val started = shadowOf(list).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(PunchReminderDetailActivity::class.java, started.intent).setup().visible().get()
        TestApp.idle()
        action(detail)
        assertTrue(detail.isFinishing)
        // Delivers the detail's result code and data to the list, as the system would when the
        // detail screen finishes.
        shadowOf(list).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        TestApp.idle()
    }

    /**
     * Measures and lays out the list, then reads the title of each bound row.
     */
    private fun rowTitles(list: Activity) = list.findViewById<RecyclerView>(R.id.recycler_view).run {
        measure(0, 0); layout(0, 0, 1080, 1920)
        (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_title_tv).text.toString() }
    }

    private fun row(list: Activity, position: Int) = list.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    private fun typeTitle(detail: Activity, title: String) {
        // The title is edited in a popup with an input field and a confirm button.
        TestApp.click(detail, R.id.row_title)
        detail.window.decorView.findViewById<EditText>(R.id.pop_content_tv).setText(title)
        TestApp.click(detail, R.id.pop_confirm_tv)
    }

    @Test
    fun savedReminderIsKeptByTheServerAndListed() {
        // A push registration id is present, which keeps the switches enabled.
        assertTrue(Preferences.getPushRegId(TestApp.app).isNotBlank())
        val list = openList()
        TestApp.click(list, R.id.fab_add)
        detail(list) {
            TestApp.click(it, R.id.btn_save)
            // Saving without a title stores nothing.
            assertTrue(user.reminders.isEmpty())
            typeTitle(it, "上班打卡")
            // 周一 unticked in the repeat picker, then cancelled: the saved days keep it
            TestApp.click(it, R.id.row_repeat)
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            // Clicks item 0 in the picker, then cancels, so the change is dropped.
            picker.listView.performItemClick(null, 0, 0)
            picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            TestApp.idle()
            TestApp.click(it, R.id.btn_save)
        }
        val saved = user.reminders.single()
        assertEquals("上班打卡", saved.title)
        // Neither the time nor the days were chosen, so the saved `08:00` and `1,2,3,4,5` are the
        // detail screen's starting values.
        assertEquals("08:00", saved.pushTime)
        assertEquals("1,2,3,4,5", saved.repeatDays)
        assertEquals(listOf("上班打卡"), rowTitles(list))
    }

    @Test
    fun editDisableAndDelete() {
        user.reminders += Reminder(1000, 1, "下班打卡", "", "", "18:00", "1,2", 1)
        val list = openList()
        row(list, 0).performClick()
        detail(list) {
            typeTitle(it, "晚班打卡")
            TestApp.click(it, R.id.btn_save)
        }
        assertEquals("晚班打卡", user.reminders.single().title)
        // An edit of the title leaves the time unchanged.
        assertEquals("18:00", user.reminders.single().pushTime)
        assertEquals(listOf("晚班打卡"), rowTitles(list))

        // Toggling a row's switch writes the change straight to the server.
        row(list, 0).findViewById<SwitchButton>(R.id.item_switch).toggle()
        TestApp.idle()
        assertEquals(0, user.reminders.single().enable)

        row(list, 0).performClick()
        detail(list) {
            TestApp.click(it, R.id.btn_delete)
            // The delete confirmation is found by its visible `删除` text.
            findText(it.window.decorView, "删除")!!.performClick()
            TestApp.idle()
        }
        assertTrue(user.reminders.isEmpty())
        assertEquals(emptyList<String>(), rowTitles(list))
    }

    @Test
    fun withoutAPushIdTheSwitchesAreDisabled() {
        user.reminders += Reminder(1000, 1, "下班打卡", "", "", "18:00", "1,2", 1)
        // A blank push id turns on the channel warning.
        Preferences.savePushRegId(TestApp.app, "")
        val list = openList()
        assertTrue(list.findViewById<View>(R.id.layout_channel_warning).isShown)
        assertEquals("推送初始化异常，推送功能暂不可用。", list.findViewById<TextView>(R.id.tv_channel_warning).text.toString())
        // Called for its measure and layout, so `row(list, 0)` has a holder.
        rowTitles(list)
        val switch = row(list, 0).findViewById<SwitchButton>(R.id.item_switch)
        assertFalse(switch.isEnabled)
        // Toggling the disabled switch leaves the server's value at 1.
        switch.toggle()
        TestApp.idle()
        assertEquals(1, user.reminders.single().enable)
    }

    /**
     * Depth-first search that returns the first shown `TextView` whose text matches exactly, or
     * null if there is none.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
