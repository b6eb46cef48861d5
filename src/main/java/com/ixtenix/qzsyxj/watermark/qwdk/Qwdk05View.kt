/*
 * Builds a watermark overlay with a location line above a horizontal row holding a stacked date, a
 * thin white divider and a caption. initMainView assembles the views, then initData walks
 * setItemList, matching items by alias: it sets text, visibility and the mapContentViews entry for
 * the caption and the location, and only visibility for the date block, before refreshTime writes
 * the date. The location and date block are tagged with their aliases at creation and the caption
 * in initData, which is how hideItem finds them. refreshSetDataList saves the list in Preferences
 * under this watermark's alias and reruns initData.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Qwdk05View(context: Context) : BaseWmView(context) {

    /**
     * Location line with an icon to its left; tagged "set_local" at creation so hideItem can reach
     * it.
     */
    private var localTv: TextView? = null
    /**
     * Vertical container for the year and month-day; the "set_time" item shows or hides it as a
     * whole.
     */
    private var dateLayout: LinearLayout? = null
    private var dateYearTv: TextView? = null
    private var dateMonthDayTv: TextView? = null
    private var introTv: TextView? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)

        val padding = dpToPx(context, 8)

        localTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 12f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            setLeftDrawable(this, context.getDrawableByRes(R.mipmap.qwdk5_location_icon))
            // Gap between the location icon and its text is half the 8dp unit, 4dp.
            compoundDrawablePadding = padding / 2
            tag = "set_local"
        }

        val infoLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = padding
            }
            orientation = LinearLayout.HORIZONTAL
        }

        dateLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Centred vertically in the row so the date block lines up with the divider and
                // the caption.
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = padding
            }
            orientation = LinearLayout.VERTICAL
            tag = "set_time"
        }

        dateYearTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setTextSizeDp(this, 16f)
            setTextColor(Color.WHITE)
        }

        dateMonthDayTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setTextSizeDp(this, 21f)
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
        }

        dateLayout?.addView(dateYearTv)
        dateLayout?.addView(dateMonthDayTv)

        val splitLine = View(context).apply {
            // Divider is a quarter unit wide, 2dp, and four units tall, 32dp.
            layoutParams = LinearLayout.LayoutParams(padding / 4, padding * 4).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = padding
            }
            setBackgroundColor(Color.WHITE)
        }

        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 12f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        // Order in the row, from the start side, is date block, divider, caption.
        infoLayout.addView(dateLayout)
        infoLayout.addView(splitLine)
        infoLayout.addView(introTv)

        orientation = LinearLayout.VERTICAL

        // Clears earlier children so rebuilding does not duplicate the location line and row.
        removeAllViews()
        addView(localTv)
        addView(infoLayout)

        initData()
    }

    private fun initData() {
        setItemList.forEach {
            when (it.alias) {
                "info" -> {
                    introTv?.text = it.content
                    // Caption registered in mapContentViews under its alias; a null alias falls
                    // back to an empty key.
                    introTv?.let { tv -> mapContentViews[it.alias ?: ""] = tv }
                    introTv?.tag = it.alias
                    introTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }

                "set_local" -> {
                    localTv?.text = it.content
                    localTv?.let { tv -> mapContentViews[it.alias ?: ""] = tv }
                    // Location text, visibility and map entry come from the item; its tag was
                    // already set when the view was created.
                    localTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }

                "set_time" -> {
                    // The time item only toggles the date block; its content is unused here
                    // because refreshTime writes the date text.
                    dateLayout?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }
            }
        }
        refreshTime()
    }

    override fun refreshTime() {
        // The pattern has a dot only after the year, so splitting on dots yields two parts: the
        // year and the month-day joined by a dash.
        val sdf = SimpleDateFormat("yyyy.MM-dd")
        val date = sdf.format(getCurrentTimeInMillis(context))
        val dateList = date.split(".")
        // The year's characters are joined with slashes, so four digits become seven characters, a
        // digit on each side of three slashes; the result passes through isEmptyOrElse with a
        // fixed fallback literal.
        dateYearTv?.text = dateList.firstOrNull()?.toList()?.joinToString("/").isEmptyOrElse("2/0/2/6")
        // Second part is the month-day as formatted, two digits, a dash, two digits; it too passes
        // through isEmptyOrElse with a fixed fallback.
        dateMonthDayTv?.text = dateList.getOrNull(1).isEmptyOrElse("01-01")
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Looks up the tag among this view and its descendants, so "info", "set_local" and
        // "set_time" can be toggled; unknown aliases do nothing.
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "qwdk_005"
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Stores a copy of the list under this watermark's alias before reapplying it.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        initData()
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // Default items are location, time and a caption containing a line break, the caption
        // shown because its hideState is 1.
        return arrayListOf(
            getTempLocalBean(),
            getTempTimeBean(),
            WmSetItemBean(
                alias = "info", label = "文案", content =
                "\uD835\uDC7B\uD835\uDC93\uD835\uDC82\uD835\uDC97\uD835\uDC86\uD835\uDC8D./…\uD83D\uDE8C\u2028\n" +
                        "答案都在路上自由都在风里", hideState = 1
            ),
        )
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }
}
