/*
 * Builds a white date watermark: an icon on top, and below it a row with the year and the full
 * date stacked on the left and a boxed lunar year label on the right. initMainView creates the
 * views, keeps the three text views in fields, and then calls initData, which fills them through
 * refreshTime. refreshTime reads the time from getCurrentTimeInMillis, so it can be called again
 * later to update the text. Saving new settings through refreshSetDataList stores them and then
 * redraws the time.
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

class Jrdk04View(context: Context) : BaseWmView(context) {

    /**
     * Set in initMainView and null until then, so every write in refreshTime uses a safe call.
     */
    private var dateYearTv: TextView? = null
    private var dateYmdTv: TextView? = null
    private var dateLunarTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)

        // Ties the icon width to the base padding, so 8dp times 14 gives a 112dp wide icon whose
        // height follows from adjustViewBounds.
        val iconSize = padding * 14
        val iconView = ImageView(context)
        iconView.layoutParams = LinearLayout.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        iconView.adjustViewBounds = true
        iconView.setImageResource(R.mipmap.jrdk4_new_icon)

        val hLayout = LinearLayout(context)
        val hLayoutLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hLayoutLp.bottomMargin = padding
        hLayout.layoutParams = hLayoutLp
        hLayout.orientation = LinearLayout.HORIZONTAL

        val leftLayout = LinearLayout(context)
        val leftLayoutLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        leftLayoutLp.gravity = Gravity.CENTER_VERTICAL
        leftLayout.layoutParams = leftLayoutLp
        leftLayout.orientation = LinearLayout.VERTICAL


        val dateYearTv = TextView(context)
        val dateYearTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dateYearTvLp.gravity = Gravity.CENTER_HORIZONTAL
        // A negative top margin pulls the large year text up by one padding, making up for the
        // empty space above big glyphs.
        dateYearTvLp.topMargin = -padding
        dateYearTv.layoutParams = dateYearTvLp
        dateYearTv.setTextSizeDp(48f)
        dateYearTv.typeface = CommonUtil.getFileFontByAlias(context,"eryayuelusong")
        dateYearTv.includeFontPadding = false
        dateYearTv.setTextColor(Color.WHITE)
        this.dateYearTv = dateYearTv


        val dateYmdTv = TextView(context)
        val dateYmdTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dateYmdTvLp.gravity = Gravity.CENTER_HORIZONTAL
        dateYmdTv.layoutParams = dateYmdTvLp
        dateYmdTv.setTextSizeDp(12f)
        dateYmdTv.setTextColor(Color.WHITE)
        this.dateYmdTv = dateYmdTv

        leftLayout.addView(dateYearTv)
        leftLayout.addView(dateYmdTv)

        val dateLunarTv = TextView(context)
        val wh = LinearLayout.LayoutParams.WRAP_CONTENT
        val dateLunarTvLp = LinearLayout.LayoutParams(wh, wh)
        // With an 8dp base, padding / 2 puts a 4dp gap between the date column and the lunar box,
        // and the box gets 8dp side and 4dp top and bottom padding.
        dateLunarTvLp.marginStart = padding / 2
        dateLunarTvLp.gravity = Gravity.CENTER_VERTICAL
        dateLunarTv.layoutParams = dateLunarTvLp
        dateLunarTv.setLineSpacing(1f,0.9f)
        dateLunarTv.setTextSizeDp(10f)
        dateLunarTv.typeface = CommonUtil.getFileFontByAlias(context,"AaGuDianKeBenSong")
        dateLunarTv.includeFontPadding = false
        dateLunarTv.setTextColor(Color.WHITE)
        dateLunarTv.setBackgroundResource(R.drawable.white_stroke_rc_shape)
        val lvPadding = padding / 2
        dateLunarTv.setPadding(padding, lvPadding, padding, lvPadding)
        this.dateLunarTv = dateLunarTv


        hLayout.addView(leftLayout)
        hLayout.addView(dateLunarTv)


        orientation = VERTICAL
        // Clears any children first, so running initMainView again replaces the layout instead of
        // adding a second copy.
        removeAllViews()
        addView(iconView)
        addView(hLayout)



        // Must run after the fields are assigned; otherwise the safe calls in refreshTime would
        // silently skip the text.
        initData()

    }

    private fun initData() {
        refreshTime()
    }

    override fun refreshTime() {
        val context = context
        val timeMills = getCurrentTimeInMillis(context)
        // The pattern has no explicit locale, so the day name follows the device's default locale.
        val ansString = SimpleDateFormat("yyyy.MM.dd EEEE").format(timeMills)
        val solar = Solar(Date(timeMills))
        val lunar = solar.lunar
        dateYmdTv?.text = ansString
        // The first four characters are the yyyy part of the same formatted string, so the year
        // and the full date always agree.
        dateYearTv?.text = ansString.take(4)
        // isEmptyOrElse supplies fixed text for the stem-branch year and the zodiac animal when
        // the lunar value is missing, and a year character is added at the end.
        val timeFormat = "${isEmptyOrElse(lunar?.yearInGanZhi,"丙午")}${isEmptyOrElse(lunar?.yearShengXiao,"马")}年"
        // one character per line for the vertical lunar label
        val timeChars = timeFormat.toCharArray().joinToString(separator = "\n")

        dateLunarTv?.text = timeChars

    }

    override fun getWmAlias(): String {
        return "jrdk_004"
    }


    /**
     * Finds a child view whose tag equals the alias and does nothing when none matches.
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
     * Saves a copy of the list under this watermark's alias, then runs initData, which here only
     * refreshes the time.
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
     * The default settings hold only the time item.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTimeBean())
        }
    }


}
