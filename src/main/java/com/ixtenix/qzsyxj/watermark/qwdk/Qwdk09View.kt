/*
 * Builds a three-row vertical check-in watermark: a fixed-size bar pairing an icon title with a
 * weight value, a row with the date and a note beside it, and a description line. initMainView
 * creates the views, then initItemViews fills them from the setting items and registers each under
 * its alias in mapContentViews. Only then do the rows replace any existing children. refreshTime
 * is overridden to write only the date into whichever view is registered as "set_time", and
 * refreshSetDataList saves a new item list under "qwdk_009" before applying it again.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import java.text.SimpleDateFormat

class Qwdk09View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var weightTv: TextView? = null

    private var timeTv: TextView? = null
    private var timeDesTv: TextView? = null

    private var introTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // padding is 8dp in pixels; the first row's fixed size and the margins below are multiples
        // or fractions of it.
        val padding = dpToPx(context, 8)

        // 第一行
        val firstLayoutParams = LinearLayout.LayoutParams(
            padding * 26,
            padding * 6
        )
        // The first row is fixed at 26 × 8dp = 208dp wide and 6 × 8dp = 48dp tall, so long titles
        // or weights get an ellipsis instead of widening it.
        val firstLayout = LinearLayout(context).apply {
            this.layoutParams = firstLayoutParams
            this.orientation = LinearLayout.HORIZONTAL
        }
        // titleTv
        titleTv = TextView(context).apply {
            // Width 0 with weight 1.4 against weightTv's weight 1 splits the 208dp row about 121dp
            // to 87dp (1.4/2.4 and 1/2.4 of the width).
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.4f
            )
            this.setTextSizeDp(14f)
            // Only a start padding is set, so the icon sits 8dp from the bar's edge, while
            // MATCH_PARENT height lets the background color fill the full 48dp.
            this.setPadding(padding, 0, 0, 0)
            this.compoundDrawablePadding = padding / 2
            this.setLeftDrawable(
                getDrawableByRes(
                    context,
                    R.mipmap.qwdk9_title_icon
                )
            )
            this.ellipsize = TextUtils.TruncateAt.END
            this.maxLines = 1
            this.gravity = Gravity.CENTER_VERTICAL
            this.typeface = Typeface.DEFAULT_BOLD
            this.setTextColor(Color.WHITE)
            this.setBackgroundColor(0xFF099F33.toInt())
        }
        // weightTv
        weightTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
            this.setTextSizeDp(26f)
            this.gravity = Gravity.CENTER
            this.typeface = Typeface.DEFAULT_BOLD
            this.setTextColor(Color.BLACK)
            this.ellipsize = TextUtils.TruncateAt.END
            this.maxLines = 1
            this.typeface = Typeface.DEFAULT_BOLD
            this.setBackgroundColor(Color.WHITE)
        }
        firstLayout.addView(titleTv)
        firstLayout.addView(weightTv)

        // 第二行
        val secondLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val secondLayout = LinearLayout(context).apply {
            // 8dp above and below separate the date row from the bar and from the description
            // line.
            this.layoutParams = secondLayoutParams.apply {
                // top
                this.topMargin = padding
                this.bottomMargin = padding
            }
            this.orientation = LinearLayout.HORIZONTAL
        }
        timeTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.setTextSizeDp(20f)
            this.setTextColor(Color.WHITE)
            this.typeface = Typeface.DEFAULT_BOLD
        }
        timeDesTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The start margin keeps the note 8dp after the date text.
                marginStart = padding
            }
            this.setTextSizeDp(20f)
            this.setTextColor(Color.WHITE)
            this.typeface = Typeface.DEFAULT_BOLD
        }

        secondLayout.addView(timeTv)
        secondLayout.addView(timeDesTv)

        // 第三行
        introTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.bottomMargin = padding / 2
            }
            this.typeface = Typeface.DEFAULT_BOLD
            this.setTextSizeDp(14f)
            this.setTextColor(Color.WHITE)
        }


        // 按设置项刷新内容
        initItemViews()


        this.orientation = VERTICAL
        // removeAllViews runs after all views are built and filled, so calling initMainView again
        // replaces the three rows rather than adding a second set.
        this.removeAllViews()
        this.addView(firstLayout)
        this.addView(secondLayout)
        this.addView(introTv)
    }

    override fun getWmAlias(): String = "qwdk_009"
    /**
     * The defaults include the aliases initItemViews matches; the weight "65" is shown as "65kg"
     * through setWeightText.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>{
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("减肥打卡"))
        list.add(getTempTimeBean(false))
        list.add(WmSetItemBean("weight", "体重", "65", false, 1, 1, 0))
        list.add(WmSetItemBean("time_des", "时间备注", "DAY305", false, 1, 1, 0, ))
        list.add(
            WmSetItemBean(
                "des",
                "备注描述",
                "已减2.6kg，继续加油",
                false,
                1,
                1,
                0,
            )
        )
        return list
    }

    override fun addItemView(bean: WmSetItemBean) {

    }
    override fun deleteItemView(bean: WmSetItemBean) {

    }
    override fun hideItem(alias: String, isHide: Boolean) {

    }

    /// 根据各设置项数据刷新 View 内容
    private fun initItemViews(){
        // Items without an alias are skipped, and each matched alias writes its content and
        // registers its view, so the map only holds views whose alias appears in the current list.
        for (item in getSetItemList()) {
            val alias = item.alias ?: continue
            when (alias) {
                "title" -> {
                    titleTv?.text = item.content
                    titleTv?.let { mapContentViews[alias] = it }
                }

                "weight" -> {
                    // Weight text goes through setWeightText so the unit suffix gets its smaller
                    // span.
                    setWeightText(item.content)
                    weightTv?.let { mapContentViews[alias] = it }
                }

                "set_time" -> {
                    // The time view is only registered here; refreshTime, called after the loop,
                    // finds it in the map and writes the date into it.
                    timeTv?.let { mapContentViews[alias] = it }
                }

                "time_des" -> {
                    timeDesTv?.text = item.content
                    timeDesTv?.let { mapContentViews[alias] = it }
                }

                "des" -> {
                    introTv?.text = item.content
                    introTv?.let { mapContentViews[alias] = it }
                }
            }
        }
        refreshTime()
    }

    // 设置体重文本，单位 kg 缩小显示
    private fun setWeightText(content: String?) {
        // isEmptyOrElse("0.0") yields the text placed before the unit; start is its length, so the
        // span covers only the appended "kg".
        val finalText = content.isEmptyOrElse("0.0")
        val spannable = SpannableString(finalText + "kg")
        val start = finalText.length
        val end = spannable.length
        // Example: "65" becomes "65kg" with the span over indices 2 to 4, so "kg" is drawn at 0.6
        // × 26dp ≈ 15.6dp while the number stays at 26dp.
        spannable.setSpan(
            RelativeSizeSpan(0.6f),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        weightTv?.text = spannable
    }

    override fun refreshTime() {
        // The view is read from mapContentViews rather than the timeTv field, so nothing is
        // written unless initItemViews registered a "set_time" item.
        context?.let { ct ->
            val timeTv = mapContentViews["set_time"]
            if (timeTv != null) {
                val currentMillis = getCurrentTimeInMillis(ct)
                // The pattern holds only year, month and day separated by dots; the time of day
                // from getCurrentTimeInMillis is dropped.
                val formatter = SimpleDateFormat("yyyy.MM.dd")
                timeTv.text = formatter.format(currentMillis)
            }
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The incoming list is copied into a new ArrayList and saved under "qwdk_009" before
        // initItemViews reapplies the items and refreshes the date.
        Preferences.saveWatermarkSetList(
            context,
            this.getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })
        this.initItemViews()
    }
}
