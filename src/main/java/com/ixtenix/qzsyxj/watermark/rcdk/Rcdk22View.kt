/*
 * Builds a check-in watermark made of an icon title row above a vertical list of "label：value"
 * rows, one row per setting item. initItemViews turns every item in setItemList into a row tagged
 * with its alias and registers its label and value views in mapLabelViews and mapContentViews.
 * addItemView, deleteItemView and hideItem change single rows by alias. refreshSetDataList
 * persists a new list and rebuilds every row. Unlike the fixed layouts, rows appear in list order.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

/*
* 打卡类水印
* */
class Rcdk22View(context: Context) : BaseWmView(context) {

    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val ready = dpToPx(context, 8)

        //标题
        val titleLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
        val icon1 = ImageView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(ready * 4, ready * 4).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = ready
                }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.rcdk22_title_camera_icon)
        }
        val icon2 = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, ready * 5).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            // With a fixed height of ready * 5 and a wrap width, adjustViewBounds lets the width
            // follow the image's aspect ratio.
            adjustViewBounds = true
            setImageResource(R.mipmap.rcdk22_title_word_icon)
        }
        titleLayout.addView(icon1)
        titleLayout.addView(icon2)

        //数据
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = ready
            }
            orientation = LinearLayout.VERTICAL
        }


        /*
        * 初始化水印
        * */
        initItemViews()

        orientation = VERTICAL
        removeAllViews()
        addView(titleLayout)
        addView(bottomLayout)
    }

    /**
     * Appends one row per bean in list order. A row is visible only when hideState is 1, and any
     * other value starts it as GONE. refreshTime runs after the rows and map entries exist.
     */
    private fun initItemViews() {
        for (bean in setItemList) {
            val itemView = getBottomItemView(bean)
            bottomLayout?.addView(itemView)
            itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
        }
        refreshTime()
    }

    /**
     * Builds a horizontal row of a label view and a value view. A null alias becomes "", so rows
     * with null aliases share the key "" and the last one built owns the map entries.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val ready = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // If dpToPx(12) returns 24, each row gets 8 px above and below.
                topMargin = ready / 3
                bottomMargin = ready / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val keyTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = "${bean.label}："
            setTextSizeDp(this,14f)
            setTextColor(Color.WHITE)
            mapLabelViews.put(alias, this)
        }
        val vTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // The value is the bean content passed through isEmptyOrElse, with an edit prompt as
            // the second argument.
            text = isEmptyOrElse(bean.content, "点击编辑内容")
            setTextSizeDp(this,14f)
            setTextColor(Color.WHITE)
            mapContentViews.put(alias, this)
        }
        layout.addView(keyTv)
        layout.addView(vTv)
        // The alias tag is what deleteItemView and hideItem use to find this row.
        layout.tag = alias
        return layout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // Clearing first keeps the rebuild from stacking a second copy of every row. Map entries
        // are overwritten by alias, and entries for aliases no longer in the list remain.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends the new row at the end of the list, using the same visibility rule as initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Looks only inside bottomLayout, then removes the row and drops both map entries for the
        // alias.
        val deleteView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(deleteView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The row is tagged with its alias, so the whole label and value row shows or hides, and
        // GONE also frees its space.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        return "rcdk_022"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempLocalBean())
            add(getTempCoordsBean())
            // The remarks row starts with empty content, and it comes last because rows follow
            // list order.
            add(WmSetItemBean("rcdes", "备注", "", true, 1, 1, 0))
        }
    }
}
