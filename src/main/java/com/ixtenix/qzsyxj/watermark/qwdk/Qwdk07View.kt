/*
 * Draws a watermark overlay with a fixed-width title box on top and a vertical list below it,
 * where every non-title setting gets its own row of bold white text. initItemViews walks
 * setItemList. It writes the title into titleTv and builds each other row with getBottomItemView,
 * which tags the row with the setting's alias and records its TextView in mapContentViews. Rows
 * are only ever appended, so the list must be emptied before initItemViews runs again, as
 * refreshSetDataList does. addItemView, deleteItemView and hideItem then act on single rows,
 * finding them through that alias tag.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 外部纵向布局
 * 最顶部: 标题
 * 正下方: 纵向LinearLayout, 时间 地址 自定义
 */
class Qwdk07View(context: Context) : BaseWmView(context) {
    override fun getWmAlias(): String
        = "qwdk_007"
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null
    /**
     * Of these defaults, only the one with alias "title" is handled specially by initItemViews;
     * the others become rows.
     */
    override fun getDefaultList(): java.util.ArrayList<WmSetItemBean> {
        val list = java.util.ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("运动打卡"))
        val setTime = WmSetItemBean("set_time", "时间", "2025.09.04  12:16", true, 1, 0, 2)
        list.add(setTime)
        list.add(getTempLocalBean())
        return list
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val _8Dp = dpToPx(context, 8)

        val titleLayout = FrameLayout(context)
        // The value is 24 × _8Dp, which gives 384px when _8Dp is 16.
        val _32Dp = _8Dp * 24
        val titleLp = LayoutParams(_32Dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleLayout.layoutParams = titleLp
        titleLayout.setBackgroundResource(R.drawable.qwdk7_title_bg)
        //标题
        titleTv = TextView(context)
        val titleTvLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleTvLp.gravity = Gravity.CENTER
        titleTvLp.topMargin = _8Dp * 2
        titleTvLp.bottomMargin = _8Dp * 2
        titleTv?.layoutParams = titleTvLp
        setTextSizeDp(titleTv!!, 16f)
        titleTv?.compoundDrawablePadding = _8Dp/2
        val drawableTemp = getDrawableByRes(context, R.mipmap.qwdk7_title_icon)
        setLeftDrawable(titleTv!!, drawableTemp)
        titleTv?.gravity = Gravity.CENTER
        // With END ellipsis and a single line, a title too long for the box's fixed width is cut
        // off with an ellipsis after the left icon.
        titleTv?.ellipsize = TextUtils.TruncateAt.END
        titleTv?.maxLines = 1
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.setTextColor(Color.WHITE)
        titleLayout.addView(titleTv!!)
        //下方布局
        bottomLayout = LinearLayout(context)
        val bottomLayoutLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomLayoutLp.topMargin = _8Dp
        bottomLayout!!.layoutParams = bottomLayoutLp
        bottomLayout!!.orientation = LinearLayout.VERTICAL

        //初始化
        initItemViews()
        //浮层添加主容器
        this.orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(titleLayout)
        addView(bottomLayout!!)
    }

    /**标题写入顶部, 其余设置项逐条加入下方布局*/
    private fun initItemViews() {
        for (wmSetItemBean in setItemList) {
            // The title text goes into the single titleTv, and every other alias, including
            // unknown ones, becomes a row.
            if (wmSetItemBean.alias == "title") {
                titleTv?.text = wmSetItemBean.content
                titleTv?.let { mapContentViews[wmSetItemBean.alias!!] = it }
            } else {
                val itemView = this@Qwdk07View.getBottomItemView(wmSetItemBean)
                bottomLayout?.addView(itemView)
                // Visibility is set after the row is added: a hideState of 1 shows it, and any
                // other value hides it with GONE.
                itemView.visibility = if (wmSetItemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**生成对应的Item布局*/
    private fun getBottomItemView(wmSetItemBean: WmSetItemBean): LinearLayout{
        val _12Dp = dpToPx(context, 12)
        // A null alias becomes the empty string, which is used as both the map key and the row
        // tag.
        val alias = wmSetItemBean.alias?: ""
        //容器
        val itemLayout = LinearLayout(context)
        val itemLayoutLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // _12Dp / 4 puts about 3dp above and below each row, so neighbouring rows sit about 6dp
        // apart; with _12Dp at 36, that is 9px on each side.
        itemLayoutLp.topMargin = _12Dp / 4
        itemLayoutLp.bottomMargin = _12Dp / 4
        itemLayout.layoutParams = itemLayoutLp
        itemLayout.orientation = LinearLayout.HORIZONTAL
        //tv
        val itemTv = TextView(context)
        val itemTvLp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemTv.layoutParams = itemTvLp
        // Time rows show the current time, formatted with the pattern from getCurrentTimeFormat
        // when the row is built, not the bean's content. Other rows pass their content through
        // isEmptyOrElse with a placeholder string.
        itemTv.text = if (wmSetItemBean.alias == "set_time") SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
        else isEmptyOrElse(wmSetItemBean.content, "点击编辑内容")
        setTextSizeDp(itemTv, 16f)
        itemTv.typeface = Typeface.DEFAULT_BOLD
        itemTv.setTextColor(Color.WHITE)
        //tv添加布局
        mapContentViews[alias] = itemTv
        itemLayout.addView(itemTv)
        // The tag sits on the row container, not on the TextView, so hideItem and deleteItemView
        // act on the whole row.
        itemLayout.tag = alias
        return itemLayout
    }

    /**外面增加/删除 后保存的项*/
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val tempList = java.util.ArrayList<WmSetItemBean>()
        tempList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), tempList)
        // The rows must be removed before initItemViews, which only appends, or every row would
        // appear twice.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**添加删除了标签 需要更新*/
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // New rows always go to the end of the list, whatever the bean's position among the
        // settings.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**删除标签 需要额外做的步骤*/
    override fun deleteItemView(bean: WmSetItemBean) {
        val tempAlias = bean.alias
        // The search is limited to bottomLayout, so only rows are removed; the alias's map entries
        // are dropped too, so later updates skip the detached TextView.
        val tagView = bottomLayout?.findViewWithTag<View>(tempAlias)
        bottomLayout?.removeView(tagView)
        mapLabelViews.remove(tempAlias)
        mapContentViews.remove(tempAlias)
    }

    /**隐藏显示*/
    override fun hideItem(alias: String, isHide: Boolean) {
        // This searches the whole overlay by tag. Rows carry their alias as their tag, but titleTv
        // is given no tag here.
        val tagView = findViewWithTag<View>(alias)
        tagView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

}
