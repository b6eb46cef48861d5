/*
 * Builds a festival watermark in one text colour: a row with a small icon and a large title, then
 * a date line and a line of verse, with typefaces looked up by alias through CommonUtil.
 * initMainView creates the views and then calls initData. initData copies the "title" and "intro"
 * beans' text and visibility onto their TextViews and records them in mapContentViews, then
 * refreshTime writes the date line. refreshSetDataList saves the list to Preferences under
 * getWmAlias() and runs initData again, so the views follow each saved change.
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

/**
 * Festival watermark: an icon beside a large title, a line with the lunar date and the clock time,
 * then a line of verse. The settings are stored under "jrdk_003".
 */
class Jrdk03View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var dateTv: TextView? = null
    private var introTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // One colour is shared by the title, date and verse lines.
        val fontColor = Color.parseColor("#FDE397")
        val size8 = context.dpToPx(8)
        // This typeface serves the title and the date line; the verse line looks up a second one
        // by another alias.
        val typeface = CommonUtil.getFileFontByAlias(context, "AaGuDianKeBenSong")

        val firstLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
        //图片
        val iconIv = ImageView(context).apply {
            // The icon is 2 × 8 = 16dp wide and centred vertically against the 40dp title, with an
            // 8dp gap after it; adjustViewBounds lets its height follow the image's aspect ratio.
            layoutParams = LinearLayout.LayoutParams(size8 * 2, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = size8
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.jrdk3_ct_icon)
        }
        //标题
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(40f)
            this.typeface = typeface
            // With the font's extra padding off, the 8dp margins above and below the date line set
            // the gaps between the three rows.
            includeFontPadding = false
            setTextColor(fontColor)
        }
        firstLayout.addView(iconIv)
        firstLayout.addView(titleTv)

        //农历和时间
        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = size8
                bottomMargin = size8
            }
            setTextSizeDp(14f)
            this.typeface = typeface
            includeFontPadding = false
            setTextColor(fontColor)
        }

        //文案
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(13f)
            this.typeface = CommonUtil.getFileFontByAlias(context, "eryayuesongti")
            includeFontPadding = false
            setTextColor(fontColor)
        }
        orientation = LinearLayout.VERTICAL
        // Clearing first leaves exactly the title row, the date line and the verse line, in that
        // order.
        removeAllViews()
        addView(firstLayout)
        addView(dateTv)
        addView(introTv)
        initData()
    }

    private fun initData() {
        val list = setItemList
        // Only "title" and "intro" are read here; refreshTime fills in the time.
        list.forEach {
            val alias = it.alias
            if (alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { view -> mapContentViews[alias] = view }
                // A hideState of 1 shows the view; any other value makes it GONE. The same rule
                // holds for the verse.
                titleTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
            } else if (alias == "intro") {
                introTv?.text = it.content
                introTv?.let { view -> mapContentViews[alias] = view }
                introTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
            }
        }
        // The date line is rewritten on each pass, also after refreshSetDataList.
        refreshTime()
    }

    override fun getWmAlias(): String {
        return "jrdk_003"
    }

    override fun refreshTime() {
        val timeInMillis = getCurrentTimeInMillis(context)
        // The pattern uses slashes and a 24-hour clock, in the default locale and time zone;
        // DateFormat accepts the Long millis as a Number.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm").format(timeInMillis)
        val lunar = Solar(Date(timeInMillis)).lunar
        // The lunar month and day first, then two spaces and the clock text.
        dateTv?.text = "${lunar?.monthInChinese.isEmptyOrElse("正月")}月${lunar?.dayInChinese.isEmptyOrElse("初一")}  $format"
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val saveList = ArrayList<WmSetItemBean>()
        // Saved as a new ArrayList rather than the caller's list object.
        saveList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), saveList)
        initData()
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The default order is title, time, then verse.
        list.add(getTempTitleBean("新春快乐"))
        list.add(getTempTimeBean())
        list.add(WmSetItemBean("intro", "文案", "春回大地千山秀，日照神州万物荣。", false))
        return list
    }

    /**
     * This layout has a fixed set of items, so adding or deleting a bean changes no views.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
