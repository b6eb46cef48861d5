package com.ixtenix.qzsyxj.media

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp

/** What the tests of this package share. */
object Media {
    /**
     * TestApp.signedIn, with the app pointed at this sandbox's server: each Robolectric sandbox (one per
     * graphics mode) loads its own TestApp and server, and the last one started owns the system property.
     */
    fun signedIn(): Application {
        System.setProperty("qzsyxj.baseUrl", TestApp.server.baseUrl)
        return TestApp.signedIn()
    }

    /** The text of the app's own toast (Sneaker, a view over the activity's content), if one is shown. */
    fun sneak(activity: Activity): String? = activity.findViewById<View>(android.R.id.content)
        .findViewWithTag<View>("sneaker")?.findViewById<TextView>(R.id.content_tv)?.text?.toString()
}
