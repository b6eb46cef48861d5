/*
 * Sends requests to the app's backend for logout, device refresh, usage statistics, reward claims,
 * push registration, sticker clicks and preferred places, mostly through HttpIxtenix.postString
 * with a ParamsString that carries the path and parameters. Results are ignored except in
 * consumeReward, which refreshes the user and then reports through a callback. getHomePop fetches
 * a popup and checks popup ids and show times kept as JSON in Preferences to decide whether the
 * popup's interval has passed. If it has, the popup is shown through showHomeAdsPop. The share
 * function copies text to the clipboard and sends a web page message through the WeChat SDK.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.PopData
import com.ixtenix.qzsyxj.bean.PopupBean
import com.ixtenix.qzsyxj.bean.ShareBean
import com.ixtenix.qzsyxj.bean.TipBean
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.view.CustomHomeAdsPop
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import rxhttp.RxHttp

/**
 * The only state that outlives a call is the popup history in Preferences, which getHomePop reads
 * and rewrites.
 */
object CommonHttpUtil {

    fun exitAccount() {
        HttpIxtenix.postString(ParamsString("app/auth/logOut"))
    }

    fun refreshDevice() {
        HttpIxtenix.postString(ParamsString("app/device/refresh"))
    }

    fun countTemplateUse(context: Context, alias: String, shootType: Int) {
        // Time or local mode set to 1 adds 10 to the type, so shootType 1 becomes 11
        // (shootVideoCustom) and 0 becomes 10 (shootPhotoCustom). Any value not listed, such as 0
        // outside custom mode or 13, falls through to shootPhoto.
        val type =
            if (Preferences.getTimeMode(context) == 1 || Preferences.getLocalMode(context) == 1) shootType + 10 else shootType
        val k = when (type) {
            1 -> "shootVideo"
            2 -> "shootPuzzle"
            10 -> "shootPhotoCustom"
            11 -> "shootVideoCustom"
            12 -> "shootPuzzleCustom"
            else -> "shootPhoto"
        }
        HttpIxtenix.postString(
            ParamsString("app/statistics/useCount")
                .add("tempAlias", alias)
                .add("funPoints", k)
        )
    }

    fun countSaveMedia(isPhoto: Boolean = true) {
        HttpIxtenix.postString(
            ParamsString("app/statistics/useCount")
                .add("funPoints", if (isPhoto) "savePhoto" else "saveVideo")
        )
    }

    fun consumeReward(
        context: Context,
        alias: String,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        // The claim runs first, and user info is refreshed only after the claim succeeds. The
        // callback gets true only when that refresh returns a non-null result, so a failed refresh
        // reports false with a message even though the claim itself went through.
        HttpIxtenix.postString(
            ps = ParamsString("app/userRewardRecord/claim")
                .add("type", alias),
            successCallback = {
                CommonUtil.refreshUserInfo(context) {
                    if (it == null) {
                        callback?.invoke(false, "刷新用户信息失败，请退出重试！")
                    } else {
                        callback?.invoke(true, "")
                    }
                }
            },
            failCallback = { error ->
                callback?.invoke(false, error.message.isEmptyOrElse("unKnown"))
            }
        )
    }

    //上报激励视频加载失败
    fun reportAdLoadError(errCode: Int, errMsg: String) {
        val param =
            ParamsString("app/ylhRewardAdsCall/errReport")
                .add("errCode", errCode.toString())
                .add("errMsg", errMsg)

        // This posts through RxHttp directly, and both subscribe handlers are empty, so any
        // response or error is dropped.
        RxHttp.postJson(param.url)
            .addAll(param.param)
            .toObservableResponse(TipBean::class.java)
            .subscribe({
            }, {
            })
    }

    fun registerPushId(context: Context?, pushId: String?) {
        // Nothing is sent without a context, without a logged-in user or with a blank push id.
        if (context == null) return
        if (!isLogin(context)) return
        if (pushId.isNullOrBlank()) return
        // The subject is the constant "normal", which matches no listed brand, so the channel sent
        // is "getui".
        val brand = when ("normal") {
            "huawei" -> "huawei"
            "xiaomi" -> "xiaomi"
            "oppo" -> "oppo"
            "vivo" -> "vivo"
            else -> "getui"
        }
        HttpIxtenix.postString(
            ps = ParamsString("app/user/setPushRegId")
                .add("pushRegId", pushId)
                .add("pushChannel", brand),
            successCallback = {
            },
            failCallback = {
                Logger.t("frag").i("registerPushId-----error---->$pushId----->${it.message}")
            }
        )
    }

    fun countSticker(typeId: String?, stickerId: String?) {
        if (typeId.isNullOrBlank()) return
        if (stickerId.isNullOrBlank()) return
        HttpIxtenix.postString(
            ps = ParamsString("app/brandLogo/click")
                .add("typeId", typeId)
                .add("stickerId", stickerId)
        )
    }

