/*
 * Builds a watermark overlay as a vertical stack of three parts: a fixed-height title header, a
 * time row with hour and minute beside the date and weekday, and a panel of label/content rows.
 * initMainView creates the containers and then calls initItemViews, which reads getSetItemList and
 * routes each item by alias: the title item fills the header, the set_time item only toggles the
 * time row, and every other item becomes a row in bottomLayout. Label and content views are
 * registered in the shared mapLabelViews and mapContentViews by alias. The time row and each row
 * carry their alias as a view tag, so hideItem and deleteItemView can find them.
 * refreshSetDataList saves the list and rebuilds the rows, while refreshTime only rewrites the two
 * time texts.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Wygl10View(context: Context) : BaseWmView(context) {
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = dpToPx(context, 8)
        val layout = FrameLayout(context).apply {
            // The header height is seven times the 8dp pixel value, so at density 2 dp8 is 16px
            // and the header is 112px tall.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp8 * 7)
            setBackgroundResource(R.drawable.blue_2d80ff_trc_bg)
        }
        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER
            }
            maxLines = 1
            setTextSizeDp(this, 24f)
            compoundDrawablePadding = dp8/4
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setLeftDrawable(this, getDrawableByRes(context, R.mipmap.wygl10_title_icon))
            // This later assignment replaces the dp8/4 padding set above, so the icon sits dp8
            // pixels from the title text.
            compoundDrawablePadding = dp8
            setTextColor(Color.WHITE)
        }
        layout.addView(titleTv)

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.parseColor("#EE1C4485"))
            setPadding(dp8 * 2, dp8, dp8 * 2, 0)
            // The tag equals the set_time alias, which lets hideItem show or hide this whole row
            // through findViewWithTag.
            tag = "set_time"
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 32f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        // A white bar 1dp wide and 28dp tall, with 8dp on each side, separates the hour:minute
        // text from the date block.
        val gapView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 1), dpToPx(context, 28)).also {
                it.gravity = Gravity.CENTER_VERTICAL
                it.marginStart = (1f*dp8).toInt()
                it.marginEnd = (1f*dp8).toInt()
            }
            setBackgroundColor(Color.WHITE)
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
            setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(gapView)
        timeLayout?.addView(timeYmdTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(dp8 * 2, 0, dp8 * 2, dp8 * 2)
            setBackgroundColor(Color.parseColor("#EE1C4485"))
        }
        // Items are filled before the sections are attached. removeAllViews drops any children
        // already on this layout, so a repeat call does not stack a second copy.
        initItemViews()
        this.orientation = LinearLayout.VERTICAL
        this.removeAllViews()
        this.addView(layout)
        this.addView(timeLayout)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        // The time texts are rewritten on every rebuild, not only at creation. The second pattern
        // puts the date and the weekday name on two lines, both in the default locale.
        val millis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(millis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(millis)
        val list: List<WmSetItemBean> = getSetItemList()
        for (setItemBean in list) {
            when (setItemBean.alias) {
                "title" -> {
                    titleTv?.text = setItemBean.content
                    // A null alias is stored under the empty-string key.
                    titleTv?.let { mapContentViews[setItemBean.alias ?: ""] = it }
                }
                "set_time" -> {
                    // A hideState of 1 means shown, and any other value, including 0, hides the
                    // item.
                    timeLayout?.visibility = if (setItemBean.hideState == 1) VISIBLE else GONE
                }
                else -> {
                    val view = getBottomItemView(setItemBean)
                    bottomLayout?.addView(view)
                    // Hidden rows are still added and keep their map entries, so they can be shown
                    // again later without a rebuild.
                    view.visibility = if (setItemBean.hideState == 1) VISIBLE else GONE
                }
            }
        }
    }

    /**
     * Builds one horizontal row: a 72dp label justified over three characters and a wrap-content
     * value, with dp12/3 pixels above and below. At density 3, dp12 is 36px, so both margins are
     * 12px. A duplicate alias replaces the earlier views in both maps.
     */
    private fun getBottomItemView(setItemBean: WmSetItemBean): LinearLayout {
        val context = context
        val dp12 = dpToPx(context, 12)
        val alias = setItemBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.topMargin = dp12/3
            params.bottomMargin = params.topMargin
            layoutParams = params

            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), LinearLayout.LayoutParams.WRAP_CONTENT)
            text = setItemBean.label
            setTextSizeDp(this, 14f)
            setJustifyLength(3)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            text = setItemBean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentTv
        layout.addView(labelTv)
        layout.addView(contentTv)
        layout.tag = alias
        return layout
    }

    /**
     * Saves a copy of the list under this watermark's alias, then clears only the bottom rows
     * before rebuilding. The header and time row are reused, and only their text and visibility
     * are set again.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also {
            it.addAll(list)
        })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * The new row always goes at the end of bottomLayout, whatever the item's position in the
     * list.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        // findViewWithTag returns the first matching row, so only one row is removed even if
        // several share the alias.
        val view = bottomLayout?.findViewWithTag<View>(bean.alias)
        bottomLayout?.removeView(view)
        mapLabelViews.remove(bean.alias)
        mapContentViews.remove(bean.alias)
    }

    override fun refreshTime() {
        val millis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(millis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(millis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers the whole view tree, so it reaches the time row and the bottom rows.
        // No tag is set on the header here, so the title cannot be hidden this way.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "wygl_010"
    }

    /**
     * Only the beans built inline here have literal aliases. The others come from base-class
     * helpers.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().also {
            it.add(getTempTitleBean("日常打卡"))
            it.add(getTempTimeBean())
            it.add(getTempWeatherBean())
            it.add(WmSetItemBean("wydkr", "打卡人", "肖小小", true, 1, 1, 0))
            it.add(WmSetItemBean("wydkgw", "岗位", "保洁", true, 1, 1, 0))
            it.add(getTempLocalBean())
            it.add(getTempCoordsBean())
            it.add(WmSetItemBean("des", "备注", "", true, 1, 1, 0))
        }
    }
}
