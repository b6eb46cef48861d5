/*
 * Offers account binding through WeChat or Huawei sign-in in a bottom sheet. onCreate creates and
 * registers the WeChat API object and wires the three buttons. The WeChat path checks that the app
 * is installed and sends an auth request. The Huawei path asks for an authorization code and
 * starts the sign-in intent from the host BaseActivity. Both paths dismiss the sheet after
 * launching, and neither reads the sign-in result here.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.Toast

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.toast
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 绑定账号 弹窗
 */
class CustomBindAccountPop(context: Context) : BottomPopupView(context) {

    private var wxApi : IWXAPI? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bind_account_layout
    }

    override fun onCreate() {
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()
        // A new WeChat API object is created and registered each time the popup is created.
        wxApi = WXAPIFactory.createWXAPI(context, null)
        wxApi?.registerApp("WX_APP_ID_PLACEHOLDER")
        findViewById<View>(R.id.pop_close_iv).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.wx_login_layout).setOnClickListener {
            // Comparing with != true also treats a null wxApi as "not installed".
            if (wxApi?.isWXAppInstalled != true) {
                Toast.makeText(context,"未安装微信！",Toast.LENGTH_SHORT).show()
            }else {
                loginByWx()
            }
        }
        // The safe call means no Huawei handler is set if the layout lacks this view.
        findViewById<View>(R.id.huawei_login_layout)?.setOnClickListener {
            loginByHuawei()
        }
    }

    /** #华为登录处理部分 */
    private fun loginByHuawei() {
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setAuthorizationCode()
            .createParams()
        val mAuthManager = AccountAuthManager.getService(context, authParams)
        // progressDialog and requestCode exist only on BaseActivity; any other context just gets a
        // toast and the sheet stays open.
        if (context is BaseActivity) {
            val activity = context as BaseActivity
            // The progress dialog is shown here but is not closed by this class.
            activity.progressDialog.show()
            val authIntent = mAuthManager.signInIntent
            activity.startActivityForResult(authIntent, activity.requestCode)
            dismiss()
        }else {
            context.toast("在非Activity页面调用！")
        }
    }
    // #华为登录处理部分

    //微信登录处理部分--开始
    private fun loginByWx() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state value travels with the request and can be matched against the response.
        req.state = "com_ixtenix_qzsyxj_login_ok"
        wxApi?.sendReq(req)
        dismiss()
    }
    //微信登录处理部分--结束
}
