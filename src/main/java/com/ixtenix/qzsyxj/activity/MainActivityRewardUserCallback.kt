/*
 * Callback for updated user data that ignores the data and runs refreshLogoState.
 */
package com.ixtenix.qzsyxj.activity

import com.ixtenix.qzsyxj.bean.UserBean

/**
 * User更新回调
 */
class MainActivityRewardUserCallback(private val activity: MainActivity) : (UserBean) -> Unit {
    override fun invoke(data: UserBean) {
        activity.refreshLogoState()
    }
}
