/*
 * Builds a watermark card whose header has a logo image overlapping the left end of a rounded
 * title bar, above a vertical list of label/value rows. initItemViews puts the title item's
 * content into the bar and turns every other item, set_time included, into a row whose TextViews
 * go into mapLabelViews and mapContentViews by alias. Rows are tagged with their alias so
 * deleteItemView and hideItem can find them, and refreshSetDataList saves the list and rebuilds
 * all rows.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class Wygl15View(context: Context) : BaseWmView(context) {

    //标题
    private var titleTv: TextView? = null

    //底部选项布局
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        //标题布局
        val titleFl = FrameLayout(context)
        // The header is 25 × 8 = 200dp wide and as tall as its tallest child, the 56dp logo; the
        // 40dp title bar is pinned to its bottom with a 64dp start margin, so the logo rises 16dp
        // above the bar.
        titleFl.layoutParams = LinearLayout.LayoutParams(
            padding * 25,
            WRAP_CONTENT
        )
        orientation = HORIZONTAL
        //标题图标
        val logoIv = ImageView(context)
        logoIv.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, padding * 7)
        logoIv.adjustViewBounds = true
        logoIv.scaleType = ImageView.ScaleType.FIT_CENTER
        logoIv.setImageResource(R.mipmap.wygl15_title_icon)
        //标题
        titleTv = TextView(context)
        titleTv?.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, padding * 5)?.apply {
            gravity = Gravity.BOTTOM
            marginStart = padding * 8
        }
        titleTv?.setTextSizeDp(18f)
        titleTv?.gravity = Gravity.CENTER
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.setBackgroundResource(R.drawable.gray_477b9e_rc_bg)

        titleFl.addView(titleTv)
        // Added after the title so the logo draws on top where the two overlap.
        titleFl.addView(logoIv)

        // 8dp gap above the rows and 8dp of padding below the last one.
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding
            }
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, padding)
        }

        // Runs after titleTv and bottomLayout exist, because it writes into both.
        initItemViews()

        //数据初始化完成开始添加view
        //最后添加布局
        orientation = VERTICAL
        removeAllViews()
        addView(titleFl)
        addView(bottomLayout)
    }

    /**
     * Only the title item stays out of the rows; every other item is appended to bottomLayout in
     * list order, visible only when hideState is 1. It only appends, so bottomLayout must be empty
     * before a rebuild.
     */
    private fun initItemViews() {
        setItemList.forEach {
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { itView -> mapContentViews[it.alias ?: ""] = itView }
            } else {
                val view = getBottomItemView(it)
                bottomLayout?.addView(view)
                view.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val padding = dpToPx(context, 12)
        //行
        val aliasStr = itemBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // 12dp / 6 = 2dp above and below, so adjacent rows sit 4dp apart.
                topMargin = padding / 6
                bottomMargin = padding / 6
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = "${itemBean.label}："
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[aliasStr] = labelTv
        val contTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // The set_time row ignores the item's content and shows the current time, formatted
            // with the pattern getCurrentTimeFormat returns, as of when the row is built.
            text = if (itemBean.alias == "set_time") {
                SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
            } else isEmptyOrElse(itemBean.content, "点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[aliasStr] = contTv
        layout.addView(labelTv)
        layout.addView(contTv)
        layout.tag = aliasStr
        return layout
    }

    /**
     * Saves a new list of the same items, empties bottomLayout, then rebuilds; skipping the
     * removal would append every row a second time.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean)
        // Replaces the tag from getBottomItemView, so a null alias leaves the row with a null tag
        // rather than the empty string.
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val view = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(view)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Searches the whole tree and hides only the first view with this tag; the title bar has no
     * tag, so the title alias changes nothing.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String = "wygl_015"

    /**
     * List order becomes the row order beneath the title bar.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = arrayListOf<WmSetItemBean>()
        list.add(getTempTitleBean("保安巡逻"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("wyxjr", "巡逻人", "肖小小", true, 1, 1, 0))
        list.add(WmSetItemBean("wyjcnr", "路线", "一号门→车库→正门", true, 1, 1, 0))
        list.add(WmSetItemBean("des", "备注", "一切正常", true, 1, 1, 0))
        return list
    }
}
