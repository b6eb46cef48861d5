/*
 * Shoots after a countdown. It shows each remaining second in photoDelaySecondTv, one second apart
 * (3, 2, 1 for three seconds), then hides the label, shoots, frees camera functions and sets up
 * the video or photo UI. Views change only through post, so it can run on any dispatcher.
 */
package com.ixtenix.qzsyxj.activity

import android.annotation.SuppressLint
import android.view.View
import kotlinx.coroutines.delay

// 倒计时拍摄
@SuppressLint("SetTextI18n")
suspend fun MainActivity.startShootCountdown(countdownNum: Int) {
    for (i in 0 until countdownNum) {
        binding.photoDelaySecondTv.post {
            binding.photoDelaySecondTv.visibility = View.VISIBLE
            binding.photoDelaySecondTv.text = "${countdownNum - i}"
        }
        delay(1000)
    }
    binding.photoDelaySecondTv.post {
        binding.photoDelaySecondTv.visibility = View.GONE

        binding.mainCameraView.startShoot(shootType)
        binding.mainCameraView.freeCameraFunction()
        if (shootType == 1) {
            initRecordVideoUi()
        } else {
            // 0.5秒后恢复拍摄按钮
            binding.mainShootIv.postDelayed({
                binding.mainShootIv.isEnabled = true
            }, 500)
        }
    }
}
