/*
 * Centred confirm dialog with an optional title, content and two buttons whose labels default to
 * confirm and cancel text; each button dismisses the dialog and then passes true or false to the
 * optional callback.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.widget.TextView

import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.CenterPopupView

class CustomConfirmPop(
    context: Context,
    private val title: String = "",
    private val content: String = "",
    private val confirmText: String = "确认",
    private val cancelText: String = "取消",
    private val callback: ((Boolean) -> Unit)? = null
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_custom_confirm_layout
    }

    override fun onCreate() {
        super.onCreate()
        val titleTv = findViewById<TextView>(R.id.pop_title_tv)
        val contentTv = findViewById<TextView>(R.id.pop_content_tv)
        // A blank title leaves the layout's own title text in place.
        if (!title.isBlank()) {
            titleTv.text = title
        }
        contentTv.text = content
        findViewById<TextView>(R.id.pop_confirm_tv).apply {
            text = confirmText
            // The dialog is dismissed before the callback runs.
            setOnClickListener {
                dismiss()
                callback?.invoke(true)
            }
        }
        findViewById<TextView>(R.id.pop_cancel_tv).apply {
            text = cancelText
            setOnClickListener {
                dismiss()
                callback?.invoke(false)
            }
        }
    }
}
