/*
 * Hosts a WebView page opened through the companion's openWebActivity helpers, which pack a title,
 * a url and an optional single query pair into the Intent that onCreate reads back. onCreate
 * configures the WebView, loads the url with request headers, and sends the page's file-chooser
 * requests to the photo picker through choosePhoto. A page can call
 * AndroidInterface.buyPermanentVip, which moves to the main thread and starts payForMeal; the
 * order's prepayId is saved in Preferences, and the payment result arrives later as a WxPayEvent.
 * A success event leads to queryPayResult with that saved prepayId, then to refreshUserInfo, which
 * stores the new user data, posts RefreshUserInfoEvent and closes the page.
 */
package com.ixtenix.qzsyxj.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.PayBean
import com.ixtenix.qzsyxj.bean.PayResultBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.bean.WebMealBean
import com.ixtenix.qzsyxj.databinding.ActivityCommonWebBinding
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.event.WxPayEvent
import com.ixtenix.qzsyxj.getErrorMsg
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.PickPhotoUtils
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.StringUtils
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp
import rxhttp.wrapper.utils.GsonUtil

/**
 *desc   : 通用跳转
 */
class CommonWebAct : BindActivity<ActivityCommonWebBinding>() {

    /**
     * Intent extra keys shared by openWebActivity, which writes them, and onCreate, which reads
     * them back, so both sides must use the same names.
     */
    companion object {

        private const val PARAMS_TITLE = "title"
        private const val PARAMS_URL = "url"
        private const val PARAMS_EXTRA_KEY = "extra_key"
        private const val PARAMS_EXTRA_VALUE = "extra_value"

        /**
         * 打开网页
         * @param context Context
         * @param title String
         * @param url String
         * @param extraKey String
         * @param extraValue String
         */
        fun openWebActivity(
            context: Context,
            title: String? = "",
            url: String?,
            extraKey: String = "",
            extraValue: String = ""
        ) {
            // A null or blank url never starts the activity; the caller only sees a short toast.
            // The title is not checked here, so an empty title still opens the page, but onCreate
            // then stops before loading anything.
            if (url.isNullOrBlank()) {
                Toast.makeText(context, "跳转链接为空！", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(context, CommonWebAct::class.java)
            intent.putExtra(PARAMS_TITLE, title)
            intent.putExtra(PARAMS_URL, url)
            intent.putExtra(PARAMS_EXTRA_KEY, extraKey)
            intent.putExtra(PARAMS_EXTRA_VALUE, extraValue)
            // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 打开隐私协议
         * @param context Context
         */
        fun openPrivacyPage(context: Context) =
            openWebActivity(
                context = context,
                title = context.getString(R.string.agreement_privacy_policy),
                url = "https://api.example/app/agreement/android?type=2"
            )

        /**
         * 打开用户服务协议
         * @param context Context
         */
        fun openServicePage(context: Context) =
            openWebActivity(
                context = context,
                title = context.getString(R.string.agreement_user_service),
                url = "https://api.example/app/agreement/android?type=1"
            )

        /**
         * 打开用户支付协议
         * @param context Context
         */
        fun openPayPage(context: Context) =
            openWebActivity(
                context = context,
                title = context.getString(R.string.agreement_pay_vip),
                url = "https://api.example/app/agreement/android?type=3"
            )

        /**
         * 打开订阅会员协议
         * @param context Context
         */
        fun openSubPage(context: Context) =
            openWebActivity(
                context = context,
                title = context.getString(R.string.agreement_sub_vip),
                url = "https://api.example/app/agreement/android?type=4"
            )

        /**
         * 打开关于我们
         * @param context Context
         */
        fun openAboutUs(context: Context) =
            openWebActivity(
                context = context,
                title = context.getString(R.string.agreement_about_us),
                url = "https://api.example/app/aboutUs/view"
            )

        /**
         * 打开软件使用帮助
         * @param context Context
         */
        fun openHelp(context: Context) =
            openWebActivity(
                context = context,
                title = context.getString(R.string.use_help),
                url = "https://api.example/app/help/useTutorial"
            )

        /**
         * 打开无障碍功能说明
         * @param context Context
         */
        fun openAccessibilityHelp(context: Context) =
            openFunctionDes(
                context = context,
                alias = "barrierFree"
            )

        /**
         * 打开功能说明
         * @param context Context
         */
        fun openFunctionDes(context: Context, alias: String) =
            openWebActivity(
                context = context,
                title = "功能说明",
                url = "https://api.example/app/help/funDesp",
                extraKey = "alias",
                extraValue = alias
            )

        /**
         * 打开用户反馈界面
         * @param context Context
         */
        fun openFeedback(context: Context, title: String? = "") =
            openWebActivity(
                context = context,
                title = if (title.isNullOrBlank()) context.getString(R.string.agreement_feedback) else title,
                url = "https://api.example/app/suggest/index"
            )

        /**
         * 举报素材
         * @param resType String
         * @param resId String
         */
        fun reportMaterial(context: Context, resType: String, resId: String) {
            // resType and resId already form the query string here, so the extras are left empty;
            // onCreate appends "?" only when both extras are non-blank, which keeps a second "?"
            // out of this URL.
            openWebActivity(
                context = context,
                title = "素材举报",
                url = "https://api.example/app/userReport/input?resType=$resType&resId=$resId",
                extraKey = "",
                extraValue = ""
            )
        }
    }

    /**
     * Copies of the Intent extras, set once in onCreate; a missing extra becomes an empty string,
     * so later checks need no null handling.
     */
    private var title = ""
    private var url = ""
    private var extraKey = ""
    private var extraValue = ""

    /**
     * Counts taps on the title bar for the version toast below.
     */
    private var tickTime = 0

    //网页选择文件回调
    private var filePathCallback: ValueCallback<Uri>? = null

    //网页选择文件回调
    private var valueArrayCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Created and registered in onCreate; payForMeal sends its PayReq through this instance.
     */
    private var wxApi: IWXAPI? = null

    override fun getViewBinding() = ActivityCommonWebBinding.inflate(layoutInflater)

    /**
     * Ignores the isWhite argument and always passes false to the base class.
     */
    override fun initSystemBar(isWhite: Boolean) {
        super.initSystemBar(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = intent.getStringExtra(PARAMS_TITLE) ?: ""
        url = intent.getStringExtra(PARAMS_URL) ?: ""
        extraKey = intent.getStringExtra(PARAMS_EXTRA_KEY) ?: ""
        extraValue = intent.getStringExtra(PARAMS_EXTRA_VALUE) ?: ""

        // Back first walks the WebView's own history. For example, after two in-page navigations
        // the first two presses go back inside the page, and only the third closes the activity.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }

        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        binding.titleTv.text = title

        binding.titleTv.setOnClickListener {
            // Taps 1 to 3 only raise the count; tap 4 makes it 4, which is greater than 3, so the
            // toast shows and the count restarts at 0.
            if (++tickTime > 3) {
                toast(this, "当前版本：${StringUtils.getVersionName(this)}--->${Preferences.getAppChannel(this)}----->${StringUtils.getChannelName(this)}")
                tickTime = 0
            }
        }

        binding.backIv.setOnClickListener { finish() }

        // Back handling, the title tap and the back icon are wired above this check, so they still
        // work when it returns early; the WebView then stays unconfigured and loads nothing.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url)) {
            toast(this, "url与标题不可为空！")
            return
        }

        val mWebSettings: WebSettings = binding.webView.settings
        // JavaScript must be on for the page to call the AndroidInterface bridge added below.
        mWebSettings.javaScriptEnabled = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.blockNetworkImage = false
        mWebSettings.domStorageEnabled = true
        // 设置适应手机屏幕
        mWebSettings.useWideViewPort = true
        mWebSettings.blockNetworkImage = false
        mWebSettings.loadsImagesAutomatically = true //是否加载加载图像资源

        // Exposes JsVipBridge to the page's JavaScript as AndroidInterface; only its
        // @JavascriptInterface methods can be called from the page.
        binding.webView.addJavascriptInterface(JsVipBridge(this), "AndroidInterface")

        var extraParams = ""
        // A pair is appended only when both key and value are non-blank. For example,
        // openFunctionDes passes the key "alias" and a value, so the loaded URL becomes url + "?"
        // + whatever StringUtils.getWebParamsStr builds from that one-entry map.
        if (extraKey.isNotBlank() && extraValue.isNotBlank()) {
            extraParams = "?" + StringUtils.getWebParamsStr(
                mapOf(extraKey to extraValue)
            )
        }
        Logger.t("frag").i("commonWeb----url----->$url$extraParams")

        // Headers from StringUtils.getRequestHeaderMap are sent only after the first launch; on
        // the first launch the page loads with an empty map. These headers go only with the
        // loadUrl calls below, not with links the page follows later.
        val requestHeaderMap = if (!Preferences.isFirstIn(this)) {
            StringUtils.getRequestHeaderMap(this)
        } else {
            mapOf()
        }

        val webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val schemaUrl = request?.url.toString()
                if (schemaUrl.startsWith("share://")) {
                    val schemaParams: Array<String> =
                        schemaUrl.split("//").toTypedArray()
                    if (schemaParams.isNotEmpty()) {
                        val size = schemaParams.size
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {}
        }
        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress runs from 0 to 100; at 100 the bar is hidden, and any lower value is
                // shown on it.
                if (newProgress == 100) {
                    binding.progressHorizontal.visibility = View.GONE //加载完成的时候隐藏进度条
                } else {
                    binding.progressHorizontal.progress = newProgress //设置进度条
                }
            }

            // The page's callback is kept in valueArrayCallback until choosePhoto answers. This
            // parameter shadows the filePathCallback field, which is not set here. Returning true
            // tells the WebView that the app will deliver the result.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Logger.t("frag").i("openFileChooser")
                valueArrayCallback = filePathCallback
                choosePhoto()
                return true
            }
        }

        if (url.startsWith("http")) {
            binding.webView.loadUrl("$url$extraParams", requestHeaderMap)
        } else {
            binding.webView.loadUrl("http://$url$extraParams", requestHeaderMap)
        }

        // Clears the WebView cache, including disk files, then reloads the same URL with the same
        // headers computed above.
        binding.clearTv.setOnClickListener {
            binding.webView.clearCache(true)
            if (url.startsWith("http")) {
                binding.webView.loadUrl("$url$extraParams", requestHeaderMap)
            } else {
                binding.webView.loadUrl("http://$url$extraParams", requestHeaderMap)
            }
        }

        binding.webView.webViewClient = webViewClient
        binding.webView.webChromeClient = webChromeClient
    }

    //选择图片上传
    private fun choosePhoto() {
        // Only the first picked item is used. Each chooser callback gets exactly one value, null
        // when nothing usable was picked or the user cancelled. Both callbacks are then cleared,
        // because WebView does not open another chooser while a callback is still waiting for its
        // value.
        PickPhotoUtils.pickFeedbackPhoto(this, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                val pickFile =  PickPhotoUtils.getPickPhotoPath(result.firstOrNull())
                if (!pickFile.isNullOrBlank()) {
                    filePathCallback?.onReceiveValue(Uri.fromFile(File(pickFile)))
                    valueArrayCallback?.onReceiveValue(arrayOf(Uri.fromFile(File(pickFile))))
                }else{
                    filePathCallback?.onReceiveValue(null)
                    valueArrayCallback?.onReceiveValue(null)
                }
                valueArrayCallback =  null
                filePathCallback = null
            }

            override fun onCancel() {
                filePathCallback?.onReceiveValue(null)
                valueArrayCallback?.onReceiveValue(null)
                valueArrayCallback =  null
                filePathCallback = null
            }
        })
    }

    /**
     * 创建支付订单
     */
    private fun payForMeal(mealId: String?) {
        // A null mealId, which is what buyPermanentVip passes when its JSON cannot be parsed, ends
        // here with a toast and no network call.
        if (mealId.isNullOrBlank()) {
            toastMsg("套餐ID为空！")
            return
        }
        // The dialog stays up across the whole payment flow. It is dismissed by whichever step
        // ends it: a failed send or order error here, the WxPayEvent handler, queryPayResult or
        // refreshUserInfo.
        progressDialog.show()
        val params = ParamsString("app/androidPayVip/generateOrder")
            .add("mealId", mealId)
        RxHttp.postJson(params.url)
            .addAll(params.getParam())
            .toObservableResponse(PayBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                // prepayId is saved before sending so that queryPayResult can look up the order
                // after the payment SDK reports back; a null prepayId is stored as "".
                Preferences.setPrepareId(this, it.prepayId ?: "")
                val payReq = PayReq()
                payReq.appId = it.appId
                payReq.partnerId = it.partnerId
                payReq.prepayId = it.prepayId
                payReq.packageValue = "Sign=WXPay"
                payReq.nonceStr = it.nonceStr
                payReq.timeStamp = it.timeStamp
                payReq.sign = it.paySign
                payReq.packageValue = it.packageStr
                // sendReq returning false, or wxApi being null, means payment never started, so no
                // WxPayEvent follows and the dialog is closed here.
                if (wxApi?.sendReq(payReq) != true) {
                    progressDialog.dismiss()
                    toastMsg("发起支付失败，请确认已安装微信后重试！")
                }
            }, { it1 ->
                progressDialog.dismiss()
                toastMsg("获取支付订单失败：${it1.message ?: "Unknown"}，请检查网络后重试！")
            })
    }


    /**
     * 微信支付结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: WxPayEvent) {

        // State 100 leads to a server-side order check through queryPayResult before the user data
        // is refreshed; 0 is shown as a cancel; any other value shows event.msg, or a default text
        // when that is null.
        when (event.state) {
            100 -> queryPayResult()
            0 -> {
                progressDialog.dismiss()
                toastMsg("取消支付")
            }
            else -> {
                progressDialog.dismiss()
                toastMsg(event.msg ?: "支付失败")
            }
        }
    }

    // 查询订单状态，1=成功
    private fun queryPayResult() {
        // Looks up the order by the prepayId that payForMeal last saved in Preferences.
        val params = ParamsString("app/androidPayVip/wxOrderQuery")
            .add("prepayId", Preferences.getPrepareId(this))
        RxHttp.postJson(params.url)
            .addAll(params.getParam())
            .toObservableResponse(PayResultBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                // Only status 1 counts as paid; any other status, or a request error, keeps the
                // user on this page with a message pointing to their bill.
                if (it.status == 1) {
                    refreshUserInfo()
                } else {
                    progressDialog.dismiss()
                    toast(this, "支付失败：${it.ERR_CODE_DES ?: "Unknown"},请查询支付账单，切勿重复支付")
                }
            }, {
                progressDialog.dismiss()
                toast(this, "支付失败：${it.message ?: "Unknown"},请查询支付账单，切勿重复支付")
            })
    }

    /**
     * Shows a short toast centred on screen with a y offset of -100.
     */
    private fun toastMsg(msg: String) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, -100)
        toast.show()
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        // Final step after the server confirms payment: it stores the refreshed user as JSON and
        // the vip level (0 when null), notifies other screens through RefreshUserInfoEvent, then
        // finish closes the page.
        val params = ParamsString("app/user/refresh")
        RxHttp.postJson(params.url)
            .addAll(params.getParam())
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                Preferences.setUserInfo(this, Gson().toJson(it))
                Preferences.setUserLevel(this, it.vip ?: 0 )
                EventBus.getDefault().post(RefreshUserInfoEvent(true))
                toastMsg(getString(R.string.pay_success))
                finish()
            }, {
                progressDialog.dismiss()
                toastMsg(getErrorMsg(this, getString(R.string.update_user_info_error), it))
            })
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times; the isRegistered check avoids registering twice, which
        // EventBus rejects with an exception. Registration lasts until onDestroy, so a WxPayEvent
        // is still delivered while the activity is stopped, for example while the payment app is
        // in front.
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

    /**
     * js桥接
     */
    inner class JsVipBridge(private val context: Context) {
        /**
         * JavascriptInterface methods run on a WebView background thread, not the main thread, so
         * work that touches views is posted through this handler.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * 终身会员
         * @param json String //{"mealId":""}
         */
        @JavascriptInterface
        fun buyPermanentVip(json: String) {
            Logger.t("frag").i("js----->$json")
            var bean: WebMealBean? = null
            try {
                // Malformed JSON leaves bean null; payForMeal then rejects the missing mealId with
                // a toast.
                bean = GsonUtil.fromJson(json, WebMealBean::class.java)
            } catch (e: Exception) {
            }
            mainHandler.post {
                payForMeal(bean?.mealId)
            }
        }
    }
}
