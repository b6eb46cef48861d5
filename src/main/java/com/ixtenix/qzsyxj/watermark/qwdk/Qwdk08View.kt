/*
 * Builds a fixed three-row vertical watermark: a bold title with a leading icon, a large number
 * with a smaller unit label beside it, and a time line. initMainView creates the views and passes
 * them to initItemViews, which fills them from the setting items and registers each under its
 * alias in mapContentViews. Only after that does it replace any existing children with the three
 * rows. refreshSetDataList saves a new item list under the alias "qwdk_008" and then applies it
 * again, and hideItem toggles rows by alias afterwards.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp

class Qwdk08View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var stepLayout: LinearLayout? = null
    private var stepTv: TextView? = null
    private var timeTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // padding is 8dp converted to pixels; halves of it set the icon gap and the unit's margins
        // below.
        val padding = dpToPx(context, 8)

        // 图标 + 标题
        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.setTextSizeDp(24f)
            this.compoundDrawablePadding = padding / 2
            this.setLeftDrawable(
                getDrawableByRes(
                    context,
                    R.mipmap.qwdk8_title_icon
                )
            )
            this.gravity = Gravity.CENTER or Gravity.CENTER_VERTICAL
            // One line ending in an ellipsis keeps a long title from wrapping and pushing the rows
            // below further down.
            this.ellipsize = TextUtils.TruncateAt.END
            this.maxLines = 1
            this.typeface = Typeface.DEFAULT_BOLD
            this.setTextColor(Color.WHITE)
        }
        // 步数 + 公里
        stepLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        stepTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.setTextSizeDp(48f)
            this.typeface = Typeface.DEFAULT_BOLD
            this.setTextColor(Color.WHITE)
            this.text = "8.26"
        }
        TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // BOTTOM gravity plus a 4dp bottom margin (padding / 2) keeps the 20dp unit near
                // the foot of the 48dp number instead of at its top.
                this.gravity = Gravity.BOTTOM
                marginStart = padding / 2
                bottomMargin = padding / 2
            }
            this.setTextSizeDp(20f)
            this.setTextColor(Color.WHITE)
            this.text = "公里"
        }.also {
            // stepTv is added first so the number comes before its unit; both views are created
            // fresh on each initMainView call, so neither already has a parent.
            stepLayout?.addView(stepTv)
            stepLayout?.addView(it)
        }

        // 2025.09.04  12:16
        timeTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.setTextSizeDp(14f)
            this.setTextColor(Color.WHITE)
            // The tag lets hideItem find this view through findViewWithTag for alias "set_time",
            // and the map entry registers it even before initItemViews runs.
            this.tag = "set_time"
            mapContentViews["set_time"] = this
        }

        // 按设置项刷新内容
        initItemViews()

        this.orientation = VERTICAL
        // removeAllViews runs after the views are built and filled, so a repeated initMainView
        // call replaces the rows instead of appending a second set.
        this.removeAllViews()
        this.addView(titleTv)
        this.addView(stepLayout)
        this.addView(timeTv)
    }

    /// 根据各设置项数据刷新 View 内容
    private fun initItemViews() {
        // Items without an alias are skipped, and aliases not listed here fall through the when;
        // each known alias writes its content to its view and registers that view under the alias.
        for (item in getSetItemList()) {
            val alias = item.alias ?: continue
            when (alias) {
                "title" -> {
                    titleTv?.text = item.content
                    titleTv?.let { mapContentViews[alias] = it }
                }

                "metro" -> {
                    stepTv?.text = item.content
                    stepTv?.let { mapContentViews[alias] = it }
                    // hideState 1 means shown: any other value, e.g. 0, sets the whole
                    // number-and-unit row to GONE, not just the number.
                    stepLayout?.isVisible = item.hideState == 1
                }

                "set_time" -> {
                    // Only registration and visibility are set here; the time text is left to
                    // refreshTime, called once after the loop.
                    timeTv?.let { mapContentViews[alias] = it }
                    timeTv?.isVisible = item.hideState == 1
                }
            }
        }
        refreshTime()
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The incoming list is copied into a new ArrayList and saved under this view's alias
        // before initItemViews applies the items.
        Preferences.saveWatermarkSetList(
            context,
            this.getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })
        this.initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {

    }
    override fun deleteItemView(bean: WmSetItemBean) {

    }
    override fun hideItem(alias: String, isHide: Boolean) {
        // "metro" toggles the whole row so the unit hides together with the number; other aliases
        // are looked up by tag, and in this view only timeTv is given one.
        if (alias == "metro") stepLayout?.isVisible = !isHide
        else findViewWithTag<View>(alias)?.isVisible = !isHide
    }

    override fun getWmAlias(): String = "qwdk_008"
    /**
     * The defaults cover the title plus the "metro" and "set_time" aliases that initItemViews
     * handles, so a fresh watermark fills all three rows.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>{
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("今日跑步"))
        list.add(WmSetItemBean("metro", "公里数", "8.26", true, 1, 1, 0))
        list.add(WmSetItemBean("set_time", "时间", "2025.09.04  12:16", true, 1, 0, 2))
        return list
    }

}
