/*
 * Builds a gold-coloured festive watermark with a large title, then a row with the lunar month and
 * day and the Gregorian date and time, and finally an intro line on a dark red band. initMainView
 * creates the views and stores them in fields, then initData applies the saved settings to the
 * title and intro and calls refreshTime for the date row. Title and intro are also registered in
 * mapContentViews under their aliases. refreshSetDataList stores a new settings list and runs
 * initData again, so every text and visibility comes from the stored list.
 */
package com.ixtenix.qzsyxj.watermark.jrdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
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

class Jrdk05View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var dateLunarTv: TextView? = null
    private var dateYmdTv: TextView? = null
    private var introTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        // One colour is shared by all four text views, so changing it here recolours the whole
        // watermark.
        val fontColor = Color.parseColor("#FDE397")
        val titleTv = TextView(context)
        val titleTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleTv.layoutParams = titleTvLp
        titleTv.setTextSizeDp(44f)
        titleTv.typeface = CommonUtil.getFileFontByAlias(context,"DongFangDaKai")
        titleTv.includeFontPadding = false
        titleTv.setTextColor(fontColor)
        this.titleTv = titleTv

        val hLayout = LinearLayout(context)
        val hLayoutLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hLayoutLp.topMargin = padding
        hLayoutLp.bottomMargin = padding
        hLayout.layoutParams = hLayoutLp
        hLayout.orientation = LinearLayout.HORIZONTAL


        val dateLunarTv = TextView(context)
        val dateLunarTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dateLunarTv.layoutParams = dateLunarTvLp
        dateLunarTv.setTextSizeDp(18f)
        dateLunarTv.typeface = CommonUtil.getFileFontByAlias(context,"AaGuDianKeBenSong")
        dateLunarTv.includeFontPadding = false
        dateLunarTv.setTextColor(fontColor)
        this.dateLunarTv = dateLunarTv

        val dateYmdTv = TextView(context)
        val dateYmdTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dateYmdTvLp.gravity = Gravity.CENTER_VERTICAL
        dateYmdTvLp.marginStart = padding / 2
        dateYmdTv.layoutParams = dateYmdTvLp
        dateYmdTv.typeface = CommonUtil.getFileFontByAlias(context,"simfang")
        dateYmdTv.includeFontPadding = false
        dateYmdTv.setTextSizeDp(12f)
        dateYmdTv.setTextColor(fontColor)
        this.dateYmdTv = dateYmdTv


        hLayout.addView(dateLunarTv)
        hLayout.addView(dateYmdTv)


        val introTv = TextView(context)
        val introTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        introTv.layoutParams = introTvLp
        introTv.setTextSizeDp(12f)
        introTv.setTextColor(fontColor)
        introTv.typeface = CommonUtil.getFileFontByAlias(context,"eryayuesongti")
        introTv.includeFontPadding = false
        introTv.setBackgroundColor(Color.parseColor("#980102"))
        // With an 8dp base, the intro band gets 8dp side padding and 2dp top and bottom padding.
        val verticalPadding = padding / 4
        introTv.setPadding(padding, verticalPadding, padding, verticalPadding)
        this.introTv = introTv

        orientation = VERTICAL
        // Clears old children so a repeated initMainView does not stack duplicate views.
        removeAllViews()
        addView(titleTv)
        addView(hLayout)
        addView(introTv)


        initData()

    }

    /**
     * Only the aliases title and intro are handled here, and any other item, such as the time, is
     * ignored because refreshTime fills the date row.
     */
    private fun initData() {
        val setData = getSetItemList()
        setData.forEach {
            val alias = it.alias
            if (alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { itemV ->
                    mapContentViews[alias] = itemV
                }
                // A view is shown only when hideState is 1; any other value hides it with GONE, so
                // it takes no space in the layout.
                titleTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            } else if (alias == "intro") {
                introTv?.text = it.content
                introTv?.let { itemV ->
                    mapContentViews[alias] = itemV
                }
                introTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        refreshTime()
    }

    override fun refreshTime() {
        val context = context
        val timeMills = getCurrentTimeInMillis(context)
        val ansString = SimpleDateFormat("yyyy/MM/dd HH:mm").format(timeMills)

        val solar = Solar(Date(timeMills))
        val lunar = solar.lunar

        // The two trailing spaces are part of the shown text and add space at the end of the date
        // view.
        val timeFormat = "$ansString  "

        dateYmdTv?.text = timeFormat

        // When the lunar value is empty, isEmptyOrElse gives fixed fallback text, and a month
        // character is then added to the month name.
        val lunarMonth = isEmptyOrElse(lunar?.monthInChinese,"正月") + "月"
        val lunarDay = isEmptyOrElse(lunar?.dayInChinese,"初一")

        dateLunarTv?.text = "$lunarMonth$lunarDay"
    }

    override fun getWmAlias(): String {
        return "jrdk_005"
    }

    /**
     * Looks up a child view by a tag equal to the alias and does nothing when none matches.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val hideView = findViewWithTag<View>(alias)
        hideView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }


    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }

    /**
     * Stores a copy of the list under this watermark's alias, then runs initData so the new
     * titles, intro text and visibility take effect.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })
        initData()
    }

    /**
     * The intro item's alias intro is the key initData matches, so changing it would leave the
     * intro view empty.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("除夕快乐"))
            add(getTempTimeBean())
            add(WmSetItemBean("intro", "文案", "爆竹声中一岁除，春风送暖入屠苏", false))
        }
    }



}
