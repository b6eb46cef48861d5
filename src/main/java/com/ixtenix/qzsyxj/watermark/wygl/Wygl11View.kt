/*
 * Builds a two-part watermark: a title bar on a drawable background above a panel of label/content
 * rows. initMainView creates both parts and calls initItemViews. It sends the item aliased title
 * to the header and turns every other item from getSetItemList, including set_time, into a row.
 * Each row is tagged with its alias, and its views are registered in the shared mapLabelViews and
 * mapContentViews, which hideItem and deleteItemView work through. refreshSetDataList saves the
 * new list and rebuilds only the rows.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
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

class Wygl11View(context: Context) : BaseWmView(context) {
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = dpToPx(context, 8)
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(this, 18f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.origin_ff8839_trc_bg)
            setPadding(0, dp8, 0, dp8)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, dp8)
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }
        // removeAllViews drops any existing children, so a repeat call leaves just the title bar
        // and the panel.
        initItemViews()
        this.orientation = LinearLayout.VERTICAL
        this.removeAllViews()
        this.addView(titleTv)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        val list: List<WmSetItemBean> = getSetItemList()
        for (setItemBean in list) {
            if (setItemBean.alias == "title") {
                titleTv?.text = setItemBean.content
                // A null alias is keyed as the empty string. No tag is set on the title bar, so
                // hideItem does not reach it.
                titleTv?.let { mapContentViews[setItemBean.alias ?: ""] = it }
            } else {
                val view = getBottomItemView(setItemBean)
                bottomLayout?.addView(view)
                // A hideState of 1 shows the row, and other values hide it while keeping the row
                // and its map entries.
                view.visibility = if (setItemBean.hideState == 1) VISIBLE else GONE
            }
        }
    }

    /**
     * Each row has dp12 margins at both sides and dp12/6 above and below. For example, at density
     * 3 dp12 is 36px, so the vertical margins are 6px. A duplicate alias overwrites the earlier
     * map entries.
     */
    private fun getBottomItemView(setItemBean: WmSetItemBean): LinearLayout {
        val context = context
        val dp12 = dpToPx(context, 12)
        val alias = setItemBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.marginStart = dp12
            params.marginEnd = dp12
            params.topMargin = dp12/6
            params.bottomMargin = params.topMargin
            layoutParams = params

            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), LinearLayout.LayoutParams.WRAP_CONTENT)
            text = setItemBean.label
            setTextSizeDp(this, 14f)
            setJustifyLength(3)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            text = when (setItemBean.alias) {
                "set_time" -> {
                    // The set_time row shows the current time in the getCurrentTimeFormat pattern
                    // instead of stored content. It changes only when the row is rebuilt through
                    // refreshSetDataList or addItemView.
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                }
                else -> setItemBean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentTv
        layout.addView(labelTv)
        layout.addView(contentTv)
        layout.tag = alias
        return layout
    }

    /**
     * Saves a copy under the wygl_011 alias, then clears and rebuilds the rows. initItemViews also
     * sets the title text again.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also {
            it.addAll(list)
        })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        // The row is appended after all existing rows, whatever the item's position in the list.
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        // Only the first row with the tag is removed, but the map entries for the alias are
        // dropped in every case.
        val view = bottomLayout?.findViewWithTag<View>(bean.alias)
        bottomLayout?.removeView(view)
        mapLabelViews.remove(bean.alias)
        mapContentViews.remove(bean.alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search runs from this view down, and the rows are the only views tagged here, so
        // only rows can be hidden.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "wygl_011"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().also {
            it.add(getTempTitleBean("消防巡检"))
            it.add(getTempTimeBean())
            it.add(getTempLocalBean())
            it.add(getTempWeatherBean())
            it.add(WmSetItemBean("wyjcnr", "检查项", "压力/有效期/通道畅通", true, 1, 1, 0))
            it.add(WmSetItemBean("wyxjr", "巡检人", "肖小小", true, 1, 1, 0))
            it.add(WmSetItemBean("des", "备注", "一切正常", true, 1, 1, 0))
        }
    }
}
