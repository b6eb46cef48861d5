/*
 * Builds a watermark panel with a bold title and an hour:minute time block in the header, a dashed
 * divider, and a vertical list of label/content rows. initMainView builds the fixed frame and then
 * calls initItemViews, which fills in the time, sends the "title" and "set_time" items to the
 * header and turns each other item into a row. refreshSetDataList saves the list under this
 * watermark's alias and rebuilds the rows. addItemView, deleteItemView and hideItem each act on
 * one view, found by its alias tag. Label and content TextViews are stored in maps from the base
 * class, keyed by alias.
 */
package com.ixtenix.qzsyxj.watermark.wygl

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

/**
 * wygl_012, 设备巡检
 */
private const val WYGL12_TEXT_COLOR = "#21369F"

/**
 * wygl_12
 * 设备巡检水印
 */
@SuppressLint("ViewConstructor")
class Wygl12View(context: Context) : BaseWmView(context) {

    /**
     * Gets its text from the content of the "title" item and is registered as that item's content
     * view, so it never becomes a list row.
     */
    private var titleTv: TextView? = null

    /**
     * Holds the time and date lines; its visibility follows the hideState of the "set_time" item.
     */
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    /**
     * Holds one row for each item that is not "title" or "set_time"; refreshSetDataList clears it
     * and fills it again.
     */
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // An 8dp base unit: the outer padding and the divider height are each twice this, which is
        // 16dp.
        val itemLabel2ContentSpace = dpToPx(context, 8)// item之间的间隔
        val mColor = Color.parseColor(WYGL12_TEXT_COLOR)//文字主题色

