/*
 * Builds a check-in style watermark as a vertical stack of a large title, a two-colour bar, a time
 * line and a location line with an icon. initMainView creates these views, binds them from
 * setItemList through initItemViews, and then attaches them. refreshSetDataList saves a new item
 * list under this watermark's alias and binds it again. Items are matched by alias, so
 * initMainView fixes the on-screen order, not the list order.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView

/*
* 打卡类水印
* */
class Rcdk20View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val ready = dpToPx(context, 8)
        //标题
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSizeDp(this,40f)
            typeface = CommonUtil.getFileFontByAlias(context,"PalanquinDark")
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }

        //装饰
        val midLayout = LinearLayout(context).apply {
            // If dpToPx returns 16, the bar is 256 by 8 px, with 16 px above it and 32 px below
            // it.
            layoutParams = LinearLayout.LayoutParams(ready * 16, ready / 2).apply {
                topMargin = ready
                bottomMargin = ready * 2
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val leftView = View(context).apply {
            // Zero width with weight 1 on both halves splits the bar evenly, for example 128 px
            // each on a 256 px bar.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
            setBackgroundColor(Color.WHITE)
        }
        val rightView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
            setBackgroundColor(Color.parseColor("#F1CB68"))
        }
        midLayout.addView(leftView)
        midLayout.addView(rightView)

        //时间
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = ready
            }
            textSize = 12f
            setTextColor(Color.WHITE)
        }
        //地点
        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            textSize = 12f
            setTextColor(Color.WHITE)
            compoundDrawablePadding = ready
            setLeftDrawable(getDrawableByRes(context, R.mipmap.rcdk20_location_icon))
        }

        /*
        * 初始化水印
        * */
        initItemViews()

        orientation = VERTICAL
        // Clears any existing children so these four are the only rows, in this order.
        removeAllViews()
        addView(titleTv)
        addView(midLayout)
        addView(timeTv)
        addView(localTv)
    }

    /**
     * Copies bean content into the matching views and registers them in mapContentViews by alias.
     * A null alias becomes "" and falls to the empty else branch. When two beans share an alias,
     * the later one wins. The time view is only registered and gets no bean text. The second
     * refreshTime call runs after the loop has filled the map.
     */
    private fun initItemViews() {
        refreshTime()
        for (bean in setItemList) {
            when (bean.alias ?: "") {
                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.let { mapContentViews["title"] = it }
                }

                "set_time" -> {
                    timeTv?.let { mapContentViews["set_time"] = it }
                }

                "set_local" -> {
                    localTv?.text = bean.content
                    localTv?.let { mapContentViews["set_local"] = it }
                }

                else -> {

                }
            }
        }
        refreshTime()
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists a copy of the new list, keyed by getWmAlias(), before the views are bound
        // again.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {

    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this layout and its descendants for a view tagged with alias. If no view
        // matches, nothing changes.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "rcdk_020"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("Morning", false))
            add(getTempTimeBean(false))
            add(getTempLocalBean(false))
        }
    }
}
