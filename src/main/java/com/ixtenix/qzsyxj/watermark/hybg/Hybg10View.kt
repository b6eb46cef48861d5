/*
 * Builds a meeting-record watermark with a bold centered title above a vertical list of label and
 * content rows, inside a padded rounded background. initMainView creates the title and the row
 * container, then initItemViews reads the saved item list. It puts the "title" item into the title
 * view and builds one row per other item, registering the row's views in the base class maps by
 * alias. refreshSetDataList saves the new list under getWmAlias() and rebuilds the rows.
 * addItemView, deleteItemView and hideItem change single rows, found by their alias tag.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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

class Hybg10View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val padding8 = dpToPx(context, 8)

        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }

            setTextSizeDp(this, 18F)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#067DC1"))
            gravity = Gravity.CENTER
            setBackgroundResource(R.mipmap.hybg10_title_bg)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }

        // Must run after titleTv and bottomLayout are created, because initItemViews writes into
        // both through safe calls and would silently skip them if they were still null.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first leaves this view with exactly the title and the row container as
        // children.
        removeAllViews()
        addView(titleTv)
        addView(bottomLayout)

        setPadding(padding8, padding8, padding8, padding8)
        setBackgroundResource(R.drawable.black_deep_trans_rc8_shape)
    }

    private fun initItemViews() {
        refreshTime()

        val listData = getSetItemList()
        for (itemBean in listData) {
            // The title item gets no row, but its view is still registered under its alias so it
            // can be updated like any row's content.
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.let { getMapContentViews()[itemBean.alias ?: ""] = it }
            } else {
                val view = getBottomItemView(itemBean)
                bottomLayout?.addView(view)
                // Only hideState == 1 shows the row; any other value removes it from layout with
                // GONE.
                view.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val padding12 = dpToPx(context, 12)
        // A null alias becomes "", so items without an alias share one map key and the later one
        // replaces the earlier.
        val alias = itemBean.alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // A third of the 12dp pixel value is used above and below, for example 36px gives
                // 12px on each side.
                bottomMargin = padding12 / 3
                topMargin = padding12 / 3
            }
            orientation = LinearLayout.HORIZONTAL

            val labelTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text = "${itemBean.label}："
                setTextSizeDp(this, 14F)
                setTextColor(Color.WHITE)
            }
            getMapLabelViews()[alias] = labelTv

            val contentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The time row ignores the stored content and shows the current time in the format
                // the base class returns.
                text = if (itemBean.alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                } else {
                    // An empty content shows the placeholder text so the row stays visible and
                    // tappable for editing.
                    itemBean.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(this, 14F)
                setTextColor(Color.WHITE)
            }
            getMapContentViews()[alias] = contentTv

            addView(labelTv)
            addView(contentTv)

            // This tag is how deleteItemView and hideItem find the row again.
            tag = alias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A fresh ArrayList copy of the incoming list is what gets saved.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        //重新初始化
        bottomLayout?.removeAllViews()
        // The row container is emptied just above, so this rebuild does not append a second set of
        // rows.
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The label and content map entries for the alias are dropped along with the row.
        val view = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(view)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this view's whole tree by tag, so it reaches rows nested inside bottomLayout.
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String = "hybg_010"

    /**
     * The title comes first, then time, location and weather, then three custom rows with empty
     * content that show the placeholder.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("项目推进会议记录"))
            add(getTempTimeBean())
            add(getTempLocalBean())
            add(getTempWeatherBean())
            add(WmSetItemBean("hyry", "人员", "", true, 1, 1, 0))
            add(WmSetItemBean("hybm", "部门", "", true, 1, 1, 0))
            add(WmSetItemBean("hybz", "备注", "", true, 1, 1, 0))
        }
    }

}