    fun uploadUserCommonPlace(lat: String?, lng: String?, address: String?, isCustom: Boolean = false) {
        // lat, lng and address must all be non-blank or nothing is sent. isCustom only switches
        // addressType between custom and network.
        if (lat.isNullOrBlank()) return
        if (lng.isNullOrBlank()) return
        if (address.isNullOrBlank()) return
        HttpIxtenix.postString(
            ps = ParamsString("app/userPreferPlace/save")
                .add("lat", lat)
                .add("lng", lng)
                .add("address", address)
                .add("addressType", if (isCustom) "custom" else "network")
        )
    }

    fun getHomePop(context: FragmentActivity) {
        val param = ParamsString("app/openWin/popup")
        // lifeOnMain ties the request to the activity's lifecycle and delivers the result on the
        // main thread, where the popup must be shown.
        RxHttp.postJson(param.url)
            .addAll(param.param)
            .toObservableResponse(PopupBean::class.java)
            .lifeOnMain(context)
            .subscribe({
                // A blank id means there is no popup to show.
                if (it.id.isNullOrBlank()) return@subscribe
                // An interval of 0 shows the popup every time and records nothing in the history.
                if (it.interval == 0L) {
                    showHomeAdsPop(context, it)
                    return@subscribe
                }

                val popList = ArrayList<PopData>()
                // The stored history is a JSON array of PopData entries, each holding a popup id
                // and its last show time.
                if (!Preferences.getPopData(context).isNullOrBlank()) {
                    popList.addAll(
                        Gson().fromJson(
                            Preferences.getPopData(context),
                            object : TypeToken<ArrayList<PopData>>() {}.type
                        )
                    )
                }
                //没有存储数据
                if (popList.isEmpty()) {
                    // With no history yet, the popup is recorded with the current time and shown.
                    popList.add(PopData(it.id, System.currentTimeMillis()))
                    showHomeAdsPop(context, it)
                    Preferences.setPopData(context, Gson().toJson(popList))
                    return@subscribe
                }
                //有存储数据，找到了当前弹窗的id
                for ((index, popData) in popList.withIndex()) {
                    if (it.id == popData.popId) {
                        // A known popup shows again only when the day difference exceeds interval.
                        // For example, with interval 3 a difference of 3 shows nothing. When the
                        // popup shows, its stored time resets to now.
                        if (DateUtil.getDiffDayWithToday(popData.createTime) > it.interval) {
                            popData.createTime = System.currentTimeMillis()
                            popList[index] = popData
                            Preferences.setPopData(context, Gson().toJson(popList))
                            showHomeAdsPop(context, it)
                        }
                        // Returning after the first matching id means the code below runs only for
                        // ids not yet stored.
                        return@subscribe
                    }
                }
                //有存储数据，但找不到当前弹窗的id
                popList.add(PopData(it.id, System.currentTimeMillis()))
                // The new id is appended and the other popups' records are kept.
                Preferences.setPopData(context, Gson().toJson(popList))
                showHomeAdsPop(context, it)
            }, {
                Logger.t("frag").i("HomePop---error----->${it.message}")
            })
    }

    fun showHomeAdsPop(context: FragmentActivity, bean: PopupBean) {
        XPopup.Builder(context)
            .asCustom(
                CustomHomeAdsPop(context, bean)
            )
            .show()
    }

    fun shareAppToWeChatTimeLine(context: Context, shareBean: ShareBean) {
        // Empty intro and url fall back to defaults. The text also goes to the clipboard so the
        // user can paste it in WeChat.
        val shareText = shareBean.intro.isEmptyOrElse(
            "专业工作记录水印相机，一键添加考勤打卡、工程物业等各类工作水印"
        )
        val shareUrl =
            shareBean.url.isEmptyOrElse("https://a.app.qq.com/o/simple.jsp?pkgname=com.ixtenix.qzsyxj")
        CommonUtil.copyTextToClipboard(context, shareText)
        toast(context, "分享内容已复制，可在分享界面粘贴")
        val wxAPI = WXAPIFactory.createWXAPI(context, null)
        wxAPI.registerApp("WECHAT_APP_ID") //替换成自己的appId
        val req = SendMessageToWX.Req()
        // The timestamp makes each request's transaction string differ from earlier ones.
        req.transaction = "webpage${System.currentTimeMillis()}"
        val webpage = WXWebpageObject()
        webpage.extInfo = shareText
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = shareBean.title.isEmptyOrElse(context.getString(R.string.app_name))
        msg.description = shareText
        // The thumbnail is decoded from the small launcher icon resource.
        msg.setThumbImage(
            BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.ic_launcher_small
            )
        )
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // 调用api接口，发送数据到微信
        wxAPI.sendReq(req)
    }

}
