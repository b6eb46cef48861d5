/*
 * Loads VIP meal plans from the server, lets the user pick one in a horizontal list, then places
 * an order and hands it to WeChat pay. onCreate wires the views and calls getVipInfo, which sets
 * mealId and selectPosition; meal clicks update them. payForMeal posts generateOrder, keeps the
 * prepayId in Preferences and sends the PayReq. The WeChat outcome comes back as a WxPayEvent over
 * EventBus: success runs queryPayResult and then refreshUserInfo, which saves the user and closes
 * the screen. Huawei account binding returns through onActivityResult, and payTv stays disabled
 * while an order is in flight.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.VipMealAdapter
import com.ixtenix.qzsyxj.adapter.VipPowerAdapter
import com.ixtenix.qzsyxj.bean.MealBean
import com.ixtenix.qzsyxj.bean.PayBean
import com.ixtenix.qzsyxj.bean.PayInfoBean
import com.ixtenix.qzsyxj.bean.PayResultBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.databinding.ActivityVipPayBinding
import com.ixtenix.qzsyxj.event.BindWechatEvent
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.event.WxPayEvent
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CustomBindAccountPop
import com.ixtenix.qzsyxj.getErrorMsg
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.toastError
import com.google.gson.Gson
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp
import android.content.Context
import com.ixtenix.qzsyxj.openAct

/**
 * VIP 开通入口。
 */
fun showVipOpenPop(context: Context, tips: String = "") {
    openAct(context, VipPayActivity::class.java)
}

/**
 * Screen for buying a VIP meal; shows powers in a two-column grid and meals in a horizontal list
 * with one selected item.
 */
class VipPayActivity : BindActivity<ActivityVipPayBinding>() {

