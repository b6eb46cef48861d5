/*
 * Builds a clock-in watermark: a fixed-size top row with the title beside a large HH:mm clock,
 * above a vertical list of dot-and-text rows built from setItemList. initMainView assembles the
 * tree and calls initItemViews, which refreshes the time and turns each bean into either the title
 * text or a row. Each row is tagged with its alias and its text view is stored in mapContentViews,
 * so refreshTime, addItemView, deleteItemView and hideItem can reach it later. refreshSetDataList
 * saves the list to Preferences under getWmAlias and rebuilds every row.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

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
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

@SuppressLint("ViewConstructor")
class Kqdk22View(context: Context) : BaseWmView(context) {

    // 公共的
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        // topH is 8dp in pixels, so the top row is 22 × topH by 5 × topH, i.e. 176dp by 40dp.
        val topH = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams =
                LayoutParams(topH * 22, topH * 5)
            orientation = HORIZONTAL
        }

        // 标题
        val lp1 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        titleTv = TextView(context).apply {
            layoutParams = lp1
            setTextSizeDp(14f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            maxLines = 1
            setBackgroundResource(R.drawable.white_stroke2_shape)
        }

        // 小时分钟
        val lp2 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        lp2.gravity = Gravity.CENTER_VERTICAL
        timeHourMinTv = TextView(context).apply {
            layoutParams = lp2
            setTextSizeDp(22f)
            gravity = Gravity.CENTER
            setTypeface(Typeface.DEFAULT_BOLD)
            maxLines = 1
            // Assigned after DEFAULT_BOLD, so this font replaces the bold typeface set just above.
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#6184EA"))
        }

        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = topH
            }
            orientation = LinearLayout.VERTICAL
        }

        // bottomLayout already exists here, so rows are added to it before it is attached to this
        // view.
        initItemViews()

        orientation = VERTICAL
        // Clearing first leaves exactly two children, the top row and the row list, even if this
        // runs again.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // 刷新时间
        refreshTime()

        // refreshTime ran before any row exists, so "set_time" in mapContentViews may still point
        // at an old row or at nothing; the new time row gets its date from getCurrentTimeStr.
        setItemList.forEach { bean ->
            if (bean.alias == "title") {
                // The "title" bean fills the top title instead of getting a row, and is registered
                // under "title" so content updates reach that view.
                titleTv?.text = bean.content
                titleTv?.let { mapContentViews[bean.alias ?: ""] = it }
            } else {
                val dateLayout = getBottomItemView(bean)
                bottomLayout?.addView(dateLayout)

                // A row is VISIBLE only when hideState equals 1; any other value, including 0,
                // leaves it GONE.
                val hideState = bean.hideState == 1
                dateLayout.visibility = if (hideState) VISIBLE else GONE
            }
        }
    }

    /**
     * 获取底部的条目
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val mContext = context
        // topH is 12dp in pixels; both margins are topH / 3 with integer division, e.g. 36px gives
        // 12px above and 12px below.
        val topH = dpToPx(mContext, 12)
        // A null alias becomes "", which is the key used in both maps and the row's tag.
        val alias = bean.alias ?: ""

        val dateLayout = LinearLayout(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = topH / 3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }

        // 标签
        val tv1 = CharJustifyTextView(mContext).apply {
            // A fixed 72dp label width lines the content column up across all rows.
            layoutParams = LinearLayout.LayoutParams(dpToPx(mContext, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = tv1

        val tv2 = TextView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The "set_time" row shows the date in the same pattern refreshTime writes later; any
            // other row shows its content passed through isEmptyOrElse with the edit placeholder.
            text = if (bean.alias == "set_time") {
                this@Kqdk22View.getCurrentTimeStr()
            } else {
                bean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = tv2

        dateLayout.addView(tv1)
        dateLayout.addView(tv2)

        // 以别名作为 tag，便于按别名查找条目
        dateLayout.tag = alias

        return dateLayout
    }

    private fun getCurrentTimeStr(): String {
        return SimpleDateFormat("yyyy年MM月dd日 EEEE").format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        // One timestamp feeds both the clock and the date row, so the two always agree.
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        val sdf3 = SimpleDateFormat("HH:mm")
        timeHourMinTv?.text = sdf3.format(currentTimeInMillis)

        mapContentViews["set_time"]?.text = SimpleDateFormat("yyyy年MM月dd日 EEEE").format(currentTimeInMillis)
    }

    override fun getWmAlias(): String
        = "kqdk_022"

    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            // Default order: title "上班打卡", then time, weather and location rows.
            val list = ArrayList<WmSetItemBean>()
            list.add(getTempTitleBean("上班打卡"))
            list.add(getTempTimeBean())
            list.add(getTempWeatherBean())
            list.add(getTempLocalBean())
            return list
        }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // The incoming list is copied into a new ArrayList before it is saved under this
        // watermark's alias.
        super.refreshSetDataList(list)
        val alias = getWmAlias()
        val listBak = ArrayList<WmSetItemBean>()
        listBak.addAll(list)
        // 每次刷新的时候，缓存一份最新的数据
        Preferences.saveWatermarkSetList(context, alias, listBak)

        // 刷新子View
        bottomLayout?.removeAllViews()
        // Every row is dropped and rebuilt from setItemList, so the map entries for the remaining
        // aliases point at the new views.
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val dateLayout = getBottomItemView(bean)
        // Re-tags with bean.alias as it is, so a null alias gives a null tag here rather than "".
        dateLayout.tag = bean.alias
        bottomLayout?.addView(dateLayout)

        val hideState = bean.hideState == 1
        // Same rule as initItemViews: only hideState 1 shows the new row.
        dateLayout.visibility = if (hideState) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The lookup covers only bottomLayout, so only rows can be removed; the title is never
        // tagged.
        val dateLayout = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(dateLayout)

        // Dropping both map entries keeps refreshTime and later edits from writing to the detached
        // row.
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view for the tag; isHide true gives GONE and false gives VISIBLE.
        val dateLayout = findViewWithTag<View>(alias)
        dateLayout?.visibility = if (isHide) GONE else VISIBLE
    }

}
