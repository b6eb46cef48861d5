/*
 * Bottom popup for choosing between a real and a custom timestamp and a display pattern. It keeps
 * two parallel sets of preferences, picked by whether pasteMode is PASTE_TO_SHOOT or any other
 * value. initPopupContent loads the pattern, mode and time from Preferences, then wires the mode
 * switch, the format list and the date and time wheels, which all share selectedTime,
 * selectedFormat, customYMD and customHMS. Each edit recomputes selectedTime and refreshes the
 * preview in formatTv. Only the mode is stored right away; the save button writes the pattern, the
 * mode and, in custom mode, the time, then hands the pattern to callback.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import java.text.SimpleDateFormat

private const val FORMAT_HMS = "HH:mm:ss"
private const val FORMAT_YMD = "yyyy年MM月dd日"
/**
 * 86,400,000 milliseconds, one day.
 */
private const val ONE_DAY = 24 * 60 * 60 * 1000L

class CustomTimeSelectView(
    context: Context,
    private val hideTimeFormat: Boolean = false,
    private val pasteMode: Int = PASTE_TO_SHOOT,
    private val callback: ((pattern: String) -> Unit)? = null
) :
    BottomPopupView(context) {

    /**
     * Pattern for the preview in formatTv and the value saved on confirm; it is loaded from
     * preferences and later replaced by the choice made in CustomTimeFormatListView.
     */
    private var selectedFormat: String = ""
    /**
     * 0 shows the real time with the date and time fields read-only; the switch sets 1 for custom.
     */
    private var timeMode: Int = 0
    private var timeTv: TextView? = null
    private var dateLabelTv: TextView? = null
    private var timeLabelTv: TextView? = null
    private var dateTv: TextView? = null
    private var formatTv: TextView? = null
    private var wheelDateView: CustomWheelDateView? = null
    private var wheelTimeView: CustomWheelTimeView? = null
    /**
     * Epoch milliseconds that are previewed and, in custom mode, saved; recomputed from customYMD
     * and customHMS whenever a wheel reports a value.
     */
    private var selectedTime: Long = 0L
    /**
     * Date and time halves of a custom choice, in FORMAT_YMD and FORMAT_HMS. They are empty until
     * a wheel is used, or after switching back to real time, so the wheel callbacks fill a missing
     * half from the real time.
     */
    private var customYMD = ""
    private var customHMS = ""

    override fun initPopupContent() {
        // Set before calling super so it is already in place when the base setup runs.
        popupInfo.isMoveUpToKeyboard = false
        super.initPopupContent()
        val activity = context ?: return
        selectedFormat = if (pasteMode == PASTE_TO_SHOOT) {
            Preferences.getTimeFormat(activity)
        } else {
            Preferences.getTimePhotoFormat(activity)
        }.isEmptyOrElse("yyyy.MM.dd HH:mm")
        timeMode = if (pasteMode == PASTE_TO_SHOOT) {
            Preferences.getTimeMode(activity)
        } else {
            Preferences.getTimePhotoMode(activity)
        }
        selectedTime = if (pasteMode == PASTE_TO_SHOOT) {
            Preferences.getCurrentTime(activity)
        } else {
            Preferences.getCurrentPhotoTime(activity)
        }
        val timeCS = findViewById<CustomSwitchView>(R.id.time_custom_sv)
        dateLabelTv = findViewById(R.id.custom_date_label_tv)
        dateTv = findViewById(R.id.custom_date_tv)
        timeLabelTv = findViewById(R.id.custom_time_label_tv)
        timeTv = findViewById(R.id.custom_time_tv)
        val formatLayout: LinearLayout = findViewById(R.id.custom_time_format_layout)
        formatTv = findViewById(R.id.custom_time_format_tv)
        // Format accepts a Long and treats it as epoch milliseconds, so selectedTime needs no Date
        // wrapper.
        formatTv?.text = SimpleDateFormat(selectedFormat).format(selectedTime)
        // Index 0 is the real or photo time and index 1 is custom, matching timeMode.
        timeCS.setData(
            listOf(if (pasteMode == PASTE_TO_SHOOT) "真实时间" else "照片时间", "自定义"), timeMode
        )
        // Switching persists the mode at once, unlike the pattern and time, which wait for save.
        timeCS.setOnSwitchChangeListener {
            if (pasteMode == PASTE_TO_SHOOT) {
                Preferences.setTimeMode(activity, it)
            } else {
                Preferences.setTimePhotoMode(activity, it)
            }
            changeTimeDateTvState(it == 1)
            timeMode = it
        }
        // Any stored mode other than 0 starts editable, while mode 0 also resets selectedTime to
        // the real time.
        changeTimeDateTvState(timeMode != 0)

        formatLayout.visibility = if (hideTimeFormat) View.GONE else View.VISIBLE
        formatTv?.setOnClickListener {
            val timePopup =
                CustomTimeFormatListView(
                    activity,
                    selectedTime
                ) { format ->
                    selectedFormat = format
                    formatTv?.text = SimpleDateFormat(format).format(selectedTime)
                }
            XPopup.Builder(activity)
                .asCustom(timePopup)
                .show()

        }
        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }

        // Custom time is written only in mode 1; in mode 0 the stored custom time is left as it
        // was.
        findViewById<View>(R.id.pop_save_tv)?.setOnClickListener {
            if (pasteMode == PASTE_TO_SHOOT) {
                Preferences.setTimeFormat(activity, selectedFormat)
                Preferences.setTimeMode(activity, timeMode)
                if (timeMode == 1) {
                    Preferences.setCustomTime(activity, selectedTime)
                }

            } else {
                Preferences.setTimePhotoFormat(activity, selectedFormat)
                Preferences.setTimePhotoMode(activity, timeMode)
                if (timeMode == 1) {
                    Preferences.setCustomPhotoTime(activity, selectedTime)
                }

            }

            callback?.invoke(selectedFormat)
            dismiss()
        }
        dateTv?.setOnClickListener {
            // The wheel is built once and reused until changeTimeDateTvState(false) clears it; its
            // callback reads the shared fields at call time.
            if (null == wheelDateView) {
                wheelDateView = CustomWheelDateView(activity) {
                    // If no time was picked yet, take the time of day from the real time so the
                    // combined string has both halves to parse.
                    if (customHMS.isBlank()) {
                        customHMS =
                            SimpleDateFormat(FORMAT_HMS).format(if (pasteMode == PASTE_TO_SHOOT) Preferences.getRealCurrentTime(activity) else Preferences.getRealCurrentPhotoTime(activity))
                    }
                    customYMD = SimpleDateFormat(FORMAT_YMD).format(it)
                    // Example: a picked date formatted with FORMAT_YMD plus customHMS 08:30:00
                    // gives one string in the FORMAT_YMD then FORMAT_HMS layout, which is parsed
                    // back into selectedTime.
                    val d = SimpleDateFormat("${FORMAT_YMD} $FORMAT_HMS")
                        .parse("$customYMD $customHMS")
                    selectedTime = d?.time.isNullZeroOrElse(System.currentTimeMillis())
                    dateTv?.text = customYMD
                    formatTv?.text = SimpleDateFormat(selectedFormat).format(selectedTime)
                }
            }
            XPopup.Builder(activity).asCustom(wheelDateView).show()

        }
        timeTv?.setOnClickListener {
            if (null == wheelTimeView) {
                wheelTimeView = CustomWheelTimeView(activity) {
                    customHMS = it
                    // Mirror of the date wheel: when only a time was picked, the date half comes
                    // from the real time.
                    if (customYMD.isBlank()) {
                        customYMD =
                            SimpleDateFormat(FORMAT_YMD).format(if (pasteMode == PASTE_TO_SHOOT) Preferences.getRealCurrentTime(activity) else Preferences.getRealCurrentPhotoTime(activity))
                    }
                    val d = SimpleDateFormat("${FORMAT_YMD} $FORMAT_HMS")
                        .parse("$customYMD $customHMS")
                    selectedTime = d?.time.isNullZeroOrElse(System.currentTimeMillis())
                    timeTv?.text = customHMS
                    formatTv?.text = SimpleDateFormat(selectedFormat).format(selectedTime)

                }
            }
            XPopup.Builder(activity).asCustom(wheelTimeView).show()
        }
        // Initial labels show the loaded time; after this the wheels change them only through
        // their callbacks.
        dateTv?.text = SimpleDateFormat(FORMAT_YMD).format(selectedTime)
        timeTv?.text = SimpleDateFormat(FORMAT_HMS).format(selectedTime)
    }

    override fun getImplLayoutId() = R.layout.custom_time_select_layout

    /**
     * 状态切换
     * @param enable Boolean true可编辑 false只读
     */
    private fun changeTimeDateTvState(enable: Boolean) {
        // Editable only in custom mode; disabled views take no clicks, so the wheels cannot open
        // while the real time is shown.
        if (enable) {
            dateTv?.isEnabled = true
            timeTv?.isEnabled = true
            dateTv?.setTextColor(Color.BLACK)
            timeTv?.setTextColor(Color.BLACK)
        } else {
            dateTv?.isEnabled = false
            timeTv?.isEnabled = false
            dateTv?.setTextColor(Color.GRAY)
            timeTv?.setTextColor(Color.GRAY)
            // Leaving custom mode discards the custom pick: the preview and labels jump to the
            // real time, which becomes selectedTime.
            val realTime = if (pasteMode == PASTE_TO_SHOOT) {
                Preferences.getRealCurrentTime(context)
            } else {
                Preferences.getRealCurrentPhotoTime(context)
            }
            //实时切换真实时间的格式
            formatTv?.text = SimpleDateFormat(selectedFormat).format(realTime)
            dateTv?.text = SimpleDateFormat(FORMAT_YMD).format(realTime)
            timeTv?.text = SimpleDateFormat(FORMAT_HMS).format(realTime)
            selectedTime = realTime
            // Clearing both halves and dropping the wheels means the next custom edit rebuilds the
            // wheels and again fills an unpicked half from the real time.
            customHMS = ""
            customYMD = ""
            wheelTimeView = null
            wheelDateView = null
        }
    }
}