    private var wxApi: IWXAPI? = null
    private var isDealing = false
    private val vipPowerAdapter = VipPowerAdapter()
    private val vipMealAdapter = VipMealAdapter()
    /**
     * Index in vipMealAdapter of the meal whose selection flag is 1; the click handler clears that
     * item before marking the new one.
     */
    private var selectPosition = 0
    /**
     * Id sent to generateOrder; while it is blank, payForMeal refuses to order.
     */
    private var mealId = ""
    /**
     * Cleared and refilled on each meal-info response before being handed to vipMealAdapter.
     */
    private var payMealList = arrayListOf<MealBean>()
    /**
     * onActivityResult ignores any result whose request code differs from this value, so only the
     * Huawei auth result is handled.
     */
    override val requestCode: Int
        get() = 7777
    override fun getViewBinding(): ActivityVipPayBinding = ActivityVipPayBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any click can reach payForMeal; if wxApi were null, the sendReq check
        // there treats it as a failed launch.
        wxApi = WXAPIFactory.createWXAPI(this, null);//后面的参数可忽略，第二个参数是微信的appid
        // 将应用的appId注册到微信
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        binding.backIv.setOnClickListener {
            finish()
        }
        binding.payPayAgreement.setOnClickListener {
            CommonWebAct.openPayPage(this)
        }
        binding.payPrivacyAgreement.setOnClickListener {
            CommonWebAct.openPrivacyPage(this)
        }
        binding.payContactUs.setOnClickListener {
            CommonWebAct.openAboutUs(this)
        }
        binding.payTv.setOnClickListener {
            payForMeal()
        }
        binding.vipPowerRv.layoutManager = GridLayoutManager(this, 2)
        binding.vipPowerRv.adapter = vipPowerAdapter
        binding.vipMealRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.vipMealRv.adapter = vipMealAdapter
        // Example: with item 0 selected, tapping item 2 sets item 0's flag to 0 and rebinds it,
        // then flags item 2, takes its id as mealId and sets selectPosition to 2. Tapping the
        // selected item returns early, and an out-of-range old index only skips the clearing step.
        vipMealAdapter.setOnItemClickListener { _, _, position ->
            if (selectPosition == position) {
                return@setOnItemClickListener
            } else {
                vipMealAdapter.getItemOrNull(selectPosition)?.let {
                    it.selection = 0
                    vipMealAdapter.setData(selectPosition, it)
                }
                vipMealAdapter.getItemOrNull(position)?.let {
                    it.selection = 1
                    mealId = it.id.isEmptyOrElse("")
                    vipMealAdapter.setData(position, it)
                    selectPosition = position
                    initSelectItemViews(it)
                }
            }
        }
        getVipInfo()
    }

    private fun getVipInfo() {
        // Dismissed in both the success and the error callback.
        progressDialog.show()
        val params = ParamsString("app/androidPayVip/mealInfo")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(PayInfoBean::class.java)
            .lifeOnMain(this)
            .subscribe({ bean ->
                progressDialog.dismiss()
                payMealList.clear()
                // A null mealList counts as empty; then neither adapter is filled and mealId stays
                // blank, so payment is refused.
                payMealList.addAll(bean.mealList.orEmpty())
                if (!payMealList.isNullOrEmpty()) {
                    // 默认选中后台标记的套餐，没有则选第一个
                    val selected = payMealList.firstOrNull { it.selection == 1 } ?: payMealList.first()
                    selected.selection = 1
                    initSelectItemViews(selected)
                    // indexOf always finds it, because the selected item was taken from this same
                    // list.
                    selectPosition = payMealList.indexOf(selected)
                    // Only indices above 1 scroll the list, e.g. index 3; indices 0 and 1 leave it
                    // at its start.
                    if (selectPosition > 1) {
                        binding.vipMealRv.scrollToPosition(selectPosition)
                    }
                    vipPowerAdapter.setList(bean.powerList)
                    vipMealAdapter.setList(payMealList)
                }
            }, {
                progressDialog.dismiss()
                toastError("获取支付套餐失败：", it)
            })
    }

    /**
     * Only refreshes mealId from the item's id; the click handler and getVipInfo both rely on
     * this.
     */
    private fun initSelectItemViews(item: MealBean) {
        mealId = item.id.isEmptyOrElse("")
    }

    //下单，获取支付的信息。
    private fun payForMeal() {
        // Blank when no meals loaded or the selected item had no id.
        if (mealId.isBlank()) {
            toastMsg("套餐ID为空！")
            return
        }
        val userInfo = Preferences.getUserInfo(this@VipPayActivity)
        // A null userInfo counts as unbound, since both safe calls give null. Ordering needs at
        // least one of the WeChat or Huawei open ids; otherwise the bind popup is shown and the
        // user must tap pay again afterwards.
        if (userInfo?.weixinOpenId.isNullOrBlank() && userInfo?.huaweiOpenId.isNullOrBlank()) {
            XPopup.Builder(this@VipPayActivity).asCustom(CustomBindAccountPop(this@VipPayActivity)).show()
            return
        }
        // Blocks a second order while this one runs. It is re-enabled on each failure path: order
        // error, failed sendReq, a non-100 WxPayEvent and a failed result query.
        binding.payTv.isEnabled = false
        progressDialog.show()
        val params = ParamsString("app/androidPayVip/generateOrder").add("mealId", mealId)
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(PayBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                val prepareId = it.prepayId ?: ""
                // Stored in Preferences because queryPayResult reads the id back from there after
                // the WeChat callback; a null prepayId is stored as an empty string.
                Preferences.setPrepareId(this@VipPayActivity,prepareId)
                val req = PayReq()
                req.appId = it.appId
                req.partnerId = it.partnerId
                req.prepayId = it.prepayId
                req.packageValue = "Sign=WXPay"
                req.nonceStr = it.nonceStr
                req.timeStamp = it.timeStamp
                req.sign = it.paySign
                req.packageValue = it.packageStr
                //发送请求
                if (wxApi?.sendReq(req) != true) {
                    binding.payTv.isEnabled = true
                    progressDialog.dismiss()
                    toastMsg("发起支付失败，请确认已安装微信后重试！")
                }
            }, {
                binding.payTv.isEnabled = true
                progressDialog.dismiss()
                toastMsg("获取支付订单失败：${it.message ?: "Unknown"}，请检查网络后重试！")
            })
    }

    override fun initSystemBar(isWhite: Boolean) {
        super.initSystemBar(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWeiXinEvent(event: BindWechatEvent) {
        if (!event.success) {
            toastMsg("绑定失败：${event.msg.isEmptyOrElse("未知")}")
            return
        }
        toastMsg("绑定成功，请重新点击购买！")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: WxPayEvent) {
        // 100 goes on to a server-side check instead of trusting the client result, 0 is treated
        // as a user cancel, and any other state shows event.msg or a generic failure.
        when (event.state) {
            100 -> {
                queryPayResult()
            }
            0 -> {
                progressDialog.dismiss()
                binding.payTv.isEnabled = true
                toastMsg("取消支付")
            }
            else -> {
                progressDialog.dismiss()
                binding.payTv.isEnabled = true
                toastMsg(event.msg ?: "支付失败")
            }
        }
    }

    /**
     * Asks the server about the order saved by payForMeal. Status 1 moves on to refreshUserInfo;
     * any other status or a request error re-enables payTv and warns against paying twice.
     */
    private fun queryPayResult() {
        val params = ParamsString("app/androidPayVip/wxOrderQuery")
            .add("prepayId",Preferences.getPrepareId(this@VipPayActivity))
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(PayResultBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                if(it.status==1){
                    refreshUserInfo()
                }else{
                    binding.payTv.isEnabled = true
                    progressDialog.dismiss()
                    toast("支付失败：${it.ERR_CODE_DES ?: "Unknown"},请查询支付账单，切勿重复支付")
                }
            }, {
                binding.payTv.isEnabled = true
                progressDialog.dismiss()
                toast("支付失败：${it.message ?: "Unknown"},请查询支付账单，切勿重复支付")
            })
    }

    /**
     * Centred toast shifted 100 px upward; used for most messages on this screen.
     */
    private fun toastMsg(msg: String) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, -100);
        toast.show()
    }

    private fun refreshUserInfo() {
        val params = ParamsString("app/user/refresh")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                // The dialog, still shown since payForMeal, is closed here on both outcomes.
                isDealing = false
                progressDialog.dismiss()
                // Stores the whole user as JSON, the VIP level (null treated as 0) and showLogo,
                // which is true when unMarks is 0 or null; e.g. unMarks 1 gives false.
                Preferences.setUserInfo(this@VipPayActivity, Gson().toJson(it))
                Preferences.setUserLevel(this@VipPayActivity, it.vip ?: 0)
                Preferences.setShowLogo(this@VipPayActivity, (it.unMarks ?: 0) == 0)
                // Other screens learn of the new VIP state through this event before this screen
                // finishes.
                EventBus.getDefault().post(RefreshUserInfoEvent(true))
                toastMsg(getString(R.string.pay_success))
                finish()
            }, {
                isDealing = false
                progressDialog.dismiss()
                toastMsg(this@VipPayActivity.getErrorMsg(getString(R.string.update_user_info_error), it))
            })
    }

    /**
     * Trades the Huawei authorization code for an updated user, saves it and broadcasts the
     * refresh; like WeChat binding, the purchase must be started again.
     */
    private fun bindHuaweiAccount(authCode: String) {
        val params = ParamsString("app/auth/bindHuaWei").add("code", authCode)
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                CommonUtil.saveUserInfo(this, it)
                EventBus.getDefault().post(RefreshUserInfoEvent(true))
                toast("绑定成功，请重新购买！")
            }, {
                progressDialog.dismiss()
                toast("绑定华为失败：${it.message.isEmptyOrElse("未知")}")
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes belong to other flows and are left to super.
        if (requestCode != this.requestCode) return
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
        // On success the authorization code goes straight to bindHuaweiAccount; on failure,
        // ApiException gives its status message, and other errors use their message or a default.
        if (authAccountTask.isSuccessful) {
            // result to get the authorization code if the sign in is success.
            val authAccount = authAccountTask.result
            Logger.t("frag").i("serverAuthCode:" + authAccount.authorizationCode)
            bindHuaweiAccount(authAccount.authorizationCode)
        } else {
            progressDialog.dismiss()
            val exception = authAccountTask.exception
            if (exception is ApiException) {
                val apiException = exception
                Logger.t("frag").i("loginByHuawei----apiException------>" + apiException.statusCode + "---->" + apiException.statusMessage)
                toast("调起华为失败：${apiException.statusMessage.isEmptyOrElse("未知")}")
            } else {
                toast("调起华为失败：${exception?.message.isEmptyOrElse("未知")}")
                Logger.t("frag").i("sign in failed:" + exception?.message)
            }
        }
    }

    /**
     * onStart runs each time the screen returns to the foreground, so the isRegistered check
     * avoids registering twice. Unregistering only in onDestroy keeps events arriving while WeChat
     * is in front.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy()
    }
}
