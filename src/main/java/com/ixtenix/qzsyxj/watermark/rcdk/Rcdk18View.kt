/*
 * Builds a compact watermark with a clock icon beside a stacked large HH:mm time and date, and a
 * location line under them. No rows are built from the set item list. The location TextView is
 * registered as the "set_local" content view, and the two time views are filled directly by
 * refreshTime. refreshSetDataList saves the list and refreshes the time without rebuilding any
 * views.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Rcdk18View(context: Context) : BaseWmView(context) {

    private var timeHmTv: TextView? = null
    private var dateYmdTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp base unit; the clock icon below is 5 units square, or 40dp.
        val padding = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
        val timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                // A 16dp start margin separates the time and date column from the icon.
                marginStart = padding * 2
            }
            orientation = LinearLayout.VERTICAL
        }
        val timeIconIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(padding * 5, padding * 5).apply {
                this.gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.rcdk18_time_icon)
        }
        timeHmTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = padding / 2
            }
            textSize = 26f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        dateYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            textSize = 16f
            setTextColor(Color.WHITE)
        }
        timeLayout.addView(timeHmTv)
        timeLayout.addView(dateYmdTv)
        topLayout.addView(timeIconIv)
        topLayout.addView(timeLayout)
        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = padding * 2
            }
            textSize = 13f
            setTextColor(Color.WHITE)
            compoundDrawablePadding = padding
            setLeftDrawable(getDrawableByRes(context, R.mipmap.rcdk18_location_icon))
            // This is the only content-map entry this layout registers, under the "set_local" key.
            getMapContentViews().put("set_local", this)
        }
        orientation = VERTICAL
        // Clears any existing children before adding the top row and the location line.
        removeAllViews()
        addView(topLayout)
        addView(localTv)

        // Fills the time and date once at build time.
        refreshTime()
    }

    override fun refreshTime() {
        val context = context
        val calendar = getCurrentTimeInMillis(context)
        // One pattern yields both parts, split on "-", e.g. "yyyy.MM.dd-HH:mm" becomes a date
        // piece and an "HH:mm" piece such as "14:05". Neither half contains a hyphen, so the split
        // gives exactly two pieces.
        val time = SimpleDateFormat("yyyy.MM.dd-HH:mm").format(calendar)
        val timeList = time.split("-")
        // The last piece is the time and the first is the date.
        timeHmTv?.text = timeList.lastOrNull()
        dateYmdTv?.text = timeList.firstOrNull().toString()
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under "rcdk_018".
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the time and date are refreshed; the layout itself is not rebuilt.
        refreshTime()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        return "rcdk_018"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // Defaults are just the time and location items, each created with the false flag passed
        // to the base helpers.
        return arrayListOf(//时间
            getTempTimeBean(false),//所在地
            getTempLocalBean(false),
        )
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }

}
