/*
 * Sets up process-wide state when the app starts: the base context is first swapped for one with a
 * pinned font scale, then onCreate installs a silent logger, initialises ActivityStackManager with
 * the application, resets the StrictMode VM policy and initialises the SDK unless Preferences
 * reports a first launch. In the shown code, the other call to CommonUtil.initSDK is in
 * showAgreementPop's callback in MyApplicationKt.
 */
package com.ixtenix.qzsyxj

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.StrictMode
import com.ixtenix.qzsyxj.util.ActivityStackManager
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 *APP入口
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initLogger()
        ActivityStackManager.init(this)

        // 将多余的检测关闭
        val builder = StrictMode.VmPolicy.Builder()
        // A builder with no detect calls builds a policy that checks nothing, and it replaces any
        // VM policy set earlier.
        StrictMode.setVmPolicy(builder.build())

        // 首次启动时不初始化SDK
        if (Preferences.isFirstIn(this)) {
            return
        }
        CommonUtil.initSDK(this)
    }

    private fun updateBaseContextLocale(context: Context): Context {
        val configuration: Configuration = Configuration(context.resources.configuration)
        // Only fontScale changes, despite the method name; at 1.0 the user's system font-size
        // setting no longer enlarges text sized in sp.
        configuration.fontScale = 1.0f  //1 设置正常字体大小的倍数
        return context.createConfigurationContext(configuration)
    }

    private fun initLogger() {
        val formatStrategy: FormatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)  // Whether to show thread info or not
            .methodCount(0)         // How many method lines to show
            .methodOffset(7)        // Hides internal method calls up to offset
            .tag("tag")             // Global tag for every log
            .build()

        // 日志输出已全部关闭
        val adapter: LogAdapter = object : AndroidLogAdapter(formatStrategy) {
            // Priority and tag are ignored, so this adapter prints nothing for any Logger call.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        }
        Logger.addLogAdapter(adapter)
    }

    override fun attachBaseContext(base: Context) {
        // This runs before onCreate, so the application's resources already carry the pinned font
        // scale when onCreate starts.
        super.attachBaseContext(updateBaseContextLocale(base))
    }
}
