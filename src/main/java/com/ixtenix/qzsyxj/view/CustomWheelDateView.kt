/*
 * Bottom popup with a wheel date picker, preset to today once it is laid out. On save it passes
 * the chosen date to the callback as epoch milliseconds. Close dismisses without a callback.
 */
package com.ixtenix.qzsyxj.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.BottomPopupView
import com.zyyoona7.picker.DatePickerView
import java.util.Date

/**
 * 仿iOS滚轮日期选择器
 */
@SuppressLint("ViewConstructor")
class CustomWheelDateView(
    context: Context,
    private val callback: ((dateTime: Long) -> Unit)? = null
) : BottomPopupView(context) {


    override fun initPopupContent() {
        popupInfo.isMoveUpToKeyboard = false
        super.initPopupContent()

        val wheelDateView = findViewById<DatePickerView>(R.id.wheel_date_view)
        // The date is set in a post, after the picker has gone through layout.
        wheelDateView.post {
            wheelDateView.selectedDate = Date()
        }

        findViewById<View>(R.id.pop_save_tv)?.setOnClickListener {
            // Date.time is milliseconds since the epoch.
            callback?.invoke(wheelDateView.selectedDate.time)
            dismiss()
        }

        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_wheel_date_layout
    }
}
