/*
 * Builds a check-in watermark as a vertical LinearLayout: a top strip with a title badge and a
 * large hour:minute clock, and below it a blue vertical divider beside a column of label/content
 * rows. initMainView creates the views, and initItemViews routes the "title" item into the top
 * strip and turns every other item into a row. refreshTime writes the current time into the clock
 * and into the "set_time" row. Adding, deleting, hiding and list refreshes change the rows and
 * then call changeDividerSize, so the divider's height follows the column's measured height. Rows
 * are found by alias, which is stored both as the view tag and as the key in the label and content
 * maps.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import kotlin.math.max

class Kqdk02View(context: Context) : BaseWmView(context) {
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var bottomDivider: View? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        val pad8 = context.dpToPx(8)
        //上部
        val topLl: LinearLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                (context.dpToPx(228) * 0.65f).toInt(),
                pad8 * 5
            )
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.kqdk2_top_layer)
        }
        val pad4 = pad8 / 2
        val titleTvNew = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                    topMargin = pad4
                    marginStart = pad4
                    bottomMargin = pad4
                }
            setTextSizeDp(this, 16f)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.blue_284_rc_bg)
            setPadding(pad4, 0, pad4, 0)
            setTextColor(Color.WHITE)
        }
        titleTv = titleTvNew
        val timeHourMinTvNew = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.2f)
            setTextSizeDp(this, 22f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad4, 0, pad4, 0)
            setTextColor(Color.BLACK)

        }
        timeHourMinTv = timeHourMinTvNew
        topLl.addView(titleTv)
        topLl.addView(timeHourMinTv)

        //下部
        //分隔竖线根据item的个数重新绘制高度，然后剩下就是子item了
        val bottomLl = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        //子item
        initItemViews()
        // First estimate of the divider height is 22 dp per visible row, so three visible rows
        // give 66 dp.
        val bottomDefaultHeight = bottomLayout?.children
            ?.filter { it.visibility == View.VISIBLE }?.count()?.times(context.dpToPx(22))

        val bottomDividerHeight = bottomDefaultHeight.isNullZeroOrElse(0)
        val divider = View(context)
        bottomDivider = divider
        divider.apply {
            layoutParams = LinearLayout.LayoutParams(
                pad4 / 2,
                bottomDividerHeight
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = pad8
            }
            setBackgroundColor(Color.parseColor("#2846FF"))
        }

        bottomLl.addView(bottomDivider)
        bottomLl.addView(bottomLayout)
        //topLl是横向的，整体再分一层纵向
        orientation = LinearLayout.VERTICAL
        // Clears any children this view already holds before adding the two sections.
        removeAllViews()
        addView(topLl)
        addView(bottomLl)
        // Replaces the 22 dp-per-row estimate with a height taken from actually measuring the
        // column.
        changeDividerSize()
    }

    private fun initItemViews() {
        //标题项写入顶部标题栏，其余项加入底部列表
        for (wmSetItemBean in setItemList) {
            // The "title" item never becomes a row; its content goes to titleTv, which is
            // registered under "title" in mapContentViews.
            if (wmSetItemBean.alias.equals("title")) {
                titleTv?.text = wmSetItemBean.content
                if (titleTv != null) {
                    mapContentViews.put(wmSetItemBean.alias ?: "", titleTv!!)
                }
            } else {
                val view = getBottomItemView(wmSetItemBean)
                bottomLayout?.addView(view)
                //显示初始状态，不过得再刷新
                view.visibility = if (wmSetItemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        // Fills the clock and the "set_time" row, so it has to follow the row creation above.
        refreshTime()
    }
    private fun getBottomItemView(wmSetItemBean: WmSetItemBean) = LinearLayout(context).apply {
        val pad12 = context.dpToPx(12)
        val key = wmSetItemBean.alias?:""
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Gives 4 dp of space above and below each row.
            bottomMargin = pad12 / 3
            topMargin = pad12 / 3
        }
        orientation = LinearLayout.HORIZONTAL
        val label = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                context.dpToPx(72),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = wmSetItemBean.label
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        // Both maps are keyed by alias, with an empty string for a null alias; a duplicate alias
        // overwrites the earlier entry.
        mapLabelViews[key] = label
        val content = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The "set_time" row shows the formatted current time instead of its stored content;
            // other rows with empty content fall back to the placeholder text through
            // isEmptyOrElse.
            text = if (wmSetItemBean.alias == "set_time")
                getCurrentTimeStr() else wmSetItemBean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[key] = content
        addView(label)
        addView(content)
        // The tag lets deleteItemView and hideItem find this row by alias.
        tag = key
    }

    private fun getCurrentTimeStr(): String =
        SimpleDateFormat("yyyy.MM.dd EEEE").format(this.getCurrentTimeInMillis(context))
    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            val setDataList = ArrayList<WmSetItemBean>()
            setDataList.add(getTempTitleBean("打卡"))
            setDataList.add(WmSetItemBean("set_time", "时间", "2025.09.04  12:16", true, 1,0, 2))
            setDataList.add(getTempWeatherBean())
            setDataList.add(getTempLocalBean())
            setDataList.add(getTempCoordsBean())
            setDataList.add(WmSetItemBean("dkry", "人员", "", true, 1,1,0))
            return setDataList
        }
    override fun getWmAlias(): String
        = "kqdk_002"
    override fun refreshTime() {
        val currentLong = this.getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentLong)
        mapContentViews["set_time"]?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentLong)
    }
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        //重新添加集合后，重新刷新界面
        super.refreshSetDataList(list)
        // Persists a copy of the new list under this watermark's alias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list) })
        // Old rows are dropped before initItemViews rebuilds them from setItemList.
        bottomLayout?.removeAllViews()
        initItemViews()
        changeDividerSize()

    }
    override fun addItemView(bean: WmSetItemBean) {
        val getBottomItemView = getBottomItemView(bean)
        getBottomItemView.tag = bean.alias
        bottomLayout?.addView(getBottomItemView)
        getBottomItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        changeDividerSize()
    }
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Finds the row by its alias tag before removing it and its map entries.
        val foundView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(foundView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
        changeDividerSize()
    }
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree, not only bottomLayout, so any view tagged with the alias
        // is toggled.
        val foundView = findViewWithTag<View>(alias)
        foundView?.visibility = if (isHide) View.GONE else View.VISIBLE
        // Marks the column for relayout before changeDividerSize measures it again.
        bottomLayout?.forceLayout()
        changeDividerSize()
    }
    private fun changeDividerSize() {
        val nullZeroOrElse = bottomLayout?.forceRefreshAndGetHeight().isNullZeroOrElse(0)
        val layoutParams = bottomDivider?.layoutParams
        // Makes the divider 22 dp shorter than the column, clamped at 0: a 100 dp column gives a
        // 78 dp divider, and one under 22 dp gives 0.
        layoutParams?.height = max(0, nullZeroOrElse - context.dpToPx(22))
        bottomDivider?.layoutParams = layoutParams
    }

}
