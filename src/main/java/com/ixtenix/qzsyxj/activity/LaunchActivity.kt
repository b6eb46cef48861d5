/*
 * Splash screen that decides when to move on to MainActivity. On first launch it shows an
 * agreement popup that initializes the SDKs before leaving. Otherwise the server says whether to
 * show a startup ad, which is an image with a countdown, an optional skip button and a tap-through
 * link. toNextPage works with onPause and onResume through the shouldSkip flag, so leaving is
 * deferred while the screen is paused.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.addCallback
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.AdControlBean
import com.ixtenix.qzsyxj.bean.LaunchAdsBean
import com.ixtenix.qzsyxj.databinding.ActivityLaunchBinding
import com.ixtenix.qzsyxj.openAct
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.MyCountDownTimer
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CustomAgreementPop
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.lifeOnMain
import rxhttp.RxHttp

class LaunchActivity : BindActivity<ActivityLaunchBinding>() {
    private var isFromBack = false
    private var shouldSkip = false
    private var tickSecond: Long = 0L
    private var clickUrl = ""
    /**
     * The 60-second duration is only initial; getAds resets it from the server before starting.
     */
    private val countDownTimer = object : MyCountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            if (isFinishing) return
            tickSecond = millisUntilFinished / 1000
            binding.skipTv.text = "跳过 ${tickSecond} s"
        }

        override fun onFinish() {
            toNextPage()
        }
    }

    override fun getViewBinding() = ActivityLaunchBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // swallow back presses on the splash screen
        onBackPressedDispatcher.addCallback(this, true){}

        binding.skipTv.setOnClickListener {
            countDownTimer.cancel()
            toNextPage()
        }
        binding.splashHolder.setOnClickListener {

            // With no ad link, tapping the image does nothing.
            if (clickUrl.isBlank()) return@setOnClickListener

            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val url = Uri.parse(clickUrl)
            intent.data = url
            startActivity(intent)
        }
        if (Preferences.isFirstIn(this)) {
            // After 800 ms, shows a popup that back presses and outside taps cannot dismiss; only
            // accepting it moves on.
            Handler(Looper.getMainLooper()).postDelayed({
                XPopup.Builder(this)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(CustomAgreementPop(this) {
                        CommonUtil.initSDK(application)
                        toNextPage()
                    }).show()
            }, 800)
        } else {
            getLaunchControl()
        }
    }

    private fun getLaunchControl() {
        val params = ParamsString("app/ad_boot/android_control")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(AdControlBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                // The skip button is shown only when show_jump is 1.
                binding.skipTv.visibility = if (it.show_jump == 1) View.VISIBLE else View.GONE
                if (it.status != 1) {
                    toNextPage()
                } else {
                    getAds()
                }
            }, {
                toNextPage()
            })
    }

    // Leaves only on the second call, so both the timer/ad flow and the resume flow must agree
    private fun toNextPage() {
        if (!shouldSkip) {
            shouldSkip = true
            return
        }
        if (!isFromBack) openAct(MainActivity::class.java)
        finish()
    }

    private fun getAds() {

        val params = ParamsString("app/ad_boot/startup")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(LaunchAdsBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                // effect equal to 1 skips the ad entirely.
                if (it.effect == 1) {
                    toNextPage()
                    return@subscribe
                }
                if (!isFinishing) {
                    clickUrl = it.url ?: ""
                    // Adds 100 ms so the first tick still shows the full second count: sec 5 runs
                    // 5100 ms and shows "跳过 5 s". A missing sec gives 100 ms.
                    countDownTimer.setMillisInFuture((it.sec ?: 0) * 1000L + 100)
                    countDownTimer.start()
                    ImageLoader.showOriginImage(
                        this,
                        binding.splashHolder,
                        it.img,
                        -1
                    )
                }
            }, {
                toNextPage()
            })
    }

    /**
     * Clearing the flag while paused means a timer or skip call made while away only re-arms it;
     * onResume then makes the second call that actually leaves.
     */
    override fun onPause() {
        super.onPause()
        shouldSkip = false
    }

    /**
     * The first resume arms the flag so the next toNextPage leaves at once; a resume after a pause
     * with a pending call leaves immediately.
     */
    override fun onResume() {
        super.onResume()
        if (shouldSkip) {
            toNextPage()
        } else {
            shouldSkip = true
        }
    }
}
