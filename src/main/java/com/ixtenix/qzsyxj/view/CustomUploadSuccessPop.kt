/*
 * A centered success popup whose title and content replace the layout's text only when they are
 * non-null and non-blank; tapping the view button runs the optional callback and then dismisses
 * the popup.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.CenterPopupView

class CustomUploadSuccessPop(
    context: Context,
    private val title: String? = null,
    private val content: String? = null,
    private val callback: (() -> Unit)? = null
) :
    CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // A null or blank title leaves the layout's default text in place.
        if (title?.isBlank() == false) {
            findViewById<TextView?>(R.id.pop_title_tv)?.text = title
        }
        if (content?.isBlank() == false) {
            findViewById<TextView?>(R.id.pop_content_tv)?.text = content
        }
        findViewById<View>(R.id.pop_view_tv).setOnClickListener {
            // The callback runs before dismiss, while the popup is still showing.
            callback?.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_upload_success_layout
    }
}
