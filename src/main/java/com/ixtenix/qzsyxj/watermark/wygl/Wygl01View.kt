/*
 * Builds a property-patrol watermark with a 36dp title panel split between a title and an intro
 * text. Below it come a bright green bar, an underline image and a vertical list of label/content
 * rows. initItemViews routes each item by its location field: location 0 fills the title panel,
 * location 1 becomes a bottom row built by getBottomItemView, and other values are skipped. Each
 * row is tagged with its alias so deleteItemView and hideItem can find it, and its views are
 * registered in mapLabelViews and mapContentViews. refreshSetDataList saves the new list, clears
 * only the bottom rows and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 模板1：【物业工程】水印View类
 */
class Wygl01View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var introTv: TextView? = null

    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val p8 = dpToPx(context, 8)

        // 标题
        val titlePanelLayout = LinearLayout(context)
        titlePanelLayout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 36))
        titlePanelLayout.orientation = LinearLayout.HORIZONTAL

        titleTv = TextView(context)
        // Width 0 with weight 1 on both title and intro splits the panel width equally between
        // them.
        titleTv?.let { it.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f) }
        titleTv?.setTextSizeDp(14f)
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.let { it.gravity = Gravity.CENTER_VERTICAL }
        titleTv?.setBackgroundResource(R.drawable.wygl1_title_bg)
        titleTv?.let { it.setLeftDrawable(getDrawableByRes(context, R.mipmap.wygl1_title_icon)) }
        titleTv?.let { it.setPadding(p8 / 2, 0, 0, 0) }
        titleTv?.let { it.setTextColor(Color.parseColor("#075722")) }

        introTv = TextView(context)
        introTv?.let { it.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f) }
        introTv?.setTextSizeDp(14f)
        introTv?.typeface = Typeface.DEFAULT_BOLD
        introTv?.let { it.gravity = Gravity.CENTER_VERTICAL }
        introTv?.let { it.setPadding(p8, 0, 0, 0) }
        introTv?.let { it.setTextColor(Color.parseColor("#87FF93")) }

        titlePanelLayout.addView(titleTv)
        titlePanelLayout.addView(introTv)

        // 底部内容
        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bottomLayout?.setOrientation(LinearLayout.VERTICAL)

        // Runs before bottomLayout is added to this view; it only sets texts and appends rows,
        // which does not need the parent attached.
        initItemViews()

        // 分割线
        val dividerView = View(context)
        // An 8dp-tall solid bar. Its margins are p8 / 8 and p8 / 4 pixels; for example, with p8 =
        // 24 that is 3px above and 6px below.
        dividerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, p8)
            .also {
                it.topMargin = p8 / 8
                it.bottomMargin = p8 / 4
            }
        dividerView.setBackgroundColor(Color.parseColor("#87FF93"))
        // 下划线切图
        val underLineImg = ImageView(context)
        underLineImg.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        underLineImg.setScaleType(ImageView.ScaleType.FIT_CENTER)
        // With adjustViewBounds the image keeps its aspect ratio at full width, so its height
        // follows the drawable.
        underLineImg.adjustViewBounds = true
        underLineImg.setImageResource(R.mipmap.wygl1_divider_icon)

        // 添加布局
        this.orientation = VERTICAL
        // Padding is left p8, top 1.5 × p8 truncated to an int, right 2 × p8 and bottom p8; for
        // example, p8 = 24 gives 24, 36, 48, 24.
        this.setPadding(p8, (p8 * 1.5f).toInt(), p8 * 2, p8)
        this.setBackgroundResource(R.drawable.green_112318_rc_bg)
        // Clears previous children so running this again does not duplicate the panel.
        this.removeAllViews()
        this.addView(titlePanelLayout)
        this.addView(dividerView)
        this.addView(underLineImg)
        this.addView(bottomLayout)
    }

    /**
     * List position decides the slot: only the item at index 0 can fill the title, so a location-0
     * item anywhere else goes to introTv. If several such items follow, each overwrites introTv's
     * text and the last one wins, while each of their aliases maps to the same introTv. Bottom
     * rows treat hideState 1 as visible and any other value as hidden; title and intro visibility
     * is not touched here.
     */
    private fun initItemViews() {
        val list = getSetItemList()
        for ((index, it) in list.withIndex()) {
            // location 0: title row, 1: bottom list
            when (it.location) {
                0 -> {
                    if (index == 0) {
                        titleTv?.text = it.content
                        titleTv?.let { v -> mapContentViews[it.alias.orEmpty()] = v }
                    } else {
                        introTv?.text = it.content
                        introTv?.let { v -> mapContentViews[it.alias.orEmpty()] = v }
                    }
                }

                1 -> {
                    val v = getBottomItemView(it)
                    bottomLayout?.addView(v)
                    v.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Builds one row: a fixed 72dp-wide CharJustifyTextView label and a content TextView, both
     * 12dp and white, in a horizontal layout tagged with the alias. A null alias becomes "" for
     * the tag and the map keys.
     */
    private fun getBottomItemView(it: WmSetItemBean): LinearLayout {
        val context = context!!
        val p12 = dpToPx(context, 12)
        // Alias
        val alias = it.alias.orEmpty()
        // Layout
        val layout = LinearLayout(context)
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // p12 / 3 pixels, about 4dp, above and below each row.
        params.topMargin = p12 / 3
        params.bottomMargin = params.topMargin
        layout.layoutParams = params
        layout.orientation = LinearLayout.HORIZONTAL
        // Label
        val labelTv = CharJustifyTextView(context)
        labelTv.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
        labelTv.setText(it.label)
        labelTv.setTextSizeDp(12f)
        labelTv.setTextColor(Color.WHITE)
        // Content
        val nameTv = TextView(context)
        nameTv.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var vContent = ""
        // The time row ignores stored content and shows the current time, formatted with the
        // pattern from getCurrentTimeFormat when the row is built.
        if (it.alias == "set_time") {
            val time = getCurrentTimeInMillis(context)
            vContent = SimpleDateFormat(getCurrentTimeFormat(context)).format(time)
        } else {
            // Empty content falls back to placeholder text so the row is not blank.
            vContent = it.content.isEmptyOrElse("点击编辑内容")
        }
        nameTv.text = vContent
        nameTv.setTextSizeDp(12f)
        nameTv.setTextColor(Color.WHITE)
        // Set View
        mapLabelViews[alias] = labelTv
        mapContentViews[alias] = nameTv
        layout.addView(labelTv)
        layout.addView(nameTv)
        layout.tag = alias
        return layout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Stores a copy of the list under getWmAlias() before rebuilding.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only bottom rows are removed; the title panel keeps its views and just gets new text
        // from initItemViews.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Removal is scoped to bottomLayout, so deleting a title-panel item removes no view but
        // still drops its alias from both maps.
        val deleteView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(deleteView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree by tag; GONE rows take no space, so the list closes up
        // around them.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this template's item list.
        return "wygl_001"
    }

    /**
     * The title bean goes first because initItemViews sends only index 0 to the title slot. It is
     * followed by the description, time, location, weather and coordinate items, plus two text
     * items with empty content.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("日常巡逻"))
        list.add(
            WmSetItemBean(
                "des",
                "描述",
                "地下车库",
                false
            )
        )
        list.add(getTempTimeBean(true, 1));
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        list.add(
            WmSetItemBean(
                "xjr",
                "巡检人",
                "",
                true,
                1,
                1,
                0
            )
        )
        list.add(getTempCoordsBean())
        list.add(
            WmSetItemBean(
                "xjjg",
                "巡检结果",
                "",
                true,
                1,
                1,
                0
            )
        )
        return list
    }

}
