/*
 * Builds a check-in watermark with two stacked sections: a fixed-width header and a rounded box of
 * item rows below it. In the header, an hour:minute bar sits under a title banner. The rows are
 * built from the base class's set-item list. initMainView creates the views, and initItemViews
 * fills and orders the rows. The refresh, add, delete and hide overrides edit those rows in place.
 * Every row is tagged with its alias so it can be found later, and the bottom box is hidden
 * whenever none of its children is visible.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 考勤打卡17
 */
class Kqdk17View(context: Context) : BaseWmView(context) {

    /**
     * Big "HH:mm" text; refreshTime writes it, and no item row controls it.
     */
    private var timeHourMinTv: TextView? = null
    private var titleTv: TextView? = null
    /**
     * Date-and-weekday line that becomes the "set_time" row; it is only attached when the item
     * list contains that alias.
     */
    private var timeYmdTv: TextView? = null

    /**
     * Container for every item row; its visibility is recomputed from its children.
     */
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val padding = dpToPx(context, 8)

        val topLayout = FrameLayout(context)
        // Fixed 228dp width, so the header does not stretch with the watermark.
        topLayout.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 228), ViewGroup.LayoutParams.WRAP_CONTENT)

        val titleBgIv = ImageView(context)
        // Height is 6 × 8dp = 48dp; adjustViewBounds lets the width follow the image's aspect
        // ratio.
        titleBgIv.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding * 6)
        titleBgIv.scaleType = ImageView.ScaleType.FIT_CENTER
        titleBgIv.adjustViewBounds = true
        titleBgIv.setImageResource(R.mipmap.kqdk17_title_bg)

        val title = TextView(context)
        title.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding * 4).apply {
            leftMargin = padding * 5
            // With an 8dp unit of, say, 16px this gives 27.2 → 27px, truncated toward zero.
            topMargin = (padding * 1.7f).toInt()
        }
        setTextSizeDp(title, 18f)
        title.gravity = Gravity.CENTER
        title.typeface = CommonUtil.getFileFontByAlias(context, "YouSheBiaoTiHei")
        title.setTextColor(Color.WHITE)
        title.maxLines = 1
        titleTv = title

        val timeTv = TextView(context)
        timeTv.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, padding * 5).apply {
            // Starts 24dp down, so the banner above overlaps only its top part.
            topMargin = padding * 3
        }
        setTextSizeDp(timeTv, 26f)
        timeTv.typeface = Typeface.DEFAULT_BOLD
        timeTv.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        timeTv.maxLines = 1
        timeTv.setPadding(0, 0, padding * 2, 0)
        timeTv.typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
        timeTv.setTextColor(Color.BLACK)
        timeTv.setBackgroundResource(R.drawable.blue_a9d9ff_rc_bg)
        timeHourMinTv = timeTv

        // A FrameLayout draws later children on top, so the time bar goes first and the banner and
        // title cover it.
        topLayout.addView(timeTv)
        topLayout.addView(titleBgIv)
        topLayout.addView(titleTv)

        val bottomLinearLayout = LinearLayout(context)
        bottomLinearLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // Integer math: a padding of 21px gives 21/2 = 10, then × 3 = 30px, not 31.5.
            topMargin = padding / 2 * 3
        }
        bottomLinearLayout.orientation = LinearLayout.VERTICAL
        bottomLinearLayout.setBackgroundResource(R.drawable.white_trans_rc8_bg)
        bottomLinearLayout.setPadding(padding, padding, padding, padding)
        bottomLayout = bottomLinearLayout

        val timeYmdTv = TextView(context)
        timeYmdTv.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        setTextSizeDp(timeYmdTv, 16f)
        timeYmdTv.setTextColor(Color.BLACK)
        timeYmdTv.typeface = Typeface.DEFAULT_BOLD
        // The tag lets hideItem find this view by the "set_time" alias.
        timeYmdTv.tag = "set_time"
        this.timeYmdTv = timeYmdTv

        initItemViews()

        this.orientation = LinearLayout.VERTICAL
        // Clears any children already present, so the view holds only these two sections.
        this.removeAllViews()
        this.addView(topLayout)
        this.addView(bottomLayout)
    }

    /**
     * 初始化每个item的view
     */
    private fun initItemViews() {
        // Fills both time views before they are placed, so a newly attached date row never shows
        // empty text.
        refreshTime()
        getSetItemList().forEach {
            when (it.alias) {
                "title" -> {

                    titleTv?.let { titleTv ->
                        titleTv.text = it.content
                    }

                    // The title is registered as a content view but never added to bottomLayout,
                    // so hiding is not applied to it here.
                    titleTv?.let { titleTv -> mapContentViews?.put(it.alias ?: "", titleTv) }
                }

                "set_time" -> {
                    bottomLayout?.addView(timeYmdTv)
                    // A hideState of 1 means shown; any other value collapses the row with GONE.
                    timeYmdTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }

                else -> {
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        //检测底部布局，如果里面的item都隐藏，则隐藏itemParent
        var visibleView: View? = null
        // visibleView ends non-null when at least one child is VISIBLE; only that matters for the
        // check below.
        bottomLayout?.let { linearLayout ->
            linearLayout.children.forEach {
                if (it.visibility == View.VISIBLE) {
                    visibleView = it
                    return@forEach
                }
            }
        }

        bottomLayout?.visibility = if (visibleView != null) View.VISIBLE else View.GONE
    }

    /**
     * Builds one row with a 72dp justified label followed by its content; both are registered
     * under the alias in the base maps.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val padding = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""

        val itemLayout = LinearLayout(context)
        itemLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = padding / 3
            bottomMargin = topMargin
        }
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = CharJustifyTextView(context)
        labelTv.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
        labelTv.text = itemBean.label
        setTextSizeDp(labelTv, 12f)
        labelTv.setTextColor(Color.BLACK)
        mapLabelViews?.put(alias, labelTv)

        val contentTv = TextView(context)
        contentTv.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The "set_time" alias shows the live date, and other items fall back to a placeholder
        // when their content is empty.
        contentTv.text = if (itemBean.alias == "set_time") "${getCurrentTimeStr()}" else isEmptyOrElse(itemBean.content, "点击编辑内容")
        setTextSizeDp(contentTv, 12f)
        contentTv.setTextColor(Color.BLACK)
        mapContentViews?.put(alias, contentTv)

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)

        // The tag is what deleteItemView and hideItem search for.
        itemLayout.tag = alias

        return itemLayout
    }

    override fun getWmAlias(): String = "kqdk_017"

    /**
     * Defaults, in display order: title, time, weather and location.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> = ArrayList<WmSetItemBean>().apply {
        add(getTempTitleBean("考勤打卡"))
        add(getTempTimeBean())
        add(getTempWeatherBean())
        add(getTempLocalBean())
    }

    /**
     * 获取当前时间显示
     */
    private fun getCurrentTimeStr(): String {
        // Same pattern as the date row: year-month-day, then the full weekday name in the default
        // locale.
        return SimpleDateFormat("yyyy-MM-dd EEEE").format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        // A single reading feeds both views, so the clock and the date cannot disagree across a
        // minute boundary.
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy-MM-dd EEEE").format(currentTimeInMillis)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // Persists a copy of the list under "kqdk_017" before the rows are rebuilt from it.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })

        // Removes every row, timeYmdTv included, so initItemViews can re-add them in the new list
        // order.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        // The row is appended at the end. The box is only ever shown here, never hidden, because
        // an extra hidden row cannot change whether another row is visible.
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        if (bean.hideState == 1) bottomLayout?.visibility = View.VISIBLE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val itemAlias = bean.alias
        // Looks up the row by its alias tag; the label and content entries are then dropped from
        // both maps.
        val itemView = bottomLayout?.findViewWithTag<View>(itemAlias)
        bottomLayout?.removeView(itemView)
        mapLabelViews?.remove(itemAlias)
        mapContentViews?.remove(itemAlias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark rather than only bottomLayout. isHide true collapses the
        // view with GONE, and the box's visibility is then recomputed.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE

        //检测底部布局，如果里面的item都隐藏，则隐藏itemParent
        var visibleView: View? = null
        bottomLayout?.let { linearLayout ->
            linearLayout.children.forEach {
                if (it.visibility == View.VISIBLE) {
                    visibleView = it
                    return@forEach
                }
            }
        }

        bottomLayout?.visibility = if (visibleView != null) View.VISIBLE else View.GONE
    }
}
