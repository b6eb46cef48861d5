/*
 * Builds a vertical white watermark of a large icon, a time line in a custom font and a location
 * line. initMainView creates the three views and registers the time and location views in
 * mapContentViews under set_time and set_local. It then calls initData, which fills the location
 * text, applies each item's hideState and ends with refreshTime. refreshSetDataList saves an
 * edited list under this watermark's alias and reruns initData, and hideItem toggles the time view
 * directly and any other item by its tag.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.View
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

class Rcdk09View(context: Context) : BaseWmView(context) {

    /**
     * Kept as fields because initData, hideItem and mapContentViews refer to them after the build.
     */
    private var timeTv: TextView? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val gap = dpToPx(context, 8)
        val iconIv = ImageView(context).apply {
            // A square icon box of gap * 8 on each side (64dp); CENTER_INSIDE shrinks a larger
            // image to fit without cropping and leaves a smaller one unscaled.
            layoutParams = LinearLayout.LayoutParams(
                gap * 8,
                gap * 8
            )
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.mipmap.rcdk9_icon)
        }
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 24f)
            typeface = CommonUtil.getFontByName(context, "miaodian_fengyun.ttf")
            setTextColor(Color.WHITE)
        }
        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 16f)
            // The tag lets hideItem reach this view through findViewWithTag when it is called with
            // set_local.
            tag = "set_local"
            setTextColor(Color.WHITE)
        }
        orientation = VERTICAL

        // Clears children already present before adding the three rows, so rebuilding does not
        // duplicate them.
        removeAllViews()
        addView(iconIv)
        addView(timeTv)
        addView(localTv)

        timeTv?.let {
            mapContentViews["set_time"] = it
        }
        localTv?.let {
            mapContentViews["set_local"] = it
        }

        initData()
    }

    /**
     * Only set_local and set_time are acted on. The location text comes from the saved content,
     * while the time text is left for refreshTime.
     */
    private fun initData() {
        val setList = getSetItemList()
        setList.forEach {
            val alias = it.alias ?: ""
            if (alias == "set_local") {
                localTv?.text = it.content
                localTv?.let { tv ->
                    mapContentViews[alias] = tv
                }
                localTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            } else if (alias == "set_time") {
                timeTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        refreshTime()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        if (alias == "set_time") {
            val visibility = if (isHide) View.GONE else View.VISIBLE
            timeTv?.visibility = visibility
        } else {
            findViewWithTag<View>(alias)?.visibility =
                if (isHide) View.GONE else View.VISIBLE
        }
    }

    /**
     * Saves a copy under rcdk_009 first, then reruns initData so the views pick up the new content
     * and visibility.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val temp = ArrayList<WmSetItemBean>()
        temp.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), temp)
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_009"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(
            getTempTimeBean(),
            getTempLocalBean()
        )
    }

    /**
     * Does nothing; the layout always holds exactly the icon, time and location views.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
