/*
 * Builds a check-in watermark as a vertical stack of a styled title, a large bold location line
 * and a time line with an icon. initMainView creates the three views, binds them from setItemList
 * through initItemViews, and then attaches them in that fixed order. refreshSetDataList persists a
 * new list under this watermark's alias and binds it again. The location view is bound to the
 * alias "dkdd" rather than a shared location alias.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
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
class Rcdk21View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var localTv: TextView? = null
    private var timeTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // If dpToPx returns 16, the location line gets 16 px above and 32 px below, and the time
        // icon gets 8 px of padding.
        val ready = dpToPx(context, 8)

        //标题
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSizeDp(this,24f)
            typeface = CommonUtil.getFileFontByAlias(context,"ZenTokyoZoo")
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        //地点
        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = ready * 2
                topMargin = ready
            }
            textSize = 28f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            compoundDrawablePadding = ready
        }
        //时间
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            textSize = 12f
            setTextColor(Color.WHITE)
            setLeftDrawable(getDrawableByRes(context, R.mipmap.rcdk21_time_icon))
            compoundDrawablePadding = ready / 2
        }

        /*
        * 初始化水印
        * */
        initItemViews()

        orientation = VERTICAL
        // Drops any existing children so the title, location and time are the only rows.
        removeAllViews()
        addView(titleTv)
        addView(localTv)
        addView(timeTv)
    }

    /**
     * Matches each bean by alias, copies its content into the title or location view, and
     * registers the view in mapContentViews. The time view gets no bean text. refreshTime runs
     * again after the loop, once the map is filled. A null alias maps to "" and is ignored, and a
     * duplicate alias lets the later bean win.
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

                "dkdd" -> {
                    localTv?.text = bean.content
                    localTv?.let { mapContentViews["dkdd"] = it }
                }

                else -> {

                }
            }
        }
        refreshTime()
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a copy of the list under "rcdk_021" before the views are bound again.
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
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "rcdk_021"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("CHONGQING", false))
            // The location default is built directly with alias "dkdd" so that initItemViews binds
            // it to localTv.
            add(WmSetItemBean("dkdd", "打卡地点", "重庆国际博览中心", false, 1, 1, 0))
            add(getTempTimeBean(false))
        }
    }
}
