/*
 * Signs in as a visitor as soon as the screen is created, so the screen shows nothing of its own.
 * It takes the visitor id from Preferences, falling back to "android" plus nine random characters,
 * and posts that id to the visitor login endpoint. The fallback string is built on every call,
 * even when a stored id is used. Success or failure, the progress dialog is dismissed, a
 * RefreshUserInfoEvent reports the outcome with a message, and the activity finishes.
 */
package com.ixtenix.qzsyxj.activity

import android.os.Bundle
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.databinding.ActivityVisitorLoginBinding
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.StringUtils
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp

/**
 * @classname: VisitorLoginActivity
 * @description: 游客登录
 */
class VisitorLoginActivity : BindActivity<ActivityVisitorLoginBinding>() {
    override fun getViewBinding(): ActivityVisitorLoginBinding {
        return ActivityVisitorLoginBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog.show()
        val visitorOpenId =
            Preferences.getVisitorOpenId(this@VisitorLoginActivity).isEmptyOrElse(
                "android" + StringUtils.getRandomString(9)
            )
        loginWithVisitor(visitorOpenId)
    }

    /**
     * 游客账号登录
     */
    private fun loginWithVisitor(visitorOpenId: String) {
        val params = ParamsString("app/auth/loginByVisitor").add("visitorOpenId", visitorOpenId)
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                // The id is stored only after a successful login. A newly generated id whose login
                // fails is dropped, and the next attempt makes a new one.
                Preferences.setVisitorOpenId(this@VisitorLoginActivity, visitorOpenId)
                CommonUtil.saveUserInfo(this@VisitorLoginActivity, it)
                EventBus.getDefault().post(RefreshUserInfoEvent(true,"登录成功！"))
                finish()
            }, {
                progressDialog.dismiss()
                Logger.t("frag").i("loginWithVisitor-----error---->${it.message}")
                EventBus.getDefault().post(RefreshUserInfoEvent(false,it.message.isEmptyOrElse("登录失败，请重试！")))
                finish()
            })
    }
}
