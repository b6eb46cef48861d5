/*
 * Builds a watermark overlay as a vertical stack: a bold title strip, a center panel of label and
 * content rows, and a bottom panel that holds only the "cdbm" item. initMainView creates the three
 * containers and calls initItemViews, which walks getSetItemList and routes each item by alias.
 * Created views are registered in mapLabelViews and mapContentViews under that alias.
 * refreshSetDataList saves the list and rebuilds both panels, while addItemView, deleteItemView
 * and hideItem change single rows in place. Whenever a bottom row is visible, the bottom panel
 * shows and the center panel's drawable background is replaced by a flat translucent color.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Bxhy01View(context: Context) : BaseWmView(context) {

    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var titleTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        titleTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp8 * 6)
            maxLines = 1
            setTextSizeDp(this, 20f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setBackgroundResource(R.drawable.origin_e66d2e_trc_bg)
        }
        centerLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            setPadding(0, dp8, 0, dp8)
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            setPadding(0, dp8, 0, dp8)
            setBackgroundResource(R.drawable.origin_e66d2e_brc_bg)
        }
        // Must run after all three containers exist, because it writes the title text and appends
        // rows to both panels; removeAllViews then drops any children already on this view before
        // the sections are added top to bottom.
        initItemViews()
        orientation = VERTICAL
        removeAllViews()
        addView(titleTv)
        addView(centerLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Reset on every build because the loop below may have swapped it for a flat color on an
        // earlier pass.
        centerLayout?.setBackgroundResource(R.drawable.black_trans_brc8_bg)
        getSetItemList().forEach {
            // Items with a null alias are skipped here and blank aliases by the next check, so
            // neither gets a row.
            val key = it.alias ?: return@forEach
            if (key.isNotBlank()) {
                if (key == "title") {
                    titleTv?.run {
                        text = it.content
                        // The title gets no row or label view; the title TextView itself is
                        // registered as the content view for "title".
                        mapContentViews[key] = titleTv!!
                    }
                } else if (key == "cdbm") {
                    // hideState 1 means shown; any other value uses GONE so the row takes no space
                    // in the panel.
                    val isVisible = it.hideState == 1
                    getBottomItemView(it).run {
                        bottomLayout?.addView(this)
                        visibility = if (isVisible) View.VISIBLE else View.GONE
                    }
                } else {
                    val isVisible = it.hideState == 1
                    getCenterItemView(it).run {
                        centerLayout?.addView(this)
                        visibility = if (isVisible) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        // The bottom section is shown only when one of its items is visible
        bottomLayout?.visibility = GONE
        // Example: if "cdbm" has hideState 1, its row is VISIBLE, so the bottom panel shows and
        // the center panel gets #55000000 instead of its drawable.
        bottomLayout?.children?.forEach {
            if (it.visibility == VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundColor(Color.parseColor("#55000000"))
            }
        }
    }

    /**
     * Returns a horizontal row of a fixed-width label and a content view. The caller adds it to a
     * panel and sets its visibility.
     */
    private fun getCenterItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val labelWidth = 72
        val paddingPx = dpToPx(context, 12)
        // A null alias becomes an empty key, so such rows share the "" entry in both maps and the
        // "" tag.
        val key = bean.alias.orEmpty()
        val view = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = paddingPx
                marginEnd = paddingPx
                // Integer division of the pixel value; for example 36 px of side margin gives 6 px
                // above and below.
                topMargin = paddingPx / 6
                bottomMargin = paddingPx / 6
            }
            orientation = HORIZONTAL
        }
        val labelView = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, labelWidth),
                LayoutParams.WRAP_CONTENT
            )
            text = bean.label
            setTextSizeDp(this, 12f)
            setJustifyLength(4)
            setTextColor(Color.WHITE)
            // Registered even for "set_time", whose label is never added to the row below.
            mapLabelViews[key] = this
        }
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // "set_time" shows the current time in the base class format, not the stored content;
            // other items fall back to the placeholder text through isEmptyOrElse.
            text = if (bean.alias == "set_time") {
                val formatter = SimpleDateFormat(getCurrentTimeFormat(context))
                formatter.format(getCurrentTimeInMillis(context))
            } else {
                isEmptyOrElse(bean.content, "点击编辑内容")
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
            mapContentViews[key] = this
        }
        if (key != "set_time") {
            view.addView(labelView)
        }
        view.addView(contentView)
        // The tag is what deleteItemView and hideItem search for with findViewWithTag.
        view.tag = key
        return view
    }

    /**
     * Same layout as getCenterItemView, except the label is always added and no alias gets time
     * formatting.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val labelWidth = 72
        val paddingPx = dpToPx(context, 12)
        val key = bean.alias.orEmpty()
        val view = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = paddingPx
                marginEnd = paddingPx
                topMargin = paddingPx / 6
                bottomMargin = paddingPx / 6
            }
            orientation = HORIZONTAL
        }
        val labelView = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, labelWidth),
                LayoutParams.WRAP_CONTENT
            )
            text = bean.label
            setTextSizeDp(this, 12f)
            setJustifyLength(4)
            setTextColor(Color.WHITE)
            mapLabelViews[key] = this
        }
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = isEmptyOrElse(bean.content, "点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
            mapContentViews[key] = this
        }
        view.addView(labelView)
        view.addView(contentView)
        view.tag = key
        return view
    }

    override fun getWmAlias(): String {
        // Also used as the Preferences key under which refreshSetDataList saves the item list.
        return "bxhy_001"
    }

    /**
     * Title, time, weather, altitude, coordinates and location come from base-class helpers. The
     * location label is overridden, and the remaining items are built inline with fixed aliases
     * that initItemViews routes on.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val mList = ArrayList<WmSetItemBean>()
        mList.add(getTempTitleBean("理赔查勘定损"))
        mList.add(getTempTimeBean())
        mList.add(getTempWeatherBean())
        mList.add(getTempAltitudeBean())
        mList.add(getTempCoordsBean())
        mList.add(WmSetItemBean("ajlx", "案件类型", "", true, 1, 1, 0))
        mList.add(WmSetItemBean("cdry", "查定人员", "", true, 1, 1, 0))
        mList.add(WmSetItemBean("cdgh", "工号", "", true, 1, 1, 0))
        val tempLocalBean = getTempLocalBean()
        tempLocalBean.label = "查定地点"
        mList.add(tempLocalBean)
        mList.add(WmSetItemBean("cdbm", "部门", "", true, 1, 2, 0))
        return mList
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList before being saved.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // initItemViews only appends, so both panels are emptied first or every refresh would
        // duplicate the rows.
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * New rows always go at the end of the center panel, whatever their alias, and the bottom
     * panel's visibility is not recalculated here.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val isVisible = bean.hideState == 1
        getCenterItemView(bean).run {
            this.tag = bean.alias
            centerLayout?.addView(this)
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the center panel is searched for the row, but both map entries are removed either way.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val key = bean.alias
        centerLayout?.findViewWithTag<View>(key)?.run {
            centerLayout?.removeView(this)
        }
        mapLabelViews.remove(key)
        mapContentViews.remove(key)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searching from this view reaches rows in both panels by tag. The bottom panel's
        // visibility and the center background are then worked out again, as in initItemViews.
        findViewWithTag<View>(alias)?.run {
            visibility = if (isHide) GONE else VISIBLE
        }
        centerLayout?.setBackgroundResource(R.drawable.black_trans_brc8_bg)
        bottomLayout?.visibility = GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundColor(Color.parseColor("#55000000"))
            }
        }
    }
}
