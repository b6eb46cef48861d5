/*
 * Draws a watermark with a large digital-font clock over a yellow rule, then a row that holds a
 * yellow vertical bar beside a column of date-with-weekday and location. initMainView builds the
 * views, then initData applies the set_local and set_time items from setItemList, sizes the bar
 * with refreshDividerView and fills the text through refreshTime. Within this class the set_time
 * item affects only the date line, not the clock. hideItem and refreshSetDataList both end by
 * rerunning the divider logic, so the bar follows which of the two lines are visible.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.annotation.SuppressLint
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Rcdk05View(context: Context) : BaseWmView(context) {

    private var timeTv: TextView? = null
    /**
     * This vertical bar sits left of the date/location column; its height and visibility follow
     * those two lines.
     */
    private var dividerView: View? = null
    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val defaultMargin = dpToPx(context, 8)
        val typeface = CommonUtil.getFontByName(context, "digital_sa.ttf")

        timeTv = TextView(context).apply {
            // The clock has a fixed 144dp width (8dp*18), 8dp narrower than the 152dp rule below,
            // with its digits centred inside it.
            layoutParams = LayoutParams(defaultMargin * 18, LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            setTextSizeDp(32f)
            this.typeface = typeface
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        val divider1 = View(context).apply {
            layoutParams = LayoutParams(defaultMargin * 19, defaultMargin / 4).apply {
                topMargin = defaultMargin / 4
            }
            setBackgroundColor(Color.parseColor("#FFE95C"))
        }

        val content = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = defaultMargin
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = HORIZONTAL
        }

        val contentRight = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = defaultMargin
            }
            orientation = VERTICAL
        }

        dividerView = View(context).apply {
            // The bar starts 24dp tall (8dp*3), the height refreshDividerView uses when both lines
            // are visible.
            layoutParams = LayoutParams(defaultMargin / 4, defaultMargin * 3).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setBackgroundColor(Color.parseColor("#FFE95C"))
        }

        dateTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextSizeDp(14f)
            this.typeface = typeface
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }

        localTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = defaultMargin / 4
            }
            // The tag matches the set_local alias so hideItem can find this view by tag.
            tag = "set_local"
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }

        contentRight.addView(dateTv)
        contentRight.addView(localTv)
        content.addView(dividerView)
        content.addView(contentRight)

        orientation = VERTICAL
        // Clearing first leaves only this layout as children, whatever the base initializer added.
        removeAllViews()
        addView(timeTv)
        addView(divider1)
        addView(content)

        initData()
    }

    private fun initData() {
        for (item in setItemList) {
            val alias = item.alias
            when {
                alias == "set_local" -> {
                    localTv?.text = item.content
                    localTv?.let {
                        mapContentViews[alias] = it
                    }
                    // A hideState of 1 means shown; any other value hides the line.
                    localTv?.visibility = if (item.hideState == 1) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
                // The time item toggles the date line, while timeTv stays visible.
                alias == "set_time" -> {
                    dateTv?.visibility = if (item.hideState == 1) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
            }
        }
        // This must follow the loop, since it reads the visibilities just set; refreshTime then
        // fills the text.
        refreshDividerView()
        refreshTime()
    }

    // Hides the divider when date and location are both hidden, shortens it when only one is shown
    private fun refreshDividerView() {
        if (dateTv?.visibility == GONE && localTv?.visibility == GONE) {
            dividerView?.visibility = GONE
            return
        } else {
            dividerView?.visibility = VISIBLE
        }
        val dividerLayoutParams = dividerView?.layoutParams
        // One visible line gets an 8dp bar and two get 24dp; for example, hiding the location
        // while both lines are shown shrinks the bar from 24dp to 8dp.
        if (dateTv?.visibility == GONE || localTv?.visibility == GONE) {
            dividerLayoutParams?.height = dpToPx(context, 8)
        } else {
            dividerLayoutParams?.height = dpToPx(context, 8) * 3
        }
        // Reassigning the params triggers a new layout pass so the height change takes effect.
        dividerView?.layoutParams = dividerLayoutParams
    }

    @SuppressLint("SimpleDateFormat")
    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // Splitting on the literal "-" gives the date and weekday first and "HH:mm" last, so at
        // 09:30 the clock shows "09:30" and dateTv shows the date and weekday on one line.
        val timeInfoList = SimpleDateFormat("yyyy.MM.dd EEEE-HH:mm").format(currentTimeInMillis).split("-")
        timeTv?.text = timeInfoList.lastOrNull()
        dateTv?.text = timeInfoList.firstOrNull()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // set_time has no tagged view, so it maps to dateTv directly; other aliases such as
        // set_local are found by their tag.
        if (alias == "set_time") {
            dateTv?.visibility = if (isHide) GONE else VISIBLE
        } else {
            findViewWithTag<View?>(alias)?.visibility = if (isHide) GONE else VISIBLE
        }
        // The divider is re-evaluated after every toggle so its height matches the lines still
        // shown.
        refreshDividerView()
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A new ArrayList copy of the list is saved under this watermark's alias before initData
        // reapplies the texts, the visibilities and the divider.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_005"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(getTempTimeBean(), getTempLocalBean())
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
