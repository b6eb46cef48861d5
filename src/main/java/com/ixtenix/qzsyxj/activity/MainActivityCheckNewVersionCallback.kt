/*
 * Confirm callback: a yes opens the app store through CommonUtil, and a no does nothing.
 */
package com.ixtenix.qzsyxj.activity

import com.ixtenix.qzsyxj.util.CommonUtil

/**
 * 检查新版本回调 比如跳转应用商店
 */
class MainActivityCheckNewVersionCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(yes: Boolean) {
        if (!yes) return

        //跳转市场
        CommonUtil.skipToAppStore(activity)
    }
}
