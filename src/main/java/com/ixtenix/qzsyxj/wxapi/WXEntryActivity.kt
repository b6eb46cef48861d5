/*
 * Handles the replies the WeChat SDK sends back to the app, for both sign-in requests and other
 * requests such as shares. onCreate and onNewIntent pass the launching intent to api.handleIntent,
 * which calls back into onResp. For a sign-in reply that succeeded, onResp shows the progress
 * dialog and sends the returned code to the server, either to link WeChat to the current account
 * or to log in. Every outcome reports its result through EventBus and then finishes the activity.
 * The shareSuccess flag is set in onResp and read later in the same call.
 */
package com.ixtenix.qzsyxj.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.event.BindWechatEvent
import com.ixtenix.qzsyxj.event.LoadNetFailEvent
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.event.ShareEvent
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

import rxhttp.RxHttp

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {


    private lateinit var api: IWXAPI

    /**
     * Set to true only when errCode is ERR_OK, and never reset. It decides both whether a sign-in
     * code is sent to the server and what ShareEvent reports.
     */
    private var shareSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_entry)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        try {
            // handleIntent parses the intent and dispatches to onReq or onResp on this handler. An
            // exception here is only printed.
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the new SDK reply instead of
        // the one that first started the activity.
        this.setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}


    /**
     * Maps errCode to a message resource, for example ERR_USER_CANCEL to errcode_cancel. That
     * message is shown only for failed sign-ins and for replies that are not sign-ins.
     */
    override fun onResp(resp: BaseResp) {
        val result = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                shareSuccess = true
                R.string.errcode_success
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> R.string.errcode_cancel
            BaseResp.ErrCode.ERR_AUTH_DENIED -> R.string.errcode_deny
            BaseResp.ErrCode.ERR_UNSUPPORT -> R.string.errcode_unsupported
            else -> R.string.errcode_unknown
        }
        // Only a sign-in reply carries the code that the server exchanges. Any other reply type
        // goes to the share branch below.
        if (resp is SendAuth.Resp) {
            if (shareSuccess) {
                progressDialog.show()
                // A logged-in user without a linked WeChat account binds it; otherwise sign in with WeChat
                if (isLogin(this) && Preferences.getUserInfo(this)?.weixinOpenId.isNullOrBlank()) {
                    bindWxToAccount(resp.code);
                } else {
                    loginWithWx(resp.code);
                }
            } else {
                // A failed or cancelled sign-in shows the mapped message and closes without any
                // network call.
                Toast.makeText(this, result, Toast.LENGTH_LONG).show()
                finish()
            }
        } else {
            // The share branch posts the same flag for every non-sign-in reply, so
            // ShareEvent(true) means only that errCode was ERR_OK.
            EventBus.getDefault().post(ShareEvent(shareSuccess))
            toast(this, getString(result))
            finish()

        }
    }

    /**
     * Sends the sign-in code to the bind endpoint. On success it saves the returned UserBean and
     * posts BindWechatEvent(true). On failure it posts BindWechatEvent(false) with the error
     * message, or an empty string if there is none. Both paths dismiss the dialog opened in onResp
     * and finish.
     */
    private fun bindWxToAccount(code: String) {
        val params = ParamsString("app/auth/bindWeiXin").add("code", code)
        RxHttp.postJson(params.url).addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                CommonUtil.saveUserInfo(this, it)
                EventBus.getDefault().post(BindWechatEvent(true))
                finish()
            }, {
                progressDialog.dismiss()
                EventBus.getDefault().post(BindWechatEvent(false, it.message ?: ""))
                finish()
            })
    }

    /**
     * Sends the sign-in code to the WeChat login endpoint. On success it saves the user and posts
     * RefreshUserInfoEvent. On failure it shows the error message and posts LoadNetFailEvent with
     * code 404. Both paths dismiss the dialog opened in onResp and finish.
     */
    private fun loginWithWx(code: String) {
        val params = ParamsString("app/auth/loginByWeiXin").add("code", code)
        RxHttp.postJson(params.url).addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                CommonUtil.saveUserInfo(this, it)
                EventBus.getDefault().post(RefreshUserInfoEvent(true, "登录成功！"))
                toast(this, "登录成功！")
                finish()
            }, {
                Logger.t("frag").i("loginWithWx-----error---->${it.message}")
                progressDialog.dismiss()
                toast(this, it.message ?: "登录失败")
                EventBus.getDefault().post(LoadNetFailEvent(404, it.message ?: ""))
                finish()
            })
    }


}
