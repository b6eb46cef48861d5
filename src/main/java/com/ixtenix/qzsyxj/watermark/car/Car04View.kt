/*
 * Builds a watermark with a full-width title bar over a single padded list of label/content rows.
 * initMainView creates the title frame and bottomLayout, then calls initItemViews. initItemViews
 * puts the "title" bean's content into the title TextView and turns every other bean into a row,
 * registering its label and content views by alias, and calls refreshTime() at the end.
 * refreshSetDataList saves the list and rebuilds the rows. addItemView, deleteItemView and
 * hideItem each change one row, located by its alias tag.
 */
package com.ixtenix.qzsyxj.watermark.car

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView

class Car04View(context: Context) : BaseWmView(context) {

    /**
     * Both stay null until initMainView runs, and every use goes through ?..
     */
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = dpToPx(context, 8)
        val titleLayout = FrameLayout(context)
        // The frame is full width and 64dp (8 times 8dp) tall.
        titleLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            8 * dp8
        )
        titleTv = TextView(context)
        val titleTvParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Inside the 64dp frame, the 8dp top and bottom margins leave the text a 48dp band, offset
        // 16dp from the start.
        titleTvParams.setMarginStart(2 * dp8)
        titleTvParams.topMargin = dp8
        titleTvParams.bottomMargin = dp8
        titleTv?.layoutParams = titleTvParams
        titleTv?.maxLines = 1
        titleTv?.ellipsize = TextUtils.TruncateAt.END
        titleTv?.setTextSizeDp(18F)
        // The typeface is loaded through CommonUtil.getFileFontByAlias using a font alias.
        titleTv?.typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
        titleTv?.gravity = Gravity.CENTER
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.setBackgroundResource(R.drawable.blue_2a51de_trc_bg)

        val titleIconIv = ImageView(context)
        // Full frame height with wrap-content width. adjustViewBounds and FIT_CENTER keep the
        // icon's aspect ratio when it is scaled to 64dp.
        titleIconIv.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        titleIconIv.scaleType = ImageView.ScaleType.FIT_CENTER
        titleIconIv.adjustViewBounds = true
        titleIconIv.setImageResource(R.mipmap.car04_title_icon)

        val titleBottomLine = View(context)
        val lineParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            dp8
        )
        // An 8dp strip along the bottom edge of the frame.
        lineParams.gravity = Gravity.BOTTOM
        titleBottomLine.layoutParams = lineParams
        titleBottomLine.setBackgroundColor(Color.parseColor("#2E58FC"))

        // Add order sets draw order: the text and its background first, then the icon, then the
        // bottom line on top.
        titleLayout.addView(titleTv)
        titleLayout.addView(titleIconIv)
        titleLayout.addView(titleBottomLine)

        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setPadding(dp8, dp8, dp8, dp8)
        bottomLayout?.setBackgroundResource(R.drawable.gray_525a63_trans_brc_bg)

        initItemViews()

        orientation = VERTICAL
        // Leaves exactly the title frame and the row container, in that order.
        removeAllViews()
        addView(titleLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        val itemList = getSetItemList()
        for (itemBean in itemList) {
            // Unlike Car03View, there is no blank-alias check here. A bean with a null alias
            // becomes a row keyed and tagged with the empty string.
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.let {
                    getMapContentViews()[itemBean.alias ?: ""] = it
                }
            } else {
                val item = getBottomItemView(itemBean)
                bottomLayout?.addView(item)
                item.visibility = if (itemBean.hideState == 1) VISIBLE else GONE
            }
        }
        // Runs once after all rows and map entries exist, on the first build and on every rebuild.
        refreshTime()
    }

    /**
     * Builds one row: a 72dp CharJustifyTextView label with justify length 4, and a wrap-content
     * value. Both are registered under the alias, or the empty string if it is null, and the row
     * is tagged with the same key.
     */
    private fun getBottomItemView(itemSetBean: WmSetItemBean): LinearLayout {
        val context = context!!
        val dp12 = dpToPx(context, 12)
        val dp72 = dpToPx(context, 72)
        val alias = itemSetBean.alias ?: ""
        val itemLayout = LinearLayout(context)
        val itemLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 2dp above and below each row (12dp / 6).
        itemLayoutParams.bottomMargin = dp12 / 6
        itemLayoutParams.topMargin = dp12 / 6
        itemLayout.layoutParams = itemLayoutParams
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = CharJustifyTextView(context)
        labelTv.layoutParams = LinearLayout.LayoutParams(
            dp72,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        labelTv.text = itemSetBean.label
        labelTv.setTextSizeDp(14F)
        labelTv.setTextColor(Color.WHITE)
        labelTv.setJustifyLength(4)
        getMapLabelViews()[alias] = labelTv

        val contentTv = TextView(context)
        contentTv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Every alias, set_time included, shows its bean content here. No time formatting happens
        // in this method.
        contentTv.text = isEmptyOrElse(itemSetBean.content, "点击编辑内容")
        contentTv.setTextSizeDp(14F)
        contentTv.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = contentTv

        // The set_time row drops its label from the layout but keeps it in the label map.
        if (alias != "set_time") {
            itemLayout.addView(labelTv)
        }
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Saves a copy of the list under getWmAlias(), then clears the rows and rebuilds them.
     * Clearing first prevents duplicate rows.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * New rows are appended to bottomLayout and shown only when hideState is 1.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    /**
     * Removes the tagged row from bottomLayout and drops both map entries for the alias.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    /**
     * Searches the whole view tree and changes only the first view whose tag matches.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Key for this watermark's saved item list.
     */
    override fun getWmAlias(): String {
        return "car_004"
    }

    /**
     * Five shared beans, then five custom rows. Every bean except the title becomes a row in
     * bottomLayout.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val items = arrayListOf<WmSetItemBean>()
        items.add(getTempTitleBean("保险定损"))
        items.add(getTempTimeBean())
        items.add(getTempWeatherBean())
        items.add(getTempCoordsBean())
        items.add(getTempLocalBean())
        items.add(WmSetItemBean("dscp", "车牌", "", true, 1, 1, 0))
        items.add(WmSetItemBean("dsss", "损伤", "", true, 1, 1, 0))
        items.add(WmSetItemBean("dsaq", "案情", "", true, 1, 1, 0))
        items.add(WmSetItemBean("dcry", "查勘人", "", true, 1, 1, 0))
        items.add(WmSetItemBean("dcfg", "机构", "", true, 1, 1, 0))
        return items
    }
}
