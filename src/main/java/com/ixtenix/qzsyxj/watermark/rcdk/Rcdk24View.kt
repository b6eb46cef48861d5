/*
 * Builds a check-in watermark with a fixed-height header over a column of label/content rows, one
 * row per extra setting item. The header holds a title badge, a time badge and a date strip beside
 * a thin divider. initMainView creates the header and an empty bottomLayout. initItemViews fills
 * in the title and appends a row for every item that is neither title nor time, and refreshTime
 * writes the time and date into the header. Rows are tagged with their alias so deleteItemView and
 * hideItem can find them, and their label and content views are kept in getMapLabelViews() and
 * getMapContentViews() under the same alias.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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

/**
 * 日常打卡水印
 */
class Rcdk24View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeHmv: TextView? = null
    private var dateYmdTv: TextView? = null
    /**
     * Holds the rows built by getBottomItemView. refreshSetDataList empties it before rebuilding,
     * because initItemViews only appends.
     */
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val d8dp = dpToPx(context, 8)

        // The header is eleven times d8dp tall. The title and time badges take the top six units
        // and the date strip, pinned to the bottom, takes five, so the two bands meet without
        // overlapping (6 + 5 = 11).
        val topLayout = FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, d8dp * 11)
        }

        val topLeftResIv = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The width is overridden to d8dp right after the params are assigned. That makes the
            // strip exactly as wide as the start margins given to the title and date, so both
            // begin at its right edge.
            layoutParams.width = d8dp
            setBackgroundResource(R.drawable.rcdk24_title_divider)
        }
        // The title badge is fixed at 18 by 6 units. A right padding of three units shifts the
        // centered text left within the colored block.
        val titleLp = FrameLayout.LayoutParams(d8dp * 18, d8dp * 6).apply {
            marginStart = d8dp
        }
        titleTv = TextView(context).apply {
            layoutParams = titleLp
            setBackgroundColor(Color.parseColor("#1B85D8"))
            setTextColor(Color.WHITE)
            textSize = 18f
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, 0, d8dp * 3, 0)
        }
        val timeLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, d8dp * 6
        ).apply {
            // END gravity pins the time badge to the top right corner. Its width follows the text
            // plus a left padding of one unit.
            gravity = Gravity.END
        }
        timeHmv = TextView(context).apply {
            layoutParams = timeLp
            setBackgroundResource(R.mipmap.rcdk24_time_bg)
            setTextColor(Color.WHITE)
            textSize = 18f
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setPadding(d8dp, 0, 0, 0)
        }
        val dateLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, d8dp * 5
        ).apply {
            // BOTTOM gravity places the date strip in the lower five units of the header, below
            // the badges.
            gravity = Gravity.BOTTOM
            marginStart = d8dp
        }
        dateYmdTv = TextView(context).apply {
            layoutParams = dateLp
            setBackgroundResource(R.mipmap.rcdk24_date_bg)
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(0, 0, d8dp * 2, 0)
        }

        topLayout.addView(topLeftResIv)
        topLayout.addView(titleTv)
        topLayout.addView(timeHmv)
        topLayout.addView(dateYmdTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = d8dp
            }
            this.orientation = VERTICAL
        }

        // Runs after titleTv and bottomLayout exist, since it writes the title and appends rows
        // into bottomLayout.
        initItemViews()

        orientation = VERTICAL
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // 遍历设置项，初始化对应view
        getSetItemList().forEach { item ->
            when (item.alias) {
                "title" -> {
                    // The title item only updates the header badge and is registered under its
                    // alias; it never produces a bottom row.
                    titleTv?.apply {
                        text = item.content
                    }?.run {
                        getMapContentViews()[item.alias ?: ""] = this
                    }
                }

                "set_time" -> {}

                else -> {
                    // Every alias other than "title" and "set_time" gets its own row. The empty
                    // "set_time" branch keeps the time item out of this fallback, since the header
                    // already shows the time.
                    val itemViewLayout = getBottomItemView(item)
                    bottomLayout?.addView(itemViewLayout)
                    // A hideState of 1 means shown: such an item is VISIBLE, and any other value
                    // leaves its row GONE.
                    itemViewLayout.visibility = if (item.hideState == 1) VISIBLE else GONE
                }
            }
        }
        refreshTime()
    }

    /**
     * Formats the current time once and splits the result at the dash, so both badges come from
     * the same instant. Before the dash the text holds the date, two spaces and the weekday name;
     * after it comes hours:minutes. So timeHmv gets something like "09:30" and dateYmdTv gets the
     * date with the weekday.
     */
    override fun refreshTime() {
        val currentTime = getCurrentTimeInMillis(context)
        // No locale is passed, so the weekday name follows the device's default locale.
        val format = SimpleDateFormat("yyyy.MM.dd  EEEE-HH:mm")
        val timeText = format.format(currentTime)
        val dateTimes = timeText.split("-")
        timeHmv?.text = dateTimes.lastOrNull()
        dateYmdTv?.text = dateTimes.firstOrNull().toString()
    }

    /**
     * Builds a horizontal row of label and content text for one item and registers both views
     * under the item's alias. The row is also tagged with that alias so it can later be found for
     * hiding or deletion.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        // Here the unit is 12dp rather than 8. The top and bottom margins are a third of it,
        // using integer division; for example, 36 px gives 12 px each.
        val d12dp = dpToPx(context, 12)

        val alias = item.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = d12dp / 3
                bottomMargin = d12dp / 3
            }
            orientation = HORIZONTAL
        }
        val labelTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // A full-width colon is appended to the label text.
            text = "${item.label}："
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            getMapLabelViews()[alias] = this
        }
        val contentTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // The content passes through isEmptyOrElse, with a prompt string as the alternative.
            text = item.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            getMapContentViews()[alias] = this
        }
        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Key under which this watermark's settings are saved.
     */
    override fun getWmAlias(): String {
        return "rcdk_024"
    }

    /**
     * Defaults are a title built from "现场拍照", followed by time, location, weather and coordinate
     * items. Any item whose alias is neither "title" nor "set_time" becomes a bottom row.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val dataList = ArrayList<WmSetItemBean>()

        getTempTitleBean("现场拍照").run {
            dataList.add(this)
        }
        getTempTimeBean().run {
            dataList.add(this)
        }
        getTempLocalBean().run {
            dataList.add(this)
        }
        getTempWeatherBean().run {
            dataList.add(this)
        }
        getTempCoordsBean().run {
            dataList.add(this)
        }
        return dataList;
    }

    /**
     * After a copy of the list is saved, the old rows are removed before initItemViews runs. That
     * method appends a fresh row for each item and would otherwise duplicate them. The header
     * views are reused.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // 持久化存储设置项
        val al: ArrayList<WmSetItemBean> = ArrayList()
        al.addAll(list)
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            al
        )
        // 初始化部分view
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends one row at the end of bottomLayout, using the same visibility rule as initItemViews:
     * hideState 1 is shown.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        bottomItemView.tag = bean.alias
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        // 删除view、移除持有对象
        val alias = bean.alias
        // Finds the row by its alias tag inside bottomLayout and removes it. Both map entries are
        // then dropped, so neither map keeps the removed views.
        val waitDeleteView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(waitDeleteView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole layout by tag; only the bottom rows carry a tag in this layout.
        findViewWithTag<View?>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }
}
