/*
 * Builds a photo watermark with a large bold clock on top and, below it, a row holding the date
 * and a location label with a leading icon. initMainView creates the views and then calls
 * initData. initData copies the entries in setItemList onto those views and then calls refreshTime
 * to fill in the clock and date text. refreshSetDataList stores a new list under this watermark's
 * alias and applies it again, and hideItem shows or hides single entries by alias.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Rcdk06View(context: Context) : BaseWmView(context) {
    /**
     * Holds the HH:mm part of the formatted timestamp; it is null until initMainView runs, which
     * is why every use goes through a safe call.
     */
    private var timeTv: TextView? = null
    /**
     * The date label has no tag, so it is shown or hidden only through the set_time entry, never
     * by tag lookup.
     */
    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Pixel value of 8dp, the base unit for all spacing here; it is an Int, so the halves and
        // quarters below truncate (at 21px a half is 10 and a quarter is 5).
        val paddingEight = context.dpToPx(8)
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(32f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        val llDate = LinearLayout(context)
        llDate.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The negative margin lifts the date row by half a base unit, for example -12px when
            // 8dp is 24px, pulling it up under the tall clock text.
            topMargin = -paddingEight / 2
            gravity = Gravity.CENTER_HORIZONTAL
        }
        llDate.orientation = LinearLayout.HORIZONTAL
        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(13f)
            setTextColor(Color.WHITE)
        }
        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = paddingEight / 2
            }
            setTextSizeDp(11f)
            // This tag is what lets hideItem find the location label by the set_local alias.
            tag = "set_local"
            setTextColor(Color.WHITE)
            // Both size arguments start from the truncated quarter unit: at 24px they are 18 and
            // 36, at 21px they are 15 and 30.
            setLeftDrawable(
                context.getDrawableByRes(
                    R.mipmap.rcdk6_icon,
                    paddingEight / 4 * 3,
                    paddingEight / 4 * 6
                )
            )
            compoundDrawablePadding = paddingEight / 2
        }
        llDate.addView(dateTv)
        llDate.addView(localTv)
        orientation = LinearLayout.VERTICAL
        // Clears the container, including anything super.initMainView may have added, so the clock
        // and the date row are its only two children, in that order.
        removeAllViews()
        addView(timeTv)
        addView(llDate)

        initData()
    }

    private fun initData() {
        setItemList.forEach {
            val tag = it.alias
            when {
                tag == "set_local" -> {
                    localTv?.text = it.content
                    // Registers the label under its alias so the base class can reach it through
                    // mapContentViews.
                    localTv?.let { view -> mapContentViews["set_local"] = view }
                    // hideState 1 means visible; any other value hides the label.
                    localTv?.isVisible = it.hideState == 1
                }

                tag == "set_time" -> {
                    dateTv?.isVisible = it.hideState == 1
                }
            }
        }
        // Runs after the entries are applied so the clock and date are filled even when no entry
        // touches them.
        refreshTime()
    }

    override fun refreshTime() {
        val timeMillis = getCurrentTimeInMillis(context)
        // "-" separates the date part from the clock part
        val timeS = SimpleDateFormat("yyyy.MM.dd-HH:mm").format(timeMillis).split("-")
        // The fixed pattern yields the date before the dash and a clock value such as 14:07 after
        // it; lastOrNull and firstOrNull avoid throwing if the split yields only one part.
        timeTv?.text = timeS.lastOrNull()
        dateTv?.text = timeS.firstOrNull()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Only tagged views are toggled here, and in this layout that is just the location label;
        // no view carries the set_time tag, so the date label is switched explicitly below.
        findViewWithTag<View>(alias)?.isVisible = !isHide
        if (alias == "set_time") {
            dateTv?.isVisible = !isHide
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a new ArrayList copy of the entries under the rcdk_006 key before applying them
        // again, so the settings are stored per watermark alias.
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
        return "rcdk_006"
    }

    /**
     * Default entries are time first, then location; initData matches them by alias, so this order
     * does not decide which view each entry fills.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf<WmSetItemBean>().apply {
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }
}