        //顶部：标题和时间
        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        topLayout.orientation = LinearLayout.HORIZONTAL
        //标题
        titleTv = TextView(context).apply {
            // A width of 0 with weight 1 gives the title all the width the time block leaves, so
            // the time always keeps its natural size on the right.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            maxLines = 1
            setTextSizeDp(this, 14f)
            compoundDrawablePadding = itemLabel2ContentSpace / 4
            typeface = Typeface.DEFAULT_BOLD
            setLeftDrawable(this, getDrawableByRes(context, R.mipmap.wygl12_title_icon))
            compoundDrawablePadding = itemLabel2ContentSpace
            setTextColor(mColor)
        }
        topLayout.addView(titleTv)
        //时间
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.VERTICAL
            // The tag matches the "set_time" alias, so hideItem("set_time", ...) finds this whole
            // block through findViewWithTag.
            tag = "set_time"
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setTextSizeDp(this, 26f)
            // Turning off font padding removes extra space above and below the large 26dp digits,
            // so the date sits close under them.
            includeFontPadding = false
            setTextColor(mColor)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setTextSizeDp(this, 8f)
            setTextColor(mColor)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)
        topLayout.addView(timeLayout)
        //虚线
        val dashedLine = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                itemLabel2ContentSpace * 2
            )
            setBackgroundResource(R.drawable.dashed_line_21369f_hor)
        }
        //列表内容
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // Must run after titleTv, timeLayout and bottomLayout exist; if it ran earlier, the ?.
        // calls would skip the writes without any error.
        initItemViews()

        //布局背景和基础属性
        orientation = LinearLayout.VERTICAL
        // The alpha byte 0xCC is 204/255, so the white background is about 80% opaque.
        setBackgroundColor(Color.parseColor("#CCFFFFFF"))
        setPadding(
            itemLabel2ContentSpace * 2,
            itemLabel2ContentSpace * 2,
            itemLabel2ContentSpace * 2,
            itemLabel2ContentSpace * 2
        )
        //添加到布局
        removeAllViews()
        // The removeAllViews above clears any existing children, so the view holds exactly the
        // header, divider and list, in that order.
        addView(topLayout)
        addView(dashedLine)
        addView(bottomLayout)
    }

    private fun initItemViews() {

        // Both lines format the same timestamp, so the hour and the date always agree.
        val timeMills = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeMills)
        //yyyy.MM.dd  EEEE
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(timeMills)

        // Items are handled in list order, so the rows appear in the same order as the settings
        // list.
        val setItemList = getSetItemList()
        for (setItemBean in setItemList) {

            val itemAlias = setItemBean.alias
            // The title text is applied, and titleTv is stored under "title" so it can be looked
            // up like any row's content view.
            if (itemAlias == "title") {
                //标题
                titleTv?.text = setItemBean.content
                val mContentViews = getMapContentViews()
                val alias = setItemBean.alias ?: ""
                titleTv?.let {
                    mContentViews[alias] = it
                }
            } else if (itemAlias == "set_time") {
                //时间
                timeLayout?.visibility =
                    if (setItemBean.hideState == 1) View.VISIBLE else View.GONE
            } else {
                // hideState 1 shows the row; any other value, for example 0, sets it to GONE, so
                // it takes no space in the list.
                val itemView = getBottomItemView(setItemBean)
                bottomLayout?.addView(itemView)
                itemView.visibility =
                    if (setItemBean.hideState == 1) View.VISIBLE else View.GONE
            }

        }

    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {

        val context = context
        // Rows use a third of this value as top and bottom margin, 4dp each, so neighbouring rows
        // are 8dp apart; integer division drops any remainder in pixels.
        val pad = dpToPx(context, 12)
        val color = Color.parseColor(WYGL12_TEXT_COLOR)//文字主题色
        // A null alias becomes "", so every row without an alias shares one key in both maps, and
        // the last one registered wins.
        val alias: String = bean.alias ?: ""
        val itemLayout = LinearLayout(context)
        itemLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = pad / 3
            topMargin = pad / 3
        }
        itemLayout.orientation = LinearLayout.HORIZONTAL
        //标签
        val labelView = TextView(context)
        labelView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The label is always followed by a full-width colon, for example "巡检人：".
        labelView.text = "${bean.label}："//设置固定的标签文本，加冒号
        setTextSizeDp(labelView, 14f)
        labelView.setTextColor(color)
        getMapLabelViews()[alias] = labelView
        //内容
        val contentView = TextView(context)
        contentView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentView.text = bean.content.isEmptyOrElse("点击编辑内容")
        setTextSizeDp(contentView, 14f)
        contentView.setTextColor(color)
        getMapContentViews()[alias] = contentView
        //添加到子布局
        itemLayout.addView(labelView)
        itemLayout.addView(contentView)
        //设置tag
        itemLayout.tag = alias

        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // The list is copied into a fresh ArrayList before saving. Only the rows are rebuilt: the
        // header views are reused and just get new text and visibility.
        super.refreshSetDataList(list)
        val context = context
        val wmAlias = getWmAlias()

        val saveList = ArrayList<WmSetItemBean>()
        saveList.addAll(list)

        Preferences.saveWatermarkSetList(context, wmAlias, saveList)

        // Clearing first stops initItemViews from appending a second copy of every row; the
        // rebuilt rows write their new views into the maps under the same alias keys.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {

        // The new row goes at the end of the list, whatever its position in the settings list.
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE

    }

    override fun deleteItemView(bean: WmSetItemBean) {

        val alias = bean.alias

        // Searches only the list, so the header cannot be deleted this way. The entries for the
        // alias are removed from both maps even if no row is found.
        val itemView: View? = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)

        //从label和content集合删除
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)

    }

    /**
     * Uses the same two formats as initItemViews, so a refresh looks the same as the first layout.
     */
    override fun refreshTime() {
        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(currentTimeInMillis)
    }


    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree from this panel, so "set_time" finds the header time block
        // as well as rows. The title has no tag, so it cannot be hidden here. Note that isHide
        // true means GONE, the reverse of hideState 1.
        val itemView:View? = findViewWithTag<View>(alias)
        if (itemView!=null){
            itemView.visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        // Used as the key under which refreshSetDataList saves the list.
        return "wygl_012"
    }

    /**
     * The order here sets the initial row order; the title and time entries go to the header
     * instead of becoming rows.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("设备巡检"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        list.add(WmSetItemBean("wydkgw", "巡检项", "弱电系统巡检", true, 1, 1, 0))
        list.add(WmSetItemBean("wydkr", "巡检人", "王明", true, 1, 1, 0))
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("des", "备注", "故障/待修", true, 1, 1, 0))
        return list
    }

}
