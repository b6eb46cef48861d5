/*
 * Builds a daily check-in style watermark with a bold title bar on top and a padded panel below
 * it. The panel holds a time row, a thin divider and a vertical list of text rows. initMainView
 * creates the views and calls initItemViews, which reads getSetItemList and routes each item by
 * alias: "title" fills the title bar, "set_time" only shows or hides the time row, and every other
 * alias becomes a bottom row. refreshSetDataList persists a new list and rebuilds only the bottom
 * rows, while addItemView, deleteItemView and hideItem edit single rows found by their alias tag.
 * initItemViews and hideItem keep the divider's visibility in step with the time row.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 模板27：【日常打卡】水印View
 */
class Rcdk27View(context: Context) : BaseWmView(context) {

    /**
     * Tagged "set_time" below, so findViewWithTag can reach this whole row by the time item's
     * alias.
     */
    private var timeLayout: LinearLayout? = null

    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    private var dividerTopView: View? = null

    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp in pixels; sizes and margins below are multiples or fractions of it, e.g. the title
        // height p8 * 5 is 40dp.
        val p8 = dpToPx(context, 8)

        // 标题
        titleTv = TextView(context)
        titleTv?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                height = p8 * 5
            }
        titleTv?.maxLines = 1
        titleTv?.setTextSizeDp(18f)
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.gravity = Gravity.CENTER
        titleTv?.ellipsize = TextUtils.TruncateAt.END
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.setBackgroundResource(R.drawable.brown_b6943b_top_rc_shape)

        // 时间布局
        timeLayout = LinearLayout(context)
        timeLayout?.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        timeLayout?.setOrientation(LinearLayout.HORIZONTAL)
        // The tag equals the time item's alias, so hideItem("set_time") toggles the hours and the
        // date together.
        timeLayout?.tag = "set_time"

        timeHourMinTv = TextView(context)
        timeHourMinTv?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_VERTICAL }
        timeHourMinTv?.setTextSizeDp(24f)
        timeHourMinTv?.includeFontPadding = false
        timeHourMinTv?.setTextColor(Color.WHITE)
        timeHourMinTv?.typeface = Typeface.DEFAULT_BOLD

        timeYmdTv = TextView(context)
        timeYmdTv?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginStart = p8
        }
        timeYmdTv?.setTextSizeDp(12f)
        timeYmdTv?.setTextColor(Color.WHITE)
        // Adds 2dp of extra spacing between lines if the date text wraps.
        timeYmdTv?.let { it.setLineSpacing(dpToPx(context, 2).toFloat(), 1f) }

        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        dividerTopView = View(context)
        // A 1-pixel white line with half of p8 (4dp) of margin above and below.
        dividerTopView?.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                topMargin = p8 / 2
                bottomMargin = topMargin
            }
        dividerTopView?.setBackgroundColor(Color.WHITE)

        // 底部内容
        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bottomLayout?.setOrientation(LinearLayout.VERTICAL)

        // Runs before the containers are assembled below; it only sets texts and appends rows to
        // bottomLayout, which does not need to be attached yet.
        initItemViews()

        val mainWrapperLayout = LinearLayout(context)
        mainWrapperLayout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mainWrapperLayout.orientation = LinearLayout.VERTICAL
        mainWrapperLayout.setPadding(p8 * 2, p8 * 2, p8 * 2, p8 * 2)
        mainWrapperLayout.setBackgroundResource(R.drawable.brown_trans_brc_shape)

        orientation = VERTICAL
        // Clears existing children first so the title and panel are not added twice if this runs
        // again.
        removeAllViews()
        addView(titleTv)
        addView(mainWrapperLayout)
        mainWrapperLayout.addView(timeLayout)
        mainWrapperLayout.addView(dividerTopView)
        mainWrapperLayout.addView(bottomLayout)
    }

    /**
     * Bottom rows are appended in list order, so the list order is the display order. hideState 1
     * means visible and any other value hides the item. The title gets its text here but its
     * visibility is never changed.
     */
    private fun initItemViews() {
        refreshTime()
        val list = getSetItemList()
        for (it in list) {
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { v -> mapContentViews[it.alias.orEmpty()] = v }

            } else if (it.alias == "set_time") {
                timeLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE

            } else {
                val v = getBottomItemView(it)
                bottomLayout?.addView(v)
                v.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }

        // Checked after the loop because the time row's visibility is only known once the
        // "set_time" item has been seen; with no such item the row keeps whatever visibility it
        // had.
        if (timeLayout?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one bottom row: a horizontal LinearLayout tagged with the alias, holding a single
     * 14dp white TextView. A null alias becomes an empty string for the tag and the map key. Empty
     * content shows placeholder text instead, and the content view is registered in
     * mapContentViews under the alias.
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
        // p12 / 3 is about 4dp of margin above and below each row, using integer division of
        // pixels.
        params.topMargin = p12 / 3
        params.bottomMargin = params.topMargin
        layout.layoutParams = params
        layout.orientation = LinearLayout.HORIZONTAL
        // Content
        val nameTv = TextView(context)
        nameTv.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val vContent = it.content.isEmptyOrElse("点击编辑内容")
        nameTv.text = vContent
        nameTv.setTextSizeDp(14f)
        nameTv.setTextColor(Color.WHITE)
        // Set View
        mapContentViews[alias] = nameTv
        layout.addView(nameTv)
        layout.tag = alias
        return layout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under getWmAlias() before the rows are
        // rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only bottom rows are removed; the title and the time row live outside bottomLayout and
        // are just updated again by initItemViews.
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
        // The lookup is scoped to bottomLayout; the alias is then dropped from both view maps.
        val deleteView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(deleteView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val time = getCurrentTimeInMillis(context)
        // SimpleDateFormat without a Locale uses the default locale; "HH" gives 24-hour time, and
        // EEEE prints the full weekday name after two spaces.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(time)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(time)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree, so the alias can match a bottom row or the "set_time"
        // row. The divider is then re-synced, so hiding the time row also hides the divider.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE

        if (timeLayout?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this template's item list.
        return "rcdk_027"
    }

    /**
     * Default items: a title, the time item and one text row, in that order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("今日心情"))
        list.add(getTempTimeBean());
        list.add(
            WmSetItemBean(
                "xinqing",
                "心情",
                "今日心情满分，事事顺心，快乐超标。",
                true,
                1,
                1,
                0
            )
        )
        return list
    }

}
