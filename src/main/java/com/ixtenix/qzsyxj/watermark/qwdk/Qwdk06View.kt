/*
 * Draws a watermark overlay with two parts: a white rounded box holding an icon and the current
 * hour and minute, and below it a row that pairs a green vertical bar with a column of date,
 * location and caption lines. initMainView builds the views once. initItemViews then copies each
 * setting from setItemList into the matching line's text and visibility, and changeDividerSize
 * stretches the bar to the column's measured height. hideItem and refreshSetDataList change the
 * column's lines, so each of them re-runs changeDividerSize afterwards; otherwise the bar would
 * keep its old height. The lines are found by tags equal to the setting aliases.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import java.text.SimpleDateFormat

class Qwdk06View(context: Context) : BaseWmView(context) {
    override fun getWmAlias(): String
        = "qwdk_006"

    private var timeHourMinTv: TextView? = null
    private var dateYmdTv: TextView? = null
    private var localTv: TextView? = null
    private var infoTv: TextView? = null
    private var bottomRightLayout: LinearLayout? = null
    private var bottomDivider: View? = null
    /**
     * The caption's alias "info" matches infoTv's tag and the "info" branch in initItemViews, so
     * its content and visibility go to that line.
     */
    override fun getDefaultList(): java.util.ArrayList<WmSetItemBean> {
        val list = java.util.ArrayList<WmSetItemBean>()
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("info", "文案", "💙◡̈ 分享一些大海的蓝 🪣🪼 🪥", true))
        return list
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The derived spacings use integer division. If dpToPx returns 16, _4Dp is 4 and _6Dp is
        // 12, but a value of 21 gives 5 and 15.
        val _8Dp = dpToPx(context, 8)
        val _4Dp = _8Dp / 4
        val _6Dp = _4Dp * 3
        val timeLay = LinearLayout(context)//时间样式
        // The box is half of the 228dp pixel value wide and five times _8Dp tall, so it is 80px
        // tall when _8Dp is 16.
        val timeLp = LayoutParams(
            (0.5f * dpToPx(context, 228)).toInt(),
            (5f * _8Dp).toInt(),
        )
        timeLay.layoutParams = timeLp
        timeLay.orientation = LinearLayout.HORIZONTAL
        timeLay.setBackgroundResource(R.drawable.white_rc8_shape)
        //添加图标
        val timeIcon = ImageView(context)
        val timeIconLp = LayoutParams(_8Dp * 4, _8Dp * 4,)
        timeIconLp.gravity = Gravity.CENTER_VERTICAL
        timeIconLp.marginStart = _8Dp/2
        timeIcon.layoutParams = timeIconLp
        timeIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        timeIcon.setImageResource(R.mipmap.qwdk6_title_icon)
        timeLay.addView(timeIcon)
        //添加文字时分
        timeHourMinTv = TextView(context)
        // A MATCH_PARENT width takes whatever the icon and its margin leave in the horizontal box,
        // and CENTER gravity centres the digits in that space.
        val timeHourMinLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        timeHourMinTv!!.layoutParams = timeHourMinLp
        setTextSizeDp(timeHourMinTv!!, 22f)
        timeHourMinTv!!.typeface = CommonUtil.getFontByName(context, "erya_qiaopixiong.ttf")
        timeHourMinTv!!.gravity = Gravity.CENTER
        timeHourMinTv?.includeFontPadding = false
        timeHourMinTv?.setTextColor(Color.BLACK)
        timeLay.addView(timeHourMinTv)

        //底部
        val bottomLay = LinearLayout(context)
        val bottomLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomLp.topMargin = _8Dp
        bottomLp.bottomMargin = _8Dp
        bottomLay.layoutParams = bottomLp
        bottomLay.orientation = HORIZONTAL
        //左侧分割线
        bottomDivider = View(context)
        // This height of six _8Dp lasts only until changeDividerSize, at the end of initMainView,
        // sets it to the column's measured height.
        val bottomDividerLp = LayoutParams(_4Dp, _8Dp * 6)
        bottomDividerLp.gravity = Gravity.CENTER_VERTICAL
        bottomDivider?.layoutParams = bottomDividerLp
        bottomDivider?.setBackgroundColor(Color.parseColor("#22D076"))
        //右侧布局
        val fontType = CommonUtil.getFileFontByAlias(context, "eryawenkai-regular")
        bottomRightLayout = LinearLayout(context)
        val bottomRightLayLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomRightLayLp.gravity = Gravity.CENTER_VERTICAL
        bottomRightLayLp.marginStart = _8Dp
        bottomRightLayout?.layoutParams = bottomRightLayLp
        bottomRightLayout?.orientation = LinearLayout.VERTICAL
        //右侧：日期
        dateYmdTv = TextView(context)
        val dateLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dateYmdTv?.layoutParams = dateLp
        setTextSizeDp(dateYmdTv!!, 12f)
        dateYmdTv?.setTextColor(Color.WHITE)
        dateYmdTv?.includeFontPadding = false
        dateYmdTv?.typeface = fontType
        // The tags equal the setting aliases so that hideItem can find each line with
        // findViewWithTag(alias).
        dateYmdTv?.tag = "set_time"
        //右侧：地点
        localTv = TextView(context)
        val localLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        localLp.topMargin = _6Dp
        localTv?.layoutParams = localLp
        setTextSizeDp(localTv!!, 12f)
        localTv?.includeFontPadding = false
        localTv?.setTextColor(Color.WHITE)
        localTv?.typeface = fontType
        localTv?.tag = "set_local"
        //右侧：文案
        infoTv = TextView(context)
        val infoLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        infoLp.topMargin = _6Dp
        infoTv?.layoutParams = infoLp
        setTextSizeDp(infoTv!!, 12f)
        infoTv?.includeFontPadding = false
        infoTv?.setTextColor(Color.WHITE)
        infoTv?.typeface = fontType
        infoTv?.tag = "info"
        //右侧添加日期 地点 文案
        bottomRightLayout?.addView(dateYmdTv)
        bottomRightLayout?.addView(localTv)
        bottomRightLayout?.addView(infoTv)
        // This runs before the rows are attached to this view, so it only fills in text and
        // visibility; the bar is sized later, once everything is added.
        initItemViews()
        bottomLay.addView(bottomDivider)
        bottomLay.addView(bottomRightLayout)
        //浮层添加布局
        orientation = LinearLayout.VERTICAL
        // Clearing first leaves exactly the two rows as children of this vertical layout.
        removeAllViews()
        addView(timeLay)
        addView(bottomLay)
        // This must come after the rows are added so that the column is measured with its final
        // children and visibility.
        changeDividerSize()
    }

    /**改变底部竖直线高度*/
    private fun changeDividerSize(){
        // The measured height is null when bottomRightLayout is null, and isNullZeroOrElse reduces
        // it to an Int.
        val forceRefreshAndGetHeight = bottomRightLayout?.forceRefreshAndGetHeight()
        val rightHeight = isNullZeroOrElse(forceRefreshAndGetHeight, 0)
        val bottomDividerLp = bottomDivider?.layoutParams
        // Clamping at zero matters because a negative height would be read by the layout as
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        bottomDividerLp?.height = Math.max(0, rightHeight)
        // Passing the params back through setLayoutParams requests a new layout; changing the
        // height field alone would not.
        bottomDivider?.layoutParams = bottomDividerLp
    }

    /**按设置项刷新右侧各条目的内容与显示状态*/
    private fun initItemViews() {
        // A hideState of 1 shows a line, and any other value hides it with GONE. Aliases other
        // than these three are ignored, and the date line gets its text from refreshTime rather
        // than from content.
        for (wmSetItemBean in setItemList) {
            when(wmSetItemBean.alias){
                "set_time" -> {
                    dateYmdTv?.visibility = if (wmSetItemBean.hideState == 1) View.VISIBLE else View.GONE
                    this@Qwdk06View.refreshTime()
                }
                "set_local" -> {
                    localTv?.text = wmSetItemBean.content
                    // Only the location and caption lines are registered in mapContentViews; the
                    // date line is not.
                    localTv?.let { mapContentViews[wmSetItemBean.alias!!] = it }
                    localTv?.visibility = if (wmSetItemBean.hideState == 1) View.VISIBLE else View.GONE
                }
                "info" -> {
                    infoTv?.text = wmSetItemBean.content
                    infoTv?.let { mapContentViews[wmSetItemBean.alias!!] = it }
                    infoTv?.visibility = if (wmSetItemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**更新时 分*/
    override fun refreshTime() {
        // Both formatters use the default locale, so "HH:mm" gives 24-hour text such as 09:05 and
        // EEEE gives the full weekday name in that locale.
        val currentTime = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTime)
        dateYmdTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentTime)
    }

    /**添加删除了标签 需要更新*/
    override fun addItemView(bean: WmSetItemBean) {

    }

    /**删除标签 需要额外做的步骤*/
    override fun deleteItemView(bean: WmSetItemBean) {

    }

    /**隐藏显示*/
    override fun hideItem(alias: String, isHide: Boolean) {
        val tagView = findViewWithTag<View>(alias)
        // Hiding "set_time" here hides only the date line; the hour and minute box stays visible.
        tagView?.visibility = if (isHide) View.GONE else View.VISIBLE
        // A GONE line shrinks the column, so the bar is resized to follow it.
        changeDividerSize()
    }

    /**外面增加/删除 后保存的项*/
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into an ArrayList for the save call, which stores it under this
        // watermark's alias.
        val tempList = java.util.ArrayList<WmSetItemBean>()
        tempList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), tempList)
        // This reuses the existing three lines instead of rebuilding them, so only their text and
        // visibility change.
        initItemViews()
        //高度刷新 分割线高度
        changeDividerSize()
    }

}
