/*
 * Renders a watermark card: a rounded white header holding a logo and a one-line title, above a
 * column of label/content rows with a yellow vertical bar at its left. Setting items are split by
 * alias: a fixed group of aliases goes into centerLayout, and every other alias goes into the
 * backgrounded bottomLayout. Each row is tagged with its alias and registered in
 * mapLabelViews/mapContentViews, so later hide, delete and refresh calls can find it. Every call
 * that changes the rows ends with changeDividerSize, so the bar keeps tracking the column's
 * height.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight

/**
 * The layouts are nullable and created in initMainView, and every other method reaches them
 * through safe calls.
 */
class Bxhy05View(context: Context) : BaseWmView(context) {
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var bottomVerLinearLayout: LinearLayout? = null
    private var bottomDivider: View? = null
    private var titleTv: TextView? = null
    private var logoIv: ImageView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // The whole layout is sized in multiples of 8dp; at density 2, stable is 16px, so the
        // header is 352x104px.
        val stable = dpToPx(context, 8)

        val topCl = LinearLayout(context)
        topCl.layoutParams = LinearLayout.LayoutParams(22 * stable, (6.5f * stable).toInt())
        topCl.orientation = HORIZONTAL
        topCl.setBackgroundResource(R.drawable.white_rc8_shape)
        logoIv = ImageView(context)
        val lp = LinearLayout.LayoutParams(9 * stable, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.setMargins(stable, stable, stable, stable)
        logoIv!!.layoutParams = lp
        logoIv!!.scaleType = ImageView.ScaleType.FIT_CENTER
        logoIv!!.adjustViewBounds = true
        logoIv!!.setImageResource(R.mipmap.brand_hor_blue_icon)
        titleTv = TextView(context)
        titleTv!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.gravity = Gravity.CENTER_VERTICAL

        }
        titleTv!!.maxLines = 1
        titleTv!!.setTextSizeDp(18f)
        titleTv!!.ellipsize = TextUtils.TruncateAt.END
        titleTv!!.setTextColor(Color.BLACK)
        titleTv!!.includeFontPadding = false
        titleTv!!.typeface = CommonUtil.getFileFontByAlias(context, "eryaxindahei")
        topCl.addView(logoIv)
        topCl.addView(titleTv)

        // This horizontal row places the divider bar beside the item column; the divider is added
        // later, once the rows exist.
        val verLinearLayout = LinearLayout(context)
        verLinearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        verLinearLayout.orientation = HORIZONTAL

