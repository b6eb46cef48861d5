package com.ixtenix.qzsyxj.activity

import android.content.Context
import com.ixtenix.qzsyxj.openAct

/**
 * VIP 开通入口。
 */
fun showVipOpenPop(context: Context, tips: String = "") {
    // Starts VipPayActivity from the given context; tips is not passed to the screen.
    openAct(context, VipPayActivity::class.java)
}
