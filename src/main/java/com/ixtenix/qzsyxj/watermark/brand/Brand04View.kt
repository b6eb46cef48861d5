/*
 * Builds a brand watermark as a vertical stack: a logo image on top, then a horizontal row with a
 * thin green vertical divider beside a vertical list of text rows. Each setting item other than
 * set_logo becomes one row. initMainView creates the views and calls initItemViews to fill the
 * list, and refreshSetDataList, addItemView, deleteItemView and hideItem change the rows
 * afterwards. Each of these paths ends with changeDividerSize, which re-measures the list so the
 * divider height follows the visible content. Rows are tagged with their alias so later lookups by
 * tag can find them.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.graphics.Color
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
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import kotlin.math.max

class Brand04View(context: Context) :
    BaseWmView(context) {
    private var logoIv: ImageView? = null
    private var bottomLayout: LinearLayout? = null
    /**
     * Created only after the rows exist, and resized by changeDividerSize from the measured height
     * of bottomLayout.
     */
    private var bottomDivider: View? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp in pixels: the logo is five of these tall (40dp) with 8dp below it, and the divider
        // is a quarter of this wide (2dp).
        val marginPxDp8 = context.dpToPx(8)
        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginPxDp8 * 5
            ).apply {
                bottomMargin = marginPxDp8
            }
            maxWidth = context.dpToPx(132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        val contentLinear = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            orientation = HORIZONTAL
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            orientation = VERTICAL
        }
        // Must run after bottomLayout is assigned, because rows are added through
        // bottomLayout?.addView; if it were still null, the rows would be dropped silently.
        initItemViews()

        // The first divider height is 22dp per visible row, so 3 visible rows give 66dp; the
        // changeDividerSize call at the end replaces this with a measured value.
        var nullZeroOrElse =
            bottomLayout?.children?.filter { it.visibility == VISIBLE }?.count()
                ?.times(context.dpToPx(22)).isNullZeroOrElse(0)

        bottomDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(marginPxDp8 / 4, nullZeroOrElse).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = marginPxDp8
            }
            setBackgroundColor(Color.parseColor("#00EFBA"))
        }
        contentLinear.addView(bottomDivider)
        contentLinear.addView(bottomLayout)

        orientation = VERTICAL
        // Clears whatever the base initMainView added, so only the logo and the divider-plus-list
        // row remain.
        removeAllViews()
        addView(logoIv)
        addView(contentLinear)
        changeDividerSize()
    }

    private fun initItemViews() {
        // The set_logo item only drives the logo image. Every other item becomes a row, which is
        // visible only when its hideState is 1.
        setItemList.forEach {
            if (it.alias == "set_logo") {
                val logoPath = it.logoPath
                if (!logoPath.isNullOrBlank()) {
                    ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                }else{
                    logoIv?.setImageResource(R.mipmap.brand_place_icon)
                }
            } else {
                val itemView = getBottomItemView(it)
                bottomLayout?.addView(itemView)
                itemView.visibility = if (it.hideState == 1) VISIBLE else GONE
            }
        }
        refreshTime()
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isNullOrBlank()){
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        }else{
            with(ImageLoader) {
                showOriginImage(logoIv, logoPath)
            }
        }
    }

    /**
     * 底部view
     */
    private fun getBottomItemView(
        setItemBean: WmSetItemBean
    ): LinearLayout {
        val context = context
        // This is 12dp, so each row gets 4dp top and bottom margins (12 / 3).
        val margin12 = context.dpToPx(12)
        // A null alias becomes the empty string, which is then used both as the mapContentViews
        // key and as the row tag.
        val alias = setItemBean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                bottomMargin = margin12 / 3
                topMargin = margin12 / 3
            }
            orientation = HORIZONTAL


            val content = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // isEmptyOrElse is given the edit hint text for this item's content.
                text = setItemBean
                    .content
                    .isEmptyOrElse("点击编辑内容")
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
            }
            // Registered under the alias so this TextView can be reached by alias; deleteItemView
            // removes the same key.
            mapContentViews[alias] = content
            addView(content)
            tag = alias
        }
    }

    /**
     * 刷新设置的列表
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        //保存设置的内容到缓存中
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply {
                addAll(list)
            }
        )

        // Rows must be cleared first; otherwise initItemViews would append a duplicate of every
        // existing row.
        bottomLayout?.removeAllViews()
        initItemViews()
        changeDividerSize()
    }

    /**
     * 添加item
     */
    override fun addItemView(bean: WmSetItemBean) {
        val linView = getBottomItemView(bean)
        linView.tag = bean.alias
        // New rows go to the end of the list, and their visibility follows hideState as in
        // initItemViews.
        bottomLayout?.addView(linView)
        linView.visibility = if (bean.hideState == 1) {
            VISIBLE
        } else {
            GONE
        }
        changeDividerSize()
    }

    /**
     * 删除item
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Rows are found by the alias tag set in getBottomItemView, and both maps drop the alias
        // so no removed view stays registered.
        val findViewWithTag = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(findViewWithTag)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark for the alias tag, not only bottomLayout.
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) GONE else VISIBLE
        }
        // Marks the list for a new layout pass before changeDividerSize measures it again.
        bottomLayout?.forceLayout()
        changeDividerSize()
    }

    /**
     * 调整 分割线的大小
     */
    private fun changeDividerSize() {
        // Makes the divider 22dp shorter than the measured list, never below 0; a 70dp list gives
        // a 48dp divider and a 15dp list gives 0.
        var nullZeroOrElse = bottomLayout?.forceRefreshAndGetHeight().isNullZeroOrElse(0)
        val layout = bottomDivider?.layoutParams
        layout?.height =
            max(0, (nullZeroOrElse - context.dpToPx(22)))
        // Reassigning the params makes the view apply the new height.
        bottomDivider?.layoutParams = layout
    }

    override fun getWmAlias(): String {
        return "brand_image_004"
    }

    /**
     * The defaults are a set_logo item followed by the time and location templates.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(
                WmSetItemBean(
                    "set_logo",
                    "品牌图",
                    "未设置",
                    false,
                    1,
                    0,
                    3,
                )
            )
            add(
                getTempTimeBean()
            )
            add(
                getTempLocalBean()
            )
        }
    }

}
