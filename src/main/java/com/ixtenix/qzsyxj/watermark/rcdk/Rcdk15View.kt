/*
 * Builds a horizontal watermark: on the left, a large clock sits above a short yellow bar, and on
 * the right, a column shows the date and the location. initMainView creates the views and then
 * calls initData. initData applies the "set_local" and "set_time" entries of setItemList and
 * finishes with refreshTime, which fills the clock and the date from one formatted string.
 * hideItem, refreshSetDataList and getDefaultList link those two items to these views. addItemView
 * and deleteItemView do nothing.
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Rcdk15View(context: Context) : BaseWmView(context) {

    /**
     * These views are created in initMainView and are null before that, so every later use goes
     * through a safe call.
     */
    private var timeTv: TextView? = null
    private var dateTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // This is the base spacing unit. At 8 dp, the yellow bar is 32 dp wide and 4 dp tall with
        // a 4 dp top gap, and the right column starts 12 dp after the clock.
        val smallMargin = dpToPx(context, 8)

        val timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.VERTICAL
        }

        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 36f)
            typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        val lineView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(smallMargin * 4, smallMargin/2).apply {
                topMargin = smallMargin/2
                // END gravity inside the vertical timeLayout lines the bar up with the right edge
                // of the clock text.
                gravity = Gravity.END
            }
            setBackgroundColor(Color.parseColor("#FFC02D"))
        }
        timeLayout.addView(timeTv)
        timeLayout.addView(lineView)

        val rightLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = (smallMargin*1.5f).toInt()
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.VERTICAL
        }

        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = smallMargin/2
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }

        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // hideItem uses this tag to find the view by alias through findViewWithTag.
            tag = "set_local"
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        rightLayout.addView(dateTv)
        rightLayout.addView(localTv)

        orientation = LinearLayout.HORIZONTAL
        // Clearing first means only the two columns built here remain as children, whatever was
        // attached before.
        removeAllViews()
        addView(timeLayout)
        addView(rightLayout)

        // This call comes last so every view already exists when item data and the time are
        // applied.
        initData()
    }

    /**
     * Only the "set_local" and "set_time" aliases are handled, and any other entry is ignored. A
     * hideState of 1 means shown, and every other value hides the view with GONE.
     */
    private fun initData(){
        setItemList.forEachIndexed { index, itemBean ->
            when(itemBean.alias){
                "set_local" -> {
                    localTv?.text = itemBean.content
                    localTv?.let {
                        // The location view is registered under its alias in mapContentViews. For
                        // this branch the alias is always "set_local", so the empty-string
                        // fallback is never used.
                        mapContentViews[itemBean.alias ?: ""] = it
                    }
                    localTv?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
                "set_time" -> {
                    // The time item toggles only the date line. The large clock stays visible
                    // either way.
                    dateTv?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        refreshTime()
    }

    override fun refreshTime() {
        val currentMillis = getCurrentTimeInMillis(context)
        // The hyphen exists only as a split marker. For a time of 14:30 the string ends in
        // "-14:30", so the last part, "14:30", becomes the clock text. The first part, "yyyy.MM.dd
        // EEEE" with its two spaces, becomes the date text.
        val currentTimeStr = SimpleDateFormat("yyyy.MM.dd  EEEE-HH:mm").format(currentMillis)
        val list = currentTimeStr.split("-")
        timeTv?.text = list.lastOrNull()
        dateTv?.text = list.firstOrNull().toString()
    }

    override fun getWmAlias(): String {
        return "rcdk_015"
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }

    /**
     * A true isHide maps to GONE and a false one to VISIBLE. "set_time" goes straight to dateTv
     * because that view has no tag. Any other alias is looked up by tag, and an alias with no
     * tagged view changes nothing.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        when(alias){
            "set_time" ->{
                dateTv?.visibility = if (isHide) View.GONE else View.VISIBLE
            }
            else ->{
                findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
            }
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under "rcdk_015". initData reads
        // setItemList, so it runs after the super call and the save.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        initData()
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // These are the two items this layout reads, the time bean first and then the location
        // bean.
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }

}
