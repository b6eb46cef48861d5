/*
 * Builds a watermark card with a title banner, a large clock row and a vertical list of
 * label/content rows, all driven by setItemList. initMainView creates the views and fills them
 * through initItemViews. Only after that does it clear this view and add the three sections in
 * order. Items are routed by alias: "title" fills the banner, "set_time" only toggles the clock
 * row, and every other alias becomes a row in bottomLayout, registered in mapLabelViews and
 * mapContentViews under that alias. refreshSetDataList saves the new list under "hybg_006" and
 * rebuilds the rows, while addItemView, deleteItemView and hideItem change single rows found by
 * tag.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.annotation.SuppressLint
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
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

@SuppressLint("ViewConstructor")
class Hybg06View(context: Context) :
    BaseWmView(context) {

    private var titleTv: TextView? = null
    /**
     * This row is tagged "set_time", so hideItem with that alias finds and toggles it the same way
     * it toggles a bottom row.
     */
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    /**
     * Holds one row per item that is neither "title" nor "set_time"; it is emptied and refilled on
     * every list refresh.
     */
    private var bottomLayout: LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Base unit for the whole layout. If it is 24 px, the title is 22 units (528 px) wide and
        // the card padding below is 1.5 units (36 px).
        val padding = context.dpToPx(8)
        titleTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(22 * padding, LinearLayout.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(18F)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
            setLeftDrawable(getDrawableByRes(context, R.mipmap.hybg06_title_icon))
            compoundDrawablePadding = padding
            setBackgroundResource(R.drawable.hybg06_title_bg)
        }
        timeLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = padding;bottomMargin = padding
                }
        }
        timeLayout?.orientation = HORIZONTAL
        timeLayout?.tag = "set_time"
        timeHourMinTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER_VERTICAL }
            setTextSizeDp(32F)
            maxLines = 1
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        val verLineView = View(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(padding / 3, padding * 4).apply {
                    gravity = Gravity.CENTER
                    marginStart=padding
                    marginEnd=padding
                }
            setBackgroundColor(Color.WHITE)
        }
        timeYmdTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER_VERTICAL }
            setTextSizeDp(14F)
            setTextColor(Color.WHITE)
        }

        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(verLineView)
        timeLayout?.addView(timeYmdTv)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL

        // Texts and visibilities are set while the views are still detached; removeAllViews then
        // drops any children already on this view, so the three sections are added exactly once.
        initItemViews()

        orientation = VERTICAL
        setBackgroundResource(R.drawable.black_deep_trans_rc8_shape)
        setPadding(
            (padding * 1.5F).toInt(),
            (padding * 1.5F).toInt(),
            (padding * 1.5F).toInt(),
            (padding * 1.5F).toInt()
        )
        removeAllViews()
        addView(titleTv)
        addView(timeLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        refreshTime()
        setItemList.forEach { setBean ->
            if (setBean.alias == "title") {
                titleTv?.text = setBean.content
                // The banner is registered in mapContentViews so it can be found by alias like the
                // rows, but it gets no tag and no mapLabelViews entry.
                titleTv?.let { mapContentViews[setBean.alias ?: ""] = it }
            } else  if (setBean.alias == "set_time"){
                // Only visibility comes from this item; the clock text comes from refreshTime,
                // never from the item content. hideState 1 shows the row and any other value, e.g.
                // 0, sets GONE.
                timeLayout?.visibility = if (setBean.hideState == 1) VISIBLE else GONE
            } else {
                val itemView = getBottomItemView(setBean)
                bottomLayout?.addView(itemView)
                // Hidden rows are still added, which keeps list order, so hideItem can show them
                // later without a rebuild.
                itemView.visibility = if (setBean.hideState == 1) VISIBLE else GONE
            }
        }
    }

    /**
     * Builds one horizontal row of label then content in 14dp white text, with vertical margins of
     * a third of 12dp each (36 px gives 12 px). A null alias becomes "" for the map keys and the
     * tag. If two items share an alias, the later one replaces the map entries while both rows
     * stay in the layout.
     */
    private fun getBottomItemView(setBean: WmSetItemBean): LinearLayout {
        val context = context
        val padding = context.dpToPx(12)
        val aliasStr = setBean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = padding / 3
                    bottomMargin = padding / 3
                }
        }
        itemLayout.orientation = HORIZONTAL
        val labelTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // Appends a full-width colon, e.g. label "人员" shows "人员：".
            text = "${setBean.label}："
            setTextSizeDp(14F)
            setTextColor(Color.WHITE)
        }
        //标签
        mapLabelViews[aliasStr] = labelTv
        //内容
        val contentTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // Shows the item content, with isEmptyOrElse supplying the edit-prompt placeholder;
            // the default "hyry" and "hybm" items have empty content.
            text = setBean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(14F)
            setTextColor(Color.WHITE)
        }
        mapContentViews[aliasStr] = contentTv

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        itemLayout.tag = aliasStr
        return itemLayout
    }

    /**
     * 刷新时间
     */
    override fun refreshTime() {
        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // HH is the 24-hour clock, e.g. 14:05. Both patterns use the default locale, so the
        // weekday name below follows the device language.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        // The newline puts the date on one line and the full weekday name under it, beside the
        // divider.
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(currentTimeInMillis)
    }

    /**
     * 刷新数据
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // Base handling runs first, then the whole list is saved under this view's alias before
        // the rows are rebuilt.
        super.refreshSetDataList(list)
        val context = context
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })

        // Only bottomLayout is cleared. initItemViews then resets the title text and clock
        // visibility, recreates every row and overwrites map entries for aliases that appear
        // again.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * 添加子项
     */
    override fun addItemView(bean: WmSetItemBean) {
        // The new row always goes to the end of bottomLayout, and its tag is reset to the raw
        // alias.
        val childView = getBottomItemView(bean)
        childView.tag = bean.alias
        bottomLayout?.addView(childView)
        childView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    /**
     * 删除子项
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // Only bottomLayout is searched, so the banner and clock row can't be removed here; both
        // maps then drop the alias.
        val childView:View? = bottomLayout?.findViewWithTag(tag)
        bottomLayout?.removeView(childView)

        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }


    /**
     * 显示/隐藏子项
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card, so the "set_time" alias reaches the clock row as well as the
        // bottom rows.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }


    override fun getWmAlias(): String {
        return "hybg_006"
    }

    /**
     * 初始化设置项数据
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // This order is the row order in bottomLayout for every item not routed to the banner or
        // clock row.
        val dataList = ArrayList<WmSetItemBean>()
        dataList.add(getTempTitleBean("员工培训大会"))
        dataList.add(getTempTimeBean())
        dataList.add(getTempLocalBean())
        dataList.add(getTempWeatherBean())
        dataList.add(WmSetItemBean("hyry", "人员", "", true, 1, 1, 0))
        dataList.add(WmSetItemBean("hybm", "部门", "", true, 1, 1, 0))

        return dataList
    }
}
