/*
 * Centered popup that shows a promotional image from a PopupBean and has a close button. Tapping
 * the image first checks whether login is required, then acts on bean.type.
 */
package com.ixtenix.qzsyxj.view

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.activity.CommonWebAct
import com.ixtenix.qzsyxj.activity.VipPayActivity
import com.ixtenix.qzsyxj.bean.PopupBean
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.openAct
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.StringUtils
import com.lxj.xpopup.core.CenterPopupView

class CustomHomeAdsPop : CenterPopupView {

    private val activity: FragmentActivity

    /**
     * This constructor leaves bean null, so the image loads with a null pic and taps are ignored.
     */
    constructor(context: FragmentActivity) : super(context) {
        this.activity = context
    }

    constructor(context: FragmentActivity, bean: PopupBean) : this(context) {
        this.bean = bean
    }

    private var bean: PopupBean? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancel_iv).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.cover_iv).let {
            ImageLoader.showOriginImage(it, bean?.pic)
            it.setOnClickListener {
                val bean = this.bean ?: return@setOnClickListener
                // When loginPower is 1 and the user is not logged in, the login popup is shown
                // instead of the target.
                if (bean.loginPower == 1 && !isLogin(activity)) {
                    showLoginPop(activity)
                    return@setOnClickListener
                }
                when(bean.type) {
                    99 -> {
                        openAct(activity, VipPayActivity::class.java)
                    }

                    0 -> {
                        CommonWebAct.openWebActivity(activity, bean.name, bean.url)
                    }

                    // The shared web parameters are appended after "&" if the url already contains
                    // "?", otherwise after "?". Types other than 99, 0 and 1 do nothing.
                    1 -> {
                        CommonUtil.openExternalWeb(activity, bean.url + (if (bean.url?.contains("?") == true) "&" else "?") + StringUtils.getWebParamsStr())
                    }
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_ads_layout
    }
}
