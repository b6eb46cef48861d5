/*
 * Centered popup with an editable field prefilled from preContent and a title shown only when it
 * is not blank. Confirm rejects blank input with a toast; otherwise it passes the untrimmed text
 * to callback and closes. Cancel closes without calling back.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.lxj.xpopup.core.CenterPopupView

class CustomInputPop(context: Context,
                     private val title: String = "",
                     private val preContent: String? = "",
                     private val callback: ((String) -> Unit)? = null): CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val titleTv = findViewById<TextView>(R.id.pop_title_tv)
        val inputEt = findViewById<EditText>(R.id.pop_content_tv)
        inputEt.setText(preContent)
        // Puts the cursor after the prefilled text.
        inputEt.setSelection(preContent?.length.isNullZeroOrElse(0))
        if (title.isNotBlank()) {
            titleTv.text = title
        }
        findViewById<View>(R.id.pop_confirm_tv).setOnClickListener {
            val msg = inputEt.text.toString()
            if (msg.isBlank()) {
                Toast.makeText(context, "内容不可为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            callback?.invoke(msg)
            dismiss()
        }
        findViewById<View>(R.id.pop_cancel_tv).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_custom_input_layout
    }
}
