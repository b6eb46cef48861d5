/*
 * Builds a watermark card on a rounded translucent background: a title strip, a clock block with a
 * large hour:minute beside the date and weekday, and a list of label/value rows. initItemViews
 * routes entries by alias. The title entry fills the strip, set_time only shows or hides the clock
 * block, and every other entry becomes a tagged row registered in the base class label and content
 * maps. refreshTime fills the clock from getCurrentTimeInMillis using fixed patterns.
 * refreshSetDataList persists the list under getWmAlias and rebuilds the rows, while addItemView,
 * deleteItemView and hideItem edit single views in place.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Hybg09View(context: Context): BaseWmView(context) {

    /**
     * Title strip. Its text comes from the title entry, and it is registered in the content map
     * under that alias.
     */
    private var titleTv: TextView? = null

    /**
     * Tagged set_time so that hideItem can find it. Its visibility follows the set_time entry's
     * hideState instead of producing a row.
     */
    private var timeLayout: LinearLayout? = null

    /**
     * Only refreshTime writes these. Both stay null until initMainView creates them, and until
     * then refreshTime sets no text.
     */
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    /**
     * Holds every entry other than title and set_time when initItemViews builds the rows.
     */
    private var bottomLayout: LinearLayout? = null


    @SuppressLint("SetTextI18n")
    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp in pixels. The strip gets half of it (4dp) as vertical padding, and the clock block
        // gets 8dp above and below.
        val padding = dpToPx(context, 8)
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = padding
            }
            setTextSizeDp(this, 20f)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(padding, padding / 2, padding, padding / 2)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundResource(R.mipmap.hybg09_title_bg)
        }

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding
                bottomMargin = padding
            }
            orientation = HORIZONTAL
            tag = "set_time"
            val timeHourMinTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                // Large bold text limited to one line, so the hour and minute never wrap.
                setTextSizeDp(this, 32f)
                maxLines = 1
                setTextColor(Color.BLACK)
                typeface = Typeface.DEFAULT_BOLD
            }
            timeHourMinTv = timeHourMinTextView
            val timeNowTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = padding
                }
                setTextSizeDp(this, 14f)
                setTextColor(Color.BLACK)
            }
            timeYmdTv = timeNowTextView

            addView(timeHourMinTextView)
            addView(timeNowTextView)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
        }

        // Needs titleTv, timeLayout and both clock texts to exist, because it calls refreshTime
        // and writes into them.
        initItemViews()
        orientation = VERTICAL
        setBackgroundResource(R.drawable.white_trans_rc8_bg)
        // 8dp * 1.5 = 12dp of padding on every side, truncated to whole pixels.
        val outerPadding = (padding * 1.5f).toInt()
        setPadding(outerPadding, outerPadding, outerPadding, outerPadding)
        removeAllViews()
        titleTv?.let { addView(it) }
        timeLayout?.let { addView(it) }
        bottomLayout?.let { addView(it) }
    }

    private fun initItemViews() {
        refreshTime()
        getSetItemList().forEach {
            // A null alias is treated as the empty string and falls to the row branch.
            when (it.alias ?: "") {
                "title" -> {
                    titleTv?.text = it.content
                    titleTv?.let { tv -> getMapContentViews()[it.alias ?: ""] = tv }
                }
                "set_time" -> {
                    // A hideState of 1 shows the clock and any other value hides it. No row is
                    // made for set_time here.
                    timeLayout?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }
                else -> {
                    val bottomView = getBottomItemView(it)
                    bottomLayout?.addView(bottomView)
                    bottomView.visibility = if (it.hideState == 1) VISIBLE else GONE
                }
            }
        }
    }

    /**
     * Builds one row in black text: the label with a full-width colon, then the value, with 4dp
     * (12dp / 3) above and below. A null alias becomes the empty string for the tag and both map
     * keys. A later duplicate alias replaces the map entries.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val ct = context!!
        val padding = dpToPx(ct, 12)
        val alias = bean.alias ?: ""

        return LinearLayout(ct).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = padding / 3
                topMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
            val labelTv = TextView(ct).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text = "${bean.label}："
                setTextSizeDp(this, 14f)
                setTextColor(Color.BLACK)
            }
            val contentTv = TextView(ct).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Every row shows its stored content through isEmptyOrElse with a fixed fallback,
                // with no time formatting here.
                text = bean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(this, 14f)
                setTextColor(Color.BLACK)
            }
            getMapLabelViews()[alias] = labelTv
            getMapContentViews()[alias] = contentTv
            addView(labelTv)
            addView(contentTv)
            tag = alias
        }
    }

    /**
     * Formats a single timestamp twice, so both texts describe the same moment. The patterns are
     * fixed and do not use getCurrentTimeFormat. The date text spans two lines: year.month.day,
     * then the weekday name in the default locale.
     */
    override fun refreshTime() {
        getCurrentTimeInMillis(context).apply {
            timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(this)
            timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(this)
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists a copy keyed by getWmAlias before rebuilding, so the saved list matches what is
        // drawn.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the rows are cleared. initItemViews rewrites the title text and the clock
        // visibility.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // Makes a row without checking the alias, so a title or set_time bean added here becomes
        // an ordinary row.
        val bottomView = getBottomItemView(bean)
        bottomView.tag = bean.alias
        bottomLayout?.addView(bottomView)
        bottomView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val targetTag = bean.alias
        // Searches only the row panel, so the title and the clock block are never removed. The map
        // entries are dropped either way.
        val findView = bottomLayout?.findViewWithTag<View>(targetTag)
        findView?.let {
            bottomLayout?.removeView(findView)
        }

        getMapLabelViews().remove(targetTag)
        getMapContentViews().remove(targetTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        val targetViewTag = alias
        // Searches the whole card depth-first. For set_time, the clock block comes before the rows
        // and is found first.
        val findTargetView = findViewWithTag<View>(targetViewTag)
        findTargetView?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Key under which refreshSetDataList stores the settings list.
     */
    override fun getWmAlias() = "hybg_009"

    /**
     * Starting entries come from the base-class title, time, local and weather helpers, plus two
     * custom rows with the aliases hyry and hybm.
     */
    override fun getDefaultList() = arrayListOf(
        getTempTitleBean("会议记录"),
        getTempTimeBean(),
        getTempLocalBean(),
        getTempWeatherBean(),
        WmSetItemBean("hyry", "人员", "", true, 1, 1, 0),
        WmSetItemBean("hybm", "部门", "", true, 1, 1, 0),
    )

}
