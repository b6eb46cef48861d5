/*
 * Callback that plays a rewarded video through the activity's loader, if one exists.
 */
package com.ixtenix.qzsyxj.activity

/**
 * 加载广告回调
 */

class MainActivityRewardLoadCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.videoADLoader?.loadAndShow()
    }
}
