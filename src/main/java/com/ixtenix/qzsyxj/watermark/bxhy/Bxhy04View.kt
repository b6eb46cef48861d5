/*
 * Builds an insurance-inspection watermark as a vertical stack of a blue header with a logo and
 * title, a center list of label and content rows, and a bottom blue section. initMainView creates
 * the containers, then initItemViews fills them from getSetItemList, sending each item by its
 * alias and registering its views in mapLabelViews and mapContentViews under that alias.
 * refreshSetDataList saves the list and rebuilds every row. addItemView, deleteItemView and
 * hideItem edit rows in place, finding them by their alias tag. The bottom section shows only
 * while one of its rows is visible, and the center background drawable changes to match.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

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
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * bxhy_004 水印类
 */
class Bxhy04View(context: Context) : BaseWmView(context) {

    // logo
    private var logoIv: ImageView? = null

    // 标题
    private var titleTv: TextView? = null

    // 中间布局
    private var centerLayout: LinearLayout? = null

    // 底部布局
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Here margin is 8dp in pixels, so the header is 9 margins (72dp) tall and the logo is 7
        // margins (56dp) wide, inset by one margin on every side.
        val margin = dpToPx(context, 8)
        val homeLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, margin * 9)
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.blue_21369f_trc_bg)
        }

        centerLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, margin, 0, margin)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, margin, 0, margin)
            setBackgroundResource(R.drawable.blue_21369f_brc_bg)
        }

        logoIv = ImageView(context).apply {
            layoutParams = LayoutParams(margin * 7, LayoutParams.MATCH_PARENT).apply {
                setMargins(margin, margin, margin, margin)
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Integer division: at density 2 the margin is 16px, giving a 4px padding around the
            // logo image.
            val padding = margin / 4
            setPadding(padding, padding, padding, padding)
            setImageResource(R.mipmap.brand_ver_white_icon)
            setBackgroundResource(R.drawable.white_rc4_shape)
        }

        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                marginEnd = margin
            }
            maxLines = 1
            gravity = Gravity.CENTER
            setTextSizeDp(this, 18f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }

        homeLayout.addView(logoIv)
        homeLayout.addView(titleTv)

        // This must run after logoIv and titleTv exist, because the "set_logo" and "title" items
        // write into them.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first leaves exactly three children, in the order header, center, bottom.
        removeAllViews()
        addView(homeLayout)
        addView(centerLayout)
        addView(bottomLayout)
    }

    /**
     * 初始化设置字段布局
     */
    private fun initItemViews() {
        // This is the drawable for when the bottom section is hidden; the check after the loop
        // replaces it if a bottom row is visible.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        getSetItemList().forEach { itemBean ->
            val alias = itemBean.alias
            // An item with a null or blank alias gets no view and no map entry.
            if (alias.isNullOrBlank()) return@forEach
            when (alias) {
                "set_logo" -> {
                    if (itemBean.logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, itemBean.logoPath)
                    }
                }

                "title" -> {
                    // The title gets no row of its own; only its text is set and the view
                    // registered, so later edits can reach it by alias.
                    titleTv?.text = itemBean.content
                    titleTv?.let {
                        mapContentViews[alias] = it
                    }
                }

                "xjry" -> {
                    // Only the "xjry" item goes to the bottom section; every other alias becomes a
                    // center row.
                    val layout = getBottomItemView(itemBean)
                    bottomLayout?.addView(layout)
                    // Only hideState 1 shows the row; any other value leaves it GONE.
                    layout.visibility = if (itemBean.hideState == 1) VISIBLE else GONE
                }

                else -> {
                    val layout = getCenterItemView(itemBean)
                    centerLayout?.addView(layout)
                    layout.visibility = if (itemBean.hideState == 1) VISIBLE else GONE
                }
            }
        }
        // The bottom section is hidden unless some row in it is visible. For example, if "xjry"
        // has hideState 0, the section stays GONE and the center keeps the drawable from the top
        // of this method.
        bottomLayout?.visibility = GONE
        bottomLayout?.children?.forEach { child ->
            if (child.visibility == VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    /**
     * A blank path restores the built-in icon; a set path loads with showOriginImage, not the
     * fit-size loader used when building rows.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    /**
     * 获取一行的基础布局
     */
    private fun getCenterItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context

        // The row is inset 12dp at each side, with margin / 6 above and below, which is 2dp when
        // the density makes the pixel value divide evenly.
        val margin = dpToPx(context, 12)
        // A null alias becomes the empty key in both maps.
        val alias = itemBean.alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = margin
                marginEnd = margin
                bottomMargin = margin / 6
                topMargin = margin / 6
            }
            orientation = LinearLayout.HORIZONTAL
            val labelView = CharJustifyTextView(context).apply {
                layoutParams = LayoutParams(dpToPx(context, 72), LayoutParams.WRAP_CONTENT)
                text = itemBean.label
                setTextSizeDp(this, 12f)
                setJustifyLength(4)
                setTextColor(Color.BLACK)
                mapLabelViews[alias] = this
            }
            val contentView = TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // The time is formatted once, when the row is built; to change it the text must be
                // set again through mapContentViews.
                text = if (itemBean.alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                } else {
                    isEmptyOrElse(itemBean.content, "点击编辑内容")
                }
                setTextSizeDp(this, 12f)
                setTextColor(Color.BLACK)
                mapContentViews[alias] = this
            }
            // 时间字段只显示内容，不加标签
            if (alias != "set_time") {
                addView(labelView)
            }
            addView(contentView)
            // The tag lets deleteItemView and hideItem find this row with findViewWithTag.
            tag = alias
        }
    }

    /**
     * 获取一行的底部布局
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        // Unlike center rows, bottom rows have no top or bottom margin and use white text on the
        // blue background.
        val margin = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = margin
                marginEnd = margin
            }
            orientation = LinearLayout.HORIZONTAL
            addView(CharJustifyTextView(context).apply {
                layoutParams = LayoutParams(dpToPx(context, 72), LayoutParams.WRAP_CONTENT)
                text = itemBean.label
                setTextSizeDp(this, 12f)
                setJustifyLength(4)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            })
            addView(TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                text = isEmptyOrElse(itemBean.content, "点击编辑内容")
                setTextSizeDp(this, 12f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            })
            tag = alias
        }
    }

    /**
     * A copy of the list is saved under getWmAlias before both sections are cleared and filled
     * again by initItemViews.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        Preferences.saveWatermarkSetList(
            context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
                addAll(list)
            }
        )
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * 添加一行
     */
    override fun addItemView(bean: WmSetItemBean) {
        // A new row always goes into the center section, whatever its alias, and the bottom
        // section's visibility is not rechecked here.
        val layout = getCenterItemView(bean)
        layout.tag = bean.alias
        centerLayout?.addView(layout)
        layout.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    /**
     * 删除一行
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        // 找到要删除的一行布局
        val deleteAlias = bean.alias
        // The search covers only centerLayout, so a row in the bottom section is not found here.
        val deleteLayout = centerLayout?.findViewWithTag<View>(deleteAlias)

        // 移除布局
        centerLayout?.removeView(deleteLayout)
        // 同时移除标签
        mapLabelViews.remove(deleteAlias)
        // 同时移除内容
        mapContentViews.remove(deleteAlias)
    }

    /**
     * 单个item隐藏/显示
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        // The search runs over the whole view tree, so it reaches bottom rows too; the bottom
        // visibility and center background are then recomputed by the same rule initItemViews
        // uses.
        val hideLayout = findViewWithTag<View>(alias)

        hideLayout?.visibility = if (isHide) GONE else VISIBLE

        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        bottomLayout?.visibility = GONE
        bottomLayout?.children?.forEach { child ->
            if (child.visibility == VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    /**
     * This alias is the key under which refreshSetDataList saves the item list.
     */
    override fun getWmAlias(): String {
        return "bxhy_004"
    }

    /**
     * The list order becomes the order of the center rows; "xjry", added last, goes to the bottom
     * section.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val arrayList = ArrayList<WmSetItemBean>()

        arrayList.apply {
            add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
            add(getTempTitleBean("承保标的巡检"))
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempAltitudeBean())
            add(getTempCoordsBean())
            add(WmSetItemBean("ssjg", "所属机构", "", true, 1, 1, 0))
            add(WmSetItemBean("xjlx", "巡检类型", "", true, 1, 1, 0))
            add(WmSetItemBean("bxbd", "保险标的", "", true, 1, 1, 0))
            add(WmSetItemBean("bddz", "工业园", "", true, 1, 1, 0))
            add(WmSetItemBean("bdgk", "标的概况", "", true, 1, 1, 0))
            // The shared location item is reused here with its label replaced.
            add(getTempLocalBean().apply {
                label = "巡检地点"
            })
            add(WmSetItemBean("xjbz", "备注", "", true, 1, 1, 0))
            add(WmSetItemBean("xjry", "巡检人员", "", true, 1, 1, 0))
        }
        return arrayList
    }
}
