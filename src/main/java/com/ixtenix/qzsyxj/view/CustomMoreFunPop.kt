/*
 * Bottom sheet of four camera setting toggles: resolution, aspect ratio, guideline display and
 * shutter countdown. onCreate seeds each control from settingData and draws its icon. On each tap
 * it advances the local value, redraws the icon and calls callback with a setting code (0 quality,
 * 1 ratio, 2 guideline, 3 countdown) and the new value. The values live only in local variables
 * captured by the listeners, so the caller has to keep them from the callback.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.ShootSettingData
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.lxj.xpopup.core.BottomPopupView

class CustomMoreFunPop(
    context: Context,
    private val settingData: ShootSettingData?,
    private val callback: (Int, Int) -> Unit,
) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.pop_more_fun_layout

    override fun onCreate() {
        popupInfo.isMoveUpToKeyboard = false

        super.onCreate()

        var qualityIndex = 720

        val qualityResArray = arrayOf(
            R.mipmap.camera_fun_quality_720_icon,
            R.mipmap.camera_fun_quality_1080_icon,
            R.mipmap.camera_fun_quality_4k_icon,
        )
        // Maps the quality value to its icon: 1080 gives the second, 1440 the third, and anything
        // else, including 720, the first.
        fun getQualityResByIndex() = when (qualityIndex) {
            1080 -> qualityResArray[1]
            1440 -> qualityResArray[2]

            else -> qualityResArray[0]
        }

        val qualityIconIv = findViewById<ImageView>(R.id.fun_quality_iv)
        //分辨率 720 高清(1080) 超清(4k)
        qualityIndex = isNullZeroOrElse(settingData?.quality, 720)
        qualityIconIv?.setImageResource(getQualityResByIndex())
        findViewById<View>(R.id.fun_quality_layout)?.setOnClickListener {
            // With direction 0, only 720 and 1080 alternate, and any other value such as 1440
            // steps to 720. Otherwise taps cycle 720, 1080, 1440, 720.
            qualityIndex = if (settingData?.direction == 0) {
                if (qualityIndex == 1080) 720 else 1080
            } else {
                when (qualityIndex) {
                    1080 -> 1440
                    1440 -> 720
                    else -> 1080
                }
            }

            qualityIconIv?.setImageResource(getQualityResByIndex())

            callback.invoke(0, qualityIndex)
        }

        //比例 3:4(0)  1:1(1) 9:16(2)
        val ratioIconIv = findViewById<ImageView>(R.id.fun_ratio_iv)

        var ratioIndex = isNullZeroOrElse(settingData?.ratio, 0)
        val ratioResArray = arrayOf(
            R.mipmap.camera_fun_ratio_3_4_icon,
            R.mipmap.camera_fun_ratio_1_1_icon,
            R.mipmap.camera_fun_ratio_9_16_icon,
        )
        ratioIconIv?.setImageResource(ratioResArray[ratioIndex])
        findViewById<View>(R.id.fun_ratio_iv)?.apply {
            this.setOnClickListener {
                // The button is disabled for 1000 ms after each tap, so rapid taps cannot send
                // several ratio changes at once.
                this.isEnabled = false
                it.postDelayed({ this.isEnabled = true }, 1000)
                // mod keeps the index in 0..2: 2 plus 1 gives 0, wrapping from 9:16 back to 3:4.
                ratioIndex = (ratioIndex + 1).mod(3)
                ratioIconIv?.setImageResource(ratioResArray[ratioIndex])
                callback.invoke(1, ratioIndex)
            }
        }

        //参考线 显示（1）隐藏（0）
        val guidelineIconIv = findViewById<ImageView>(R.id.fun_guideline_iv)
        var guidelineIndex = isNullZeroOrElse(settingData?.guideline, 0)
        guidelineIconIv?.apply {
            this.setImageResource(
                if (guidelineIndex == 1) R.mipmap.camera_fun_guideline_show_icon
                else R.mipmap.camera_fun_guideline_hide_icon
            )
        }

        findViewById<View>(R.id.fun_guideline_iv)?.setOnClickListener {
            // Flips between 1 (shown) and 0 (hidden); any stored value other than 1 counts as
            // hidden and becomes 1 on the first tap.
            guidelineIndex = if (guidelineIndex == 1) 0 else 1
            guidelineIconIv?.apply {
                this.setImageResource(
                    if (guidelineIndex == 1) R.mipmap.camera_fun_guideline_show_icon
                    else R.mipmap.camera_fun_guideline_hide_icon
                )
            }

            callback.invoke(2, guidelineIndex)
        }


        //拍摄倒计时 0 3 7 10
        val countdownIconIv = findViewById<ImageView>(R.id.fun_countdown_iv)
        var countdownIndex = isNullZeroOrElse(settingData?.countdown, 0)
        val countdownResArray = arrayOf(
            R.mipmap.camera_fun_countdown_0_icon,
            R.mipmap.camera_fun_countdown_3_icon,
            R.mipmap.camera_fun_countdown_7_icon,
            R.mipmap.camera_fun_countdown_10_icon,
        )
        // Countdown seconds map to icon slots as 3 to 1, 7 to 2 and 10 to 3; any other value shows
        // the zero icon.
        fun getCountdownResByIndex() = countdownResArray[when (countdownIndex) {
            3 -> 1
            7 -> 2
            10 -> 3
            else -> 0
        }]

        countdownIconIv?.setImageResource(getCountdownResByIndex())
        findViewById<View>(R.id.fun_countdown_iv)?.setOnClickListener {
            // Taps cycle 0, 3, 7, 10 and back to 0; an unexpected stored value also resets to 0 on
            // the first tap.
            countdownIndex = when (countdownIndex) {
                0 -> 3
                3 -> 7
                7 -> 10
                else -> 0
            }

            countdownIconIv?.setImageResource(getCountdownResByIndex())
            callback.invoke(3, countdownIndex)
        }
    }
}
