/*
 * Builds a watermark as a vertical stack of three parts: a fixed-size title block, a center list
 * of label/content rows, and a bottom list on a drawable background that holds only the "wbsj" and
 * "wbbz" rows. initMainView creates the containers and then calls initItemViews. initItemViews
 * walks getSetItemList() and routes each bean by its alias, registering the bean's TextViews in
 * the maps from getMapLabelViews() and getMapContentViews() so they can be reached by alias.
 * refreshSetDataList saves the new list, empties both row containers and rebuilds them.
 * addItemView, deleteItemView and hideItem each change one row, found by its alias tag.
 */
package com.ixtenix.qzsyxj.watermark.car

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Car03View(context: Context) : BaseWmView(context) {

    /**
     * These three stay null until initMainView runs, and every use goes through ?. so an earlier
     * call leaves them untouched.
     */
    private var titleTv: TextView? = null
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = dpToPx(context, 8)
        val titleLayout = FrameLayout(context)
        // The block is fixed at 160dp by 56dp (20 and 7 times 8dp), so a long title is cut by the
        // single-line ellipsis instead of widening the block.
        titleLayout.layoutParams = LinearLayout.LayoutParams(dp8 * 20, dp8 * 7)
        centerLayout = LinearLayout(context)
        centerLayout?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        centerLayout?.orientation = LinearLayout.VERTICAL
        centerLayout?.setPadding(0, dp8, 0, dp8 / 2)

        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setPadding(0, dp8/2, 0, dp8/2)
        bottomLayout?.setBackgroundResource(R.drawable.kadq3_intro_bg)

        val titleIconIv = ImageView(context)
        val iconParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            6 * dp8
        )
        // The 48dp icon plus 4dp margins above and below fills the 56dp block height exactly.
        iconParams.setMargins(dp8/2, dp8/2, dp8/2, dp8/2)
        titleIconIv.layoutParams = iconParams
        titleIconIv.scaleType = ImageView.ScaleType.FIT_CENTER
        titleIconIv.adjustViewBounds = true
        titleIconIv.setImageResource(R.mipmap.car03_title_icon)

        val titleBgIv = ImageView(context)
        val titleBgParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            5 * dp8
        )
        // This 40dp strip sits at the bottom of the 56dp block and leaves 16dp above it.
        titleBgParams.gravity = Gravity.BOTTOM
        titleBgIv.layoutParams = titleBgParams
        titleBgIv.scaleType = ImageView.ScaleType.FIT_CENTER
        titleBgIv.adjustViewBounds = true
        titleBgIv.setImageResource(R.drawable.car03_title_bg)

        titleTv = TextView(context)
        val titleTvParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // A 40dp start margin and a 16dp top margin confine the centered text to the lower area,
        // level with the 40dp bottom strip.
        titleTvParams.setMarginStart(5 * dp8)
        titleTvParams.topMargin = 2 * dp8
        titleTv?.layoutParams = titleTvParams
        titleTv?.maxLines = 1
        titleTv?.gravity = Gravity.CENTER
        titleTv?.setTextSizeDp(16F)
        titleTv?.ellipsize = TextUtils.TruncateAt.END
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        // The "title" tag lets hideItem find this TextView through findViewWithTag, because the
        // title is not wrapped in a tagged row.
        titleTv?.tag = "title"

        // FrameLayout draws its children in the order they are added, so the background comes
        // first, the icon over it, and the text on top.
        titleLayout.addView(titleBgIv)
        titleLayout.addView(titleIconIv)
        titleLayout.addView(titleTv)

        // Rows are built before the containers are attached. removeAllViews then leaves only these
        // three children, in title, center, bottom order.
        initItemViews()

        orientation = VERTICAL
        removeAllViews()
        addView(titleLayout)
        addView(centerLayout)
        addView(bottomLayout)
    }

    private fun initItemViews(){
        // Beans keep their list order within each container. A null or blank alias is skipped
        // entirely, so such a bean gets no view and no map entry.
        for (itemBean in getSetItemList()){
            val alias = itemBean.alias
            if (alias.isNullOrBlank()){
                continue
            }
            when(alias){
                "title"-> {
                    titleTv?.text = itemBean.content
                    titleTv?.let {
                        getMapContentViews()[alias] = it
                    }
                }
                // service item and remark go to the bottom section
                "wbsj", "wbbz"->{
                    val item = getBottomItemView(itemBean)
                    bottomLayout?.addView(item)
                    // A hideState of 1 shows the row. Any other value sets it to GONE, so it takes
                    // no space.
                    if (itemBean.hideState == 1) item.visibility = VISIBLE
                    else item.visibility = GONE
                }
                else->{
                    val item = getCenterItemView(itemBean)
                    centerLayout?.addView(item)
                    if (itemBean.hideState == 1) item.visibility = VISIBLE
                    else item.visibility = GONE
                }
            }
        }
    }

    /**
     * Builds one horizontal row: a 72dp-wide CharJustifyTextView label with justify length 4, and
     * a wrap-content value. Both views go into the maps under the alias, with a null alias stored
     * under the empty string. The row is tagged with the same key so deleteItemView and hideItem
     * can find it.
     */
    private fun getCenterItemView(itemSetBean: WmSetItemBean): LinearLayout {
        val context = context!!
        val dp12 = dpToPx(context, 12)
        val dp72 = dpToPx(context, 72)
        val alias = itemSetBean.alias?:""
        val itemLayout = LinearLayout(context)
        val itemLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // dp12 / 6 gives 2dp above and below each row. The division is on pixels, so for example
        // 36px / 6 = 6px at 3x density.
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
        labelTv.setJustifyLength(4)
        labelTv.setTextColor(Color.WHITE)
        getMapLabelViews()[alias] = labelTv

        val contentTv = TextView(context)
        contentTv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // For "set_time", the value is the current time, formatted with getCurrentTimeFormat used
        // as a SimpleDateFormat pattern. Every other alias shows its content passed to
        // isEmptyOrElse together with a fixed prompt string.
        contentTv.text = if (itemSetBean.alias == "set_time") SimpleDateFormat(getCurrentTimeFormat(context))
            .format(getCurrentTimeInMillis(context)) else isEmptyOrElse(itemSetBean.content, "点击编辑内容")
        contentTv.setTextSizeDp(14F)
        contentTv.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = contentTv

        // The set_time row shows only its value, but its label view is still registered in the
        // label map above.
        if (alias != "set_time") {
            itemLayout.addView(labelTv)
        }
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Same row layout as getCenterItemView except for 6dp start and end margins with no vertical
     * margin. The label is always shown, and no time formatting is done.
     */
    private fun getBottomItemView(itemSetBean: WmSetItemBean): LinearLayout {
        val context = context!!
        val dp12 = dpToPx(context, 12)
        val dp72 = dpToPx(context, 72)
        val alias = itemSetBean.alias?:""
        val itemLayout = LinearLayout(context)
        val itemLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        itemLayoutParams.marginStart = dp12 / 2
        itemLayoutParams.marginEnd = dp12 / 2
        itemLayout.layoutParams = itemLayoutParams
        itemLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = CharJustifyTextView(context)
        labelTv.layoutParams = LinearLayout.LayoutParams(
            dp72,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        labelTv.text = itemSetBean.label
        labelTv.setTextSizeDp(14F)
        labelTv.setJustifyLength(4)
        labelTv.setTextColor(Color.WHITE)
        getMapLabelViews()[alias] = labelTv

        val contentTv = TextView(context)
        contentTv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentTv.text = isEmptyOrElse(itemSetBean.content, "点击编辑内容")
        contentTv.setTextSizeDp(14F)
        contentTv.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = contentTv

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Order matters here. The list is saved under getWmAlias() as a fresh ArrayList copy. Both
     * containers are then emptied before initItemViews, so rows are not duplicated, and the title
     * text is rewritten from the new list.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Every added row goes into centerLayout, whatever its alias, and is shown only when hideState
     * is 1.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getCenterItemView(bean)
        itemView.tag = bean.alias
        centerLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    /**
     * Only centerLayout is searched for the tagged row. Both map entries for the alias are removed
     * either way.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemView = centerLayout?.findViewWithTag<View>(alias)
        centerLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    /**
     * Searches this whole view tree, so it reaches the title TextView and rows in either
     * container. findViewWithTag returns the first match, so a duplicated alias changes only one
     * view.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Key under which refreshSetDataList saves this watermark's item list.
     */
    override fun getWmAlias(): String {
        return "car_003"
    }

    /**
     * The five shared beans from the base helpers come first, then four custom rows. initItemViews
     * sends "wbsj" and "wbbz" to the bottom section and the others to the center.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val items = arrayListOf<WmSetItemBean>()
        items.add(getTempTitleBean("汽车养护"))
        items.add(getTempTimeBean())
        items.add(getTempWeatherBean())
        items.add(getTempCoordsBean())
        items.add(getTempLocalBean())
        items.add(WmSetItemBean("wbgd", "工单号", "", true, 1, 1, 0))
        items.add(WmSetItemBean("wbcp", "车牌", "", true, 1, 1, 0))
        items.add(WmSetItemBean("wbsj", "服务项", "", true, 1, 1, 0))
        items.add(WmSetItemBean("wbbz", "备注", "", true, 1, 1, 0))
        return items
    }
}
