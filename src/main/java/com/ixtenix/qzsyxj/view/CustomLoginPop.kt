/*
 * Bottom sheet that offers WeChat, visitor and Huawei sign-in paths. onCreate creates the WeChat
 * API object and binds the buttons, and every sign-in button first checks the agreement box and
 * shows a toast if it is unchecked. WeChat sends an auth request through the shared wxApi, and the
 * visitor path opens VisitorLoginActivity. The Huawei path starts the account sign-in screen for a
 * result on the hosting activity. Each path that proceeds then dismisses the sheet.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.activity.CommonWebAct
import com.ixtenix.qzsyxj.activity.VisitorLoginActivity
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.openAct
import com.ixtenix.qzsyxj.toast
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class CustomLoginPop(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.pop_login_layout

    override fun onCreate() {
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()
        //注册微信API
        wxApi = WXAPIFactory.createWXAPI(context, null)
        // wxApi is created here, in onCreate, so it exists before the WeChat button can check
        // installation or send a request.
        wxApi?.registerApp("YOUR_WX_APP_ID")

        findViewById<View>(R.id.agreement_tv).setOnClickListener {
            CommonWebAct.openServicePage(context)
        }
        findViewById<View>(R.id.privacy_tv).setOnClickListener {
            CommonWebAct.openPrivacyPage(context)
        }
        findViewById<View>(R.id.pop_close_iv).setOnClickListener {
            dismiss()
        }

        val agreeCB = findViewById<CheckBox>(R.id.agree_cb)

        findViewById<View>(R.id.wx_login_layout).setOnClickListener {
            if (!agreeCB.isChecked) {
                showToast()
                return@setOnClickListener
            }

            // The request is sent only when the API exists and the WeChat app is installed;
            // otherwise a "not installed" toast shows and the sheet stays open.
            if (null != wxApi && (wxApi?.isWXAppInstalled == true)) {
                loginByWx()
            } else Toast.makeText(context, "未安装微信！", Toast.LENGTH_SHORT).show()
        }

        // The visitor and Huawei buttons are bound with ?. so a layout without these views simply
        // gets no listener.
        findViewById<View>(R.id.wx_qq_layout)?.setOnClickListener {
            if (!agreeCB.isChecked) {
                showToast()
                return@setOnClickListener
            }

            openAct(context, VisitorLoginActivity::class.java)
            dismiss()
        }

        findViewById<View>(R.id.huawei_login_layout)?.setOnClickListener {
            if (!agreeCB.isChecked) {
                showToast()
                return@setOnClickListener
            }

            loginByHuawei()
        }
    }

    /**
     * 华为登录授权
     */
    private fun loginByHuawei() {
        // The request asks for an authorization code on top of the default sign-in parameters.
        val requestParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setAuthorizationCode()
            .createParams()

        // 获取AccountAuthService实例
        val service = AccountAuthManager.getService(context, requestParams)

        // The popup's context must be a BaseActivity, because the progress dialog and request code
        // come from it. The sign-in result is delivered to that activity's onActivityResult, not
        // to this popup.
        val activity = context as BaseActivity
        activity.progressDialog.show()


        // 拉起授权界面
        activity.startActivityForResult(
            service.signInIntent, activity.requestCode
        )

        dismiss()
    }

    /**
     * 微信登录
     */
    private fun loginByWx() {
        // The snsapi_userinfo scope asks for profile access. The state value comes back with the
        // WeChat response so the receiver can match it to this request.
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "com_ixtenix_qzsyxj_login_ok"
        }
        wxApi?.sendReq(req)

        dismiss()
    }

    private fun showToast() {
        toast(context, context.getString(R.string.read_and_selected_agreement))
    }

    /**
        wxApi登录
    **/
    private var wxApi: IWXAPI? = null
}
