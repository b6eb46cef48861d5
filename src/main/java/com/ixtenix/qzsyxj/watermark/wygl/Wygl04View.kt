/*
 * Builds a bordered watermark card of three vertical bands: a black top bar split into a title
 * panel and a clock panel, a translucent middle column of label/content rows, and a black bottom
 * bar holding the company name. initMainView creates the containers and then calls initItemViews.
 * initItemViews routes each setItemList entry by alias: "title" and "dwmc" fill fixed views,
 * "set_time" is skipped, and everything else becomes a row in centerLayout. Views are registered
 * in mapContentViews and mapLabelViews by alias, and rows are tagged with it, so deleteItemView
 * and hideItem can find them later.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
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
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

// 日常保洁水印
class Wygl04View(context: Context): BaseWmView(context) {

    /**
     * These view fields stay null until initMainView runs, so every later access goes through safe
     * calls and quietly does nothing before then.
     */
    private var titleTv: TextView? = null // 第一个字段 日常保洁
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var companyTv: TextView? = null // 单位名称
    /**
     * centerLayout is the only container cleared on refresh; the title and company views persist
     * and are simply overwritten.
     */
    private var centerLayout:LinearLayout? = null // 中间设置项布局
    /**
     * The tag "dwmc" on this bar lets hideItem("dwmc") hide the whole bar through findViewWithTag.
     */
    private var bottomLayout:FrameLayout? = null // 公司名称的布局

    /**
     * 初始化 布局
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Sizes derive from 8dp: at 2x density padding is 16px, radius 16f and topHeight 112f, so
        // both bars are 112px tall.
        val padding = context.dpToPx(8)
        val radius = padding.toFloat()
        val topHeight = radius*7f // 顶部的高度

        val topLayout = LinearLayout(context) // 顶部背景 标题和时间
        topLayout.setLayoutParams(LinearLayout.LayoutParams(MATCH_PARENT, topHeight.toInt()))
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundColor(Color.BLACK)
        // The bottom padding of padding/2 leaves a black strip under the two panels; the bottom
        // bar mirrors it with top padding.
        topLayout.setPadding(0, 0, 0, padding/2)


        val topLeftLayout = FrameLayout(context) // 左边 标题布局
        // Zero width with weights 2 and 1 splits the width into two thirds for the title and one
        // third for the clock; the padding/8 start margin on the right panel leaves a thin black
        // divider.
        topLeftLayout.setLayoutParams(LinearLayout.LayoutParams(0, MATCH_PARENT, 2f))
        topLeftLayout.setBackgroundResource(R.drawable.wygl4_top_bg) // 顶部布局的背景
        val topRightLayout = FrameLayout(context) // 右边 时间布局
        topRightLayout.setLayoutParams(LinearLayout.LayoutParams(0, MATCH_PARENT, 1f).apply { marginStart = padding/8 })
        topRightLayout.setBackgroundColor(Color.parseColor("#EBF1EF"))

        val bottomLayoutColor = Color.parseColor("#1B2C4D")
        titleTv = TextView(context) // 标题
        titleTv?.apply {
            setLayoutParams(FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = padding
                })
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSizeDp(18f)
            gravity = Gravity.CENTER
            compoundDrawablePadding = padding/4
            typeface = Typeface.DEFAULT_BOLD
            setLeftDrawable(context.getDrawableByRes(R.mipmap.wygl4_title_icon))
            // The inner left padding (12dp) adds to the 8dp start margin, pushing the icon and
            // title away from the panel edge.
            setPadding((radius*1.5f).toInt(), 0, 0, 0)
            setTextColor(bottomLayoutColor)
        }
        topLeftLayout.addView(titleTv)

        timeHourMinTv = TextView(context)
        timeYmdTv = TextView(context)
        val timeLayout = LinearLayout(context)
        timeLayout.setLayoutParams(FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        timeLayout.orientation = LinearLayout.VERTICAL
        timeHourMinTv?.apply {
            setLayoutParams(LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL })
            setTextSizeDp(18f)
            // Dropping font padding tightens the gap between the hour-minute line and the date
            // line below it.
            includeFontPadding = false
            setTextColor(bottomLayoutColor)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeYmdTv?.apply {
            setLayoutParams(LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL })
            setTextSizeDp(9f)
            setTextColor(bottomLayoutColor)
            setLineSpacing(context.dpToPx(2).toFloat(), 1f)
        }
        timeLayout.addView(timeHourMinTv)
        timeLayout.addView(timeYmdTv)
        topRightLayout.addView(timeLayout)

        // 公用信息布局 放 temp 天气 温度 天气图标等等的
        centerLayout = LinearLayout(context)
        centerLayout?.apply {
            setLayoutParams(LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            orientation = LinearLayout.VERTICAL
            setPadding(padding, 0, padding, 0)
            // The ARGB value has alpha AA, so this band is only partly opaque.
            setBackgroundColor(Color.parseColor("#AAEFE2DC"))
        }

        // 底部 单位名称布局
        bottomLayout = FrameLayout(context)
        bottomLayout?.apply {
            setLayoutParams(LinearLayout.LayoutParams(MATCH_PARENT, topHeight.toInt()))
            setBackgroundColor(Color.BLACK)
            setPadding(0, padding/2, 0, 0)
            tag = "dwmc"
        }
        companyTv = TextView(context) // 单位名称
        companyTv?.apply {
            setLayoutParams(LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            setTextColor(bottomLayoutColor)
            setTextSizeDp(14f)
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.wygl4_top_bg)
        }
        companyTv?.let { bottomLayout?.addView(it) }

        // This must run after centerLayout, companyTv and bottomLayout are created, because it
        // fills them through safe calls.
        initItemViews()

        // 左右背景 添加
        topLayout.addView(topLeftLayout)
        topLayout.addView(topRightLayout)
        // 主界面 添加 头部 公用信息 和 底部
        setOrientation(VERTICAL)
        setBackgroundResource(R.drawable.black_stroke_bg)
        // An inset of padding/8 (1dp) on every side keeps the children off the edge of the stroke
        // background.
        setPadding(padding/8, padding/8, padding/8, padding/8)
        // Clearing first means a repeated initMainView replaces the three bands instead of
        // stacking duplicates.
        removeAllViews()
        addView(topLayout)
        addView(centerLayout)
        addView(bottomLayout)

    }

    // 初始化 设置项 数据
    private fun initItemViews(){
        val context = context
        // Both texts are formatted from one timestamp, so the time and the date cannot straddle a
        // minute boundary.
        val currentTime = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTime)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd").format(currentTime)

        // The list order is the row order in centerLayout; rows accumulate, so callers must clear
        // centerLayout before calling this again.
        setItemList.forEach { item ->
            when(item.alias){
                "title" -> {
                    // 标题
                    titleTv?.text = item.content
                    // A null alias is stored under the empty key.
                    titleTv?.let { mapContentViews[item.alias?:""] = it }
                }
                "set_time" -> {
                    // 时间已在顶部显示
                }
                "dwmc" -> {
                    companyTv?.text = item.content
                    companyTv?.let { mapContentViews[item.alias?:""] = it }
                    // Only hideState 1 shows the bar; any other value removes the whole bottom bar
                    // from layout, not just its text.
                    bottomLayout?.visibility = if(item.hideState==1) View.VISIBLE else View.GONE
                }
                else -> {
                    // 其他的
                    val itemView = getBottomItemView(item)
                    centerLayout?.addView(itemView)

                    // The same hideState rule is applied to the whole row, label included.
                    itemView.visibility = if(item.hideState==1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    // 获取底部单个item 布局
    private fun getBottomItemView(item:WmSetItemBean):LinearLayout{
        val context = context
        // A 12dp base gives a margin of padding/3, which is 4dp above and below each row.
        val padding = context.dpToPx(12)
        val alias = item.alias ?: ""
        val bottomLayoutColor = Color.parseColor("#131040")

        val itemLayout = LinearLayout(context)
        itemLayout.setLayoutParams(LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            val margin = padding/3
            topMargin = margin
            bottomMargin = margin
        })
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = CharJustifyTextView(context) // 左边标题
        // A fixed 72dp label width lines up every content column, whatever the label length.
        labelTv.setLayoutParams(LinearLayout.LayoutParams(context.dpToPx(72), WRAP_CONTENT))
        labelTv.text = item.label
        labelTv.setTextSizeDp(14f)
        labelTv.setTextColor(bottomLayoutColor)
        // A second item with the same alias overwrites the map entry, leaving the earlier row
        // unreachable through the maps.
        mapLabelViews[alias] = labelTv

        val contentTv = TextView(context) // 右边内容
        contentTv.setLayoutParams(LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        contentTv.text = isEmptyOrElse(item.content, "点击编辑内容")
        contentTv.setTextSizeDp(14f)
        contentTv.setTextColor(bottomLayoutColor)
        mapContentViews[alias] = contentTv


        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        // Tagging the row with its alias is what deleteItemView and hideItem search for.
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * 刷新 设置项数据
     * @param list 传过来 有勾选选中状态的 列表
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // A copy of the list is saved under getWmAlias(), so later edits to the caller's list do
        // not change what was stored.
        super.refreshSetDataList(list)
        // 更新sp 中的 数据
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        // 初始化 布局中的 数据
        centerLayout?.removeAllViews()
        initItemViews()
    }
    /**
     * 动态增加 设置项
     * @param bean 要增加的设置项
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // New rows always go to the end of centerLayout, whatever the bean's place in the list.
        centerLayout?.addView(itemView)
        itemView.visibility = if(bean.hideState==1) View.VISIBLE else View.GONE
    }

    /**
     * 动态移除 设置项
     * @param bean 要移除的设置项
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val itemAlias = bean.alias
        // findViewWithTag returns the first match, so with duplicate aliases only one row is
        // removed.
        val itemView = centerLayout?.findViewWithTag<View>(itemAlias)
        centerLayout?.removeView(itemView)
        // Dropping the map entries stops later lookups by this alias from reaching the detached
        // views.
        mapLabelViews.remove(itemAlias)
        mapContentViews.remove(itemAlias)
    }

    /**
     * 刷新时间
     */
    override fun refreshTime() {
        val context = context
        val currentTime = getCurrentTimeInMillis(context)
        // Uses the same patterns as initItemViews, so a refresh shows the same format as the first
        // draw.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTime)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd").format(currentTime)
    }

    /**
     * 隐藏或者显示 设置项
     * @param alias String
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers the whole card, so it reaches center rows and also the bottom bar via
        // its "dwmc" tag; the title and clock views have no tag and cannot be hidden this way.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if(isHide) View.GONE else View.VISIBLE
    }

    /**
     * This alias is the key under which refreshSetDataList stores the item list in Preferences.
     */
    override fun getWmAlias(): String = "wygl_004"

    /**
     * The title and "dwmc" entries fill the fixed views, while entries such as "gzqy", "gznr",
     * "fzr" and "des" become center rows in this order.
     */
    override fun getDefaultList(): java.util.ArrayList<WmSetItemBean> {
        return arrayListOf<WmSetItemBean>().apply {
            add(getTempTitleBean("日常保洁")) // 第一个 字段
            add(WmSetItemBean(alias = "dwmc", label = "单位名称", content = "重庆市保洁公司", canHide = true)) // 使用单位
            add(getTempTimeBean(false))
            add(WmSetItemBean(alias = "gzqy", label = "工作区域", content = "", canHide = true, location=1))
            add(WmSetItemBean(alias = "gznr", label = "工作内容", content = "", canHide = true, location=1))
            add(WmSetItemBean(alias = "fzr", label = "负责人", content = "", canHide = true, location=1))
            add(getTempLocalBean())
            add(getTempWeatherBean())
            add(WmSetItemBean(alias = "des", label = "备注", content = "", canHide = true, location=1))
        }
    }


}
