/*
 * Builds a watermark with a top row (a large time, a short vertical bar and a two-line date) above
 * a location line. initMainView runs the superclass build first, then removeAllViews discards any
 * children that left. Its own views are assigned to the inherited timeTv, dateTv and localTv. The
 * initData here handles only set_local and then calls refreshTime, which this class overrides to
 * split one formatted string between the time and date views. The alias rcdk_010 and the default
 * list are the remaining overrides.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import java.text.SimpleDateFormat

class Rcdk10View(context: Context) : Rcdk01View(context) {

    override fun initMainView(context: Context) {
        // Runs the superclass build first; any children it added to this view are removed by
        // removeAllViews below, and the fields are reassigned here.
        super.initMainView(context)
        val gap = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 36f)
            typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
            // Drops the font's extra top and bottom padding so the 36dp time's box fits the glyphs
            // more tightly beside the bar and date.
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }
        val divider = View(context).apply {
            // A vertical bar gap / 4 wide and gap * 2 tall (2dp by 16dp), with a margin of gap on
            // each side, separating the time from the date.
            layoutParams = LinearLayout.LayoutParams(
                gap / 4,
                gap * 2
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = gap
                marginEnd = gap
            }
            setBackgroundColor(Color.WHITE)
        }
        topLayout.addView(timeTv)
        topLayout.addView(divider)
        topLayout.addView(dateTv)
        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = gap
            }
            // The tag matches the set_local alias, so findViewWithTag lookups with that alias
            // reach this view.
            tag = "set_local"
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }
        // Clears the superclass layout before adding this class's two rows.
        removeAllViews()
        orientation = VERTICAL
        addView(topLayout)
        addView(localTv)

        initData()
    }

    /**
     * Only set_local is read here: its content fills the location line and its hideState sets that
     * line's visibility. Other items are skipped, and the time views are filled by refreshTime.
     */
    private fun initData() {
        val setList = getSetItemList()
        setList.forEach {
            val alias = it.alias ?: ""
            if (alias == "set_local") {
                localTv?.text = it.content
                localTv?.let { tv ->
                    mapContentViews[alias] = tv
                }
                localTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        refreshTime()
    }

    /**
     * The pattern puts a newline before the weekday and a hyphen before the time, so splitting on
     * the hyphen gives two parts. The date view gets yyyy.MM.dd, a newline and the weekday; the
     * time view gets HH:mm. EEEE is the full weekday name in the default locale, so the date view
     * shows two lines.
     */
    override fun refreshTime() {
        val currentTime = getCurrentTimeInMillis(context)
        val pattern = "yyyy.MM.dd\nEEEE-HH:mm"
        val sdf = SimpleDateFormat(pattern)
        val timeText = sdf.format(currentTime)
        val splitTime = timeText.split("-")
        timeTv?.text = splitTime.lastOrNull()
        dateTv?.text = splitTime.firstOrNull().toString()
    }

    override fun getWmAlias(): String {
        return "rcdk_010"
    }

    /**
     * Time item followed by location item; getTempTimeBean receives false here.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(
            getTempTimeBean(false),
            getTempLocalBean()
        )
    }
}
