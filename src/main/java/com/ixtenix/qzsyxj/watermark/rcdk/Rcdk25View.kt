/*
 * Builds a fitness check-in card from three parts: a centered title, a white band showing the day
 * count between two fixed labels, and a time line. The whole card has padding and a background
 * drawable. initMainView creates the views. initItemViews copies the "title" and "jssj" contents,
 * registers those two views and the time view in getMapContentViews(), and only afterwards are the
 * views attached. refreshSetDataList saves the list and reruns initItemViews on the same views.
 * Adding or deleting items does nothing.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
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
class Rcdk25View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    /**
     * Shows the number from the "jssj" item between the two fixed labels.
     */
    private var dkDaysTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val d8dp = dpToPx(context, 8)

        val titleLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            bottomMargin = d8dp * 2
        }
        titleTv = TextView(context).apply {
            layoutParams = titleLayoutParams
            setTextSizeDp(this, 18f)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }
        // A white band six d8dp tall sits between the title and the time line, with two d8dp of
        // space below it.
        val dkDaysLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, d8dp * 6).apply {
                bottomMargin = d8dp * 2
            }
            setBackgroundColor(Color.WHITE)
            orientation = HORIZONTAL
        }
        // The two fixed labels each take five d8dp. dkDaysTv has zero width and weight 1, so it
        // takes whatever width is left between them and centers the number there.
        val daysItemSideSize = d8dp * 5
        val tv1 = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(daysItemSideSize, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.CENTER
            textSize = 22f
            setTextColor(Color.BLACK)
            text = "第"
        }
        val tv2 = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(daysItemSideSize, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.CENTER
            textSize = 22f
            setTextColor(Color.BLACK)
            text = "天"
        }
        dkDaysTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.CENTER
            textSize = 32f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }

        // The order the views are added sets their left-to-right placement: label, number, label.
        dkDaysLayout.addView(tv1)
        dkDaysLayout.addView(dkDaysTv)
        dkDaysLayout.addView(tv2)

        timeTv = TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            textSize = 12f
            setTextColor(Color.BLACK)
        }

        // Must run after titleTv, dkDaysTv and timeTv are created, or their text and registration
        // are skipped.
        initItemViews()

        // orientation
        orientation = VERTICAL
        removeAllViews()
        addView(titleTv)
        addView(dkDaysLayout)
        addView(timeTv)
        // Padding of two d8dp on every side keeps the content inside the background drawable set
        // on the next line.
        setPadding(d8dp * 2, d8dp * 2, d8dp * 2, d8dp * 2)
        setBackgroundResource(R.drawable.white_trans_c_rc8_bg)
    }

    private fun initItemViews() {
        refreshTime()
        // 遍历设置项，初始化对应view
        getSetItemList().forEach { item ->
            val tagName = item.alias ?: ""
            // Only these three aliases map to views; items with any other alias are ignored.
            when (tagName) {
                "jssj" -> {
                    dkDaysTv?.apply {
                        text = item.content
                    }?.run {
                        getMapContentViews()[tagName] = this
                    }
                }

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

    override fun getWmAlias(): String {
        return "rcdk_025"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val dataList = ArrayList<WmSetItemBean>()

        getTempTitleBean("健身打卡", false).run {
            dataList.add(this)
        }
        // Adds the day-count item by hand, using the "jssj" string that initItemViews matches, so
        // this item's content ends up in dkDaysTv.
        WmSetItemBean("jssj", "健身天数", "100", false, 1, 1, 0).run {
            dataList.add(this)
        }
        // 时间
        getTempTimeBean(false).run {
            dataList.add(this)
        }
        return dataList;
    }

    /**
     * The list is copied into an ArrayList for saving, and the contents are then reapplied to the
     * existing views; nothing is rebuilt, because the layout is fixed.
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
     * Finds the view tagged with the alias anywhere in this layout and switches it between GONE
     * and VISIBLE.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View?>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * Both bodies are empty because the card's views are fixed, so adding or deleting items has no
     * visible effect.
     */
    override fun addItemView(bean: WmSetItemBean) {}

    override fun deleteItemView(bean: WmSetItemBean) {}
}
