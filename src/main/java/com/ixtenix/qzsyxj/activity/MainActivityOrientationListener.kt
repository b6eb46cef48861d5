/*
 * Maps raw sensor angles to 0, 90, 180 or 270 within about ten degrees and ignores angles between
 * bands. On a change it stores rotateType and rotates the watermark 300 ms later.
 */
package com.ixtenix.qzsyxj.activity

import android.view.OrientationEventListener

/**
 * 注册方向变化监听
 */
class MainActivityOrientationListener(
    private val activity: MainActivity
) :
    OrientationEventListener(activity) {

    override fun onOrientationChanged(orientation: Int) {
        // For example, 95 gives 90. 120 gives the 900 marker, which is ignored. The unknown value
        // -1 falls in the 0 band.
        val type = when (orientation) {
            in 80 until 101 -> 90
            in 170 until 191 -> 180
            in 260 until 281 -> 270
            in -10 until 11 -> 0
            in 350 until 360 -> 0
            else -> 900
        }
        if (type == 900 || type == activity.rotateType) return

        activity.rotateType = type
        activity.binding.mainShootIv.postDelayed({
            //延迟0.3秒再转动水印
            activity.binding.mainCameraView.changeOrientation(type)
        }, 300)
    }


}
