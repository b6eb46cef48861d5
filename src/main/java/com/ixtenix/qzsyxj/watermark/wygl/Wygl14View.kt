/*
 * Builds a watermark card: a bold title bar above a framed block holding a large clock, a
 * date-and-weekday column and one label/value row per configured item. initMainView creates the
 * views, then initItemViews walks setItemList to fill the title, show or hide the clock row and
 * append the other rows, registering their TextViews in mapLabelViews and mapContentViews by
 * alias. refreshSetDataList saves the list and rebuilds the rows, refreshTime rewrites only the
 * clock, and the add, delete and hide methods find rows through their alias tag.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class Wygl14View(context: Context) : BaseWmView(context) {
    //标题
    private var titleTv: TextView? = null

    //时间布局
    private var timeLayout: LinearLayout? = null

    //时分
    private var timeHourMinTv: TextView? = null

    //年月日
    private var timeYmdTv: TextView? = null

    //底部信息
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)

        //标题初始化
        titleTv = TextView(context)
        // Height is six paddings, 6 × 8dp = 48dp.
        titleTv?.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, padding * 6)
        titleTv?.maxLines = 1
        titleTv?.setTextSizeDp(14f)
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.gravity = Gravity.CENTER
        titleTv?.compoundDrawablePadding = padding //图标文字间距
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.setBackgroundResource(R.drawable.green_149a98_trc_bg)

        //时间布局
        timeLayout = LinearLayout(context)
        timeLayout?.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        timeLayout?.orientation = LinearLayout.HORIZONTAL
        // This tag lets hideItem("set_time") find and toggle the whole clock row through the same
        // tag lookup used for item rows.
        timeLayout?.tag = "set_time"
        //时分
        timeHourMinTv = TextView(context)
        timeHourMinTv?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)?.apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        timeHourMinTv?.setTextSizeDp(32f)
        timeHourMinTv?.includeFontPadding = false
        timeHourMinTv?.setTextColor(Color.WHITE)
        timeHourMinTv?.typeface = Typeface.DEFAULT_BOLD

        //分割线
        val timeSplitV = View(context)
        // A 1dp by 28dp white bar with 8dp on each side, separating the time from the date column.
        timeSplitV.layoutParams = LinearLayout.LayoutParams(
            dpToPx(context, 1),
            dpToPx(context, 28)
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginStart = padding
            marginEnd = padding
        }
        timeSplitV.setBackgroundColor(Color.WHITE)

        //年月日
        timeYmdTv = TextView(context)
        timeYmdTv?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)?.apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        timeYmdTv?.setTextSizeDp(12f)
        timeYmdTv?.setTextColor(Color.WHITE)
        // Adds 2dp between the date line and the weekday line, which the newline in the date
        // pattern places on separate lines.
        timeYmdTv?.setLineSpacing(dpToPx(context, 2).toFloat(), 1f)

        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeSplitV)
        timeLayout?.addView(timeYmdTv)


        //底部主布局
        val bottomMainLayout = LinearLayout(context)
        bottomMainLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        bottomMainLayout.orientation = LinearLayout.VERTICAL
        bottomMainLayout.setBackgroundResource(R.drawable.wygl14_bottom_bg)
        bottomMainLayout.setPadding(
            padding * 2,
            padding * 2,
            padding * 2,
            padding * 2
        )
        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        bottomLayout?.orientation = LinearLayout.VERTICAL
        // The clock row is added before bottomLayout, so it always sits above the item rows
        // wherever set_time appears in the list.
        bottomMainLayout.addView(timeLayout)
        bottomMainLayout.addView(bottomLayout)
        //初始化配置数据生成对应的view
        initItemViews()

        //最后添加布局
        orientation = VERTICAL
        removeAllViews()
        addView(titleTv)
        addView(bottomMainLayout)

    }

    /**
     * Writes the clock texts, then handles items in list order: the title item only sets the title
     * text and registers titleTv, set_time only shows or hides the clock row, and every other item
     * becomes a new row in bottomLayout. A hideState of 1 means visible; any other value hides. It
     * only appends, so bottomLayout must be emptied before it runs again.
     */
    private fun initItemViews() {
        val timeMillis = getCurrentTimeInMillis(context)
        // HH gives 24-hour time, so half past two in the afternoon shows as 14:30; the next
        // pattern gives dot-separated year, month and day, then the weekday name in the default
        // locale.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(timeMillis)

        setItemList.forEach {
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { itView -> mapContentViews[it.alias ?: ""] = itView }
            } else {
                if (it.alias == "set_time") {
                    timeLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                } else {
                    val view = getBottomItemView(it)
                    bottomLayout?.addView(view)
                    view.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }

            }
        }
    }

    /**
     * Builds one horizontal row of label-plus-colon and content, registers both TextViews under
     * the alias (a null alias becomes the empty key) and tags the row with that key. A later item
     * with the same alias replaces the map entries, leaving the older row's views unregistered.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val padding = dpToPx(context, 12)
        val aliasStr = itemBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // 12dp / 4 = 3dp above and below each row, so adjacent rows sit 6dp apart.
                topMargin = padding / 4
                bottomMargin = padding / 4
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
            text = isEmptyOrElse(itemBean.content, "点击编辑内容")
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
     * Saves a new list holding the same items under this watermark's alias, then drops and
     * rebuilds all rows; without removeAllViews, initItemViews would append a second copy of every
     * row. The title and clock views are reused.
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
        // Overwrites the tag getBottomItemView set, so a null alias leaves a null tag here instead
        // of the empty string.
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * The lookup covers only bottomLayout, so the clock row is never removed here; the map entries
     * are dropped whether or not a row was found.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val view = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(view)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val timeMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(timeMillis)
    }

    /**
     * Searches the whole tree from this view, reaching the clock row as well as item rows, and
     * hides only the first match; the untagged title is never affected.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String = "wygl_014"

    /**
     * List order becomes row order; the title and time entries feed the title bar and clock row
     * instead of becoming rows.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = arrayListOf<WmSetItemBean>()
        list.add(getTempTitleBean("值班记录"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(WmSetItemBean("wydkr", "值班人", "肖小小", true, 1, 1, 0))
        list.add(WmSetItemBean("wydkgw", "岗位", "前台", true, 1, 1, 0))
        list.add(getTempLocalBean())
        list.add(WmSetItemBean("des", "备注", "", true, 1, 1, 0))
        return list
    }
}
