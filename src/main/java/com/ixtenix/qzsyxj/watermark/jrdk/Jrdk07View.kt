/*
 * Builds a vertical watermark made of a logo image, a single line holding the lunar and Gregorian
 * date with time, and a location line. initMainView creates the views and calls initData, which
 * applies the "set_local" settings item and then calls refreshTime to write the date line.
 * refreshSetDataList saves the list under "jrdk_007" and reruns initData. hideItem works through
 * view tags, and only the location view carries one.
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.nlf.calendar.Solar

import java.text.SimpleDateFormat
import java.util.Date

class Jrdk07View(context: Context) : BaseWmView(context) {

    /**
     * Location or description line; its tag equals the "set_local" alias used by initData and
     * hideItem.
     */
    private var localTv: TextView? = null
    private var dateTv: TextView? = null



    override fun initMainView(context: Context) {
        super.initMainView(context)
        val size8 = dpToPx(context, 8)

        // Logo 图标
        val logoIv = ImageView(context).apply {
            // The logo is 14 × 8 = 112dp wide, and adjustViewBounds makes its height follow the
            // image's aspect ratio.
            layoutParams = LinearLayout.LayoutParams(size8 * 14, ViewGroup.LayoutParams.WRAP_CONTENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.jrdk7_title_icon)
        }

        // A single line that refreshTime fills with the lunar date followed by the Gregorian date
        // and time.
        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                marginStart = size8 / 4
                bottomMargin = size8 / 4
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }

        // 地址/描述文字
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
        removeAllViews()
        addView(logoIv)
        addView(dateTv)
        addView(localTv)

        initData()
    }

    /**
     * Only the "set_local" item is applied: its content becomes the text, the view is registered
     * in mapContentViews, and the view stays visible only when hideState is 1. The date needs no
     * item here because refreshTime rebuilds it from the clock.
     */
    private fun initData() {
        val list = setItemList
        list.forEach {
            val alias = it.alias
            if (alias == "set_local") {
                localTv?.text = it.content
                localTv?.let { view -> mapContentViews[alias] = view }
                localTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
            }
        }
        refreshTime()
    }

    override fun getWmAlias(): String {
        return "jrdk_007"
    }

    override fun refreshTime() {
        val timeInMillis = getCurrentTimeInMillis(context)
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
        val format = sdf.format(timeInMillis)

        val date = Date(timeInMillis)
        val solar = Solar(date)
        val lunar = solar.lunar
        // The lunar month plus 月 and the lunar day (with 正月 and 初一 passed to isEmptyOrElse), then
        // two spaces, then the dotted Gregorian date and time.
        dateTv?.text = "${isEmptyOrElse(lunar?.monthInChinese, "正月")}月${
            isEmptyOrElse(lunar?.dayInChinese, "初一")}  $format"
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Only a view whose tag equals the alias reacts; when no view matches, the safe call does
        // nothing.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Saves a copy under getWmAlias() and reruns initData, so the location text and its visibility
     * follow the new list.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val saveList = ArrayList<WmSetItemBean>()
        saveList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), saveList)
        initData()
    }

    /**
     * The defaults are the time item and the location item; this watermark has no title entry.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        return list
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
