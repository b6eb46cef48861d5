/*
 * Builds a watermark overlay as a vertical stack of three bands: a header with a yellow title
 * block and intro text above a thin yellow rule, a time row with hour:minute beside the date and
 * weekday, and a list of label/value rows. The settings list from getSetItemList drives all of it:
 * the "set_time" item toggles the time row, "title" and "intro" fill the header, and every other
 * item becomes a row in bottomLayout. Header and row views are registered in mapContentViews and
 * mapLabelViews under the item alias. Rows are also tagged with that alias so that deleteItemView
 * and hideItem can find them later.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.view.StrokeTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Kdwm21View(context: Context) : BaseWmView(context) {
    //选项布局
    private var bottomLayout: LinearLayout? = null
    private var titleTv: StrokeTextView? = null//标题
    private var introTv: TextView? = null//描述

    //时间部分
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var timeLayout: LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)

        val contentPaddingPx = dpToPx(context, 8)

        //上
        val topFl = FrameLayout(context)
        // Header height is six times the 8 dp unit, 48 dp; the yellow rule added later is drawn
        // across its bottom edge.
        val topFlLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentPaddingPx * 6)
        topFl.layoutParams = topFlLp
        //上--上
        val topFlTopLl = LinearLayout(context)
        val topFlTopLlLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        topFlTopLl.layoutParams = topFlTopLlLp
        topFlTopLl.orientation = LinearLayout.HORIZONTAL
        //上--上--左标题
        val titleLl = LinearLayout(context)
        // The title block has weight 1.1 and the intro has weight 1, so the title block gets
        // 1.1/2.1 of the width, about 52%.
        val titleLlLp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.1f)
        titleLl.layoutParams = titleLlLp
        titleLl.orientation = LinearLayout.HORIZONTAL
        titleLl.setBackgroundColor(Color.parseColor("#E8CD30"))

        val titleIcon = ImageView(context)
        // The icon is 32 dp wide with 4 dp on each side, and its height follows the image because
        // adjustViewBounds is on.
        val titleIconLp = LinearLayout.LayoutParams(contentPaddingPx * 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleIconLp.gravity = Gravity.CENTER_VERTICAL
        titleIconLp.marginStart = contentPaddingPx / 2
        titleIconLp.marginEnd = contentPaddingPx / 2
        titleIcon.layoutParams = titleIconLp
        titleIcon.adjustViewBounds = true
        titleIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        titleIcon.setImageResource(R.mipmap.kdwm21_title_icon)

        titleTv = StrokeTextView(context)
        val titleTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleTvLp.gravity = Gravity.CENTER_VERTICAL
        titleTv?.layoutParams = titleTvLp
        titleTv?.maxLines = 1
        titleTv?.setTextSizeDp(20f)
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.gravity = Gravity.CENTER
        titleTv?.ellipsize = TextUtils.TruncateAt.END
        titleTv?.setPadding(contentPaddingPx / 2, 0, contentPaddingPx / 2, 0)
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.strokeColor = Color.BLACK
        // The outline is half the 8 dp unit thick, in pixels, drawn black around white text.
        titleTv?.strokeWidthPx = (contentPaddingPx / 2).toFloat()

        titleLl.addView(titleIcon)
        titleLl.addView(titleTv)

        //上--上--右简介
        introTv = TextView(context)
        val introTvLp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        introTv?.layoutParams = introTvLp
        introTv?.maxLines = 1
        introTv?.setTextSizeDp(20f)
        introTv?.ellipsize = TextUtils.TruncateAt.END
        introTv?.gravity = Gravity.CENTER_VERTICAL
        introTv?.setPadding(contentPaddingPx, 0, contentPaddingPx, 0)
        introTv?.setTextColor(Color.WHITE)

        //上--下
        val titleTopV = View(context)
        // The rule height is the 8 dp pixel value divided by 3 using integer division, so 24 px
        // becomes 8 px and 16 px becomes 5 px.
        val titleTopVLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentPaddingPx / 3)
        titleTopVLp.gravity = Gravity.BOTTOM
        titleTopV.layoutParams = titleTopVLp
        titleTopV.setBackgroundColor(Color.parseColor("#E8CD30"))

        topFlTopLl.addView(titleLl)
        topFlTopLl.addView(introTv)

        topFl.addView(topFlTopLl)
        // The rule is added after the row, so the FrameLayout draws it on top of the row's bottom
        // strip instead of below it.
        topFl.addView(titleTopV)

        //中
        timeLayout = LinearLayout(context)
        val timeLayoutLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        timeLayout?.layoutParams = timeLayoutLp
        timeLayout?.orientation = LinearLayout.HORIZONTAL
        timeLayout?.setPadding(0, contentPaddingPx, 0, 0)
        // The tag matches the "set_time" alias, so hideItem("set_time") finds this whole time row
        // through findViewWithTag.
        timeLayout?.tag = "set_time"
        //中--左
        timeHourMinTv = TextView(context)
        val timeHourMinTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        timeHourMinTvLp.gravity = Gravity.CENTER_VERTICAL
        timeHourMinTv?.layoutParams = timeHourMinTvLp
        timeHourMinTv?.setTextSizeDp(32f)
        timeHourMinTv?.includeFontPadding = false
        timeHourMinTv?.setTextColor(Color.WHITE)
        timeHourMinTv?.typeface = Typeface.DEFAULT_BOLD

        //中--中
        val middleV = View(context)
        // The vertical divider is 2 dp wide and 28 dp tall, with an 8 dp gap on each side between
        // the two time texts.
        middleV.layoutParams = (LinearLayout.LayoutParams(dpToPx(context, 2), dpToPx(context, 28))
            .apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = contentPaddingPx
                marginEnd = contentPaddingPx
            })
        middleV.setBackgroundColor(Color.WHITE)
        //中--右
        timeYmdTv = TextView(context)
        val timeYmdTvLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        timeYmdTvLp.gravity = Gravity.CENTER_VERTICAL
        timeYmdTv?.layoutParams = timeYmdTvLp
        timeYmdTv?.setTextSizeDp(12f)
        timeYmdTv?.setTextColor(Color.WHITE)
        timeYmdTv?.setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(middleV)
        timeLayout?.addView(timeYmdTv)

        //下
        bottomLayout = LinearLayout(context)
        val bottomLayoutLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomLayout?.layoutParams = bottomLayoutLp
        bottomLayout?.orientation = LinearLayout.VERTICAL
        // The header, time and bottom views must already exist at this point, because
        // initItemViews writes to them through safe calls that would silently do nothing if they
        // were still null.
        initItemViews()

        this.orientation = LinearLayout.VERTICAL
        this.setBackgroundResource(R.drawable.gray_2f3840_rc_bg)
        setPadding(contentPaddingPx, contentPaddingPx, contentPaddingPx, contentPaddingPx)
        // Existing children are cleared first, so calling this method again does not stack a
        // second copy of the three bands.
        removeAllViews()
        addView(topFl)
        addView(timeLayout)
        addView(bottomLayout)
    }

    /**
     * The alias is also the key under which refreshSetDataList saves the settings list in
     * Preferences.
     */
    override fun getWmAlias(): String {
        return "kdwm_021"
    }

    /**
     * The list order sets the row order in bottomLayout. The title and intro entries only fill the
     * header, and the last two entries are extra rows.
     */
    override fun getDefaultList(): java.util.ArrayList<WmSetItemBean> {
        val backlogLabelList = arrayListOf<WmSetItemBean>()
        backlogLabelList.add(getTempTitleBean("已送达"))
        backlogLabelList.add(WmSetItemBean("intro", "描述", "用餐愉快", false))
        backlogLabelList.add(getTempTimeBean())
        backlogLabelList.add(getTempLocalBean())
        backlogLabelList.add(getTempWeatherBean())
        backlogLabelList.add(getTempCoordsBean())
        backlogLabelList.add(WmSetItemBean("wmqs", "骑手", "肖小小",true,1,1,0))
        backlogLabelList.add(WmSetItemBean("wmzt", "状态", "已放到门口", true,1,1,0))
        return backlogLabelList
    }

    /**
     * Refreshes the clock texts, then sorts each setting into a target. A hideState of 1 shows the
     * time row or a list row, and any other value hides it. The header texts are set but their
     * visibility is never changed here. With a duplicate alias, two rows are added but the maps
     * keep only the last view.
     */
    private fun initItemViews() {
        refreshTime()
        for (itemBean in getSetItemList()) {
            if (itemBean.alias == "set_time") {
                timeLayout?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                continue
            }
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.let {
                    // A null alias is stored under the empty-string key.
                    mapContentViews[itemBean.alias ?: ""] = it
                }
                continue
            } else if (itemBean.alias == "intro") {
                introTv?.text = itemBean.content
                introTv?.let {
                    mapContentViews[itemBean.alias ?: ""] = it
                }
                continue
            }
            val bottomItemView = getBottomItemView(itemBean)
            // Rows are appended, so the caller must clear bottomLayout beforehand, as
            // refreshSetDataList does, or the rows will repeat.
            bottomLayout?.addView(bottomItemView)
            bottomItemView.visibility = if (itemBean.hideState == 1) VISIBLE else GONE
        }
    }

    /**
     * Builds one row: a yellow dot, a 72 dp label justified over 4 characters, then the value
     * text. Spacing uses a 12 dp unit, so the top and bottom margins are 4 dp each. Both texts go
     * into the alias maps, which replaces any earlier view stored under the same alias.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val contentPaddingPx = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        val itemRl = LinearLayout(context)
        val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        param.topMargin = contentPaddingPx / 3
        param.bottomMargin = param.topMargin
        itemRl.layoutParams = param
        itemRl.orientation = LinearLayout.HORIZONTAL

        //左
        val leftLl = LinearLayout(context)
        leftLl.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        leftLl.orientation = LinearLayout.HORIZONTAL

        val iconIv = ImageView(context)
        val iv1Lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        iv1Lp.gravity = Gravity.CENTER_VERTICAL
        iconIv.layoutParams = iv1Lp
        iconIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        iconIv.setImageResource(R.drawable.yellow_rect_dot)


        val currLabelTv = CharJustifyTextView(context)
        val labelLp = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
        labelLp.gravity = Gravity.CENTER_VERTICAL
        labelLp.marginStart = contentPaddingPx / 2
        currLabelTv.layoutParams = labelLp
        currLabelTv.text = itemBean.label
        currLabelTv.setTextSizeDp(14f)
        currLabelTv.justifyLength = 4
        currLabelTv.setTextColor(Color.WHITE)
        mapLabelViews[alias] = currLabelTv

        leftLl.addView(iconIv)
        leftLl.addView(currLabelTv)

        //右
        val currTextView = TextView(context)
        val currTextVLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        currTextView.layoutParams = currTextVLp
        // Passes the item content and the placeholder prompt to isEmptyOrElse to choose the text
        // shown in the value view.
        currTextView.text = isEmptyOrElse(itemBean.content, "点击编辑内容")
        currTextView.setTextSizeDp(14f)
        currTextView.setTextColor(Color.WHITE)
        mapContentViews[alias] = currTextView

        itemRl.addView(leftLl)
        itemRl.addView(currTextView)
        // The alias tag is what deleteItemView and hideItem match against; a null alias becomes
        // the empty string here.
        itemRl.tag = alias

        return itemRl
    }

    /**
     * Saves a fresh ArrayList copy of the incoming list, then clears only the rows and rebuilds
     * them from getSetItemList. The header and time views stay in place and get their text and
     * visibility rewritten.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        //移除所有选项，直接重刷
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        // This replaces the tag set in getBottomItemView with the raw alias, which can be null,
        // instead of the empty-string fallback.
        bottomItemView.tag = bean.alias
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val currAlias = bean.alias
        // The search covers only bottomLayout's subtree, so the header and time row are never
        // matched here. Only the first row with this tag is found.
        val lastView = bottomLayout?.findViewWithTag<View>(currAlias)
        bottomLayout?.removeView(lastView)
        mapLabelViews.remove(currAlias)
        mapContentViews.remove(currAlias)
    }

    /**
     * Formats the same instant twice: "HH:mm" for the large text, and the date plus the full
     * weekday name for the small text. The newline in the pattern puts the weekday on a second
     * line. SimpleDateFormat without a locale uses the default locale, so the weekday name follows
     * the device language.
     */
    override fun refreshTime() {
        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(currentTimeInMillis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search starts from this view and covers the whole tree, so it can match the time row
        // tagged "set_time" as well as list rows. Only the first match changes.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }
}
