/*
 * Builds a used-car watermark overlay stacked vertically: a logo image, a title banner with an
 * icon and a gradient divider, a translucent block of label/value rows, and a blue footer block
 * for dealer and phone rows. initMainView creates the containers and then calls initItemViews,
 * which walks setItemList. That method sends "title" and "set_logo" into the header views and
 * turns every other bean into a row built by getBottomItemView. Each row's label and value views
 * are stored in mapLabelViews and mapContentViews under the bean alias, and the row's tag is that
 * alias, so later hide, delete and update calls find rows by alias. The footer is shown only while
 * at least one of its rows is visible.
 */
package com.ixtenix.qzsyxj.watermark.car

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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

/**
 * 二手车
 */
@SuppressLint("SetTextI18n", "ViewConstructor")
class Car06View(context: Context) : BaseWmView(context) {

    /**
     * Key under which refreshSetDataList saves this watermark's item list in Preferences.
     */
    override fun getWmAlias(): String {
        return "car_006"
    }

    /**
     * The four section views stay null until initMainView runs, which is why every access goes
     * through a safe call.
     */
    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp base unit, so the logo is 56dp tall (7 units) and the top bar is 64dp tall (8
        // units).
        val padding = dpToPx(context, 8)
        logoIv = ImageView(context).apply {
            // The height is fixed; with adjustViewBounds the width follows the image's aspect
            // ratio, capped at 160dp.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding * 7).apply {
                bottomMargin = padding
            }
            maxWidth = dpToPx(context, 160)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        // A FrameLayout so the title, icon and divider overlap inside the same 64dp strip.
        val topLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 8)
        }
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginStart = padding * 2
                topMargin = padding
                bottomMargin = padding
            }
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSizeDp(18f)
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.blue_0c7fe4_trc_bg)
        }
        // Full-height icon at the frame's start, drawn over the left part of the title background.
        val iconIv = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.car06_title_icon)
        }
        // One-unit (8dp) divider pinned to the bottom of the frame.
        val lineView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding).apply {
                gravity = Gravity.BOTTOM
            }
            setBackgroundResource(R.drawable.blue_gradient_divider)
        }
        // The order children are added sets the drawing order: the icon and divider are painted on
        // top of the title.
        topLayout.addView(titleTv)
        topLayout.addView(iconIv)
        topLayout.addView(lineView)
        // 中间信息项
        centerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // 底部车行与联系电话
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.blue_0c7fe4_brc_bg)
        }
        // Must run after titleTv, logoIv, centerLayout and bottomLayout exist, because it fills
        // and measures them.
        initItemViews()
        orientation = VERTICAL
        // Drops any existing children so the four sections are added once, in top-to-bottom order.
        removeAllViews()
        addView(logoIv)
        addView(topLayout)
        addView(centerLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Default center background, used when the footer ends up hidden.
        centerLayout?.setBackgroundResource(R.drawable.black_trans_brc8_bg)
        val list = setItemList
        for (bean in list) {
            // isHot is true only for dealer ("esch") and phone ("chdh"), whose rows go to the
            // footer. "title" and "set_logo" fill the header and skip row creation through
            // continue.
            val isHot = when (bean.alias) {
                "title" -> {
                    titleTv?.text = bean.content
                    // The banner is registered under the title's alias, with an empty key if the
                    // alias is null, so content updates by alias reach it.
                    titleTv?.let { mapContentViews[bean.alias ?: ""] = it }
                    continue
                }

                "set_logo" -> {
                    val path = bean.logoPath
                    // A null or blank logo path falls back to the placeholder brand icon.
                    if (path.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_place_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, path)
                    }
                    continue
                }

                "chdh", "esch" -> true
                else -> false
            }
            if (isHot) {
                val view = getBottomItemView(bean)
                bottomLayout?.addView(view)
                // hideState 1 means shown; any other value makes the row GONE.
                view.visibility = if (bean.hideState == 1) VISIBLE else GONE
            } else {
                val view = getBottomItemView(bean)
                centerLayout?.addView(view)
                view.visibility = if (bean.hideState == 1) VISIBLE else GONE
            }
        }
        // Runs only after all rows and their map entries exist.
        refreshTime()
        // The footer starts hidden and becomes visible if any child is visible. For example, if
        // both the dealer and phone beans have hideState 0, it stays GONE and the center block
        // keeps its default background.
        bottomLayout?.visibility = GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundColor(Color.parseColor("#55000000"))
            }
        }
    }

    /**
     * Reloads the logo image when it is changed later, with the placeholder again used for a blank
     * path.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    /**
     * Builds one row: a 72dp label justified across four characters followed by a wrap-content
     * value. Its top and bottom margins are 12dp / 6 = 2dp each.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val padding = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val margin = padding / 6
                topMargin = margin
                bottomMargin = margin
            }
            orientation = HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
            setJustifyLength(4)
        }
        mapLabelViews[alias] = labelTv
        val valueTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Empty content shows a prompt placeholder instead of a blank value.
            text = bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = valueTv
        // The time row shows only its value, but its label view is still registered in
        // mapLabelViews.
        if (alias != "set_time") itemLayout.addView(labelTv)
        itemLayout.addView(valueTv)
        // The alias tag is what deleteItemView and hideItem look up with findViewWithTag.
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves the new list under this watermark's alias before rebuilding.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Both blocks are emptied first, otherwise initItemViews would append duplicate rows; the
        // map entries are overwritten by alias.
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // Added items always go to the center block, whatever their alias.
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        centerLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    /**
     * Looks only inside centerLayout for the row, but always removes both map entries for the
     * alias.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val view = centerLayout?.findViewWithTag<View>(alias)
        centerLayout?.removeView(view)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Searches the whole overlay by tag, so footer rows can be toggled too. It then recomputes
     * footer visibility, using the white_trans backgrounds for the center block.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) GONE else VISIBLE
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        bottomLayout?.visibility = GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    /**
     * Default item order: logo, title, time and location first, then seven rows, of which the last
     * two (dealer, phone) are routed to the footer.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("二手车源"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("cybh", "车源编号", "", true, 1, 1, 0))
        list.add(WmSetItemBean("qccx", "车型", "", true, 1, 1, 0))
        list.add(WmSetItemBean("nflc", "年份里程", "", true, 1, 1, 0))
        list.add(WmSetItemBean("qcck", "车况", "", true, 1, 1, 0))
        list.add(WmSetItemBean("qcsj", "售价", "", true, 1, 1, 0))
        list.add(WmSetItemBean("esch", "车行", "", true, 1, 1, 0))
        list.add(WmSetItemBean("chdh", "联系电话", "", true, 1, 1, 0))
        return list
    }

}
