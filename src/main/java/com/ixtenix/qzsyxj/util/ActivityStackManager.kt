/*
 * Tracks live activities through application lifecycle callbacks. init must run once with the
 * Application before app is read or the list can fill, and the list keeps creation order.
 */
package com.ixtenix.qzsyxj.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录存活的页面，最后创建的在栈顶
 */
object ActivityStackManager {

    /**
     * The application context, for code that has no Context of its own.
     */
    lateinit var app: Application

    /**
     * Activities are added on create and removed on destroy, so only live ones remain; an older
     * activity brought back to the front does not move to the end.
     */
    private val activityStack = ArrayList<Activity>()

    /**
     * Reading app before this runs throws, because it is lateinit.
     */
    fun init(app: Application) {
        this.app = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * 该页面是否在栈顶
     */
    fun isActivityOnTop(cls: Class<*>): Boolean = activityStack.lastOrNull()?.javaClass == cls
}
