/*
 * Builds a watermark overlay stacked vertically: a top block where a caption sits partly under a
 * title icon, followed by a date line. initMainView constructs the views and ends by calling
 * initData, which applies the "info" item from setItemList and then calls refreshTime to fill the
 * date. refreshSetDataList stores the new list under this watermark's alias in Preferences and
 * reruns initData. hideItem toggles a child found by its tag, which initData sets to the item
 * alias for the caption.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Qwdk04View(context: Context) : BaseWmView(context) {

    /**
     * Date line, given its text only by refreshTime, which runs at the end of every initData pass.
     */
    private var dateTv: TextView? = null
    /**
     * Caption text; initData sets its text, tag and visibility from the "info" item.
     */
    private var introTv: TextView? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Base unit in pixels for 8dp; the sizes below are multiples of it, so the icon is 6
        // units, 48dp, square.
        val padding = dpToPx(context, 8)

        val fontItc = CommonUtil.getFileFontByAlias(context, "hyqubao")

        val topLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val flagIv = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams((padding * 6), (padding * 6))
            setImageResource(R.mipmap.qwdk4_title_icon)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        introTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The caption starts 36dp down and 16dp in, while the 48dp icon sits at the
                // top-start corner, so the icon covers the caption's top 12dp.
                topMargin = (padding * 4.5f).toInt()
                marginStart = padding * 2
            }
            setTextSizeDp(this, 26f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = fontItc
        }

        // The caption is added first so the icon, added later, draws above it where they overlap.
        topLayout.addView(introTv)
        topLayout.addView(flagIv)

        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = padding * 2
            }
            setTextSizeDp(this, 26f)
            setTextColor(Color.WHITE)
            typeface = fontItc
            includeFontPadding = false
        }

        orientation = LinearLayout.VERTICAL

        // Clears existing children so a repeated build does not stack duplicate rows.
        removeAllViews()
        addView(topLayout)
        addView(dateTv)

        initData()
    }

    private fun initData() {
        setItemList.forEach {
            when (it.alias) {
                "info" -> {
                    introTv?.text = it.content
                    // Registers the caption in mapContentViews under the alias, or under an empty
                    // key if the alias is null.
                    introTv?.let { tv -> mapContentViews[it.alias ?: ""] = tv }
                    introTv?.tag = it.alias
                    // hideState 1 means shown; any other value hides the caption.
                    introTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
                }
            }
        }
        // Runs last, so the date is rewritten whenever the item list is reapplied.
        refreshTime()
    }

    override fun refreshTime() {
        // Formats the time from getCurrentTimeInMillis as four-digit year, month and day separated
        // by dots.
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val date = sdf.format(getCurrentTimeInMillis(context))
        dateTv?.text = date
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this view and its descendants for the tag; an alias that matches no view is
        // ignored.
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "qwdk_004"
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists a copy of the list keyed by this watermark's alias, then reapplies it to the
        // views.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        initData()
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(
            WmSetItemBean(alias = "info", label = "文案", content = "宝贝·出生第100天", hideState = 1),
            getTempTimeBean(false),
        )
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }
}
