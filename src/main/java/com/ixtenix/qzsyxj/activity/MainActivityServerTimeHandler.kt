/*
 * Receives server time in milliseconds. It stores the time as currentTime and in preferences, and
 * updates the watermark time on the UI thread.
 */
package com.ixtenix.qzsyxj.activity

import com.ixtenix.qzsyxj.util.Preferences

//摄像头更新时间
class MainActivityServerTimeHandler(
    private val activity: MainActivity
) : (Long) -> Unit {

    override fun invoke(currentServerTimeMs: Long) {
        activity.currentTime = currentServerTimeMs
        Preferences.setCurrentTime(activity, activity.currentTime)

        // A time mode other than 0 leaves the watermark time unchanged.
        if (Preferences.getTimeMode(activity) != 0) return

        activity.binding.mainShootIv.post {
            activity.binding.mainCameraView.changeWatermarkTime(currentServerTimeMs)
        }
    }

}