        bottomVerLinearLayout = LinearLayout(context)
        bottomVerLinearLayout?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomVerLinearLayout?.orientation = VERTICAL
        centerLayout = LinearLayout(context)
        centerLayout?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        centerLayout?.orientation = VERTICAL
        bottomLayout = LinearLayout(context)
        bottomLayout!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = stable
            bottomMargin = stable
        }
        bottomLayout?.orientation = VERTICAL
        bottomLayout?.setPadding(stable, stable / 2, stable, stable / 2)
        bottomLayout?.setBackgroundResource(R.drawable.kadq3_intro_bg)
        bottomVerLinearLayout?.addView(centerLayout)
        bottomVerLinearLayout?.addView(bottomLayout)

        // Runs only after titleTv, logoIv, centerLayout and bottomLayout exist, because it writes
        // into all four.
        initItemViews()

        // initial divider height from the visible item rows
        val lineHeight = (bottomLayout?.children?.filter { it.visibility == View.VISIBLE }?.count()?.let { it * dpToPx(context, 22) } ?: 0) + (centerLayout?.children?.filter { it.visibility == View.VISIBLE }?.count()?.let { it * dpToPx(context, 22) } ?: 0) + stable * 2
        bottomDivider = View(context)
        bottomDivider?.layoutParams =
            (LinearLayout.LayoutParams(stable / 4, lineHeight)).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = stable
            }
        bottomDivider?.setBackgroundColor(Color.parseColor("#FFC43B"))


        verLinearLayout.addView(bottomDivider)
        verLinearLayout.addView(bottomVerLinearLayout)

        this.orientation = VERTICAL
        // Drops any children already present so that only the header and the item row remain, in
        // that order.
        this.removeAllViews()
        this.addView(topCl)
        this.addView(verLinearLayout)
        // Replaces the estimated bar height with one taken from the column's actual height.
        changeDividerSize()

    }

    /**
     * Rows are added in list order, so setItemList order is the on-screen order within each
     * container.
     */
    private fun initItemViews() {
        //添加默认或者缓存了的item
        for (itemBean in setItemList) {
            val alias = itemBean.alias ?: ""
            when (alias) {
                "title" -> {
                    titleTv?.text = itemBean.content
                    // The title has no row of its own; registering the header TextView lets
                    // base-class code that reads mapContentViews by alias update the title.
                    titleTv?.let { mapContentViews[alias] = it }
                }
                "set_logo" -> {
                    // A null or blank path falls back to the bundled icon; otherwise the image is
                    // loaded from the path.
                    if (itemBean.logoPath.isNullOrBlank()) logoIv?.setImageResource(R.mipmap.brand_hor_blue_icon)
                    else {
                        ImageLoader.showOriginImageFitSize(logoIv, itemBean.logoPath)
                    }
                    continue
                }
                "set_coords", "set_weather", "set_time", "set_local", "pxzt", "pxbz" -> {
                    val itemView = getBottomItemView(itemBean)
                    centerLayout?.addView(itemView)
                    // hideState 1 means shown; any other value creates the row as GONE, so it is
                    // kept but takes no space.
                    itemView.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val itemView = getBottomItemView(itemBean)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        refreshTime()
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        // Loads with showOriginImage here, while initItemViews uses showOriginImageFitSize for the
        // same ImageView.
        if (logoPath.isBlank()) logoIv?.setImageResource(R.mipmap.brand_hor_blue_icon)
        else ImageLoader.showOriginImage(logoIv, logoPath)
    }

    /**
     * 底部 itemView
     */
    private fun getBottomItemView(model: WmSetItemBean): LinearLayout {
        val context = context
        // This base unit is 12dp, unlike the 8dp used for the header; the row margins are stable/6
        // in integer pixels.
        val stable = dpToPx(getContext(), 12)
        val alias = model.alias ?: ""
        val clayout = LinearLayout(context)
        clayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = stable / 6
            bottomMargin = stable / 6
        }
        clayout.orientation = HORIZONTAL
        val tvItemLabel = CharJustifyTextView(context)
        // A fixed 48dp label width with justification over 4 characters keeps the content column
        // aligned across rows.
        tvItemLabel.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 48), ViewGroup.LayoutParams.WRAP_CONTENT)
        tvItemLabel.text = model.label
        tvItemLabel.setJustifyLength(4)
        tvItemLabel.setTextSizeDp(12f)
        tvItemLabel.setTextColor(Color.WHITE)
        // Keyed by alias, so a second row with the same alias replaces the earlier map entry.
        mapLabelViews[alias] = tvItemLabel
        val tvItemContent = TextView(context)
        tvItemContent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Empty content is shown with the edit placeholder text instead of a blank row.
        tvItemContent.text = model.content.isEmptyOrElse("点击编辑内容")
        tvItemContent.setTextSizeDp(12f)
        tvItemContent.setTextColor(Color.WHITE)
        mapContentViews[alias] = tvItemContent
        clayout.addView(tvItemLabel)
        clayout.addView(tvItemContent)
        // The alias tag is what hideItem and deleteItemView use to find this row again.
        clayout.tag = alias
        return clayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists a copy of the list under getWmAlias() before the views are rebuilt from it.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Both containers are cleared so that initItemViews does not add every row twice.
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
        changeDividerSize()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // Added rows always go to bottomLayout, whatever their alias, and are appended after the
        // existing rows.
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        changeDividerSize()
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Looks up the row only within bottomLayout; the map entries are removed by alias either
        // way.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree, so rows in either container can be matched by their alias
        // tag.
        val findViewWithTag = findViewWithTag<View?>(alias)
        findViewWithTag?.visibility = if (isHide) View.GONE else View.VISIBLE
        // Marks the column for relayout so the height measured in changeDividerSize reflects the
        // changed visibility.
        bottomVerLinearLayout?.forceLayout()
        changeDividerSize()
    }

    /**
     * 设置分割线的高度
     */
    private fun changeDividerSize() {
        // A missing column counts as height 0.
        val bigHeight = bottomVerLinearLayout?.forceRefreshAndGetHeight() ?: 0
        val layoutParams: ViewGroup.LayoutParams? =
            bottomDivider?.layoutParams
        // Subtracts 22dp from the column height and clamps the result at 0; a 150px column at
        // density 2 gives 150-44 = 106px.
        layoutParams?.height = Math.max(0, bigHeight - dpToPx(context, 22))
        bottomDivider?.layoutParams = layoutParams
    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList stores this watermark's item list.
        return "bxhy_005"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            // 外层顶部文字
            add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
            add(getTempTitleBean("会议培训"))
            // 中间时间等基础信息
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempCoordsBean())
            add(getTempLocalBean())
            // pxzt and pxbz are among the aliases placed in centerLayout, while jlr and pxbm fall
            // through to bottomLayout.
            add(WmSetItemBean("pxzt", "主题", "", true, 1, 1, 0))
            add(WmSetItemBean("pxbz", "备注", "", true, 1, 1, 0))
            add(WmSetItemBean("jlr", "记录人", "", true, 1, 1, 0))
            add(WmSetItemBean("pxbm", "部门", "", true, 1, 1, 0))
        }
    }

}
