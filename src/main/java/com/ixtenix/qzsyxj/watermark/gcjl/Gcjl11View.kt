/*
 * Builds a watermark with a blue title bar above a dark translucent panel. The panel holds a time
 * row, a location row, a middle group of rows and a bottom group of rows, with a thin white
 * divider above and below the middle group. initMainView creates the views, and initItemViews then
 * fills them from setItemList. While filling, it routes the aliases "sgqy", "sgnr" and
 * "set_weather" into the middle group and every other unmatched alias into the bottom group. Each
 * row is tagged with its alias so refreshSetDataList, addItemView, deleteItemView and hideItem can
 * find and change it later.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawableRes
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 工程记录——水印样式11
 */
class Gcjl11View @JvmOverloads constructor(context: Context) : BaseWmView(context) {
    /**
     * All nine fields are assigned in initMainView and are null before then, so every ?. call on
     * them does nothing until that method has run.
     */
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var locationTv: TextView? = null
    /**
     * Tagged "set_time" so that hideItem("set_time") hides the clock and the date text together as
     * one row.
     */
    private var timeLayout: LinearLayout? = null
    private var dividerTopView: View? = null
    /**
     * Holds the sgqy, sgnr and set_weather rows, while bottomLayout holds every other item row;
     * the two dividers are kept around this group.
     */
    private var centerLayout: LinearLayout? = null
    private var dividerBottomView: View? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Base spacing unit of 8dp: the title is 5 × 8 = 40dp tall, the panel padding is 2 × 8 =
        // 16dp, and half-steps give 4dp margins.
        val stable = dpToPx(context, 8)
        // 标题
        titleTv = TextView(context).apply {
            // The height is fixed rather than wrapped, so a long title is cut to one line ending
            // in an ellipsis instead of making the bar taller.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                stable * 5
            )
            maxLines = 1
            setTextSizeDp(18f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.blue_top_rc_shape)
        }

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = HORIZONTAL
            tag = "set_time"
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(24f)
            // Dropping the font padding keeps the large bold clock text no taller than its glyphs,
            // so it centers tightly beside the smaller date.
            setIncludeFontPadding(false)
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Leaves an 8dp gap between the clock and the date.
                marginStart = stable
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setLineSpacing(dpToPx(context, 2).toFloat(), 1.0f)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        locationTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = stable
                topMargin = stable / 2
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setLeftDrawableRes(R.mipmap.rcdk20_location_icon)
            compoundDrawablePadding = stable
            gravity = Gravity.CENTER
            tag = "set_local"
            // The title is registered in initItemViews, but the location view is registered here
            // by alias, so it is reachable in mapContentViews even though initItemViews only
            // toggles its visibility.
            mapContentViews["set_local"] = this
        }

        // Both dividers are 1 pixel tall, not 1dp, with 4dp of space above and below.
        dividerTopView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            ).apply {
                topMargin = stable / 2
                bottomMargin = stable / 2
            }
            setBackgroundColor(Color.WHITE)
        }
        dividerBottomView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            ).apply {
                topMargin = stable / 2
                bottomMargin = stable / 2
            }
            setBackgroundColor(Color.WHITE)
        }

        centerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
        }
        // Must run after timeLayout, locationTv, centerLayout and bottomLayout exist, because it
        // fills them and reads their visibility to set the dividers.
        initItemViews()

        val contentLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
            setPadding(stable * 2, stable * 2, stable * 2, stable * 2)
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }

        // removeAllViews clears children left by any earlier build, so calling this again does not
        // stack a second title and panel.
        orientation = VERTICAL
        removeAllViews()
        addView(titleTv)
        addView(contentLayout)

        // This add order fixes the top-to-bottom layout: time, location, divider, middle group,
        // divider, bottom group.
        contentLayout.addView(timeLayout)
        contentLayout.addView(locationTv)
        contentLayout.addView(dividerTopView)
        contentLayout.addView(centerLayout)
        contentLayout.addView(dividerBottomView)
        contentLayout.addView(bottomLayout)
    }

    /**
     * Sets the clock text first, then walks setItemList in order. A hideState of 1 makes a row
     * visible; any other value makes it GONE. Rows are appended, so the list order becomes the
     * display order within each group.
     */
    private fun initItemViews() {
        refreshTime()
        setItemList.forEach {
            when (it.alias) {
                "title" -> {
                    titleTv?.text = it.content
                    // Only the title's content view is registered here; a null alias would be
                    // stored under the empty key.
                    if (titleTv != null) mapContentViews[it.alias ?: ""] = titleTv!!
                }
                "set_time" -> timeLayout?.visibility =
                    if (it.hideState == 1) View.VISIBLE else View.GONE
                "set_local" -> locationTv?.visibility =
                    if (it.hideState == 1) View.VISIBLE else View.GONE

                "sgqy", "sgnr", "set_weather" -> {
                    // Middle-group row; a later duplicate alias adds a second row and replaces the
                    // first row's map entries.
                    val item = getBottomItemView(context, it)
                    centerLayout?.addView(item)
                    item.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val item = getBottomItemView(context, it)
                    bottomLayout?.addView(item)
                    item.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        // The top divider is shown whenever at least one of the time and location rows is visible.
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }

        // Hidden only when all three tagged rows are found and GONE. If an alias has no view, the
        // lookup gives null, which is not GONE, so the divider stays visible. The lookups search
        // centerLayout directly, so they work before contentLayout is attached to this view;
        // hideItem recomputes it later.
        if (centerLayout?.findViewWithTag<View>("sgqy")?.visibility == View.GONE
            && centerLayout?.findViewWithTag<View>("sgnr")?.visibility == View.GONE
            && centerLayout?.findViewWithTag<View>("set_weather")?.visibility == View.GONE
        ) {
            dividerBottomView?.visibility = View.GONE
        } else {
            dividerBottomView?.visibility = View.VISIBLE
        }
    }

    /**
     * 底部各项
     */
    private fun getBottomItemView(context: Context, wmItem: WmSetItemBean): LinearLayout {
        // A 12dp unit here gives each row 12 / 3 = 4dp of margin above and below.
        val stable = dpToPx(context, 12)
        val alias = wmItem.alias ?: ""
        val item = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = stable / 3
                topMargin = stable / 3
            }
            orientation = HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            // The fixed 72dp label width makes every row's content start at the same horizontal
            // position.
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 72),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = wmItem.label
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        // Labels and contents are keyed by alias, so a repeated alias overwrites the earlier views
        // in both maps.
        mapLabelViews[alias] = labelTv

        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = isEmptyOrElse(wmItem.content, "点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentTv

        item.addView(labelTv)
        item.addView(contentTv)
        // This tag is what findViewWithTag matches in hideItem, deleteItemView and the divider
        // checks.
        item.tag = alias

        return item
    }

    /**
     * 更新设置项及内容，通常用于重新设置
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // Saves the new list under the key from getWmAlias, then clears both row groups before
        // rebuilding. Without the clearing, initItemViews would append a second copy of every row.
        super.refreshSetDataList(list)
        // 设置本地
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))

        bottomLayout?.removeAllViews()
        centerLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Always appends to bottomLayout, whatever the alias, and leaves the divider visibility as it
     * was.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val item = getBottomItemView(context, bean)
        item.tag = bean.alias
        bottomLayout?.addView(item)
        item.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only bottomLayout for the row, then drops the alias from both maps.
        val item: View? = bottomLayout?.findViewWithTag(alias)
        bottomLayout?.removeView(item)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * 刷新时间，通常用于重新获取时间
     */
    override fun refreshTime() {
        // SimpleDateFormat uses the default locale and time zone. "HH:mm" is 24-hour, so 2:05 pm
        // shows as 14:05. The second pattern puts two spaces before the full weekday name.
        val d = Date(getCurrentTimeInMillis(context))
        val dateFormat = SimpleDateFormat("HH:mm")
        val dateStrFormat2 = SimpleDateFormat("yyyy.MM.dd  EEEE")
        timeHourMinTv?.text = dateFormat.format(d)
        timeYmdTv?.text = dateStrFormat2.format(d)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search starts at this view, so it reaches the time row, the location row and rows in
        // both groups. Both dividers are then recomputed by the same rules as in initItemViews.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
        if (findViewWithTag<View>("sgqy")?.visibility == View.GONE
            && findViewWithTag<View>("sgnr")?.visibility == View.GONE
            && findViewWithTag<View>("set_weather")?.visibility == View.GONE
        ) {
            dividerBottomView?.visibility = View.GONE
        } else {
            dividerBottomView?.visibility = View.VISIBLE
        }
    }

    override fun getWmAlias(): String {
        // Also serves as the key under which refreshSetDataList saves the item list.
        return "gcjl_011"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // sgqy and sgnr land in the middle group through their aliases, and jsdw and jldw fall
        // through to the bottom group.
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("工程记录"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        list.add(WmSetItemBean("sgqy", "施工区域", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0))
        list.add(WmSetItemBean("jsdw", "建设单位", "", true, 1, 1, 0))
        list.add(WmSetItemBean("jldw", "监理单位", "", true, 1, 1, 0))

        return list
    }

}
