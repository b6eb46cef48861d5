/*
 * Builds a watermark as a vertical stack of three sections: a header with a logo and a title, a
 * body of label and content rows, and a footer that holds only the "wbsj" row. initMainView
 * creates the containers and then calls initItemViews, which sends each item from getSetItemList
 * to the header, body or footer by its alias. refreshSetDataList saves a new list and rebuilds the
 * rows. addItemView, deleteItemView and hideItem change single rows, which they find by the alias
 * stored as the row's tag. Row text views are registered in the inherited mapLabelViews and
 * mapContentViews, keyed by alias.
 */
package com.ixtenix.qzsyxj.watermark.car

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
 * 汽车2代 风格
 */
class Car02View(context: Context) : BaseWmView(context) {

    /**
     * These four views are assigned only in initMainView, so until it runs the ?. calls elsewhere
     * in the class do nothing.
     */
    private var titleTv: TextView? = null
    private var logoIv: ImageView? = null
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    override fun getWmAlias(): String {
        return "car_002"
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Base unit for the header: 9 * dp8 gives a 72dp tall header, and a 56dp wide logo with
        // 8dp margins on every side leaves a 56dp square logo box.
        val dp8 = context.dpToPx(8)

        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 9 * dp8)
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.blue_2765e1_trc_bg)

        centerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        centerLayout?.orientation = LinearLayout.VERTICAL
        centerLayout?.setPadding(0, dp8, 0, dp8)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setPadding(0, dp8, 0, dp8)
        bottomLayout?.setBackgroundResource(R.drawable.blue_2765e1_brc_bg)

        val logoView = ImageView(context)
        val logoParams = LinearLayout.LayoutParams(dp8 * 7, LinearLayout.LayoutParams.MATCH_PARENT)
        logoParams.setMargins(dp8, dp8, dp8, dp8)
        logoView.layoutParams = logoParams
        logoView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Integer division: a quarter of dp8 in pixels, rounded down, for example 24px / 4 = 6px
        // at density 3.
        val logoPadding = dp8 / 4
        logoView.setPadding(logoPadding, logoPadding, logoPadding, logoPadding)
        logoView.setImageResource(R.mipmap.brand_ver_white_icon)
        logoView.setBackgroundResource(R.drawable.white_rc4_shape)
        logoIv = logoView

        val titleView = TextView(context)
        val titleParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleParams.gravity = Gravity.CENTER
        titleParams.marginEnd = dp8
        titleView.layoutParams = titleParams
        titleView.maxLines = 1
        titleView.gravity = Gravity.CENTER
        titleView.setTextSizeDp(20f)
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setTextColor(Color.WHITE)
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleTv = titleView

        topLayout.addView(logoIv)
        topLayout.addView(titleTv)

        // This must run after logoIv, titleTv, centerLayout and bottomLayout are assigned, because
        // initItemViews writes into them through ?. and would otherwise drop every row without an
        // error.
        initItemViews()

        this@Car02View.orientation = LinearLayout.VERTICAL
        // Clears any existing children, so the view ends up holding only these three sections.
        this@Car02View.removeAllViews()
        this@Car02View.addView(topLayout)
        this@Car02View.addView(centerLayout)
        this@Car02View.addView(bottomLayout)
    }

    private fun initItemViews() {
        // Starts from the background used when the footer is hidden; the check after the loop
        // swaps it if any footer row is visible.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        getSetItemList().forEach { item: WmSetItemBean ->
            val alias = item.alias ?: return@forEach
            // Items with a null or blank alias get no view and no map entry.
            if (alias.isBlank()) return@forEach
            when (alias) {
                "set_logo" -> {
                    val path = item.logoPath
                    // A null or blank logo path falls back to the bundled white icon.
                    if (path.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, path)
                    }
                }
                "title" -> {
                    titleTv?.text = item.content
                    // The title has no tag, so hideItem cannot find it by alias; only its text
                    // view is registered.
                    titleTv?.let { mapContentViews[alias] = it }
                }
                "wbsj" -> {
                    val itemView = getBottomItemView(item)
                    bottomLayout?.addView(itemView)
                    // Only hideState == 1 shows the row; any other value, including 0, hides it.
                    itemView.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val itemView = getCenterItemView(item)
                    centerLayout?.addView(itemView)
                    itemView.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        // 底部布局是否显示
        bottomLayout?.visibility = View.GONE
        // The footer becomes visible if at least one of its rows is visible, and then the body
        // switches to the other background. With no visible rows, both keep the state set above.
        bottomLayout?.children?.forEach { view ->
            if (view.visibility == View.VISIBLE) {
                bottomLayout?.visibility = View.VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_ver_white_icon)
        } else {
            // Unlike initItemViews, which calls showOriginImageFitSize, this path loads the image
            // with showOriginImage.
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    private fun getCenterItemView(bean: WmSetItemBean): LinearLayout {
        // The !! throws NullPointerException if context is null.
        val context = context!!
        val dp12 = context.dpToPx(12)
        // A null alias becomes the "" key here, so rows added through addItemView with no alias
        // all share that map key.
        val alias = bean.alias ?: ""

        val itemLayout = LinearLayout(context)
        val itemParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        itemParam.marginStart = dp12
        itemParam.marginEnd = dp12
        // Vertical margin is dp12 / 6 with integer division, for example 36px / 6 = 6px at density
        // 3, applied both above and below.
        itemParam.topMargin = dp12 / 6
        itemParam.bottomMargin = itemParam.topMargin
        itemLayout.layoutParams = itemParam
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = CharJustifyTextView(context)
        // A fixed 72dp label width makes the content column start at the same x in every row.
        val labelParam = LinearLayout.LayoutParams(context.dpToPx(72), LinearLayout.LayoutParams.WRAP_CONTENT)
        labelTv.layoutParams = labelParam
        labelTv.text = bean.label
        labelTv.setTextSizeDp(12f)
        labelTv.setJustifyLength(4)
        labelTv.setTextColor(Color.BLACK)
        // The label is registered even for "set_time", although it is never added to the row
        // below.
        mapLabelViews[alias] = labelTv

        val contentTv = TextView(context)
        val contentParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentTv.layoutParams = contentParam
        // For "set_time", the stored content is ignored and the current time is formatted with the
        // pattern from getCurrentTimeFormat.
        val text = if (bean.alias == "set_time") {
            SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
        } else {
            bean.content.isEmptyOrElse("点击编辑内容")
        }
        contentTv.text = text
        contentTv.setTextSizeDp(12f)
        contentTv.setTextColor(Color.BLACK)
        mapContentViews[alias] = contentTv

        if (alias != "set_time") {
            itemLayout.addView(labelTv)
        }
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Builds the same label and content row as getCenterItemView, but with white text, no vertical
     * margins, and the label always shown, with no special case for "set_time".
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val dp12 = context.dpToPx(12)
        val alias = bean.alias ?: ""

        val itemLayout = LinearLayout(context)
        val itemParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        itemParam.marginStart = dp12
        itemParam.marginEnd = dp12
        itemLayout.layoutParams = itemParam
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = CharJustifyTextView(context)
        val labelParam = LinearLayout.LayoutParams(context.dpToPx(72), LinearLayout.LayoutParams.WRAP_CONTENT)
        labelTv.layoutParams = labelParam
        labelTv.text = bean.label
        labelTv.setTextSizeDp(12f)
        labelTv.setJustifyLength(4)
        labelTv.setTextColor(Color.WHITE)
        mapLabelViews[alias] = labelTv

        val contentTv = TextView(context)
        val contentParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentTv.layoutParams = contentParam
        contentTv.text = bean.content.isEmptyOrElse("点击编辑内容")
        contentTv.setTextSizeDp(12f)
        contentTv.setTextColor(Color.WHITE)
        mapContentViews[alias] = contentTv

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        val newList = ArrayList<WmSetItemBean>()
        // The caller's list is copied into a new ArrayList before it is saved under this
        // watermark's alias.
        newList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), newList)

        // Both sections are emptied before rebuilding, or initItemViews would append duplicate
        // rows. Map entries are only overwritten by alias, not cleared.
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // Always builds a body row, whatever the alias, including "wbsj".
        val itemView = getCenterItemView(bean)
        itemView.tag = bean.alias
        centerLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only the body, so a row in the footer is not removed from the layout, although
        // its map entries are removed.
        val itemView = centerLayout?.findViewWithTag<View>(alias)
        centerLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree, so rows in both the body and the footer can be found; a
        // missing tag leaves everything unchanged except the footer check below.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
        // 底部布局是否显示
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        bottomLayout?.visibility = View.GONE
        bottomLayout?.children?.forEach { view ->
            if (view.visibility == View.VISIBLE) {
                bottomLayout?.visibility = View.VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // "set_logo" only sets the header logo and never becomes a row. Among the entries added
        // directly here, "wbsj" is the only one routed to the footer, and the other "wb" entries
        // become body rows.
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("车辆维保"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("wbgd", "工单号", "", true, 1, 1, 0))
        list.add(WmSetItemBean("wbxm", "项目", "", true, 1, 1, 0))
        list.add(WmSetItemBean("wbck", "车况", "", true, 1, 1, 0))
        list.add(WmSetItemBean("wbjd", "接待人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("wbbz", "备注", "", true, 1, 1, 0))
        list.add(WmSetItemBean("wbsj", "服务商", "", true, 1, 1, 0))
        return list
    }
}
