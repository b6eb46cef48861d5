/*
 * Builds a meeting-record watermark with a bold title strip, a clock row (hour and minute, a thin
 * white divider, then date and weekday) and a vertical list of label and content rows.
 * initMainView creates the fixed views once, then initItemViews walks getSetItemList. It sends the
 * "title" and "set_time" entries to the fixed views and turns every other entry into a row in
 * bottomLayout. Each row is tagged with its alias and registered in mapLabelViews and
 * mapContentViews, so later edits, deletions and hiding find it by alias. refreshSetDataList saves
 * the new list under "hybg_002" and rebuilds only the bottom rows.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 会议报告
 */
@SuppressLint("ViewConstructor")
class Hybg02View : BaseWmView {

    constructor(context: Context) : super(context) {}

    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var titleTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Pixel value for 8dp that the other sizes scale from. At density 2 it is 16px, so the
        // divider below is 5px wide (16/3, truncated) and 64px tall.
        val marginDp = context.dpToPx(8)
        //标题
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                marginStart = marginDp
                marginEnd = marginDp
                bottomMargin = marginDp
            }
            setTextSizeDp(18f)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(marginDp, marginDp / 2, marginDp, marginDp / 2)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.white_trans_rc4_bg)
        }
        //时间
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = marginDp
                bottomMargin = marginDp
            }
            orientation = HORIZONTAL
            // The tag equals the "set_time" alias, so hideItem("set_time", …) reaches this row
            // through findViewWithTag.
            tag = "set_time"
        }
        //小时分钟
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = marginDp
            }
            setTextSizeDp(32f)
            maxLines = 1
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        //间隔线
        val line = View(context)
        line.layoutParams = LinearLayout.LayoutParams(marginDp / 3, marginDp * 4).apply {
            gravity = Gravity.CENTER
            marginStart = marginDp
            marginEnd = marginDp
        }
        line.setBackgroundColor(Color.WHITE)
        //年月日星期
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(line)
        timeLayout?.addView(timeYmdTv)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }.apply {
            orientation = LinearLayout.VERTICAL
        }
        // Must run after titleTv, timeLayout and bottomLayout exist, because it writes into them
        // and appends rows to bottomLayout.
        initItemViews()

        this.orientation = LinearLayout.VERTICAL
        this.setBackgroundResource(R.drawable.black_deep_trans_rc8_shape)
        // Padding is 1.5 × marginDp truncated, e.g. 16px gives 24px and 21px gives 31px.
        val padding = (marginDp * 1.5f).toInt()
        this.setPadding(padding, padding, padding, padding)

        // Clears any existing children so the three sections are attached exactly once, in title,
        // time, bottom order.
        this.removeAllViews()
        this.addView(titleTv)
        this.addView(timeLayout)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        // Fills the clock first, so the time shows even when the list holds no "set_time" entry.
        refreshTime()
        for (setItemBean in getSetItemList()) {
            when (setItemBean.alias) {
                "title" -> {
                    titleTv?.text = setItemBean.content
                    titleTv?.let {
                        mapContentViews[setItemBean.alias ?: ""] = it
                    }
                }
                "set_time" -> {
                    // Only hideState 1 shows the clock row; any other value removes it from layout
                    // with GONE.
                    timeLayout?.visibility = if (setItemBean.hideState == 1)
                        View.VISIBLE else View.GONE
                }
                else -> {
                    val itemView = getBottomItemView(setItemBean)
                    bottomLayout?.addView(itemView)
                    itemView.visibility =
                        if (setItemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Builds one horizontal row: a 72dp-wide CharJustifyTextView for the label, then a
     * wrap-content content view that shows placeholder text when the content is empty. A null
     * alias becomes the key "", so such rows share one map entry and the last one built wins.
     */
    private fun getBottomItemView(setItemBean: WmSetItemBean): LinearLayout {
        val context = context
        val marginDp = context.dpToPx(12)
        val alias = setItemBean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // 12dp divided by 3 gives 4dp of space above and below each row.
                bottomMargin = marginDp / 3
                topMargin = marginDp / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val titleTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), WRAP_CONTENT)
            text = setItemBean.label
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = titleTv
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = isEmptyOrElse(setItemBean.content, "点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentTv
        itemLayout.addView(titleTv)
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshTime() {
        val context = context
        val currTime = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currTime)
        // The newline puts the full weekday name ("EEEE") on a second line under the date. Both
        // formatters use the default locale.
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(currTime)
    }

    /**
     * The list is copied into a new ArrayList before saving. bottomLayout is emptied first because
     * initItemViews only appends, so skipping the clear would duplicate every row.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        val alias = getWmAlias()
        val saveList = ArrayList<WmSetItemBean>()
        saveList.addAll(list)
        Preferences.saveWatermarkSetList(context, alias, saveList)
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends the new row at the end of bottomLayout, after all existing rows, with the same
     * hideState rule as initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Rows are found by the alias tag set in getBottomItemView. The label and content maps are
        // then cleared for that alias.
        val childView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(childView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree, so it reaches both the tagged clock row and the bottom
        // rows. The title strip has no tag and is not matched.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList stores this watermark's settings.
        return "hybg_002"
    }

    /**
     * List order sets display order: the title, time and location entries come from helper
     * builders, then four rows with empty content that show the placeholder until edited.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("项目会议记录"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("hyzcr", "主持人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("hyrs", "人数", "", true, 1, 1, 0))
        list.add(WmSetItemBean("hyry", "会议人员", "", true, 1, 1, 0))
        list.add(WmSetItemBean("hybz", "备注", "", true, 1, 1, 0))
        return list
    }
}
