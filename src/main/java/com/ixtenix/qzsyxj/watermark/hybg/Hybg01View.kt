/*
 * Builds a meeting-record watermark card with a bold title, a divider, a time row (large italic
 * hour and minute beside a weekday and date block), a second divider and a vertical list of label
 * and content rows. initMainView creates the fixed views, then initItemViews fills them from
 * getSetItemList and registers views in the base class's mapLabelViews and mapContentViews by
 * alias. The "title" and "set_time" items drive the title text and the time row; every other item
 * becomes a bottom row tagged with its alias. refreshSetDataList saves the list and rebuilds the
 * bottom rows, while addItemView, deleteItemView and hideItem change single rows found by that
 * tag.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.view.ItalicSafeTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Hybg01View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var secondDivider: View? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Base spacing unit in pixels; the margins, paddings and divider thickness below are all
        // derived from it.
        val padding = context.dpToPx(8)
        val mainColor = Color.parseColor("#283F67")

        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding
                bottomMargin = 2 * padding
                gravity = Gravity.CENTER
            }
            setTextSizeDp(18F)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(padding, 0, padding, 0)
            setTextColor(mainColor)
        }

        val firstDivider = View(context).apply {
            // Thickness is padding / 8 with integer division; for example 24px of padding gives a
            // 3px line.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, padding / 8)
            setBackgroundColor(mainColor)
        }
        secondDivider = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, padding / 8)
            setBackgroundColor(mainColor)
        }

        timeLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 2 * padding
                bottomMargin = 2 * padding
            }
            orientation = LinearLayout.HORIZONTAL
            // This tag lets hideItem find the whole time row with findViewWithTag("set_time").
            tag = "set_time"
        }
        timeHourMinTv = ItalicSafeTextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = padding / 2
            }
            setTextSizeDp(40F)
            maxLines = 1
            setTextColor(mainColor)
            letterSpacing = 0.1F
            // The end padding of twice the base unit separates the clock from the date block to
            // its right.
            setPadding(0, 0, 2 * padding, 0)
            setTypeface(CommonUtil.getFontByName(context, "digital.ttf"), Typeface.ITALIC)
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(14F)
            setTextColor(mainColor)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }

        // Must run after every child view above exists, because it writes text and visibility into
        // them.
        initItemViews()

        this.apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.white_trans_bg)
            setPadding(padding, padding, padding, padding)
            // Clears earlier children so that running initialisation again does not add the views
            // twice.
            removeAllViews()
            addView(titleTv)
            addView(firstDivider)
            addView(timeLayout)
            addView(secondDivider)
            addView(bottomLayout)
        }
    }

    private fun initItemViews() {
        refreshTime()
        for (item in getSetItemList()) {
            if (item.alias == "title") {
                titleTv?.text = item.content
                // The title view is registered under its alias only if it exists; otherwise the
                // loop skips to the next item.
                mapContentViews[item.alias ?: ""] = titleTv ?: continue
                continue
            }
            if (item.alias == "set_time") {
                // A hideState of 1 shows the time row and any other value hides it, and the second
                // divider follows the same state.
                timeLayout?.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                secondDivider?.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                continue
            }
            // Every item that is neither the title nor the time becomes its own row at the end of
            // bottomLayout, in list order.
            val itemView = getBottomItemView(item)
            bottomLayout?.addView(itemView)
            itemView.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        // Throws if the view has no context.
        val context = context!!
        val padding = context.dpToPx(12)
        val mainColor = Color.parseColor("#283F67")
        val alias = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // A third of 12dp goes above and below each row; for example 36px gives a 12px
                // margin on each side.
                val margin = padding / 3
                topMargin = margin
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
            val labelView = CharJustifyTextView(context).apply {
                // Labels get a fixed 72dp width, so the content column starts at the same x on
                // every row.
                layoutParams = LayoutParams(context.dpToPx(72), LayoutParams.WRAP_CONTENT)
                text = item.label
                setTextSizeDp(14F)
                setTextColor(mainColor)
            }.also { mapLabelViews[alias] = it }
            val contentView = TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // Empty content is passed to isEmptyOrElse together with a placeholder prompt.
                text = item.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14F)
                setTextColor(mainColor)
            }.also { mapContentViews[alias] = it }
            addView(labelView)
            addView(contentView)
            // deleteItemView and hideItem look up the row by this alias tag.
            tag = alias
        }
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // A 24-hour clock, so a time after noon shows as 14:05.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        // Full weekday name, then a newline, then a dotted year.month.day date, so the block
        // beside the clock has two lines.
        timeYmdTv?.text = SimpleDateFormat("EEEE\nyyyy.MM.dd").format(currentTimeInMillis)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Copies the list into a new ArrayList before saving it under this watermark's alias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also { it.addAll(list) })
        // Only the bottom rows are cleared; initItemViews then updates the title and time row in
        // place and rebuilds the rows.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Looks only inside bottomLayout, so the title and time row cannot be removed here.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card, so the alias "set_time" matches timeLayout, and the second
        // divider is then toggled with it.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
        if (alias == "set_time") secondDivider?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias() = "hybg_001"

    /**
     * Starts with the title, time and location entries from the base class, followed by four rows
     * with empty content.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf<WmSetItemBean>().apply {
            add(getTempTitleBean("会议记录"))
            add(getTempTimeBean())
            add(getTempLocalBean())
            add(WmSetItemBean("hyrs", "人数", "", true, 1, 1, 0))
            add(WmSetItemBean("hyzcr", "主持人", "", true, 1, 1, 0))
            add(WmSetItemBean("hyry", "会议人员", "", true, 1, 1, 0))
            add(WmSetItemBean("hybz", "备注", "", true, 1, 1, 0))
        }
    }
}
