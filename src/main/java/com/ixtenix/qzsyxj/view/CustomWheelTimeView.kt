/*
 * Bottom popup with a wheel time picker, preset to the current time once laid out. On save it
 * passes the chosen time to the callback as a zero-padded "HH:mm:ss" string. Close dismisses
 * without a callback.
 */
package com.ixtenix.qzsyxj.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.BottomPopupView
import com.zyyoona7.picker.TimePickerView
import java.util.Calendar

/**
 * 仿iOS滚轮时间选择器
 */
@SuppressLint("ViewConstructor")
class CustomWheelTimeView(
    context: Context,
    private val callback: ((time: String) -> Unit)? = null
) : BottomPopupView(context) {

    override fun initPopupContent() {
        popupInfo.isMoveUpToKeyboard = false
        super.initPopupContent()

        val wheelTimeView = findViewById<TimePickerView>(R.id.wheel_time_view)
        findViewById<View>(R.id.pop_save_tv)?.setOnClickListener {
            // Each field is padded to two digits. For example, hour 9, minute 5 and second 3 give
            // "09:05:03".
            val timeStr = StringBuilder().append(
                String.format("%02d", wheelTimeView.selectedHour)
            ).append(":").append(
                String.format("%02d", wheelTimeView.selectedMinute)
            ).append(":").append(
                String.format("%02d", wheelTimeView.selectedSecond)
            ).toString()

            callback?.invoke(timeStr)
            dismiss()
        }
        // The time is set in a post, after the picker has gone through layout.
        wheelTimeView.post {
            wheelTimeView.setTime(Calendar.getInstance(), true)
        }

        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_wheel_time_layout
    }
}
