/*
 * Renders a two-line watermark: a large day-of-month number on top and, pulled up beneath it, a
 * month label that DateUtil builds from the current month. initMainView builds both TextViews,
 * clears any other children and calls refreshTime to fill their text from getCurrentTimeInMillis.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.DateUtil
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Rcdk03View(context: Context) : BaseWmView(context)  {

    /**
     * Holds the day-of-month digits, not a clock time, as refreshTime sets it.
     */
    private var timeTv: TextView? = null
    private var dateTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        timeTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setTextSizeDp(88f)
            typeface = CommonUtil.getFontByName(context, "bebas_neue.ttf")
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        dateTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                // The negative 40dp margin pulls the month label up into the large line box of the
                // 88dp day number, so the two lines sit close together.
                topMargin = -dpToPx(context, 40)
            }
            setTextSizeDp(68f)
            typeface = CommonUtil.getFontByName(context, "kongling.ttf")
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        orientation = VERTICAL
        // Clearing first leaves only these two views as children, whatever the base initializer
        // added.
        removeAllViews()
        addView(timeTv)
        addView(dateTv)

        refreshTime()
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // For the seventh of the third month the format gives "03.07", which splits into
        // ["03","07"]; the month goes through DateUtil and the day is shown as it is.
        val dateStr = SimpleDateFormat("MM.dd").format(currentTimeInMillis)
        val dateArr = dateStr.split(".")
        dateTv?.text = DateUtil.getDialMonthDateStr(dateArr.firstOrNull())
        timeTv?.text = dateArr.lastOrNull()
    }

    /**
     * Looks up the view in this hierarchy whose tag equals alias; if no view carries that tag,
     * nothing changes.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View?>(alias)?.let {
            it.visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        return "rcdk_003"
    }
}
