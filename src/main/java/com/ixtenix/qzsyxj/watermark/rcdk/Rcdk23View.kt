/*
 * Builds a check-in watermark as a vertical stack: a row holding a start icon, the title text and
 * an end icon, with a time line underneath. initMainView creates the views first. initItemViews
 * then copies each setting item's content onto them and records them in getMapContentViews() by
 * alias, and only after that are the two rows attached to this layout. Later edits arrive through
 * refreshSetDataList, which saves the list under getWmAlias() and reruns initItemViews on the same
 * views. Items cannot be added or removed here.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView

/**
 * 日常打卡水印
 */
class Rcdk23View(context: Context) : BaseWmView(context) {

    /**
     * Both fields stay null until initMainView creates them; until then the safe calls in
     * initItemViews skip the matching item.
     */
    private var timeTv: TextView? = null
    private var titleTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val d8dp = dpToPx(context, 8)

        val mainViewLy = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
        }
        // Icons get a fixed height of five times d8dp. With WRAP_CONTENT width, adjustViewBounds
        // and FIT_CENTER, each icon's width follows its image's aspect ratio.
        val iconSize = d8dp * 5

        val startIcon = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, iconSize).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.rcdk23_start_icon)
        }
        val endIcon = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, iconSize).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.rcdk23_end_icon)
        }
        // Margins of twice d8dp on both sides keep the title text apart from the two icons.
        val titleLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginStart = d8dp * 2
            marginEnd = d8dp * 2
        }
        titleTv = TextView(context).apply {
            layoutParams = titleLayoutParams
            setTextSizeDp(this, 40f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }

        mainViewLy.addView(startIcon)
        mainViewLy.addView(titleTv)
        mainViewLy.addView(endIcon)

        // Plain textSize is read by Android as sp, while the title's size goes through
        // setTextSizeDp instead.
        timeTv = TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    topMargin = d8dp * 2
                }
            textSize = 12f
            setTextColor(Color.WHITE)
        }

        // Must run after titleTv and timeTv exist, otherwise the safe calls would skip setting
        // their text and registering them.
        initItemViews()

        orientation = VERTICAL
        // Clears any existing children before attaching the two rows, so a repeated initMainView
        // does not stack duplicates.
        removeAllViews()
        addView(mainViewLy)
        addView(timeTv)
    }

    private fun initItemViews() {
        refreshTime()
        // 遍历设置项，初始化对应view
        getSetItemList().forEach { item ->
            val tagName = item.alias ?: ""
            // Only the "title" and "set_time" aliases have views here; items with any other alias
            // are ignored.
            when (tagName) {
                "title" -> {
                    titleTv?.apply {
                        text = item.content
                    }?.run {
                        getMapContentViews()[tagName] = this
                    }
                }

                "set_time" -> {
                    // No text is set in this branch; the time view is only registered under its
                    // alias.
                    timeTv?.run {
                        getMapContentViews()[tagName] = this
                    }
                }
            }
        }
        refreshTime()
    }

    /**
     * Key under which Preferences stores this watermark's settings in refreshSetDataList.
     */
    override fun getWmAlias(): String {
        return "rcdk_023"
    }

    /**
     * Defaults are a title item built from "上海" and a time item, which match the two aliases that
     * initItemViews handles.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val dataList = ArrayList<WmSetItemBean>()

        getTempTitleBean("上海", false).run {
            dataList.add(this)
        }
        // 时间
        getTempTimeBean(false).run {
            dataList.add(this)
        }
        return dataList;
    }

    /**
     * The incoming list is copied into a new ArrayList for saving. initItemViews then reapplies
     * the contents to the existing views without rebuilding them.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // 持久化存储设置项
        val al: ArrayList<WmSetItemBean> = ArrayList()
        al.addAll(list)
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            al
        )
        // 初始化view
        initItemViews()
    }

    /**
     * Searches this whole layout for a view with the alias as its tag and switches it between GONE
     * and VISIBLE. GONE also frees the view's space.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View?>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Both bodies are empty because this layout has a fixed set of views, so adding or deleting
     * items changes nothing on screen.
     */
    override fun addItemView(bean: WmSetItemBean) {}

    override fun deleteItemView(bean: WmSetItemBean) {}
}
