/*
 * Builds a watermark view stacked vertically from three parts: a header row with a logo next to a
 * bold title and a time line, a center block of label/content rows, and a bottom block of rows.
 * initMainView creates the fixed views, then initItemViews walks getSetItemList() and routes each
 * bean by alias: the title, logo and time beans fill header views, "sgdw" goes to the bottom
 * block, and every other alias goes to the center block. Label and content views are stored in
 * getMapLabelViews/getMapContentViews under their alias. Each row layout is tagged with its alias
 * so deleteItemView and hideItem can find it. The bottom block shows only while one of its rows is
 * visible, and the center background changes to match.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class Brand14View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var timeTv: TextView? = null

    /**
     * Holds only "sgdw" rows. Its visibility is worked out again after every rebuild and every
     * hideItem call.
     */
    private var bottomLayout: LinearLayout? = null

    /**
     * Holds the rows for aliases the header does not handle. addItemView and deleteItemView work
     * only on this block.
     */
    private var centerLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Every size here is a multiple of an 8dp unit. The header is 9 units (72dp) tall, and the
        // logo is 7 units (56dp) wide with one-unit margins and a 2dp inner padding.
        val padding = dpToPx(context, 8)

        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, padding * 9)
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.blue_21369f_trc_bg)

        val topContentLayout = LinearLayout(context)
        topContentLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).
        also {
            it.gravity = Gravity.CENTER_VERTICAL
            it.marginStart = padding
        }
        topContentLayout.orientation = LinearLayout.VERTICAL

        centerLayout = LinearLayout(context)
        centerLayout!!.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        centerLayout!!.orientation = LinearLayout.VERTICAL
        centerLayout!!.setPadding(0, padding, 0, padding)

        bottomLayout = LinearLayout(context)
        bottomLayout!!.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        bottomLayout!!.orientation = LinearLayout.VERTICAL
        bottomLayout!!.setPadding(0, padding, 0, padding)
        bottomLayout!!.setBackgroundResource(R.drawable.blue_21369f_brc_bg)

        logoIv = ImageView(context)
        logoIv!!.layoutParams = LinearLayout.LayoutParams(padding * 7, MATCH_PARENT).also {
            it.setMargins(padding, padding, padding, padding)
        }
        logoIv?.scaleType = ImageView.ScaleType.FIT_CENTER
        logoIv?.setPadding(padding / 4, padding / 4, padding / 4, padding / 4)
        logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
        logoIv?.setBackgroundResource(R.drawable.white_rc4_shape)

        titleTv = TextView(context)
        titleTv?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also {
            it.topMargin = padding / 4
            it.bottomMargin = padding / 4
        }
        titleTv?.maxLines = 1
        setTextSizeDp(titleTv!!, 18F)
        titleTv?.ellipsize = TextUtils.TruncateAt.END
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.typeface = Typeface.DEFAULT_BOLD

        timeTv = TextView(context)
        timeTv?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also {
            it.topMargin = padding / 4
            it.bottomMargin = padding / 4
        }
        timeTv?.maxLines = 1
        setTextSizeDp(timeTv!!, 12F)
        timeTv?.ellipsize = TextUtils.TruncateAt.END
        timeTv?.setTextColor(Color.WHITE)
        // The time view is registered before any items are read, so the "set_time" key exists even
        // when the list has no time bean.
        getMapContentViews()["set_time"] = timeTv!!

        topContentLayout.addView(titleTv)
        topContentLayout.addView(timeTv)

        topLayout.addView(logoIv)
        topLayout.addView(topContentLayout)

        // This must run after the header views and both blocks exist; otherwise its ?. calls would
        // silently do nothing.
        initItemViews()

        orientation = LinearLayout.VERTICAL

        // Drops any children already present, so the three sections are the only direct children.
        removeAllViews()
        addView(topLayout)
        addView(centerLayout)
        addView(bottomLayout)
    }

    /**
     * Only appends rows. Callers must pass empty blocks, as refreshSetDataList ensures, or rows
     * will be duplicated.
     */
    private fun initItemViews() {
        refreshTime()
        // Sets the default center background on each pass. It is replaced below only when the
        // bottom block turns out to be visible.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)

        getSetItemList().forEach { bean ->
            // items without an alias are skipped
            if (bean.alias.isNullOrBlank()) return@forEach
            when (bean.alias) {
                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.let { getMapContentViews()["title"] = it }
                }
                "set_logo" -> {
                    if (bean.logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
                    } else {
                        bean.logoPath?.let { ImageLoader.showOriginImageFitSize(logoIv, it) }
                    }
                }
                "set_time" -> timeTv?.let { getMapContentViews()["set_time"] = it }
                "sgdw" -> {
                    val itemView = getBottomItemView(bean)
                    bottomLayout?.addView(itemView)

                    // A hideState of 1 shows the row; any other value hides it.
                    itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val itemView = getCenterItemView(bean)
                    centerLayout?.addView(itemView)

                    itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        // The block starts hidden and is shown if at least one child is visible. If the only
        // "sgdw" row is hidden, the block stays gone and the center keeps its default background.
        bottomLayout?.visibility = View.GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == View.VISIBLE) {
                bottomLayout?.visibility = View.VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }

    }

    /**
     * A blank path falls back to the bundled icon. A non-blank path loads through showOriginImage
     * here, not the fit-size loader used in initItemViews.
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
     * Builds one row with a 72dp-wide justified label and wrapping content text, both in black at
     * 12dp. The side margins are 12dp. The vertical margins are a sixth of that pixel value, for
     * example 36px / 6 = 6px at triple density.
     */
    private fun getCenterItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val padding = dpToPx(context, 12)
        // A null alias becomes the "" key, so several such beans would overwrite one another's map
        // entries.
        val alias = bean.alias ?: ""

        val itemLayout = LinearLayout(context)
        itemLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
            it.marginStart = padding
            it.marginEnd = padding
            it.topMargin = padding / 6
            it.bottomMargin = it.topMargin
        }
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val label = CharJustifyTextView(context)
        label.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
        label.text = bean.label
        setTextSizeDp(label, 12F)
        label.setJustifyLength(4)
        label.setTextColor(Color.BLACK)
        getMapLabelViews()[alias] = label

        val content = TextView(context)
        content.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // initItemViews sends "set_time" beans to the header, so this branch is reached only
        // through addItemView. It then shows the current time formatted with getCurrentTimeFormat.
        content.text = if (bean.alias == "set_time") {
            SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
        } else {
            bean.content.isEmptyOrElse("点击编辑内容")
        }
        setTextSizeDp(content, 12F)
        content.setTextColor(Color.BLACK)

        // Assigning by alias replaces any earlier view under the same key, so a rebuild leaves one
        // entry per alias.
        getMapContentViews()[alias] = content

        itemLayout.addView(label)
        itemLayout.addView(content)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Same row shape as getCenterItemView, but with white text and no vertical margins.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val padding = dpToPx(context, 12)
        val alias = bean.alias ?: ""

        val itemLayout = LinearLayout(context)
        itemLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
            it.marginStart = padding
            it.marginEnd = padding
        }
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val label = CharJustifyTextView(context)
        label.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
        label.text = bean.label
        setTextSizeDp(label, 12F)
        label.setJustifyLength(4)
        label.setTextColor(Color.WHITE)
        getMapLabelViews()[alias] = label

        val content = TextView(context)
        content.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        content.text = bean.content.isEmptyOrElse("点击编辑内容")
        setTextSizeDp(content, 12F)
        content.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = content

        itemLayout.addView(label)
        itemLayout.addView(content)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * This key is also the one refreshSetDataList uses to save the list in Preferences.
     */
    override fun getWmAlias(): String {
        return "brand_image_014"
    }

    /**
     * Returns eleven beans. The logo bean and the title and time beans from
     * getTempTitleBean/getTempTimeBean are read by the header. "sgfzr", "sgnr" and "sgqy" land in
     * the center block, and "sgdw" in the bottom block.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(
            WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3),
            getTempTitleBean(),
            getTempTimeBean(),
            getTempWeatherBean(),
            getTempLocalBean(),
            getTempAltitudeBean(),
            getTempCoordsBean(),
            WmSetItemBean("sgfzr",
                "负责人", "", true, 1, 1, 0),
            WmSetItemBean("sgnr",
                "施工内容", "", true, 1, 1, 0),
            WmSetItemBean("sgqy",
                "施工区域", "", true, 1, 1, 0),
            WmSetItemBean("sgdw",
                "施工单位", "", true, 1, 2, 0),)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a copy of the list under this watermark's alias before the views are rebuilt.
        Preferences.saveWatermarkSetList(this.context, getWmAlias(), ArrayList(list))

        // Both blocks must be cleared because initItemViews only appends. The header views are
        // reused and refilled rather than recreated.
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Always adds to the center block, whatever the alias, and does not recompute the bottom
     * block's visibility.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getCenterItemView(bean)
        itemView.tag = bean.alias
        centerLayout?.addView(itemView)

        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val itemAlias = bean.alias
        // Looks only in the center block, but the alias's map entries are removed in every case.
        val itemView = centerLayout?.findViewWithTag<View>(itemAlias)
        centerLayout?.removeView(itemView)

        getMapLabelViews().remove(itemAlias)
        getMapContentViews().remove(itemAlias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree by tag, so it reaches both center and bottom rows. If two
        // rows share an alias, the first one found is changed.
        val view = this.findViewWithTag<View>(alias)
        view?.visibility = if (isHide) View.GONE else View.VISIBLE

        // Repeats the background and bottom-visibility logic from initItemViews, so that hiding or
        // showing the last "sgdw" row updates both.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        bottomLayout?.visibility = View.GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == View.VISIBLE) {
                bottomLayout?.visibility = View.VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

}
