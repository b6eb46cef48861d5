/*
 * Builds a watermark overlay as a vertical stack: a logo image, a one-line bold title, and a
 * horizontal row holding a thin yellow divider beside a column of item rows. Item rows come from
 * setItemList. Aliases in a fixed set go into centerLayout, and all others go into bottomLayout,
 * which has its own background and padding. Rows are kept in mapLabelViews and mapContentViews
 * under their alias, and each row is tagged with that alias so it can be found again later. Any
 * change that adds, removes, hides or rebuilds rows ends with changeDividerSize, so the divider
 * keeps tracking the column's measured height.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.toJson
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import com.orhanobut.logger.Logger
import kotlin.math.max

@SuppressLint("ViewConstructor")
class Bxhy07View(context: Context) : BaseWmView(context) {

    /**
     * Column to the right of the divider, holding centerLayout above bottomLayout. Its measured
     * height sets the divider length.
     */
    private var bottomVerLinearLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    private var centerLayout: LinearLayout? = null
    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    /**
     * Child views are created first, then filled by initItemViews, and only then attached to this
     * view. The divider needs rows in place before its height can be computed.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding8 = context.dpToPx(8)
        logoIv = ImageView(context).apply {
            // The height is fixed at 56dp (7 × 8dp). The width follows the image's aspect ratio,
            // capped at 132dp by maxWidth and adjustViewBounds.
            layoutParams = LinearLayout.LayoutParams(
                WRAP_CONTENT, padding8 * 7
            ).apply {
                bottomMargin = padding8
            }
            maxWidth = context.dpToPx(132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = padding8
            }
            maxLines=1
            setTextSizeDp(20f)
            ellipsize = TextUtils.TruncateAt.END

            setTextColor(Color.WHITE)
            includeFontPadding = false
            typeface = Typeface.DEFAULT_BOLD
        }
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }

        bottomVerLinearLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        centerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding8
                bottomMargin = padding8
            }
            orientation = LinearLayout.VERTICAL
            setPadding(padding8, padding8 / 2, padding8, padding8 / 2)
            setBackgroundResource(R.drawable.kadq3_intro_bg)
        }
        bottomVerLinearLayout?.addView(centerLayout)
        bottomVerLinearLayout?.addView(bottomLayout)
        initItemViews()

        // Initial divider height: 22dp per visible item row plus padding
        val lineH = bottomLayout?.children?.filter { it.isVisible }?.count()
            ?.let { it * context.dpToPx(22) }.isNullZeroOrElse(0) +
                centerLayout?.children?.filter { it.isVisible }?.count()
                    ?.let { it * context.dpToPx(22) }.isNullZeroOrElse(0)
        var hLineH = padding8 * 3
        val dividerW = padding8 / 4
        bottomDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(dividerW, lineH + hLineH).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = padding8
            }
        }
        bottomDivider?.setBackgroundColor(Color.parseColor("#FFC43B"))
        layout.addView(bottomDivider)
        layout.addView(bottomVerLinearLayout)
        this.orientation = LinearLayout.VERTICAL
        // Drops any children already present, so the view holds exactly the logo, title and row in
        // that order.
        this.removeAllViews()
        this.addView(logoIv)
        this.addView(titleTv)
        this.addView(layout)
        // Replaces the estimated divider height with one based on the column's actual measured
        // height.
        changeDividerSize()
    }

    private var bottomDivider: View? = null
    /**
     * Rows are added in setItemList order, so that list's order is the on-screen order within each
     * layout. Entries with a null or blank alias are skipped.
     */
    private fun initItemViews() {
        Logger.t("frag").i("initItemViews-----setItemList--->${setItemList.toJson()}")
        setItemList.forEach { bean: WmSetItemBean ->
            if (bean.alias.isNullOrBlank()) return@forEach
            when (bean.alias) {
                "set_logo" -> {
                    val logoUrl = bean.logoPath
                    // This is true only when logoPath is non-null and not blank. Otherwise the
                    // placeholder image is used.
                    if (logoUrl?.isNullOrBlank() == false)
                        ImageLoader.showOriginImageFitSize(logoIv, logoUrl)
                    else
                        logoIv?.setImageResource(R.mipmap.brand_place_icon)
                }

                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.let {
                        // The title is stored under its alias, so it can be found through the same
                        // map as the item rows' content views.
                        mapContentViews[bean.alias!!] = it
                    }
                }

                "set_time", "set_weather", "set_coords", "set_local", "dzlx", "ajbh", "dabh",
                "dzbz" -> {
                    getBottomItemView(bean).apply {
                        centerLayout?.addView(this)
                        // Only hideState == 1 shows the row. Any other value hides it with GONE,
                        // so it takes no space and adds nothing to the divider height.
                        this.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                    }
                }

                else -> {
                    getBottomItemView(bean).apply {
                        bottomLayout?.addView(this)
                        this.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        refreshTime()
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        // A blank path restores the placeholder instead of passing an empty path to ImageLoader.
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    /**
     * Builds one row: a 48dp-wide label with setJustifyLength(4), then the content text, both 12dp
     * and white, with 2dp (12dp / 6) above and below. A null alias becomes an empty key. A
     * repeated alias overwrites the earlier entry in both maps.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val padding12 = context.dpToPx(12)
        val alias = bean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding12 / 6
                bottomMargin = padding12 / 6
            }
            orientation = LinearLayout.HORIZONTAL
            val tempLabelTv = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(context.dpToPx(48), WRAP_CONTENT)
                text = bean.label
                setJustifyLength(4)
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            }
            val tempContentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                text = bean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            }
            addView(tempLabelTv)
            addView(tempContentTv)
            // The alias tag is what deleteItemView and hideItem use to find this row.
            tag = alias
        }
    }

    /**
     * Saves a copy of the incoming list under getWmAlias(), then clears both row layouts and
     * rebuilds them. Without clearing, every refresh would add duplicate rows.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val listToSave = ArrayList<WmSetItemBean>()
        listToSave.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(),listToSave)
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
        changeDividerSize()
    }

    /**
     * The new row always goes into bottomLayout, whatever its alias is.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val tempLinearLayout = getBottomItemView(bean)
        tempLinearLayout.tag = bean.alias
        bottomLayout?.addView(tempLinearLayout)
        tempLinearLayout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        changeDividerSize()
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Only bottomLayout is searched here, so rows held in centerLayout are not matched by this
        // lookup.
        bottomLayout?.findViewWithTag<View?>(alias)?.let {
            bottomLayout?.removeView(it)
        }
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree and takes the first view tagged with this alias.
        val findItem = findViewWithTag<View>(alias)
        findItem?.visibility = if (isHide) View.GONE else View.VISIBLE
        // Marks the column as needing layout, so the height measured in changeDividerSize reflects
        // the new visibility.
        bottomVerLinearLayout?.forceLayout()
        changeDividerSize()
    }

    /**
     * Sets the divider height to the column height minus 22dp, never below 0. For example, a
     * column measured at 180dp gives a 158dp divider, and one under 22dp gives 0.
     */
    private fun changeDividerSize() {
        val lineH = bottomVerLinearLayout?.forceRefreshAndGetHeight().isNullZeroOrElse(0)
        val layoutParams = bottomDivider?.layoutParams
        layoutParams?.height=max(0,(lineH - context.dpToPx(22)))
        bottomDivider?.layoutParams = layoutParams
    }

    /**
     * Key under which refreshSetDataList saves this watermark's item list in Preferences.
     */
    override fun getWmAlias(): String {
        return "bxhy_007"
    }

    /**
     * The default order is logo, title, the four standard beans, then seven labelled fields. The
     * first four of those seven aliases match the centerLayout branch in initItemViews, and the
     * last three fall through to bottomLayout.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("单证档案归档记录"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempCoordsBean())
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("dzlx", "单证类型", "", true, 1, 1, 0))
        list.add(WmSetItemBean("ajbh", "案件编号", "", true, 1, 1, 0))
        list.add(WmSetItemBean("dabh", "档案编号", "", true, 1, 1, 0))
        list.add(WmSetItemBean("dzbz", "备注", "", true, 1, 1, 0))
        list.add(WmSetItemBean("jlr", "经办人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("rybh", "工号", "", true, 1, 1, 0))
        list.add(WmSetItemBean("pxbm", "部门", "", true, 1, 1, 0))
        return list
    }

}
