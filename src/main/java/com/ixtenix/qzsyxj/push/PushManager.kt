/*
 * Starts the push SDK, then reads its client id, stores it locally and registers it with the
 * backend on every init.
 */
package com.ixtenix.qzsyxj.push

import android.app.Application
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.Preferences

/**
 * 推送初始化（个推）
 */
object PushManager {

    fun init(context: Application) {
        val push = com.igexin.sdk.PushManager.getInstance()
        push.initialize(context)
        val regId = push.getClientid(context)
        Preferences.savePushRegId(context, regId)
        CommonHttpUtil.registerPushId(context, regId)
    }
}
