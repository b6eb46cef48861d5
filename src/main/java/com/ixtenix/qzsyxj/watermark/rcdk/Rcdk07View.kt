/*
 * Builds a watermark with a top row and two text lines below it. The top row pairs a fixed-width
 * title box on a lime background with a bold clock underlined by a lime bar. Below the row come a
 * location line and then a date line that includes the weekday. initMainView creates the views and
 * calls initData, which copies the entries in setItemList onto the title, location and date views
 * by alias and then fills the clock and date through refreshTime. refreshSetDataList stores a new
 * list under this watermark's alias and applies it again, while hideItem shows or hides entries by
 * alias.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Rcdk07View(context: Context) : BaseWmView(context) {
    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Pixel value of 8dp; every width, height and margin below is a multiple or an integer
        // fraction of it.
        val paddingEight = context.dpToPx(8)
        val llHorizontal = LinearLayout(context)
        // The row is six base units (48dp) tall, and both of its children use MATCH_PARENT height
        // to fill it.
        llHorizontal.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, paddingEight * 6)
        llHorizontal.orientation = LinearLayout.HORIZONTAL
        titleTv = TextView(context).apply {
            // The title box is sixteen base units (128dp) wide; longer titles are cut to one line
            // with a trailing ellipsis.
            layoutParams =
                LinearLayout.LayoutParams(paddingEight * 16, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            setTextSizeDp(24f)
            // Centers the text inside the fixed box, while the layout gravity above centers the
            // box within the row.
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            setBackgroundColor(Color.parseColor("#B0FF4F"))
            setTextColor(Color.BLACK)
        }
        val flTime = FrameLayout(context)
        // The clock area is twelve base units (96dp) wide and stacks the time and the underline
        // bar in one frame.
        flTime.layoutParams =
            LinearLayout.LayoutParams(paddingEight * 12, LinearLayout.LayoutParams.MATCH_PARENT)
        timeTv = TextView(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                }
            setTextSizeDp(28f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        // Bar half a base unit (4dp) tall, pinned to the bottom of the clock frame in the same
        // color as the title background.
        val view = View(context)
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            paddingEight / 2
        ).apply {
            gravity = Gravity.BOTTOM
        }
        view.setBackgroundColor(Color.parseColor("#B0FF4F"))
        flTime.addView(timeTv)
        flTime.addView(view)
        llHorizontal.addView(titleTv)
        llHorizontal.addView(flTime)

        dateTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Half a base unit (4dp) above the date, which sits below the location line.
                    topMargin = paddingEight / 2
                }
            setTextSizeDp(16f)
            setTextColor(Color.WHITE)
        }
        localTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A full base unit (8dp) separates the location line from the top row.
                    topMargin = paddingEight
                }
            // This tag is what lets hideItem find the location label by the set_local alias.
            tag = "set_local"
            setTextSizeDp(16f)
            setTextColor(Color.WHITE)
        }
        orientation = LinearLayout.VERTICAL
        removeAllViews()
        // Children are added as row, location, date, so the date ends up last even though it was
        // created before the location.
        addView(llHorizontal)
        addView(localTv)
        addView(dateTv)
        initData()
    }

    private fun initData() {
        setItemList.forEach {
            when (it.alias) {
                "title" -> {
                    // The title entry sets text only; its hideState is not read here.
                    titleTv?.text = it.content
                    titleTv?.let { view -> mapContentViews["title"] = view }
                }

                "set_local" -> {
                    localTv?.text = it.content
                    // Registers the label under its alias so the base class can reach it through
                    // mapContentViews.
                    localTv?.let { view -> mapContentViews["set_local"] = view }
                    // hideState 1 means visible; any other value hides the location line.
                    localTv?.isVisible = it.hideState == 1
                }

                "set_time" -> {
                    // The set_time entry controls only the date line; the clock in the top row is
                    // never hidden by this code.
                    dateTv?.isVisible = it.hideState == 1
                }
            }
        }
        // Runs after the entries are applied so the clock and date text are always filled.
        refreshTime()
    }

    override fun refreshTime() {
        val timeMillis = getCurrentTimeInMillis(context)
        // "-" separates the date part from the clock part
        val timeS =
            SimpleDateFormat("yyyy.MM.dd  EEEE-HH:mm").format(timeMillis).split("-")
        dateTv?.text = timeS.firstOrNull()
        timeTv?.text = timeS.lastOrNull()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        if (alias == "set_time") {
            // set_time maps to the untagged date label; every other alias is looked up by tag,
            // which in this layout only the location label carries.
            dateTv?.isVisible = !isHide
        } else {
            findViewWithTag<View>(alias)?.isVisible = !isHide
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a new ArrayList copy of the entries under the rcdk_007 key before applying them
        // again.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        initData()
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }

    /**
     * Key used when saving this watermark's settings through Preferences.
     */
    override fun getWmAlias(): String {
        return "rcdk_007"
    }

    /**
     * Default entries are the title with its preset text, then location, then time; initData
     * matches them by alias, so this order does not decide which view each entry fills.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf<WmSetItemBean>().apply {
            add(getTempTitleBean("现场拍摄"))
            add(getTempLocalBean())
            add(getTempTimeBean())
        }
    }
}
