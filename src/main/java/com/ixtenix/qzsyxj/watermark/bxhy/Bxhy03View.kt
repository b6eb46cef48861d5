/*
 * Builds a vertical watermark with a colored header and a panel of label/value rows below it. The
 * header holds a fixed icon, a one-line title and a one-line time. initMainView creates the header
 * and the empty panel, then calls initItemViews to fill them from setItemList. The "title" and
 * "set_time" items update the header. Every other alias with a non-blank name becomes a row tagged
 * with that alias and recorded in mapLabelViews and mapContentViews. refreshSetDataList saves the
 * list under "bxhy_003", then rebuilds only the rows, and refreshTime runs after each build.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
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
import java.util.ArrayList

class Bxhy03View(context: Context) : BaseWmView(context) {
    // Layout: header with icon, title and time, then the list of item rows
    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The header is fixed at dp8 * 8 tall and lays out the icon and text block side by side.
        val center = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp8 * 8)
            orientation = HORIZONTAL
            setBackgroundResource(R.drawable.green_038939_trc_bg)
        }
        // Integer division happens before the multiply. For example, dp8 = 24 gives 36, but dp8 =
        // 21 gives 10 * 3 = 30, not 31.5.
        val paddingStart = dp8 / 2 * 3
        val logoIv = ImageView(context).apply {
            layoutParams = LayoutParams(dp8 * 5, dp8 * 5).apply {
                marginStart = paddingStart
                marginEnd = dp8 * 2
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.bxhy3_guest_icon)
        }
        // This column stacks the title above the time and is centered vertically beside the icon.
        val titleLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = VERTICAL
        }
        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this, 20f)
            // Both header lines are capped to one line and cut with an ellipsis, so long text
            // cannot grow the fixed-height header.
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this, 12f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            // Tagging the time view lets hideItem, which searches the whole tree, reach it with
            // the alias "set_time".
            tag = "set_time"
        }
        // The header time is registered before the item loop, so it is in the map even when the
        // list has no "set_time" item.
        mapContentViews["set_time"] = timeTv!!
        titleLayout.addView(this.titleTv)
        titleLayout.addView(this.timeTv)
        center.addView(logoIv)
        center.addView(titleLayout)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            setBackgroundResource(R.drawable.white_trans_brc_bg)
        }

        // This has to run after titleTv, timeTv and bottomLayout are created. Otherwise the safe
        // calls inside it would do nothing.
        initItemViews()

        this.orientation = VERTICAL
        this.removeAllViews()
        this.addView(center)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        for (item in setItemList) {
            val alias = item.alias ?: ""
            if (alias.isBlank()) continue
            if (alias == "title") {
                titleTv?.text = item.content
                titleTv?.apply {
                    mapContentViews[alias] = this
                }
            } else if (alias != "set_time") {
                // The time is shown in the header, not as a row
                val itemView = getCenterItemView(item)
                bottomLayout?.addView(itemView)
                // Only hideState 1 shows the row. Any other value hides it with GONE.
                itemView.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
            } else {
                // For "set_time", the item only sets the header time's visibility, using the same
                // hideState rule, and registers the view again.
                timeTv?.let {
                    it.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                    mapContentViews["set_time"] = it
                }
            }
        }
        // This is called once after the loop, so it runs on the first build and after every
        // refreshSetDataList.
        refreshTime()
    }

    /**
     * Unlike the rows in Bxhy02, every row here shows its label. Content is never formatted as a
     * time, because the time is never made into a row.
     */
    private fun getCenterItemView(bean: WmSetItemBean): LinearLayout {
        val context = this.context
        val dp12 = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dp12
                marginEnd = dp12
                // The margin is a sixth of 12 dp, using integer division, on both top and bottom.
                // For example, 36 px gives 6 px.
                topMargin = dp12 / 6
                bottomMargin = this.topMargin
            }
            orientation = HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LayoutParams(dpToPx(context, 72), LayoutParams.WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(this, 12f)
            setJustifyLength(4)
            setTextColor(Color.BLACK)
        }
        mapLabelViews[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = isEmptyOrElse(bean.content, "点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.BLACK)
        }
        mapContentViews[alias] = contentTv
        layout.addView(labelTv)
        layout.addView(contentTv)
        // The alias tag is what deleteItemView and hideItem search for.
        layout.tag = alias
        return layout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under this watermark's alias before
        // the rebuild.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // Only the rows are cleared. The header views stay in place and are updated by
        // initItemViews.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getCenterItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The lookup is limited to bottomLayout, so "set_time" (the header view) is never removed
        // here. The map entries for the alias are still dropped.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searching the whole view, not just bottomLayout, lets the alias "set_time" toggle the
        // header time as well as any row.
        val view = findViewWithTag<View>(alias)
        if (view != null) {
            view.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    override fun getWmAlias(): String = "bxhy_003"

    /**
     * This list has no logo entry. The "set_time" entry controls only the header time's
     * visibility, and the remaining entries become rows in this order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("客户拜访记录"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("khjl", "客户经理",  "", true, 1,1, 0))
        list.add(WmSetItemBean("jlgh", "工号",  "", true, 1,1, 0))
        list.add(WmSetItemBean("fgs", "分公司",  "", true, 1,1, 0))
        list.add(getTempLocalBean().apply { label = "拜访地点" })
        list.add(WmSetItemBean("bfdx", "拜访对象",  "", true, 1,1, 0))
        list.add(WmSetItemBean("ywbz", "业务备注",  "", true, 1,1, 0))
        return list
    }
}
