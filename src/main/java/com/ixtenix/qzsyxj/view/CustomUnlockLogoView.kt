/*
 * A bottom sheet that lists unlock options from the given list and, when an item is tapped, acts
 * on that item's alias. The "vip" option opens the VIP popup. The "ad" option is handed off as an
 * EventBus event. The "vipNew", "writeComment" and "share" options claim a reward through
 * CommonHttpUtil.consumeReward. Each reward path shows the shared progressLayout overlay and hides
 * it when the result arrives. It then either toasts the failure message or posts a "refresh"
 * UnlockLogoEvent and closes the sheet.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.activity.showVipOpenPop
import com.ixtenix.qzsyxj.adapter.UnlockLogoListAdapter
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.ShareBean
import com.ixtenix.qzsyxj.bean.UnlockBean
import com.ixtenix.qzsyxj.event.UnlockLogoEvent
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.CommonUtil
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.lxj.xpopup.core.BottomPopupView
import com.rxjava.rxlife.lifeOnMain
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp

class CustomUnlockLogoView(context: Context, private val dataList: List<UnlockBean>) :
    BottomPopupView(context) {

    /**
     * Loading overlay found in onCreate; it stays null before that, which is why every access uses
     * a safe call.
     */
    var progressLayout: View? = null

    override fun onCreate() {
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()

        progressLayout = findViewById(R.id.pop_loading_layout)
        findViewById<View?>(R.id.pop_close_iv)?.setOnClickListener { dismiss() }

        val rv = findViewById<RecyclerView>(R.id.pop_rv)
        val adapter = UnlockLogoListAdapter()

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        // The adapter shows the same dataList that the click handler indexes by position, so a
        // tapped position always maps to the bean it displays.
        adapter.setList(dataList)
        // Items are separated by empty space rather than by drawn lines.
        DividerDecoration.builder(context).size(16, 1).asSpace().build().addTo(rv)

        // Each unlock option is identified by its alias; unknown aliases need a newer app version
        adapter.setOnItemClickListener { _, _, position ->
            when (dataList[position].alias) {
                "vip" -> {
                    showVipOpenPop(context)
                    dismiss()
                }

                "vipNew" -> {
                    progressLayout?.visibility = View.VISIBLE
                    // The result is re-posted to this view's message queue before any view is
                    // touched, so UI changes run on the UI thread whichever thread reports the
                    // result.
                    CommonHttpUtil.consumeReward(context, "vipNew") { success, msg ->
                        post {
                            progressLayout?.visibility = View.GONE
                            if (!success) {
                                toast(context, msg)
                                // On failure the sheet stays open with the overlay hidden, so the
                                // user can pick another option.
                                return@post
                            }
                            // Success is broadcast to EventBus subscribers as a "refresh"
                            // UnlockLogoEvent before the sheet closes.
                            EventBus.getDefault().post(UnlockLogoEvent("refresh"))
                            dismiss()
                        }
                    }
                }

                "ad" -> {
                    // Nothing about the ad is done here; only the "ad" event is posted, and the
                    // sheet closes at once.
                    EventBus.getDefault().post(UnlockLogoEvent("ad"))
                    dismiss()
                }

                "writeComment" -> {
                    progressLayout?.visibility = View.VISIBLE
                    // The store is opened and the reward is requested right away, without waiting
                    // for the user to come back.
                    CommonUtil.skipToAppStore(context)

                    CommonHttpUtil.consumeReward(context, "writeComment") { success, msg ->
                        post {
                            progressLayout?.visibility = View.GONE
                            if (!success) {
                                toast(context, msg)
                                return@post
                            }
                            EventBus.getDefault().post(UnlockLogoEvent("refresh"))
                            dismiss()
                        }
                    }
                }

                "share" -> getShareConfig()
                else -> toast(this, "请更新版本后使用")
            }
        }
    }

    // Loads the share material, shares it to the WeChat timeline and then claims the share reward
    private fun getShareConfig() {
        progressLayout?.visibility = View.VISIBLE
        // The body parameters come from ParamsString for the same path. lifeOnMain(this) delivers
        // results on the main thread and ties the subscription to this view's lifecycle.
        RxHttp.postJson("app/share/material").addAll(ParamsString("app/share/material").getParam())
            .toObservableResponse(ShareBean::class.java).lifeOnMain(this)
            .subscribe({
                // The reward is claimed as soon as sharing is launched, not after the share is
                // confirmed.
                CommonHttpUtil.shareAppToWeChatTimeLine(context, it)
                CommonHttpUtil.consumeReward(context, "share") { success, msg ->
                    post {
                        progressLayout?.visibility = View.GONE
                        if (!success) {
                            toast(context, msg)
                            return@post
                        }
                        EventBus.getDefault().post(UnlockLogoEvent("refresh"))
                        dismiss()
                    }
                }
            }, {
                progressLayout?.visibility = View.GONE
                // If the throwable has no message, a fixed placeholder text is appended instead.
                toast(this, "获取分享链接失败：" + isEmptyOrElse(it.message, "未知"))
            })

    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_unlock_logo_list_layout
    }
}
