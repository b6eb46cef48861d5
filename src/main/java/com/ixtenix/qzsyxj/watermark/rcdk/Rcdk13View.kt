/*
 * Builds a small watermark with two parts: a white rounded card holding an icon and a large bold
 * hour-minute clock, and below it a blue vertical bar beside a date-with-weekday line and a
 * location line. initMainView creates the views and then calls initItemViews. initItemViews reads
 * setItemList to set the location text and which lines show, registers the location view in
 * mapContentViews, and fills the clock. hideItem and refreshSetDataList later change the same two
 * lines. Each of these paths ends by resizing the bar so its height follows how many lines are
 * visible.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Rcdk13View(context: Context) : BaseWmView(context) {
    override fun getWmAlias(): String {
        return "rcdk_013"
    }

    /**
     * dateYmdTv and localTv are the two lines that can be toggled; refreshDividerView reads their
     * visibility to size bottomDivider.
     */
    private var dateYmdTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var localTv: TextView? = null
    private var bottomDivider: View? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val s = dpToPx(context, 8)
        val mainLayout = LinearLayout(context)
        // The card is half of 228dp wide (114dp) and five 8dp units tall (40dp), which holds the
        // 32dp icon and the 22dp clock.
        mainLayout.layoutParams = LayoutParams(
            (dpToPx(context, 228) * 0.5f).toInt(),
            (s * 5f).toInt()
        )
        mainLayout.orientation = LinearLayout.HORIZONTAL
        mainLayout.setBackgroundResource(R.drawable.white_rc8_shape)

        val iconIv = ImageView(context)
        val iconSize = s * 4
        val iconLp = LinearLayout.LayoutParams(iconSize, iconSize)
        iconLp.gravity = Gravity.CENTER_VERTICAL
        iconLp.marginStart = s / 2
        iconIv.layoutParams = iconLp
        iconIv.scaleType = ImageView.ScaleType.FIT_CENTER
        iconIv.setImageResource(R.mipmap.rcdk13_title_icon)

        timeHourMinTv = TextView(context)
        timeHourMinTv?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        timeHourMinTv?.setTextSizeDp(22f)
        timeHourMinTv?.typeface = Typeface.DEFAULT_BOLD
        timeHourMinTv?.gravity = Gravity.CENTER
        timeHourMinTv?.setTextColor(Color.BLACK)
        mainLayout.addView(iconIv)
        mainLayout.addView(timeHourMinTv)

        val bottomLayout = LinearLayout(context)
        val bottomLp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        bottomLp.topMargin = s
        bottomLayout.layoutParams = bottomLp
        bottomLayout.orientation = LinearLayout.HORIZONTAL

        bottomDivider = View(context)
        // The bar starts 2dp wide and 24dp tall, the height used when both lines show;
        // refreshDividerView later changes only its height.
        val dividerLp = LinearLayout.LayoutParams(
            s / 4,
            s * 3
        )
        dividerLp.gravity = Gravity.CENTER_VERTICAL
        dividerLp.marginEnd = s
        bottomDivider?.layoutParams = dividerLp
        bottomDivider?.setBackgroundColor(Color.parseColor("#00AEFF"))

        val timeLayout = LinearLayout(context)
        val timeLp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        timeLp.gravity = Gravity.CENTER_VERTICAL
        timeLp.marginStart = s / 2
        timeLayout.layoutParams = timeLp
        timeLayout.orientation = LinearLayout.VERTICAL

        dateYmdTv = TextView(context)
        dateYmdTv?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        dateYmdTv?.setTextSizeDp(12f)
        dateYmdTv?.setTextColor(Color.WHITE)
        // The tags equal the item aliases, so hideItem can reach a line through findViewWithTag.
        dateYmdTv?.tag = "set_time"

        localTv = TextView(context)
        localTv?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        localTv?.setTextSizeDp(12f)
        localTv?.setTextColor(Color.WHITE)
        localTv?.tag = "set_local"

        timeLayout.addView(dateYmdTv)
        timeLayout.addView(localTv)

        // Runs before the rows are attached to this layout; it only touches the fields and the
        // bar's params, so attachment order does not matter.
        initItemViews()

        bottomLayout.addView(bottomDivider)
        bottomLayout.addView(timeLayout)

        orientation = LinearLayout.VERTICAL
        // Clearing children first means a repeated initMainView replaces the two rows instead of
        // stacking copies.
        removeAllViews()
        addView(mainLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Only "set_time" and "set_local" affect this view and other aliases are ignored;
        // hideState 1 shows a line and any other value hides it.
        setItemList.forEach {
            when(it.alias) {
                "set_time" -> {
                    dateYmdTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }
                "set_local" -> {
                    localTv?.text = it.content
                    if (localTv != null) {
                        // The location view is keyed by its alias in mapContentViews, with a null
                        // alias keyed as an empty string.
                        mapContentViews[it.alias ?: ""] = localTv!!
                    }
                    localTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }
            }
        }

        // The bar is refreshed last because its size depends on the visibility set just above.
        refreshTime()
        refreshDividerView()
    }

    // Divider is hidden when both lines are gone and shortened when only one line is shown
    private fun refreshDividerView() {
        if (dateYmdTv?.visibility == GONE && localTv?.visibility == GONE) {
            bottomDivider?.visibility = GONE
        } else {
            bottomDivider?.visibility = VISIBLE
            val dividerLp = bottomDivider?.layoutParams
            // Example: date shown and location hidden gives an 8dp bar; both shown gives 8dp × 3 =
            // 24dp.
            if (dateYmdTv?.visibility == GONE || localTv?.visibility == GONE) {
                dividerLp?.height = dpToPx(context, 8)
            } else {
                dividerLp?.height = dpToPx(context, 8) * 3
            }
            // Assigning the params back makes the view lay out again with the new height.
            bottomDivider?.layoutParams = dividerLp
        }
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // Both labels format the same timestamp, so the clock and the date agree at a minute
        // boundary; the patterns use the default locale, so the weekday name follows the device
        // language.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        dateYmdTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentTimeInMillis)
    }

    /**
     * The date line is set directly and other aliases go through the tag lookup; either way the
     * bar is resized afterwards.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        if (alias == "set_time") {
            dateYmdTv?.visibility = if (isHide) GONE else VISIBLE
        } else {
            findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
        }
        refreshDividerView()
    }

    /**
     * The items are fixed to date and location, so adding or deleting an item leaves this view
     * unchanged.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // After the base call, a new ArrayList copy of the list is stored under this view's alias,
        // then re-applied to the views.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        initItemViews()
    }

    /**
     * The default items are the time item followed by the location item, both from base-class
     * helpers.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList = ArrayList<WmSetItemBean>()
        defaultList.add(getTempTimeBean())
        defaultList.add(getTempLocalBean())
        return defaultList
    }

}
