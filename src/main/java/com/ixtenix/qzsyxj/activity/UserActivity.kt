/*
 * Shows the user's profile and settings screen: login state, VIP entry texts, settings switches, a
 * server-driven banner and a feedback-reply marker. It also handles account-login results and
 * payment events. onCreate wires the click listeners and switch-to-preference bindings, then
 * starts three independent loads for user info, VIP entry text and the banner. Every redraw of the
 * profile area goes through initViews, which reads the stored user info from Preferences, so the
 * logout, login and payment paths all end in a call to it. Network calls use RxHttp with
 * lifeOnMain, so results are handled on the main thread, and EventBus delivers refresh and payment
 * events between onStart and onDestroy.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.HomeBannerAdapter
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.BannerBean
import com.ixtenix.qzsyxj.bean.TipBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.bean.VipEntryBean
import com.ixtenix.qzsyxj.databinding.ActivityUserBinding
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.event.WxPayEvent
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ScreenUtils
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.isVip
import com.ixtenix.qzsyxj.openAct
import com.ixtenix.qzsyxj.setRightDrawable
import com.ixtenix.qzsyxj.showConfirmPop
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.toast
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BannerViewPager.OnPageClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp

class UserActivity : BindActivity<ActivityUserBinding>() {

    /**
     * Assigned only on the first non-empty banner result; later results call refreshData on it
     * instead of configuring the pager again.
     */
    private var bannerView: BannerViewPager<BannerBean>? = null

    override fun getViewBinding(): ActivityUserBinding {
        return ActivityUserBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        // The profile, VIP, feedback and reminder entries require login; when logged out, each
        // opens the login popup instead.
        binding.userIntroLayout.setOnClickListener {
            if (isLogin()) {
                openAct(PersonInfoActivity::class.java)
            } else {
                showLoginPop()
            }
        }
        binding.userVipPayTv.setOnClickListener {
            if (isLogin()) {
                showVipOpenPop()
            } else {
                showLoginPop()
            }
        }
        binding.userPayLayout.setOnClickListener {
            if (isLogin()) {
                showVipOpenPop()
            } else {
                showLoginPop()
            }
        }
        binding.userFeedbackTv.setOnClickListener {
            if (isLogin()) {
                CommonWebAct.openFeedback(this)
            } else {
                showLoginPop()
            }
        }
        binding.userPromptTv.setOnClickListener {
            if (isLogin()) {
                openAct(PunchReminderListActivity::class.java)
            } else {
                showLoginPop()
            }
        }
        // Sharing, about-us and more-settings work without login.
        binding.userRecommendTv.setOnClickListener {
            CommonUtil.shareText(this, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixtenix.qzsyxj")
        }
        binding.userAboutUsTv.setOnClickListener { CommonWebAct.openAboutUs(this) }
        binding.userMoreTv.setOnClickListener { openAct(MoreSettingActivity::class.java) }
        // Logout clears the login flag, user level, user info, token and device id, then redraws
        // through initViews from the cleared values.
        binding.userLogoutTv.setOnClickListener {
            CommonHttpUtil.exitAccount()
            Preferences.setIsLogin(this, false)
            Preferences.setUserLevel(this, 0)
            Preferences.setUserInfo(this, "")
            Preferences.setToken(this, "")
            Preferences.setDeviceId(this, "")
            initViews()
        }
        // Each switch writes its preference on change, and its initial state is read from the same
        // preference right after the listener is attached.
        binding.userManualConfirmSb.setOnCheckedChangeListener { buttonView, isChecked ->
            Preferences.setShootConfirm(this@UserActivity, isChecked)
        }
        binding.userManualConfirmSb.isChecked = Preferences.isShootConfirm(this)
        binding.userShootSoundSb.setOnCheckedChangeListener { buttonView, isChecked ->
            Preferences.setShootSound(this@UserActivity, isChecked)
        }
        binding.userShootSoundSb.isChecked = Preferences.showShootSound(this)
        binding.userSaveSystemAlbumSb.setOnCheckedChangeListener { buttonView, isChecked ->
            Preferences.setSaveSysAlbumAuto(
                this@UserActivity, isChecked
            )
        }
        binding.userSaveSystemAlbumSb.isChecked = Preferences.isSaveSysAlbumAuto(this)
        binding.userSaveOriginSb.setOnCheckedChangeListener { buttonView, isChecked ->
            Preferences.setSaveOriginExtra(this@UserActivity, isChecked)
        }
        binding.userSaveOriginSb.isChecked = Preferences.isSaveOriginExtra(this)
        // The three loads are independent; getVipEntryInfo returns early when logged out, which
        // leaves the VIP texts unchanged.
        refreshUserInfo()
        getVipEntryInfo()
        getSettingBanner()
    }

    /**
     * When logged in, shows the progress dialog and lets CommonUtil refresh the stored user info,
     * then dismisses the dialog and redraws. runOnUiThread is used because this code does not
     * control which thread the callback runs on. When logged out, it redraws at once.
     */
    private fun refreshUserInfo() {
        if (isLogin()) {
            progressDialog.show()
            CommonUtil.refreshUserInfo(this) {
                runOnUiThread {
                    progressDialog.dismiss()
                    initViews()
                }
            }
        } else {
            initViews()
        }
    }

    private fun initViews() {
        val userInfo = Preferences.getUserInfo(this)
        // The logged-in look needs both the login flag and stored user info; if either is missing,
        // the screen falls back to the logged-out look.
        if (isLogin() && null != userInfo) {
            binding.userLogoutTv.visibility = View.VISIBLE
            ImageLoader.showOriginImage(this, binding.userHeaderIv, userInfo.headImg)
            binding.userNameTv.text = userInfo.nickName
            // The name's right-hand icon is the VIP or normal level image, chosen by isVip().
            binding.userNameTv.setRightDrawable(
                this.getDrawableByRes(
                    if (isVip()) R.mipmap.user_level_vip else R.mipmap.user_level_normal
                )
            )
            binding.userIntroTv.text = userInfo.intro.isEmptyOrElse(getString(R.string.edit_user_info))
            // The pay entry is hidden only when vipEndTime is present and its text begins with
            // "21"; a null or any other value keeps it visible.
            binding.userPayLayout.visibility =
                if (userInfo.vipEndTime?.startsWith("21") == true) View.GONE else View.VISIBLE
        } else {
            binding.userLogoutTv.visibility = View.GONE
            binding.userHeaderIv.setImageResource(R.drawable.header_default_icon)
            binding.userNameTv.text = getString(R.string.not_login)
            binding.userNameTv.setRightDrawable(null)
            binding.userIntroTv.text = getString(R.string.login_with_power)
            // When logged out, the pay entry is always visible, and its click leads to the login
            // popup.
            binding.userPayLayout.visibility = View.VISIBLE
        }
    }

    /**
     * An empty list hides the pager; errors are swallowed, so the pager keeps whatever visibility
     * it already had.
     */
    private fun getSettingBanner() {
        RxHttp.postJson("app/extra/settingOperBanner")
            .addAll(ParamsString("app/extra/settingOperBanner").param)
            .toObservableResponseList(BannerBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                if (it.isEmpty()) {
                    binding.userBannerPager.visibility = View.GONE
                } else {
                    binding.userBannerPager.visibility = View.VISIBLE
                    // Height is the screen width minus 32dp, scaled by 90/344, in integer math
                    // with the multiply first. Example: width 1080 px at density 3 gives
                    // 1080-96=984, then 984*90=88560, and 88560/344=257 px. Dividing first would
                    // give 984/344=2, then 2*90=180.
                    val w = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 32f)) * 90 / 344
                    val layoutParams = binding.userBannerPager.layoutParams
                    layoutParams.height = w
                    binding.userBannerPager.layoutParams = layoutParams

                    initBannerView(it)
                }
            }, {
            })
    }

    private fun initBannerView(bannerList: List<BannerBean>) {
        // Once configured, the pager is reused and only its pages are replaced.
        if (null != bannerView) {
            bannerView?.refreshData(bannerList)
        } else {
            if (bannerList.isNotEmpty()) {
                // The pager is configured once: adapter, indicator style 2, smooth auto-play every
                // 5000 ms, and lifecycle registration, before it is created with the first list.
                bannerView = binding.userBannerPager as? BannerViewPager<BannerBean>
                bannerView?.setAdapter(HomeBannerAdapter())
                    ?.setIndicatorStyle(2)
                    ?.setAutoPlay(true)
                    ?.setAutoPlaySmoothly(true)
                    ?.setInterval(5000)
                    ?.registerLifecycleObserver(lifecycle)
                    ?.create(bannerList)

                bannerView?.setOnPageClickListener(object : OnPageClickListener {
                    override fun onPageClick(view: View?, position: Int) {
                        // The clicked item is read from the pager's current data, so it matches
                        // pages replaced by refreshData; an out-of-range position gives null and
                        // the click is ignored.
                        bannerView?.let { bannerPager ->
                            val bannerBean = bannerPager.data?.getOrNull(position)

                            // Items with loginPower == 1 require login; the return leaves
                            // onPageClick, so a logged-out tap only shows the login popup.
                            bannerBean?.let {
                                //判断是否需要登录（下面很多操作需要登录）
                                if (!isLogin() && it.loginPower == 1) {
                                    showLoginPop()
                                    return
                                }

                                // Type 99 opens the VIP pay screen, 0 opens the URL in the in-app
                                // web activity (a null title becomes empty), and 1 hands the URL
                                // to an external browser; any other type does nothing.
                                when (it.type) {
                                    99 -> {
                                        openAct(VipPayActivity::class.java)
                                    }
                                    0 -> {
                                        //跳转到本地的web界面
                                        CommonWebAct.openWebActivity(
                                            this@UserActivity, it.title.orEmpty(), it.url
                                        )
                                    }
                                    1 -> {
                                        //跳转浏览器
                                        CommonUtil.openExternalWeb(this@UserActivity, it.url)
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Fills the VIP title, intro and button text from the server; errors leave the current texts
     * in place.
     */
    private fun getVipEntryInfo() {
        if (!isLogin()) {
            return
        }
        val params = ParamsString("app/androidPayVip/entryInfo")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(VipEntryBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                binding.userVipTitleTv.text = it.title
                binding.userVipIntroTv.text = it.intro
                binding.userVipPayTv.text = it.btnText
            }, {
            })
    }

    /**
     * Checks for a feedback reply each time the screen resumes, but only while logged in.
     */
    override fun onResume() {
        super.onResume()
        if (isLogin()) {
            getReplyOfFeedback()
        }
    }

    private fun getReplyOfFeedback() {
        val params = ParamsString("app/suggest/isReply")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(TipBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                // A null status counts as 0, and only a positive status shows the reply marker.
                binding.userFeedbackReplyView.visibility =
                    if ((it.status ?: 0) > 0) View.VISIBLE else View.GONE
            }, {})
    }

    /**
     * onActivityResult compares against this value to pick out the account-login result; other
     * request codes get no handling here beyond super.
     */
    override val requestCode: Int get() {
        return 9999
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            //处理登录结果
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
            // On success the authorization code goes to the server login. On failure the progress
            // dialog is dismissed and a toast shows the ApiException status message, or else the
            // exception's message, with a fallback text when that is empty.
            if (authAccountTask.isSuccessful) {
                //登陆成功,成功信息封装在AuthAccount对象中
                val authAccount = authAccountTask.result
                Logger.t("frag").i("serverAuthCode received")
                loginWithHuawei(authAccount.authorizationCode)
            } else {
                progressDialog.dismiss()
                //登录失败
                val exception = authAccountTask.exception
                if (exception is ApiException) {
                    val result = (exception).statusCode
                    Logger.t("frag").i(
                        "loginByHuawei----apiException------>" + result + "---->" + (exception).statusMessage
                    )
                    toast("登录失败：" + (exception).statusMessage.isEmptyOrElse("未知"))
                } else {
                    val result = authAccountTask.exception
                    toast("登录失败：" + result?.message.isEmptyOrElse("未知"))
                    Logger.t("frag").i("sign in failed:" + exception?.message)
                }
            }
        }
    }

    private fun loginWithHuawei(authCode: String) {
        // Exchanges the authorization code for a UserBean, and the progress dialog is dismissed on
        // both outcomes. On success the user is stored, then RefreshUserInfoEvent is posted; this
        // activity also receives that event in onRefreshEvent and redraws from the stored data.
        val params = ParamsString("app/auth/loginByHuaWei").add("code", authCode)
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                CommonUtil.saveUserInfo(this, it)
                EventBus.getDefault().post(RefreshUserInfoEvent(true))
                toast("登录成功！")
            }, {
                progressDialog.dismiss()
                toast("登录失败：" + it.message.isEmptyOrElse("未知"))
            })
    }

    /**
     * Redraws from stored user info, then reloads the feedback marker and the VIP texts. Unlike
     * onResume, the feedback check here is not gated on login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshUserInfoEvent) {
        initViews()
        getReplyOfFeedback()
        getVipEntryInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: WxPayEvent) {
        // State 0 toasts a cancel message, and 100 refreshes user info and shows the success
        // popup. Any other state toasts the failure text followed by event.msg. The last two
        // outcomes are delayed by 500 ms through the pay layout's handler.
        when (event.state) {
            0 -> {
                toast("支付已取消！")
            }
            100 -> {
                binding.userPayLayout.postDelayed({
                    refreshUserInfo()
                    showConfirmPop(false, getString(R.string.pay_success))
                }, 500)
            }
            else -> {
                binding.userPayLayout.postDelayed({
                    toast("${getString(R.string.pay_failed)}${event.msg}")
                }, 500)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The check is needed because onStart can run many times and EventBus throws when the same
        // subscriber registers twice. The activity stays registered through onStop, until
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
