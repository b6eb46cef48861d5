/*
 * Builds a check-in watermark with a title image, a row with a large clock and a small date plus
 * lunar date, and a location line. initMainView builds the views, then initData applies the saved
 * "set_local" item to the location text and visibility. initData then calls refreshTime to fill
 * the clock and date. The clock and date are always computed from getCurrentTimeInMillis and never
 * from the item list. Adding and deleting items does nothing, so the layout is fixed; hideItem
 * toggles any view by tag, and here only localTv has one.
 */
package com.ixtenix.qzsyxj.watermark.jrdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.nlf.calendar.Solar
import java.text.SimpleDateFormat
import java.util.Date

class Jrdk01View(context: Context) : BaseWmView(context) {

    private var timeTv: TextView? = null
    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val padding8 = dpToPx(context, 8)

        val titleIv = ImageView(context).apply {
            // The width is 14 × 8dp in pixels (112dp), and adjustViewBounds lets the height follow
            // the image's aspect ratio.
            layoutParams = LinearLayout.LayoutParams(padding8 * 14, ViewGroup.LayoutParams.WRAP_CONTENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.jrdk1_title_icon)
        }

        val bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding8
            }
            orientation = LinearLayout.HORIZONTAL
        }

        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(this, 36F)
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            // Dropping font padding keeps the large digits' box close to the glyphs, so the date
            // placed at the bottom beside them sits near the digits' lower edge.
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                marginStart = padding8 / 4
                bottomMargin = padding8 / 4
            }
            setTextSizeDp(this, 12F)
            setTextColor(Color.WHITE)
        }
        bottomLayout.addView(timeTv)
        bottomLayout.addView(dateTv)

        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = padding8 / 2
            }
            // The tag matches the item alias so hideItem("set_local") finds this view.
            tag = "set_local"
            setTextSizeDp(this, 12F)
            setTextColor(Color.WHITE)
        }

        orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(titleIv)
        addView(bottomLayout)
        addView(localTv)

        initData()
    }

    private fun initData() {
        val listData = getSetItemList()
        for (itemBean in listData) {
            // Only the location item is applied; other aliases, including the time item, fall
            // through unused.
            when (itemBean.alias) {
                "set_local" -> {
                    localTv?.text = itemBean.content
                    localTv?.let { getMapContentViews()[itemBean.alias ?: ""] = it }
                    localTv?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        refreshTime()
    }

    override fun refreshTime() {
        val context = context
        val timeLong = getCurrentTimeInMillis(context)
        // A single format call gives both parts, and the dash splits them: the date comes before
        // it and the hour and minute after it. Neither part contains a dash, so the split yields
        // exactly two pieces.
        val time = SimpleDateFormat("yyyy.MM.dd-HH:mm").format(timeLong)
        val times = time.split("-")
        // Solar from the lunar calendar library converts the same instant to its Chinese lunar
        // date.
        val lunar = Solar(Date(timeLong)).lunar

        timeTv?.text = times.lastOrNull()
        // The lunar month and day come with the fallbacks 正月 and 初一 passed to isEmptyOrElse for a
        // null or empty value.
        dateTv?.text = "${times.firstOrNull()}  ${lunar?.monthInChinese.isEmptyOrElse("正月")}月${lunar?.dayInChinese.isEmptyOrElse("初一")}"
    }

    override fun getWmAlias(): String = "jrdk_001"

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Only the location and time are reapplied; the views themselves are not rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        initData()
    }

    /**
     * Left empty because this layout has no item rows to add or remove.
     */
    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }

    override fun hideItem(alias: String, isHide: Boolean) {
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

}
