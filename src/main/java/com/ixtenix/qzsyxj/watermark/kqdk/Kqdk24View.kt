/*
 * Renders a clock-in watermark as a vertical stack: a grey rounded title pill, a large white HH:mm
 * clock, and a column of one-line text rows built from the stored setting items. initMainView
 * creates the three fixed views, then calls initItemViews. initItemViews fills the title, appends
 * one row per other item and registers each text view in the base class content map by alias, so
 * refreshTime can reach it later. The set_time item holds the full date text and also decides
 * whether the big clock is shown.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Kqdk24View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8 dp in pixels; the title pill is 12 and 3 times this, which makes it 96 × 24 dp.
        val margin = context.dpToPx(8)
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(margin * 12, margin * 3)
            setTextSizeDp(12f)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            maxLines = 1
            setBackgroundResource(R.drawable.gray_bg_rc24_bg)
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSizeDp(48f)
            typeface = CommonUtil.getFileFontByAlias(context, "DouyinSansBold")
            includeFontPadding = false
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
        }
        bottomLayout =
            LinearLayout(context).apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
        bottomLayout?.orientation = VERTICAL
        // Must come after titleTv and bottomLayout exist, because it writes into both and ends
        // with refreshTime, which sets timeHourMinTv.
        initItemViews()
        orientation = VERTICAL
        // Clears the children first, so a repeated initMainView call does not stack the views
        // twice.
        removeAllViews()
        titleTv?.let { addView(it) }
        timeHourMinTv?.let { addView(it) }
        bottomLayout?.let { addView(it) }
    }

    /**
     * The title item only sets the fixed pill's text, and every other item is appended to
     * bottomLayout in list order, so callers must empty bottomLayout first. A null alias becomes
     * an empty-string key.
     */
    private fun initItemViews() {
        for (bean: WmSetItemBean in getSetItemList()) {
            val tag = bean.alias ?: ""
            if (bean.alias == "title") {
                titleTv?.text = bean.content
                titleTv?.let { getMapContentViews()[tag] = it }
                continue
            }
            val view = getBottomItemView(bean)
            bottomLayout?.addView(view)
            // hideState 1 means shown; any other value hides the row.
            view.visibility = if (bean.hideState == 1) {
                VISIBLE
            } else {
                GONE
            }
            // The clock copies the set_time row's visibility, so hiding the time item hides both.
            if (tag == "set_time") {
                timeHourMinTv?.visibility = view.visibility
            }
        }
        refreshTime()
    }

    /**
     * The row's tag is the alias, which lets deleteItemView and hideItem find it. A second item
     * with the same alias replaces the earlier content-map entry.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val margin = context.dpToPx(12)

        val tag = bean.alias ?: ""
        val parentLayout = LinearLayout(context).apply {
            val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            // 12 dp split three ways gives 4 dp above and below; integer division drops the
            // remainder, so 38 px becomes 12 px.
            params.bottomMargin = margin / 3
            params.topMargin = margin / 3
            layoutParams = params
            orientation = HORIZONTAL
        }
        val tvContent = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }

        getMapContentViews()[tag] = tvContent

        parentLayout.addView(tvContent)
        parentLayout.tag = tag
        return parentLayout
    }

    override fun refreshTime() {
        // A single timestamp feeds both texts, so the clock and the full date always agree. The
        // full text goes to the view mapped as set_time, or nowhere if that item is absent.
        val curTimeMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(curTimeMillis)
        val curDateTime = SimpleDateFormat(getCurrentTimeFormat(context)).format(curTimeMillis)
        getMapContentViews()["set_time"]?.text = curDateTime
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists a copy of the list under this watermark's alias, then rebuilds every row from
        // scratch.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends one row without a rebuild and uses the same hideState rule, but leaves the big clock
     * untouched.
     */
    override fun addItemView(bean: WmSetItemBean) {
        //新增项
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val deletedTag = bean.alias
        // Looks only inside bottomLayout, so the title pill and the clock are never removed here.
        val deletedV = bottomLayout?.findViewWithTag<View>(deletedTag)
        bottomLayout?.removeView(deletedV)
        getMapLabelViews().remove(deletedTag)
        getMapContentViews().remove(deletedTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree, this view included, for the first view carrying the tag.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
        if (alias == "set_time") {
            //时间显示隐藏
            timeHourMinTv?.visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        // Key under which the item list is saved to Preferences.
        return "kqdk_024"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("考勤打卡"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        return list
    }


}
