/*
 * Builds a car-themed watermark: a blue top bar holding a logo and a one-line title, and below it
 * a thin yellow vertical divider beside a vertical list of label and content rows made from
 * setItemList. initMainView creates the views and hands each settings bean to initItemViews, which
 * sends it by alias to the title, the logo or a new bottom row, and registers text views in
 * mapLabelViews and mapContentViews. refreshSetDataList, addItemView, deleteItemView and hideItem
 * change the rows, then call changeDividerSize so the divider height follows the rows. Rows are
 * found again through their tag, which holds the bean alias.
 */
package com.ixtenix.qzsyxj.watermark.car

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import kotlin.math.max

class Car01View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null

    private var bottomLayout: LinearLayout? = null
    private var bottomDivider: View? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // All sizes here derive from this 8dp unit in pixels, so the top bar is 6 units (48dp)
        // tall.
        val unitDp = dpToPx(context, 8)

        // The bar width is 65% of 228dp, about 148dp before the pixel value is truncated by toInt.
        val topAreaLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                (dpToPx(context, 228) * 0.65f).toInt(),
                unitDp * 6
            )
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.blue_2e57fe_rc_bg)
        }
        // The logo is a 40dp square with 4dp margins on each side, so 4 + 40 + 4 fills the 48dp
        // bar height exactly.
        val size5Dp = (unitDp * 5f).toInt()
        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(size5Dp, size5Dp).apply {
                gravity = Gravity.CENTER_VERTICAL
                (unitDp / 2).let { setMargins(it, it, it, it) }
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            (unitDp / 4).let { setPadding(it, it, it, it) }
            setImageResource(R.mipmap.brand_ver_white_icon)
            setBackgroundResource(R.drawable.white_rc4_shape)
        }

        // As the second child of a horizontal bar, the match-parent title takes the width left
        // after the logo, less its 4dp margins.
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                (unitDp / 2).let { setMargins(it, it, it, it) }
            }
            setTextSizeDp(14f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            maxLines = 1
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            setBackgroundResource(R.drawable.white_stroke1_rc8_shape)
        }

        topAreaLayout.addView(logoIv)
        topAreaLayout.addView(titleTv)

        val bottomAreaLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        // Must run after titleTv, logoIv and bottomLayout exist, because it writes into them
        // through safe calls that would otherwise do nothing.
        initItemViews()
        val itemCount = bottomLayout?.children?.filter { it.isVisible }?.count()

        // The first divider height estimates 22dp per visible row; for example, 3 visible rows
        // give 66dp.
        val h = isNullZeroOrElse(itemCount?.times(dpToPx(context, 22)), 0)
        // The divider is 2dp wide (a quarter unit) and sits 8dp before the rows.
        bottomDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                unitDp / 4,
                h
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = unitDp
            }
            setBackgroundColor(Color.parseColor("#FCFF4A"))
        }
        bottomAreaLayout.addView(bottomDivider)
        bottomAreaLayout.addView(bottomLayout)

        // Clearing the children first leaves only the two areas built here in this view.
        orientation = VERTICAL
        removeAllViews()
        addView(topAreaLayout)
        addView(bottomAreaLayout)

        // Replaces the 22dp-per-row estimate with a height taken from the laid-out rows.
        changeDividerSize()
    }

    private fun initItemViews() {
        // The order of setItemList sets the order of the bottom rows.
        for (dataBean in setItemList) {
            when (dataBean.alias) {
                "title" -> {
                    titleTv?.text = dataBean.content
                    titleTv?.let { mapContentViews[dataBean.alias.orEmpty()] = it }
                }
                "set_logo" -> {
                    val logoPath = dataBean.logoPath
                    if (logoPath.isNullOrBlank().not()) {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    } else {
                        logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
                    }
                }
                else -> {
                    val itemView = getBottomItemView(dataBean)
                    bottomLayout?.addView(itemView)
                    // Only a hideState of 1 shows the row; any other value hides it.
                    itemView.isGone = dataBean.hideState!=1
                }
            }
        }
        refreshTime()
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        // A blank path restores the bundled white brand icon instead of loading an image.
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
            return
        }
        ImageLoader.showOriginImage(logoIv, logoPath)
    }

    /**
     * Each row is a horizontal label plus content pair, spaced by 3dp above and below.
     */
    private fun getBottomItemView(dataBean: WmSetItemBean): LinearLayout {
        val context: Context = context
        val unitDp = dpToPx(context, 12)
        val alias = dataBean.alias.orEmpty()
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                (unitDp / 4).let {
                    topMargin = it
                    bottomMargin = it
                }
            }
            orientation = LinearLayout.HORIZONTAL

            // The label view is always registered, but the time row shows no label
            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = "${dataBean.label}："
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
            }.let {
                if ("set_time" != alias) {
                    addView(it)
                }
                mapLabelViews[alias] = it
            }

            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // An empty content value shows the placeholder text instead.
                text = dataBean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
            }.let {
                addView(it)
                mapContentViews[alias] = it
            }
            // deleteItemView and hideItem find rows by this tag; with duplicate aliases,
            // findViewWithTag reaches only the first match.
            tag = alias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a copy of the list under this view's alias before the rows are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Old rows are removed so that initItemViews does not stack duplicates; map entries for
        // aliases still in the list are overwritten by alias.
        bottomLayout?.removeAllViews()
        initItemViews()

        changeDividerSize()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        // Repeats the tag that getBottomItemView already set.
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.isGone = bean.hideState!=1

        // Recomputed even when the new row is hidden, because its hideState may leave it visible.
        changeDividerSize()
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Both the row and its map entries are dropped, so later content updates for this alias
        // find no view.
        val childView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(childView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)

        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view, but in this code only the bottom rows carry tags.
        findViewWithTag<View>(alias)?.isGone = isHide
        // Marks the rows for a new layout before changeDividerSize reads their height.
        bottomLayout?.forceLayout()
        changeDividerSize()
    }

    // The divider spans the bottom items' height minus one row
    private fun changeDividerSize() {
        // For example, rows measuring 90px at a density where 22dp is 44px give a 46px divider; a
        // single row gives 0 through the max clamp.
        val h = isNullZeroOrElse(bottomLayout?.forceRefreshAndGetHeight(),0)
        val layoutParams = bottomDivider?.layoutParams
        layoutParams?.height = max(0,(h-dpToPx(context,22)))
        bottomDivider?.layoutParams = layoutParams
    }

    /**
     * This key names the saved settings list in refreshSetDataList.
     */
    override fun getWmAlias(): String = "car_001"

    /**
     * Entries are routed by alias in initItemViews: set_logo goes to the logo image, and aliases
     * other than title and set_logo become bottom rows in this order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val setDataList = arrayListOf<WmSetItemBean>()
        setDataList.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))

        setDataList.add(getTempTitleBean("车牌号").apply {
            label = "车牌号"
        })

        setDataList.add(getTempTimeBean())

        setDataList.add(WmSetItemBean("gdhm", "工单号", "", true, 1, 1, 0))

        setDataList.add(getTempWeatherBean())

        setDataList.add(getTempLocalBean())

        setDataList.add(getTempCoordsBean())

        setDataList.add(WmSetItemBean("fuwx", "服务项", "", true, 1, 1, 0))

        setDataList.add(WmSetItemBean("gdbz", "备注", "", true, 1, 1, 0))

        return setDataList
    }

}
