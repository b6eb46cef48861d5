/*
 * Builds a check-in watermark as a vertical stack: a rounded row pairing a title with the clock
 * time, then a date line, a location line and a one-line description. initMainView creates the
 * text views, replaces any existing children and then applies the item list through initData.
 * initData ends by filling the date and time through refreshTime. Items are matched by alias:
 * "title", "set_local" and "des" supply text and are registered in mapContentViews, while
 * "set_time" only shows or hides the date line. refreshSetDataList stores a new list under this
 * watermark's alias and reapplies it, and hideItem toggles single lines directly.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

/**
 * 【打卡】水印视图
 */
open class Rcdk01View(context: Context) : BaseWmView(context) {

    //标题、时间、日期、本地、简介
    protected var titleTv: TextView? = null
    /**
     * Receives only the clock part of the string that refreshTime splits; nothing in this class
     * ties its visibility to an item, so it stays shown.
     */
    protected var timeTv: TextView? = null
    protected var dateTv: TextView? = null
    protected var localTv: TextView? = null
    protected var introTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val dp8 = context.dpToPx(8)
        val dp6 = context.dpToPx(6)

        // 上面横向的两个tv
        val llHor = LinearLayout(context)
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        llHor.layoutParams = params
        llHor.orientation = LinearLayout.HORIZONTAL
        llHor.setBackgroundResource(R.drawable.white_rc8_shape)
        llHor.setPadding(dp8, dp6, dp8 * 2, dp6)
        // 标题tv
        titleTv = TextView(context).apply {
            // Fixed width of 96dp (8 × 12). With one line and end ellipsis, a long title is cut
            // short instead of widening the row.
            val params1 = LinearLayout.LayoutParams(dp8 * 12, WRAP_CONTENT)
            params1.gravity = Gravity.CENTER_VERTICAL
            layoutParams = params1
            setTextSizeDp(this, 24f)
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            typeface = CommonUtil.getFontByName(context, "erya_huoli.ttf")
            setBackgroundResource(R.drawable.blue_light_rc_shape)
            // dp12 holds dp8 × 3, which gives 24dp of horizontal padding on each side.
            val dp12 = dp8 * 3
            setPadding(dp12, dp8, dp12, dp8)
            setTextColor(Color.WHITE)
        }
        // 时间tv
        timeTv = TextView(context).apply {
            val params2 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params2.marginStart = dp6 * 2
            params2.gravity = Gravity.CENTER_VERTICAL
            layoutParams = params2
            setTextSizeDp(this, 32f)
            typeface = CommonUtil.getFontByName(context, "erya_luoli.TTF")
            includeFontPadding = false
            setTextColor(Color.BLACK)
        }
        llHor.addView(titleTv)
        llHor.addView(timeTv)

        dateTv = TextView(context).apply {
            val params3 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params3.topMargin = dp8 / 2
            layoutParams = params3
            setTextSizeDp(this, 20f)
            setTextColor(Color.WHITE)
        }

        localTv = TextView(context).apply {
            val paramsLocal = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            paramsLocal.topMargin = dp8 / 2
            layoutParams = paramsLocal
            // This tag lets hideItem find the view by the alias "set_local" through
            // findViewWithTag. dateTv has no tag, so "set_time" needs its own branch there.
            tag = "set_local"
            setTextSizeDp(this, 20f)
            setTextColor(Color.WHITE)
        }

        introTv = TextView(context).apply {
            val params4 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params4.topMargin = dp6 * 2
            layoutParams = params4
            setTextSizeDp(this, 16f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setBackgroundResource(R.drawable.gray_to_trans_hor_shape)
            setPadding(dp8, dp6, dp8, dp6)
            setTextColor(Color.WHITE)
            // Tagged with the "des" alias for the same findViewWithTag lookup in hideItem.
            tag = "des"
        }

        orientation = LinearLayout.VERTICAL
        // Clears any children already present before the four rows are attached, so initMainView
        // can run again without duplicating them.
        removeAllViews()
        addView(llHor)
        addView(dateTv)
        addView(localTv)
        addView(introTv)

        // Runs only after every view exists, because initData writes text into them and registers
        // them in mapContentViews.
        initData()
    }

    private fun initData() {
        for (bean in setItemList) {
            // hideState 1 means shown. Any other value hides the line with GONE, so it takes no
            // space. An alias that matches no branch is ignored.
            when (bean.alias) {
                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.let { mapContentViews[bean.alias!!] = it }
                }
                "set_time" -> {
                    // The time item carries no text. It only decides whether the date line is
                    // visible, while the clock beside the title stays shown.
                    dateTv?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                "set_local" -> {
                    localTv?.text = bean.content
                    localTv?.let { mapContentViews[bean.alias!!] = it }
                    localTv?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                "des" -> {
                    introTv?.text = bean.content
                    introTv?.let { mapContentViews[bean.alias!!] = it }
                    introTv?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        // Called after the loop, so the date and time are filled even when the list has no time
        // item.
        refreshTime()
    }

    override fun refreshTime() {
        val millis = getCurrentTimeInMillis(context)
        // The hyphen in the pattern is a split marker. A result shaped like "yyyy.MM.dd
        // weekday-HH:mm" splits into the date-and-weekday part for dateTv and the HH:mm part for
        // timeTv. The weekday name follows the default locale.
        val format = SimpleDateFormat("yyyy.MM.dd  EEEE-HH:mm").format(millis)
        val list = format.split("-")
        var date = ""
        var time = ""
        if (list.isNotEmpty()) {
            date = list.firstOrNull() ?: ""
            time = list.lastOrNull() ?: ""
        }

        dateTv?.text = date
        timeTv?.text = time
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // "set_time" has no tagged view, so it is mapped to dateTv here. Every other alias is
        // looked up by tag, and an alias with no matching tag, such as "title", changes nothing.
        if (alias == "set_time") {
            dateTv?.visibility = if (isHide) View.GONE else View.VISIBLE
            return
        }
        val view = findViewWithTag<View>(alias)
        view?.visibility = if(isHide) View.GONE else View.VISIBLE
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // 保存数据
        Preferences.saveWatermarkSetList(context, this.getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        // Reapplies text and visibility to the existing views without rebuilding the layout.
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_001"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val tempList = ArrayList<WmSetItemBean>()
        // 标题
        tempList.add(getTempTitleBean("打卡"))
        // 本地
        tempList.add(getTempLocalBean())
        // 时间
        tempList.add(getTempTimeBean())
        // 简介
        tempList.add(WmSetItemBean("des", "描述", "坚持打卡第一天", true))
        return tempList
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }

}
