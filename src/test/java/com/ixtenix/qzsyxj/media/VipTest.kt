/*
 * Drives the VIP purchase screen against TestApp's in-process server and checks that neither an
 * unbound nor a bound account becomes VIP. open signs in, lets showVipOpenPop start
 * VipPayActivity, builds that same intent and drains pending work with TestApp.idle. The user
 * property reads the signed-in user straight from the server's store, so a test can change that
 * record and later read it back.
 */
package com.ixtenix.qzsyxj.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.VipPayActivity
import com.ixtenix.qzsyxj.activity.showVipOpenPop
import com.ixtenix.qzsyxj.isVip
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The VIP page; the test server takes no orders and reports every order unpaid. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * Maps the saved token to a user key and then to the record in the server store; the !! fails
     * the test at once if the server does not know the token.
     */
    private val user get() = TestApp.server.store.run { users[tokens[Preferences.getToken(TestApp.app)]]!! }

    private fun open(): VipPayActivity {
        val app = TestApp.signedIn()
        showVipOpenPop(app)
        // The activity is built from the intent showVipOpenPop actually started, so it receives
        // whatever extras the app passes.
        return Robolectric.buildActivity(VipPayActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
            .also { TestApp.idle() }
    }

    @Test
    fun unboundUserIsAskedToBindAnAccount() {
        val vip = open()
        assertEquals(3, vip.findViewById<RecyclerView>(R.id.vip_meal_rv).adapter!!.itemCount)

        TestApp.click(vip, R.id.pay_tv)
        assertTrue(vip.window.decorView.findViewById<View>(R.id.wx_login_layout).isShown)
        TestApp.click(vip, R.id.wx_login_layout)
        assertEquals("未安装微信！", ShadowToast.getTextOfLatestToast())
        assertTrue(vip.findViewById<View>(R.id.pay_tv).isEnabled)
        assertFalse(vip.isVip)
    }

    @Test
    fun boundUserStaysUnpaid() {
        val vip = open()
        // Binding is simulated by setting the openid on the server record and copying that record
        // into the locally cached user info.
        user.weixinOpenId = "o_test"
        Preferences.setUserInfo(vip, Gson().toJson(user))

        TestApp.click(vip, R.id.pay_tv)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取支付订单失败："))
        assertTrue(vip.findViewById<View>(R.id.pay_tv).isEnabled)

        // WeChat reporting a payment all the same: the server's answer decides
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        // The success callback from the pay entry activity leads to a server check; because the
        // order is unpaid, the notice reports a failure and the screen stays open.
        TestApp.idle()
        assertEquals("支付失败：订单未支付,请查询支付账单，切勿重复支付", TestApp.notice(vip))
        assertFalse(vip.isFinishing)
        assertFalse(vip.isVip)
        // The server record also stays non-VIP, not only the local flag.
        assertEquals(0, user.vip)
    }
}
