/*
 * Builds a watermark that stacks a title image, a date line and a location line, and fills it from
 * setItemList. initMainView creates the views and then calls initData. initData copies the
 * "set_local" bean's text and visibility onto the location line and records that view in
 * mapContentViews, then calls refreshTime for the date line. refreshSetDataList saves the new list
 * to Preferences under getWmAlias() and runs initData again. hideItem looks views up by tag, and
 * of the views built here only the location line carries one.
 */
package com.ixtenix.qzsyxj.watermark.jrdk

import android.content.Context
import android.graphics.Color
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.nlf.calendar.Solar

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Title image, a date line with the clock and the lunar date, then the location line. The settings
 * are stored under "jrdk_002".
 */
class Jrdk02View(context: Context) : BaseWmView(context) {

    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // size8 is 8dp in pixels: the title is 14 × 8 = 112dp wide, and the text margins of size8
        // / 2 come to 4dp.
        val size8 = context.dpToPx(8)

        // 标题图片，112dp宽，高度随图片比例
        val titleIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(size8 * 14, ViewGroup.LayoutParams.WRAP_CONTENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.jrdk2_title_icon)
        }

        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = size8 / 2
                marginStart = size8 / 2
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }

        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = size8 / 2
            }
            //需要隐藏
            tag = "set_local"
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }

        orientation = LinearLayout.VERTICAL
        // Clearing first means that after this call the layout holds just these three views, top
        // to bottom.
        removeAllViews()
        addView(titleIv)
        addView(dateTv)
        addView(localTv)

        initData()
    }

    private fun initData() {
        val list = setItemList
        list.forEach {
            val alias = it.alias
            // Only "set_local" is read. The time bean is drawn by refreshTime.
            if (alias == "set_local") {
                localTv?.text = it.content
                localTv?.let { view -> mapContentViews[alias] = view }
                // A hideState of 1 shows the line; any other value makes it GONE.
                localTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
            }
        }
        // Rewrites the date line on each pass, including after refreshSetDataList.
        refreshTime()
    }

    override fun getWmAlias(): String {
        return "jrdk_002"
    }

    override fun refreshTime() {
        val timeInMillis = getCurrentTimeInMillis(context)
        // DateFormat accepts the Long millis as a Number; the pattern uses the default locale and
        // time zone and a 24-hour clock.
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm").format(timeInMillis)
        val lunar = Solar(Date(timeInMillis)).lunar
        // The clock text first, then two spaces and the lunar month and day.
        dateTv?.text = "$format  ${lunar?.monthInChinese.isEmptyOrElse("正月")}月${lunar?.dayInChinese.isEmptyOrElse("初一")}"
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val saveList = ArrayList<WmSetItemBean>()
        // The saved list is a new ArrayList, not the caller's list object.
        saveList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), saveList)
        initData()
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The title image takes the title's place, so there is no title bean.
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        return list
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
