/*
 * Builds a vertical watermark with a tear-off calendar card on top, followed by a full date line
 * and a location line. initMainView creates the views and calls initData. initData applies the
 * "set_local" and "set_time" entries of setItemList and then calls refreshTime. refreshTime
 * derives the calendar's month and day from the same formatted string that fills the date line.
 * hideItem, refreshSetDataList and getDefaultList link those two items to these views. addItemView
 * and deleteItemView do nothing.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Rcdk16View(context: Context) : BaseWmView(context) {

    /**
     * These views are created in initMainView and are null before that, so every later use goes
     * through a safe call.
     */
    private var calendarMonthTv: TextView? = null
    private var calendarDayTv: TextView? = null
    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // This is the base spacing unit. At 8 dp, the calendar card is 80 dp wide with an 8 dp gap
        // below it, and the month strip gets 4 dp of padding above and below.
        val margin = dpToPx(context, 8)
        val calendarLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                margin*10,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = margin
            }
            orientation = LinearLayout.VERTICAL
            // The bold font is loaded once here and applied only to the day number. The month text
            // keeps the default typeface.
            val tf = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
            calendarMonthTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setTextSizeDp(this, 22f)
                gravity = Gravity.CENTER
                includeFontPadding = false
                setTextColor(Color.WHITE)
                setPadding(0, margin/2, 0, margin/2)
                setBackgroundResource(R.drawable.red_e93333_trc_bg)
            }
            calendarDayTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setTextSizeDp(this, 32f)
                gravity = Gravity.CENTER
                typeface = tf
                includeFontPadding = false
                setTextColor(Color.BLACK)
                setBackgroundResource(R.drawable.white_brc8_bg)
            }
            addView(calendarMonthTv)
            addView(calendarDayTv)
        }

        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = margin/2
            }
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }

        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // hideItem uses this tag to find the view by alias through findViewWithTag.
            tag = "set_local"
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }

        orientation = LinearLayout.VERTICAL
        // Clearing first leaves exactly three stacked children: the calendar card, the date line
        // and the location line.
        removeAllViews()
        addView(calendarLayout)
        addView(dateTv)
        addView(localTv)

        // This call comes last so every view already exists when item data and the time are
        // applied.
        initData()
    }

    /**
     * Only the "set_local" and "set_time" aliases are handled. A hideState of 1 means shown, and
     * every other value hides the view with GONE.
     */
    private fun initData(){
        setItemList.forEachIndexed { index, itemBean ->
            when(itemBean.alias){
                "set_local" -> {
                    localTv?.text = itemBean.content
                    localTv?.let {
                        // The location view is registered under its alias in mapContentViews,
                        // which here is always "set_local".
                        mapContentViews[itemBean.alias ?: ""] = it
                    }
                    localTv?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
                "set_time" -> {
                    // The time item toggles only the date line. The calendar card stays visible.
                    dateTv?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        refreshTime()
    }

    override fun refreshTime() {
        val currentMillis = getCurrentTimeInMillis(context)
        val currentTimeStr = SimpleDateFormat("yyyy.MM.dd  EEEE").format(currentMillis)

        // substringBefore drops the weekday and substringAfter drops the year, which leaves
        // "MM.dd". For example, "03.08" splits into a month of "03月" and a day of "08".
        val timeStr = currentTimeStr.substringBefore("  ").substringAfter(".")
        val timeList = timeStr.split(".")
        calendarMonthTv?.text = (timeList.firstOrNull()?:"01") +"月"
        calendarDayTv?.text = timeList.lastOrNull()?:"01"

        // The date line shows the whole string, "yyyy.MM.dd  EEEE" with its two spaces.
        dateTv?.text = currentTimeStr
    }

    override fun getWmAlias(): String {
        return "rcdk_016"
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }

    /**
     * A true isHide maps to GONE. "set_time" affects only dateTv, which has no tag. Other aliases
     * are found by tag, and an alias with no match changes nothing.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        when(alias){
            "set_time" ->{
                dateTv?.visibility = if (isHide) View.GONE else View.VISIBLE
            }
            else ->{
                findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
            }
        }
    }
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied and saved under "rcdk_016". initData reads setItemList, so it runs
        // after the super call and the save.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        initData()
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // These are the two items this layout reads, the time bean first and then the location
        // bean.
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }

}
