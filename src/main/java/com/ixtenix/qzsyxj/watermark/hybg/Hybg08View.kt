/*
 * Builds a watermark overlay as a vertical stack: a fixed-height banner holding an icon and a
 * centered title, above a translucent panel of label/value rows made from the list returned by
 * getSetItemList. The title entry only fills the banner text. Every other entry becomes a row that
 * is tagged with its alias and registered in the base class label and content maps, which is how
 * deleteItemView and hideItem find it again. refreshSetDataList saves a new list through
 * Preferences under getWmAlias and rebuilds the rows, while addItemView and deleteItemView change
 * single rows in place.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Hybg08View(context: Context): BaseWmView(context) {

    /**
     * Set once in initMainView. initItemViews writes the title entry's content here and registers
     * this view in the content map under the title alias.
     */
    private var titleTv: TextView? = null

    /**
     * Parent of every non-title row. refreshSetDataList clears it and refills it.
     */
    private var bottomLayout: LinearLayout? = null


    @SuppressLint("SetTextI18n")
    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp in pixels. The banner is six times this (48dp) tall, and the icon is 32dp wide with
        // a 16dp start margin.
        val padding = dpToPx(context, 8)
        val titleLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (padding * 6))
            setBackgroundResource(R.mipmap.hybg08_title_bg)
            val icon = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams((padding * 4), ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    marginStart = padding * 2
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                setImageResource(R.mipmap.hybg08_title_icon)
            }
            val titleTextView = TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
                setTextSizeDp(this, 20f)
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
            }
            titleTv = titleTextView
            addView(icon)
            addView(titleTextView)
        }

        // 12dp of horizontal inset for the row panel, from 8dp * 3 / 2 in integer pixels.
        val singleLeftMargin = padding * 3 / 2

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = VERTICAL
            setPadding(singleLeftMargin, padding, singleLeftMargin, padding)
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }

        // Runs after titleTv and bottomLayout exist. Run earlier, the null-safe calls would drop
        // the title text and the rows without any error.
        initItemViews()
        orientation = VERTICAL
        // Clears any existing children so that the banner and the panel are the only two children.
        removeAllViews()
        addView(titleLayout)
        bottomLayout?.let { addView(it) }
    }

    /**
     * Reads the current list and splits it by alias. refreshTime runs before any row is built.
     */
    private fun initItemViews() {
        refreshTime()
        val setItemList = getSetItemList()
        setItemList.forEach {
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { tv -> getMapContentViews()[it.alias ?: ""] = tv }
            } else {
                val bottomView = getBottomItemView(it)
                bottomLayout?.addView(bottomView)
                // A hideState of 1 shows the row; any other value, including 0, leaves it GONE.
                bottomView.visibility = if (it.hideState == 1) VISIBLE else GONE
            }
        }
    }

    /**
     * Builds one horizontal row: the label followed by a full-width colon, then the value, with
     * 12dp / 3 = 4dp above and below. A null alias becomes the empty string for the tag and both
     * map keys. A later bean with the same alias replaces the earlier map entries.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val padding = dpToPx(context, 12)
        val timeAlias = bean.alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = padding / 3
                topMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
            val labelTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text = "${bean.label}："
                setTextSizeDp(this, 14f)
                setTextColor(Color.WHITE)
            }
            val contentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // A set_time row shows the time captured when the row is built, formatted with
                // getCurrentTimeFormat. Other rows show their content through isEmptyOrElse with a
                // fixed fallback text.
                text = if (bean.alias == "set_time") SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context)) else bean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(this, 14f)
                setTextColor(Color.WHITE)
            }
            getMapLabelViews()[timeAlias] = labelTv
            getMapContentViews()[timeAlias] = contentTv
            addView(labelTv)
            addView(contentTv)
            // findViewWithTag matches this tag in deleteItemView and hideItem.
            tag = timeAlias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists a copy in an ArrayList keyed by getWmAlias before rebuilding, so the saved list
        // matches what is drawn.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the rows are cleared. The banner stays, and initItemViews rewrites its text.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val bottomView = getBottomItemView(bean)
        bottomView.tag = bean.alias
        bottomLayout?.addView(bottomView)
        bottomView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val targetTag = bean.alias
        // Searches only the row panel, so the banner is never removed. The map entries are dropped
        // even when no row matches.
        val findView = bottomLayout?.findViewWithTag<View>(targetTag)
        findView?.let {
            bottomLayout?.removeView(findView)
        }

        getMapLabelViews().remove(targetTag)
        getMapContentViews().remove(targetTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree, so any tagged descendant matching alias is toggled. The
        // banner carries no tag and is unaffected.
        val findTargetView = findViewWithTag<View>(alias)
        findTargetView?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Key under which refreshSetDataList stores the settings list.
     */
    override fun getWmAlias() = "hybg_008"

    /**
     * Starting entries come from getTempTitleBean, getTempTimeBean, getTempLocalBean and
     * getTempWeatherBean, plus two custom rows with the aliases hyry and hybm.
     */
    override fun getDefaultList() = arrayListOf(
                getTempTitleBean("会议记录"),
                getTempTimeBean(),
                getTempLocalBean(),
                getTempWeatherBean(),
                WmSetItemBean("hyry", "人员", "", true, 1, 1, 0),
                WmSetItemBean("hybm", "部门", "", true, 1, 1, 0),
            )

}
