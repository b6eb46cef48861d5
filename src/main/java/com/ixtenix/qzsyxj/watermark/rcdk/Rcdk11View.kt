/*
 * Builds a horizontal signature watermark: a calendar tile on the left (corner image, year and
 * month, large day number) and a column on the right with the clock time and weekday above a
 * location row. initMainView creates all child views, replacing existing ones, then runs initData,
 * which applies each setting item's visibility and location text; refreshTime fills every date and
 * time field from one formatted string. hideItem and refreshSetDataList later adjust views that
 * initMainView must already have created.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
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
 * 落款样式11
 */
@SuppressLint("SetTextI18n", "SimpleDateFormat")
class Rcdk11View (context: Context) : BaseWmView(context) {

    /**
     * Year-month and day texts of the calendar tile, written only by refreshTime.
     */
    private var calendarYmTv: TextView? = null
    private var calendarDayTv: TextView? = null

    /**
     * Holds timeTv and dateTv side by side so the set_time item hides the clock and weekday
     * together.
     */
    private var timeLayout: LinearLayout? = null
    private var timeTv: TextView? = null
    private var dateTv: TextView? = null

    private var localLayout: LinearLayout? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp in pixels; sizes below derive from it with integer division, e.g. the tile is 10 ×
        // 8dp = 80dp wide, and at 24px padding8/3 gives 8px.
        val padding8 = context.dpToPx(8)
        //日历布局
        val calendarView = LinearLayout(context).apply {
            layoutParams = LayoutParams(10 * padding8, LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            gravity = Gravity.CENTER_VERTICAL
        }
        //角标
        val angleImg = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.rcdk11_title_icon)
        }
        val mainColor = Color.parseColor("#3E5052")
        //日历的年月
        calendarYmTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setBackgroundColor(Color.WHITE)
            gravity = Gravity.CENTER
            setTextColor(mainColor)
            setTextSizeDp(14f)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, padding8/2, 0, padding8/4)
        }
        //日历的天
        calendarDayTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setBackgroundResource(R.drawable.white_brc8_bg)
            gravity = Gravity.CENTER
            includeFontPadding = false
            typeface = CommonUtil.getFontByName(context, "roboto.ttf")
            setTextColor(mainColor)
            setTextSizeDp(32f)
        }
        calendarView.addView(angleImg)
        calendarView.addView(calendarYmTv)
        calendarView.addView(calendarDayTv)
        //文本布局
        val textView = LinearLayout(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.marginStart = padding8
            lp.gravity = Gravity.CENTER_VERTICAL
            layoutParams = lp
            orientation = VERTICAL
        }
        timeLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
        }
        //时间
        timeTv = TextView(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER_VERTICAL
            layoutParams = lp
            setTextSizeDp(32f)
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        //日期
        dateTv = TextView(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.BOTTOM
            lp.marginStart = padding8/2
            lp.bottomMargin = padding8/3
            layoutParams = lp
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }
        timeLayout?.addView(timeTv)
        timeLayout?.addView(dateTv)
        localLayout = LinearLayout(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.topMargin = padding8
            layoutParams = lp
            orientation = HORIZONTAL
            // Tag equals the "set_local" alias so hideItem's findViewWithTag branch hides this
            // row, icon and text together.
            tag = "set_local"
        }
        //定位的图标
        val localImg = ImageView(context).apply {
            // 12dp square icon (1.5 × 8dp), moved down 4dp to line up with the text.
            val px = (padding8*1.5f).toInt()
            val lp = LayoutParams(px, px)
            lp.topMargin = padding8/2
            layoutParams = lp
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.mipmap.rcdk11_location_icon)
        }
        //定位
        localTv = TextView(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.marginStart = padding8/2
            layoutParams = lp
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }
        localLayout?.addView(localImg)
        localLayout?.addView(localTv)
        textView.addView(timeLayout)
        textView.addView(localLayout)
        orientation = HORIZONTAL
        removeAllViews()
        addView(calendarView)
        addView(textView)
        // Runs only after the fields above are assigned, since initData writes into them through
        // safe calls.
        initData()
    }

    /**
     * For each setting item with a known alias, hideState 1 means VISIBLE and any other value
     * GONE; the location item also sets localTv's text and registers localTv in mapContentViews
     * under its alias. Other aliases are ignored.
     */
    private fun initData() {
        for (bean in setItemList) {
            if (bean.alias == "set_local") {
                localTv?.text = bean.content
                localTv?.let {
                    mapContentViews[bean.alias ?: ""] = it
                }
                localLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            } else if (bean.alias == "set_time") {
                timeLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                refreshTime()
            }
        }
        // Fills the time fields even when no set_time item exists.
        refreshTime()
    }

    /**
     * Formats the current time as "yyyy.MM.dd-EEEE-HH:mm" and splits on "-": index 0 is the date,
     * index 1 the weekday, the last part HH:mm. The date is cut at its last dot, giving "yyyy.MM"
     * to the year-month text and "dd" to the day tile; the weekday stays at index 1 only while its
     * name has no hyphen.
     */
    @SuppressLint("SimpleDateFormat")
    override fun refreshTime() {
        val currentDate = getCurrentTimeInMillis(context)
        val time = SimpleDateFormat("yyyy.MM.dd-EEEE-HH:mm").format(currentDate)
        val split = time.split("-")
        val detailTime = split.firstOrNull()
        calendarYmTv?.text = detailTime?.substringBeforeLast(".")
        calendarDayTv?.text = detailTime?.substringAfterLast(".")
        timeTv?.text = split.lastOrNull()
        dateTv?.text = split.getOrNull(1).toString()
    }

    /**
     * set_time toggles the whole time row; other aliases are looked up as view tags, and an
     * unmatched alias changes nothing.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        if (alias == "set_time") {
            timeLayout?.visibility = if(isHide) View.GONE else View.VISIBLE
        } else {
            findViewWithTag<View>(alias)?.visibility = if(isHide) View.GONE else View.VISIBLE
        }
    }

    /**
     * After the base update, saves a copy of the list under this style's alias and reapplies it to
     * the views.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        //保存落款设置
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also { it.addAll(list) })
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_011"
    }

    /**
     * Defaults: a time item followed by a location item.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultSetList = ArrayList<WmSetItemBean>()
        defaultSetList.add(getTempTimeBean())
        defaultSetList.add(getTempLocalBean())
        return defaultSetList
    }

    /**
     * Both are empty, so the layout keeps only its time and location rows.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
