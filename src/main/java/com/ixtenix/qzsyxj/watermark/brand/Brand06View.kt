/*
 * Builds a watermark card on a rounded translucent background. From top to bottom it shows a row
 * with a brand image and a bold title, a dashed divider, a time row, and a vertical list of label
 * and content rows, all in white. initMainView creates the fixed views first; initItemViews then
 * walks getSetItemList and sends each bean, by alias, to the logo, the title, the time row or a
 * new bottom row. Bottom rows and the title are registered in the base class's label and content
 * maps under their alias, so add, delete and refresh calls must keep those maps and bottomLayout's
 * children in step.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/*
 * 品牌图水印-006样式
 */
class Brand06View(context: Context) : BaseWmView(context) {

    /**
     * Null until initMainView runs, which is why every later use goes through a safe call.
     */
    private var logoIv: ImageView? = null
    // 标题文本框
    private var titleTv: TextView? = null
    // 时间容器
    private var timeLayout: LinearLayout? = null
    // 时间
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    // 底部容器
    private var bottomLayout: LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)

        // 8dp × 5 gives a fixed 40dp top row, and the logo and title both fill its height.
        val logoHeight = context.dpToPx(8) * 5

        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, logoHeight)
            orientation = LinearLayout.HORIZONTAL
        }

        logoIv = ImageView(context).apply {
            // With weights 1 and 1.5, the logo gets 40% and the title 60% of the row width left
            // after the logo's 16dp end margin.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f).apply {
                marginEnd = context.dpToPx(8) * 2
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true // 调整边界以保持纵横比
            // 默认显示占位品牌图
            setImageResource(R.mipmap.brand_place_blue_hor_icon)
        }

        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f)
            maxLines = 1
            setTextSizeDp(20f)
            typeface = Typeface.DEFAULT_BOLD // 加粗
            gravity = Gravity.CENTER_VERTICAL
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
        }

        topLayout.addView(logoIv)
        topLayout.addView(titleTv)

        // 时间
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            // The tag equals the time bean's alias, so hideItem("set_time", ...) finds this row
            // through findViewWithTag.
            tag = "set_time"
        }
        // wrap_content + 垂直居中
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(26f)
            // Turning off font padding trims the extra space above and below the 26sp digits, so
            // they centre evenly against the smaller date text beside them.
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD // 加粗
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = context.dpToPx(8)
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setLineSpacing(context.dpToPx(2).toFloat(), 1f)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL

        // Must run after logoIv, titleTv, timeLayout and bottomLayout exist, because it fills them
        // and calls refreshTime, which writes into the time views.
        initItemViews()

        // 分割虚线
        val diverView = View(context)
        // The divider is 8/2 = 4dp tall, with 8dp of space above and below it.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPx(8) / 2)
        lp.topMargin = context.dpToPx(8)
        lp.bottomMargin = context.dpToPx(8)
        diverView.layoutParams = lp
        diverView.run {
            setBackgroundResource(R.drawable.dashed_line_horizontal)
            // The tint recolours the dashed drawable white so it matches the text.
            backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        }

        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.black_trans_rc8_shape)
        context.dpToPx(8).apply {
            setPadding(this, this, this, this)
        }

        // Clears any children already attached to this layout before the four sections are added
        // in display order.
        removeAllViews()
        addView(topLayout)
        addView(diverView)
        addView(timeLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        refreshTime()
        // The list order sets the order of the bottom rows, because each bean that falls to the
        // else branch is appended.
        for (bean in getSetItemList()) {
            when (bean.alias) {
                "set_logo" -> {
                    val logoPath = bean.logoPath
                    // A null or blank path shows the placeholder image again, so an old logo does
                    // not linger after a rebuild.
                    if (logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_place_blue_hor_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    }
                }
                "title" -> {
                    titleTv?.text = bean.content              // 设置标题
                    // A null alias is stored under the empty-string key.
                    titleTv?.let { getMapContentViews().put(bean.alias ?: "", it) }
                }
                "set_time" -> {
                    // 时间项单独控制显示
                    timeLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val inflateView = getBottomItemView(bean)
                    bottomLayout?.addView(inflateView)
                    inflateView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * 修改品牌图
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)

        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_blue_hor_icon)
        } else {
            // Loads with showOriginImage, whereas initItemViews loads the same kind of path with
            // showOriginImageFitSize.
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        // 12dp gap; each row gets gap / 3 = 4dp above and below it.
        val gap = context.dpToPx(12)
        val alias = bean.alias ?: ""

        // 单个项目容器布局
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = gap / 3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }

        // 标签
        val labelView = CharJustifyTextView(context)
        // A fixed 72dp label width makes every content column start at the same x position.
        labelView.layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), ViewGroup.LayoutParams.WRAP_CONTENT)
        labelView.text = bean.label
        labelView.setTextSizeDp(14f)
        // 设置等宽字符数量为3
        labelView.setJustifyLength(3)
        labelView.setTextColor(Color.WHITE)
        // put replaces any earlier view under the same alias, so with duplicate aliases only the
        // last row's views stay in the maps while both rows remain in bottomLayout.
        getMapLabelViews().put(alias, labelView)

        // 文本框
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews().put(alias, contentView)

        layout.addView(labelView)
        layout.addView(contentView)
        // The alias tag is how deleteItemView and hideItem find this row later.
        layout.tag = alias

        return layout
    }

    /**
     * 刷新数据 - 重新设置布局
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // 需要保存新的显示list
        Preferences.saveWatermarkSetList(context, getWmAlias(), java.util.ArrayList(list))
        // 移除全部子view，再重新绘制
        bottomLayout?.removeAllViews()
        // Clearing and rebuilding re-applies the logo, title, time and every row's visibility from
        // the current list; map entries for re-added aliases are overwritten with the new views.
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val inflateView = getBottomItemView(bean)
        inflateView.tag = bean.alias
        bottomLayout?.addView(inflateView)
        inflateView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only inside bottomLayout, so the title and time row are never removed here,
        // even when their alias is passed.
        val view = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(view)

        // 同时移除标签和内容映射
        getMapLabelViews().remove(alias)
        // Removing the map entries keeps them from pointing at a view that is no longer shown.
        getMapContentViews().remove(alias)
    }

    override fun refreshTime() {
        val timeInMillis = getCurrentTimeInMillis(context)
        // HH is the 24-hour clock, for example 09:30; the second line holds year.month.day, two
        // spaces, and the full weekday name in the default locale.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(timeInMillis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card, so it reaches the time row tagged "set_time" and any bottom
        // row; the logo and title carry no tag and are unaffected, and an unknown alias does
        // nothing.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this style's item list.
        return "brand_image_006"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = arrayListOf<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("设备巡检"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        // 其他属性
        list.add(WmSetItemBean("xjnr", "巡检项", "弱电系统巡检", true, 1, 1, 0))
        list.add(WmSetItemBean("xjry", "巡检人", "", true, 1, 1, 0))

        return list
    }

}
