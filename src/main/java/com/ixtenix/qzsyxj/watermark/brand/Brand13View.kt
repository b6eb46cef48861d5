/*
 * Builds a watermark view with a white rounded title row (logo and bold title) above a data block,
 * in which a thin yellow bar sits left of a vertical column. The column stacks a list of time,
 * weather, location and coordinate rows over a background-framed box of all other items.
 * initItemViews turns the settings list into rows, sends each alias to one of the two containers,
 * and registers label and content views by alias in the maps from getMapLabelViews and
 * getMapContentViews. After each structural change (refresh, add, delete, hide), changeDividerSize
 * measures the column again and resizes the bar.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import kotlin.math.max

class Brand13View(context: Context) : BaseWmView(context) {

    /**
     * Items after the coordinates bean fall into the else branch of initItemViews, so they become
     * rows in bottomLayout.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = arrayListOf<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("水利巡检"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("gzry", "负责人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgdw", "巡检单位", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgnr", "巡检内容", "", true, 1, 1, 0))
        return list
    }

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    /**
     * Holds the same LinearLayout as the local splitLayout (assigned inside its apply block), the
     * column whose measured height drives the bar height.
     */
    private var bottomVerLinearLayout: LinearLayout? = null
    private var bottomDivider: View? = null //左侧竖直分割线

    override fun getWmAlias(): String {
        return "brand_image_013"
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // userDp is 8dp in pixels, so the title row is 176dp by 56dp and the logo is 48dp wide
        // with 8dp margins on every side.
        val userDp = context.dpToPx(8)
        //标题行
        val titleLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(userDp * 22, userDp * 7)
            layoutParams = lp
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_rc8_shape)
        }
        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(userDp * 6, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                setMargins(userDp, userDp, userDp, userDp)
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_ver_icon)
        }
        titleTv = TextView(context).apply {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER_VERTICAL
            layoutParams = lp
            maxLines = 1
            setTextSizeDp(22f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.BLACK)
            typeface = Typeface.DEFAULT_BOLD
        }
        titleLayout.addView(logoIv)
        titleLayout.addView(titleTv)
        //中间层数据
        val centerDataLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams = lp
            orientation = LinearLayout.HORIZONTAL
        }
        val splitLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            bottomVerLinearLayout = this
            layoutParams = lp
            orientation = LinearLayout.VERTICAL
        }
        centerLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams = lp
            orientation = LinearLayout.VERTICAL
        }
        //底部介绍行
        bottomLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = userDp
            lp.bottomMargin = userDp
            layoutParams = lp
            orientation = LinearLayout.VERTICAL
            setPadding(userDp, userDp / 2, userDp, userDp / 2)
            setBackgroundResource(R.drawable.kadq3_intro_bg)
        }
        splitLayout.addView(centerLayout)
        splitLayout.addView(bottomLayout)
        // Must run after centerLayout and bottomLayout exist and before the height estimate below,
        // which counts their visible children.
        initItemViews()
        // Initial bar height estimate of 22dp per visible row plus 16dp: for example, 4 visible
        // centre rows and 3 intro rows give 7 × 22 + 16 = 170dp; changeDividerSize replaces it
        // once the views are attached.
        val introHeight = bottomLayout?.children?.filter { it.visibility == View.VISIBLE }?.count()?.times(context.dpToPx(22)).isNullZeroOrElse(0)
        val centerHeight = centerLayout?.children?.filter { it.visibility == View.VISIBLE }?.count()?.times(context.dpToPx(22)).isNullZeroOrElse(0)
        val splitLayoutHeight = introHeight + centerHeight + userDp * 2
        bottomDivider = View(context).apply {
            // Width is a quarter of userDp in integer pixels; marginEnd keeps the bar one userDp
            // away from the column.
            layoutParams = LinearLayout.LayoutParams(userDp / 4, splitLayoutHeight).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = userDp
            }
            setBackgroundColor(Color.parseColor("#FFC43B"))
        }
        centerDataLayout.addView(bottomDivider)
        centerDataLayout.addView(splitLayout)
        //最终合并
        orientation = LinearLayout.VERTICAL
        // Discards any children present before this point, so the view ends up with exactly the
        // title row and the data block.
        removeAllViews()
        addView(titleLayout)
        addView(centerDataLayout)
        changeDividerSize()
    }

    private fun initItemViews() {
        for (set in getSetItemList()) {
            // A null alias becomes an empty string, which matches no named case and is placed in
            // bottomLayout.
            when (set.alias ?: "") {
                "title" -> {
                    titleTv?.text = set.content
                    titleTv?.run {
                        // The title gets only a content-map entry; no label view is made for it.
                        getMapContentViews()[set.alias ?: ""] = this
                    }
                }

                "set_coords", "set_local", "set_time", "set_weather" -> {
                    val itemView = getBottomItemView(set)
                    centerLayout?.addView(itemView)
                    // Only hideState 1 shows the row; any other value hides it with GONE, so it
                    // takes no space in the height count.
                    itemView.visibility = if (set.hideState == 1) View.VISIBLE else View.GONE
                }

                "set_logo" -> {
                    val logoPath = set.logoPath
                    // Both a null path and a blank path fall back to the placeholder icon.
                    if (logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_place_ver_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(this.logoIv, logoPath)
                    }
                }

                else -> {
                    val itemView = getBottomItemView(set)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (set.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        refreshTime()
    }

    /**
     * Unlike initItemViews, this path loads the image with showOriginImage rather than
     * showOriginImageFitSize.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_ver_icon)
        } else {
            ImageLoader.showOriginImage(this.logoIv, logoPath)
        }
    }

    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context!!
        // minDp is 12dp, so each row gets 4dp of margin above and below.
        val minDp = context.dpToPx(12)
        val aliasValue: String = itemBean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = minDp / 3
            lp.bottomMargin = minDp / 3
            layoutParams = lp
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTextView = CharJustifyTextView(context).apply {
            // Labels share a fixed 48dp column, so the content text of every row starts at the
            // same horizontal offset.
            val lp = LinearLayout.LayoutParams(context.dpToPx(48), LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams = lp
            text = itemBean.label
            setJustifyLength(4)
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            getMapLabelViews()[aliasValue] = this
        }
        val contentTextView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            text = itemBean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            getMapContentViews()[aliasValue] = this
        }
        itemLayout.addView(labelTextView)
        itemLayout.addView(contentTextView)
        // The alias tag is the key that deleteItemView and hideItem use to find the row again with
        // findViewWithTag.
        itemLayout.tag = aliasValue
        return itemLayout
    }

    /**
     * 刷新view
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // Saves the new list under this view's alias, then empties both row containers and
        // rebuilds them, so each row is rebuilt from the list. The title and logo views are kept
        // and only get new content.
        super.refreshSetDataList(list)
        //应用内部的数据更新
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
        changeDividerSize()
    }

    /**
     * 添加一项数据
     */
    override fun addItemView(bean: WmSetItemBean) {
        // Every added item goes into bottomLayout, whatever its alias.
        val introItemView = getBottomItemView(bean)
        introItemView.tag = bean.alias
        bottomLayout?.addView(introItemView)
        introItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        changeDividerSize()
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val deleteAlias = bean.alias
        // The search covers only bottomLayout, so only rows in the intro box are found here.
        val deleteView = bottomLayout?.findViewWithTag<View>(deleteAlias)
        bottomLayout?.removeView(deleteView)
        getMapLabelViews().remove(deleteAlias)
        getMapContentViews().remove(deleteAlias)
        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search runs over the whole view tree, so it reaches rows in either container; when
        // two views share a tag, the first match is changed.
        val targetView = findViewWithTag<View>(alias)
        targetView?.visibility = if (isHide) GONE else VISIBLE
        //强制重新布局
        bottomVerLinearLayout?.forceLayout()
        changeDividerSize()
    }

    private fun changeDividerSize() {
        // Re-measures the column now instead of waiting for the next layout pass.
        val vHeight = bottomVerLinearLayout?.forceRefreshAndGetHeight().isNullZeroOrElse(0)
        val lp = bottomDivider?.layoutParams
        // The bar is 22dp shorter than the column, floored at 0. For example, at 2x density a
        // column of 300px gives 300 − 44 = 256px, and a column under 44px gives 0.
        lp?.height = max(0, vHeight - context.dpToPx(22))
        bottomDivider?.layoutParams = lp
    }

}
