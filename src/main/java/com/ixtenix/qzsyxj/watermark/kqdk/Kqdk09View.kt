/*
 * Builds a clock-in watermark as a vertical stack: a top strip where a title cell and an
 * hour-minute cell share one row, and a list of label-and-value rows beneath it. initMainView
 * creates both parts, then initItemViews fills them from setItemList. The item aliased "title"
 * goes to the top cell and every other item gets its own row. Each row is tagged with its alias,
 * and its TextViews are stored in mapLabelViews and mapContentViews, which refreshTime,
 * deleteItemView and hideItem use later to reach them.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.annotation.SuppressLint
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

/**
 * 上班打卡水印
 */
@SuppressLint("ViewConstructor")
class Kqdk09View(context: Context) : BaseWmView(context) {

    private var timeHourMinTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // 8dp in pixels; the top strip is four of these tall (32dp), and the row list sits one
        // below it.
        val margin = dpToPx(context, 8)

        // 上边部分
        val vLayoutTop = LinearLayout(context).apply {
            // 65% of 228dp is about 148dp, so the strip keeps a fixed width whatever the title
            // says.
            layoutParams = LinearLayout.LayoutParams(
                (dpToPx(context, 228) * 0.65f).toInt(),
                (margin * 4f).toInt()
            )
            orientation = HORIZONTAL
        }
        val typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
        titleTv = TextView(context).apply {
            // Zero width with weight 1.3 against the time cell's 1 splits the strip 1.3 to 2.3. Of
            // about 148dp, the title gets roughly 84dp and the time roughly 64dp.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1.3f)
            setTextSizeDp(this, 15f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            this.typeface = typeface
            setBackgroundResource(R.drawable.blue_60a1ff_lrc_bg)
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
            setTextSizeDp(this, 16f)
            this.typeface = typeface
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.blue_016dff_rrc_bg)
        }

        vLayoutTop.addView(titleTv)
        vLayoutTop.addView(timeHourMinTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = margin
            }
            orientation = VERTICAL
        }
        // Must run after titleTv, timeHourMinTv and bottomLayout exist, since it writes into all
        // three.
        initItemViews()

        this.orientation = VERTICAL
        // Drops any children already present, so this view ends up holding exactly the top strip
        // and the row list.
        this.removeAllViews()
        this.addView(vLayoutTop)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        // On the first build no "set_time" row exists yet, so only the hour-minute cell changes
        // here. A "set_time" row created below takes its date from getCurrentTimeStr instead.
        refreshTime()

        setItemList.forEach {
            // The title item never gets a row, and its hideState is not applied. It is registered
            // under "title" so that content lookups by alias reach the top cell.
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { tv ->
                    mapContentViews[it.alias ?: ""] = tv
                }
            } else {
                val itemView = getBottomItemView(it)
                bottomLayout?.addView(itemView)
                // Only hideState 1 shows the row; any other value hides it with GONE, so it takes
                // no space.
                itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Builds one row: a "label：" TextView followed by a value TextView. Both are stored in the
     * maps under the alias, with a null alias becoming "". The row is tagged with the same alias
     * so findViewWithTag can find it again.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val margin = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // 12dp / 3 in integer pixels. For example, at 36px this gives 12px above and below
                // each row.
                bottomMargin = margin/3
                topMargin = margin/3
            }
            orientation = HORIZONTAL

            val label = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                text = "${itemBean.label}："
                setTextSizeDp(this, 12f)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            }

            val content = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                // The "set_time" row shows the date and weekday, not stored content. Other rows
                // pass their content to isEmptyOrElse with the "点击编辑内容" placeholder.
                text = if (itemBean.alias == "set_time") {
                    getCurrentTimeStr()
                } else {
                    itemBean.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(this, 12f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            }

            addView(label)
            addView(content)

            tag = alias
        }
    }

    /**
     * Same pattern as refreshTime uses for the "set_time" row, so new and refreshed rows read
     * alike. No locale is given, so the weekday name follows the device default.
     */
    private fun getCurrentTimeStr() = SimpleDateFormat("yyyy-MM-dd EEEE").format(getCurrentTimeInMillis(context))

    /**
     * Formats a single timestamp twice, so the top cell (for example "09:05") and the "set_time"
     * row show the same moment. The row is skipped if it is not in mapContentViews.
     */
    override fun refreshTime() {
        val currentTimeMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeMillis)
        val contentTv = mapContentViews["set_time"]
        contentTv?.text = SimpleDateFormat("yyyy-MM-dd EEEE").format(currentTimeMillis)
    }

    /**
     * Saves a copy of the list under this watermark's alias, clears every row and rebuilds them.
     * The top strip is kept and only its texts are rewritten.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView: LinearLayout = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Searches only bottomLayout for the tag, then drops both map entries so later refreshes no
     * longer reach the removed views.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tempAlias = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(tempAlias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(tempAlias)
        mapContentViews.remove(tempAlias)
    }

    /**
     * Searches the whole view tree. isHide true gives GONE and false gives VISIBLE; an alias with
     * no match changes nothing.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val findViewWithTag = findViewWithTag<View?>(alias)
        findViewWithTag?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias() = "kqdk_009"

    /**
     * List order is display order: the title feeds the top cell, and the other three become rows
     * in this sequence.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("上班打卡"))
            add(getTempTimeBean())
            add(getTempLocalBean())
            add(getTempWeatherBean())
        }
    }
}
