/*
 * Builds a fixed white watermark stacked top to bottom: two short captions on either side of an
 * icon, a thin rule, a row of year, month-day and hour-minute, and a closing rule. initMainView
 * creates the views and keeps the ones later calls change, then hands off to initData. initData
 * copies each saved item's content or visibility onto those views by alias and finishes with
 * refreshTime. refreshSetDataList stores an edited list under this watermark's alias and reruns
 * initData, and hideItem toggles single items at runtime. The set_time item governs the date row
 * and the lower rule together.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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

class Rcdk08View(context: Context) : BaseWmView(context) {

    /**
     * Kept as fields because initData, refreshTime and hideItem change these views after
     * initMainView builds them; they stay null until that build runs.
     */
    private var textLeftTv: TextView? = null
    private var textRightTv: TextView? = null
    private var dateLayout: LinearLayout? = null
    private var downDivider: View? = null
    private var timeYearTv: TextView? = null
    private var timeMonthDayTv: TextView? = null
    private var timeHourMinTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // gap is 8dp and halfGap 6dp, both converted to pixels; every size below is a multiple or
        // fraction of these two.
        val gap = dpToPx(context, 8)
        val halfGap = dpToPx(context, 6)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        textLeftTv = TextView(context).apply {
            // Each caption has a fixed width of gap * 8 (64dp), so longer text is cut to one line
            // ending in an ellipsis instead of widening the row.
            layoutParams = LinearLayout.LayoutParams(
                gap * 8,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 24f)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            typeface = CommonUtil.getFontByName(context, "erya_pangding.ttf")
            setTextColor(Color.WHITE)
        }
        textRightTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                gap * 8,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            // Aligns the text to the end of its box so the second caption sits against the row's
            // end edge.
            gravity = Gravity.END
            setTextSizeDp(this, 24f)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            typeface = CommonUtil.getFontByName(context, "erya_pangding.ttf")
            setTextColor(Color.WHITE)
        }
        val iconIv = ImageView(context).apply {
            // Zero width with weight 1 gives the icon whatever width the two 64dp captions leave;
            // its height is halfGap * 2, which is 12dp, and FIT_CENTER with adjustViewBounds
            // scales the image into that box.
            layoutParams = LinearLayout.LayoutParams(
                0,
                halfGap * 2,
                1f
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.rcdk8_icon)
        }
        topLayout.addView(textLeftTv)
        topLayout.addView(iconIv)
        topLayout.addView(textRightTv)
        // A hairline gap / 8 pixels tall using integer division, so a gap of 24 pixels gives a
        // 3-pixel line; this upper rule has margins above and below, while the lower rule has one
        // only on top.
        val upDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                gap / 8
            ).apply {
                topMargin = gap
                bottomMargin = gap
            }
            setBackgroundColor(Color.WHITE)
        }
        downDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                gap / 8
            ).apply {
                topMargin = gap
            }
            setBackgroundColor(Color.WHITE)
        }
        dateLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        timeYearTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 16f)
            setTextColor(Color.WHITE)
        }
        // Zero width with weight 1 lets the month-day text fill the space between the year and the
        // time, and CENTER gravity puts it in the middle of that space.
        timeMonthDayTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            setTextSizeDp(this, 16f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 16f)
            setTextColor(Color.WHITE)
        }
        dateLayout?.addView(timeYearTv)
        dateLayout?.addView(timeMonthDayTv)
        dateLayout?.addView(timeHourMinTv)
        orientation = VERTICAL

        // Drops any children already present before adding the four blocks, so a repeated build
        // does not duplicate rows.
        removeAllViews()
        addView(topLayout)
        addView(upDivider)
        addView(dateLayout)
        addView(downDivider)

        // Must come after every field is assigned, because initData writes into them.
        initData()
    }

    /**
     * Matches each saved item by alias. text1 and text2 set the caption text and register that
     * caption in mapContentViews. set_time sets the visibility of the date row and the lower rule
     * together. Any other alias, including a null one mapped to an empty string, is ignored.
     */
    private fun initData() {
        val setList = getSetItemList()
        setList.forEach {
            val alias = it.alias ?: ""
            if (alias == "text1") {
                textLeftTv?.text = it.content
                textLeftTv?.let { tv ->
                    mapContentViews[alias] = tv
                }
            } else if (alias == "text2") {
                textRightTv?.text = it.content
                textRightTv?.let { tv ->
                    mapContentViews[alias] = tv
                }
            } else if (alias == "set_time") {
                val isHide = it.hideState == 1
                val visibility = if (isHide) View.VISIBLE else View.GONE
                dateLayout?.visibility = visibility
                downDivider?.visibility = visibility
            }
        }
        // Runs last so the date row shows the current time regardless of what the items held.
        refreshTime()
    }

    /**
     * One pattern is formatted and then split on its hyphens into three parts: year with 年, month
     * and day with 月 and 日, and HH:mm. These go to the year, month-day and time views in that
     * order, and a missing part sets its view's text to null.
     */
    override fun refreshTime() {
        val currentTime = getCurrentTimeInMillis(context)
        val pattern = "yyyy年-MM月dd日-HH:mm"
        val sdf = SimpleDateFormat(pattern)
        val timeText = sdf.format(currentTime)
        val splitTime = timeText.split("-")
        timeYearTv?.text = splitTime.firstOrNull()
        timeMonthDayTv?.text = splitTime.getOrNull(1)
        timeHourMinTv?.text = splitTime.lastOrNull()
    }

    /**
     * set_time hides or shows the date row and the lower rule as one unit. Any other alias goes to
     * this view or a descendant whose tag equals the alias, and nothing changes if none matches.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        if (alias == "set_time") {
            val visibility = if (isHide) View.GONE else View.VISIBLE
            dateLayout?.visibility = visibility
            downDivider?.visibility = visibility
        } else {
            findViewWithTag<View>(alias)?.visibility =
                if (isHide) View.GONE else View.VISIBLE
        }
    }

    /**
     * Saves a copy under this watermark's alias before initData, so the getSetItemList call inside
     * initData comes after the new list is stored.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val temp = ArrayList<WmSetItemBean>()
        temp.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), temp)
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_008"
    }

    /**
     * The two captions carry the aliases text1 and text2 that initData matches, with starting
     * text, followed by the shared time item.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(
            WmSetItemBean("text1", "文案1", "北京", false),
            WmSetItemBean("text2", "文案2", "回家", false),
            getTempTimeBean()
        )
    }

    /**
     * Does nothing, so adding or removing items leaves this fixed layout unchanged.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
