/*
 * Builds a check-in record watermark: a narrow column with a title cell stacked over a large
 * hour-minute cell, and beneath it a list of single-value rows. initItemViews routes the "title"
 * item into the top cell and every other item into a row tagged with its alias. refreshTime,
 * deleteItemView and hideItem find views again through that tag or through mapContentViews. Rows
 * have no label, so this class never fills mapLabelViews.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
 * 打卡记录水印
 */
@SuppressLint("ViewConstructor")
class Kqdk10View (context: Context) : BaseWmView(context) {

    private var timeHourMinTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val margin = dpToPx(context, 8)

        // 上边部分
        val vLayoutTop = LinearLayout(context).apply {
            // Fixed 80dp wide column; its height comes from the two 32dp cells it stacks.
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 80), WRAP_CONTENT
            )
            orientation = VERTICAL
        }
        titleTv = TextView(context).apply {
            // Fills the 80dp column and is 8dp × 4 = 32dp tall, with 4dp side padding from margin
            // / 2.
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, margin * 4)
            setTextSizeDp(this, 14f)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.blue_3c7cfb_trc_bg)
            setPadding(margin / 2, 0, margin / 2, 0)
            setTextColor(Color.WHITE)
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, margin * 4)
            setTextSizeDp(this, 20f)
            // Bold black on white, set apart from the white-on-blue title above it.
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.white_brc8_bg)
            setPadding(margin / 2, 0, margin / 2, 0)
            setTextColor(Color.BLACK)
        }

        vLayoutTop.addView(titleTv)
        vLayoutTop.addView(timeHourMinTv)

        // No top margin, so apart from its own 4dp margin the first row sits right under the time
        // cell.
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT
            )
            orientation = VERTICAL
        }
        // Needs titleTv, timeHourMinTv and bottomLayout created first, since it writes into all
        // three.
        initItemViews()

        this.orientation = VERTICAL
        this.removeAllViews()
        this.addView(vLayoutTop)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        // On the first build no "set_time" row exists yet, so this sets only the hour-minute cell;
        // the row gets its date when it is created.
        refreshTime()

        setItemList.forEach {
            // The title has no row and ignores hideState. It is registered under "title" so alias
            // lookups reach the top cell.
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { tv ->
                    mapContentViews[it.alias ?: ""] = tv
                }
            } else {
                val itemView = getBottomItemView(it)
                bottomLayout?.addView(itemView)
                // hideState 1 shows the row; anything else hides it with GONE.
                itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Each row is a single value TextView, registered in mapContentViews under the alias (null
     * becomes "") and tagged with it. Margins are 12dp / 3 = 4dp above and below.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val margin = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = margin/3
                topMargin = margin/3
            }
            orientation = HORIZONTAL

            val content = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                // The "set_time" row shows the date and weekday. Other rows show their content
                // passed through isEmptyOrElse with the "点击编辑内容" placeholder.
                text = if (itemBean.alias == "set_time") {
                    getCurrentTimeStr()
                } else {
                    itemBean.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(this, 12f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            }

            addView(content)

            tag = alias
        }
    }

    private fun getCurrentTimeStr() = SimpleDateFormat("yyyy-MM-dd EEEE").format(getCurrentTimeInMillis(context))

    /**
     * One timestamp feeds both the top cell ("HH:mm", for example 14:30) and the "set_time" row,
     * so the two cannot straddle a minute boundary.
     */
    override fun refreshTime() {
        val currentTimeMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeMillis)
        val contentTv = mapContentViews["set_time"]
        contentTv?.text = SimpleDateFormat("yyyy-MM-dd EEEE").format(currentTimeMillis)
    }

    /**
     * Saves a copy under "kqdk_010", then discards and rebuilds only the rows; the top column
     * stays.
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
     * Also removes from mapLabelViews, which this class never adds to; removing a missing key
     * changes nothing.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tempAlias = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(tempAlias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(tempAlias)
        mapContentViews.remove(tempAlias)
    }

    /**
     * Looks across the whole view tree. isHide true gives GONE and false gives VISIBLE; an
     * unmatched alias is ignored.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val findViewWithTag = findViewWithTag<View?>(alias)
        findViewWithTag?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias() = "kqdk_010"

    /**
     * Order is display order: the title goes into the top column, then rows from getTempTimeBean
     * and getTempLocalBean follow.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("打卡记录"))
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }

}
