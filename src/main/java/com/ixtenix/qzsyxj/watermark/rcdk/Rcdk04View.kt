/*
 * Rebuilds the Rcdk01View watermark as a row of bold clock time, a green vertical bar and a
 * date/weekday-plus-weather block, with the location line underneath. initMainView lets the parent
 * initialise first, then replaces the inherited timeTv, dateTv and localTv with new views, swaps
 * in its own children and calls initData. initData applies the saved location item from
 * setItemList, and refreshTime then fills the clock and date text. changeWeather reuses
 * refreshTime because the weather shares dateTv with the date.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import java.text.SimpleDateFormat

class Rcdk04View(context: Context) : Rcdk01View(context) {

    override fun initMainView(context: Context) {
        // Whatever the parent adds as children is discarded by removeAllViews below, and its view
        // references are overwritten here.
        super.initMainView(context)

        val defaultMargin = dpToPx(context, 8)
        val defaultLineSpacing = dpToPx(context, 6)

        val contentContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
        }

        timeTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(32f)
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        dateTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(14f)
            // Adds 6dp between the date line and the weekday/weather line that refreshTime puts
            // after a newline.
            setLineSpacing(defaultLineSpacing.toFloat(), 1f)
            setTextColor(Color.WHITE)
        }

        val dividerView = View(context).apply {
            // The bar is 2dp wide and 40dp tall (8dp/4, 8dp*5), with 8dp gaps to the time on one
            // side and the date on the other.
            layoutParams = LayoutParams(defaultMargin / 4, defaultMargin * 5).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = defaultMargin
                marginEnd = defaultMargin
            }
            setBackgroundColor(Color.parseColor("#7AED93"))
        }

        contentContainer.addView(timeTv)
        contentContainer.addView(dividerView)
        contentContainer.addView(dateTv)

        localTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = defaultMargin
            }
            // The tag equals the item alias, so findViewWithTag("set_local") can locate this view.
            tag = "set_local"
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }

        orientation = VERTICAL
        removeAllViews()
        addView(contentContainer)
        addView(localTv)

        initData()
    }

    private fun initData() {
        for (item in setItemList) {
            val alias = item.alias
            // Only the location item is applied here; any other entry leaves its view as built.
            if (alias == "set_local") {
                localTv?.text = item.content
                localTv?.let {
                    mapContentViews[alias] = it
                }
                // A hideState of 1 means shown; any other value hides the line.
                localTv?.visibility = if (item.hideState == 1) {
                    VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        // Runs after the loop, so the clock and date are filled even when setItemList has no
        // location item.
        refreshTime()
    }

    @SuppressLint("SimpleDateFormat")
    override fun refreshTime() {
        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // The literal "-" in the pattern separates the date and weekday from the time, so at 14:05
        // the last part is "14:05" and the first part is the date, a newline, then the weekday.
        val cal = SimpleDateFormat("yyyy.MM.dd\nEEEE-HH:mm").format(currentTimeInMillis)
        val dateArr = cal.split("-")
        timeTv?.text = dateArr.lastOrNull()
        val dateStr = dateArr.firstOrNull()
        // The cached weather string from Preferences goes through isEmptyOrElse, with a loading
        // placeholder as the fallback.
        val weatherStr = isEmptyOrElse(Preferences.getCurrentWeather(context), "获取中...")
        // Two spaces separate the weather from the weekday on the second line.
        dateTv?.text = "$dateStr  $weatherStr"
    }

    /**
     * The weather is embedded in dateTv, so a weather change needs the whole date text rebuilt.
     */
    override fun changeWeather() {
        refreshTime()
    }

    override fun getWmAlias(): String {
        return "rcdk_004"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(getTempTimeBean(false), getTempLocalBean())
    }
}
