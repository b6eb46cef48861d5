/*
 * Shows and dismisses an XPopup loading popup that ignores taps outside, holding its latest
 * instance for dismiss().
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

class ProgressDialog(context: Context) {
    private val popup: XPopup.Builder = XPopup.Builder(context)
    private var loadingPopupView: LoadingPopupView? = null
    fun show() {
        // Skips if one is visible; the text-taking overload instead dismisses and replaces it.
        if (loadingPopupView?.isShow == true) return
        loadingPopupView = popup.dismissOnTouchOutside(false).asLoading()
        loadingPopupView!!.show()
    }
    fun show(progress:String) {
        loadingPopupView?.dismiss()
        loadingPopupView = popup.dismissOnTouchOutside(false).asLoading(progress)
        loadingPopupView!!.show()
    }
    fun dismiss(){
        loadingPopupView?.dismiss()
    }
}
