/*
 * Draws a check-in watermark as a vertical stack: a large hour:minute clock, a date-and-weekday
 * line, a filled title label, and a column of label/content rows. initMainView builds these views
 * once. initItemViews then reads the base class's setting list and routes each item by alias:
 * "title" fills the title text, "set_time" shows or hides both clock lines, and every other alias
 * becomes a row in bottomLayout. Each row is tagged with its alias, and its views are put in the
 * base class's label and content maps, so deleteItemView and hideItem can find them again.
 * refreshSetDataList saves the list under this watermark's alias and rebuilds only the rows.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Kqdk20View(context: Context) : BaseWmView(context) {
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // This is 8dp in pixels, and the title's spacing derives from it: 4dp top and bottom
        // margins, with 16dp horizontal and 4dp vertical padding.
        val padding = dpToPx(context, 8)
        // init hour minutes
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(24f)
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            setTextColor(Color.WHITE)
            timeHourMinTv = this
        }
        // init time year month day
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            timeYmdTv = this
        }
        // init title
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding / 2
                bottomMargin = padding / 2
            }
            setTextSizeDp(14f)
            typeface = Typeface.DEFAULT_BOLD
            setBackgroundColor(Color.parseColor("#50A99A"))
            val horSpace = padding * 2
            setPadding(horSpace, padding / 2, horSpace, padding / 2)
            setTextColor(Color.WHITE)
            titleTv = this
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            bottomLayout = this
        }
        // This runs before the views are attached, so texts and visibilities are set first; it
        // also calls refreshTime, so the clock has text from creation.
        initItemViews()
        orientation = VERTICAL
        // Any existing children are cleared first, so a repeated call does not add a second copy;
        // the four views then stack top to bottom in this order.
        removeAllViews()

        addView(timeHourMinTv)
        addView(timeYmdTv)
        addView(titleTv)
        addView(bottomLayout)
    }

    /**
     * Rows are only appended here, so bottomLayout must be cleared before a second call, as
     * refreshSetDataList does, or rows are duplicated.
     */
    private fun initItemViews() {
        refreshTime()
        getSetItemList().forEach { item ->
            when (item.alias) {
                "title" -> {
                    titleTv?.text = item.content
                    // The title is put in the content map under its alias, so the base class can
                    // reach it the same way it reaches row content views.
                    titleTv?.let { getMapContentViews()[item.alias ?: ""] = it }
                }

                "set_time" -> {
                    // A hideState of 1 means shown; any other value, including 0, gives GONE,
                    // which also gives up the view's space.
                    val visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                    timeHourMinTv?.visibility = visibility
                    timeYmdTv?.visibility = visibility
                }

                else -> {
                    val itemView = getBottomItemView(item)
                    bottomLayout?.addView(itemView)
                    val visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                    itemView.visibility = visibility
                }
            }
        }
    }

    /**
     * Builds one row: a small square marker and a 72dp fixed-width label on the left, then the
     * content text. With padding at 12dp, the marker is 6dp square and the row margins and marker
     * gap are 4dp each. A null alias becomes the empty string for the map keys and the tag, so
     * rows without an alias share one key and the last one built wins.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = context
        val padding = dpToPx(context, 12)
        val alias = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding / 3
                bottomMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
            addView(LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.HORIZONTAL
                addView(ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(padding / 2, padding / 2).apply {
                        this.gravity = Gravity.CENTER_VERTICAL
                        this.marginEnd = padding / 3
                    }
                    setBackgroundColor(Color.parseColor("#50A99A"))
                })
                addView(CharJustifyTextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
                    text = item.label
                    setTextSizeDp(12f)
                    setJustifyLength(3)
                    setTextColor(Color.WHITE)
                    getMapLabelViews()[alias] = this
                })
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The placeholder prompt is passed as the fallback for the item's content.
                text = isEmptyOrElse(item.content, "点击编辑内容")
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
                getMapContentViews()[alias] = this
            })
            // deleteItemView and hideItem use this tag to find the row.
            tag = alias
        }
    }

    override fun refreshTime() {
        val context = context
        val currTimeInMills = getCurrentTimeInMillis(context)
        // HH is the zero-padded 24-hour clock, so 9:05 pm shows as 21:05; both formats use the
        // default locale, which also decides the weekday name.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currTimeInMills)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currTimeInMills)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // The list is saved as a copy keyed by getWmAlias. Only the rows are cleared; the title
        // and clock views are reused and updated again by initItemViews.
        super.refreshSetDataList(list)
        // save watermark setting list
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // init view
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // A new row always goes after the existing ones.
        bottomLayout?.addView(itemView)
        val visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        itemView.visibility = visibility
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Removing only the row would leave stale entries in the label and content maps, so both
        // entries are dropped as well.
        val view = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(view)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // isHide is the inverse of hideState: true gives GONE.
        val visibility = if (isHide) View.GONE else View.VISIBLE
        // This search covers the whole view, but only rows carry a tag, so the clock lines need
        // the explicit set_time case.
        findViewWithTag<View>(alias)?.visibility = visibility
        when (alias) {
            "set_time" -> {
                timeHourMinTv?.visibility = visibility
                timeYmdTv?.visibility = visibility
            }
        }
    }

    override fun getWmAlias(): String {
        // This is also the key under which refreshSetDataList saves the settings.
        return "kqdk_020"
    }

    /**
     * List order becomes row order for every item whose alias is neither "title" nor "set_time".
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> = ArrayList<WmSetItemBean>().apply {
        add(getTempTitleBean("上班打卡"))
        add(getTempTimeBean())
        add(getTempLocalBean())
        add(getTempWeatherBean())
    }
}
