/*
 * Builds a watermark card as a vertical stack: a top bar with a stroked title and an intro line
 * over a yellow divider, then a time row with large hour-minute text beside a weekday and date
 * block, then label-content rows. initMainView creates the fixed views and then calls
 * initItemViews. initItemViews walks getSetItemList and either fills those fixed views or appends
 * one row per remaining item to bottomLayout. Rows and the time row carry view tags equal to their
 * alias, which hideItem and deleteItemView use to find them. The base-class maps keyed by alias
 * hold label and content views for later edits. refreshSetDataList saves the list under
 * getWmAlias, clears the rows and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.view.StrokeTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Wygl08View @JvmOverloads constructor(
    context: Context
) : BaseWmView(context) {



    /**
     * These fields stay null until initMainView runs, and later methods reach them through ?., so
     * calls made before then leave these views untouched.
     */
    private var timeLayout : LinearLayout? = null
    private var timeHourMinTv : TextView? = null
    private var timeYmdTv : TextView? = null
    private var titleTv : StrokeTextView? = null
    private var introTv : TextView? = null

    /**
     * Holds only the generated rows; refreshSetDataList empties it before rebuilding, while the
     * title, intro and time views outside it are reused.
     */
    private var bottomLayout : LinearLayout? = null


    /**
     * 初始化主View
     */
    override fun initMainView(context: Context){
        super.initMainView(context)

        // The value is 8dp. The top bar is 4 × 8 = 32dp tall, and the
        // divider is 8/3 using integer pixel division, so 16px at density 2 gives a 5px divider.
        val margin8 = dpToPx(context, 8)

        val leftTopView = FrameLayout(context)
        // The row and divider are both children of this FrameLayout, so the divider overlays the
        // bottom of the title row instead of adding height.
        leftTopView.setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, margin8 *4))

        val topLl = LinearLayout(context)
        topLl.setLayoutParams(FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        topLl.setOrientation(LinearLayout.HORIZONTAL)

        titleTv = StrokeTextView(context)
        // Weight 1 against the intro's 1.46 splits the bar's width, so 246px of free width gives
        // 100px to the title and 146px to the intro.
        titleTv?.setLayoutParams(LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        titleTv?.setMaxLines(1)
        titleTv?.setTextSizeDp(18f)
        titleTv?.setTypeface(Typeface.DEFAULT_BOLD)
        titleTv?.setGravity(Gravity.CENTER)
        titleTv?.setEllipsize(TextUtils.TruncateAt.END)
        titleTv?.setPadding(margin8/2, 0, margin8/2, 0)
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.setBackgroundColor(Color.YELLOW)
        // At density 2 margin8 is 16px, giving 8px side padding and a 4px stroke width.
        titleTv?.strokeWidthPx = margin8/4f

        introTv = TextView(context)
        introTv?.setLayoutParams(LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.46f))
        introTv?.setMaxLines(1)
        introTv?.setTextSizeDp(14f)
        introTv?.setTypeface(Typeface.DEFAULT_BOLD)
        introTv?.setEllipsize(TextUtils.TruncateAt.END)
        introTv?.setGravity(Gravity.CENTER_VERTICAL)
        introTv?.setPadding(margin8, 0, margin8, 0)
        introTv?.setTextColor(Color.WHITE)

        val bottomDivider = View(context)
        val dividerLp = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, margin8 / 3)
        dividerLp.gravity = Gravity.BOTTOM
        bottomDivider.setLayoutParams(dividerLp)
        bottomDivider.setBackgroundColor(Color.YELLOW)

        topLl.addView(titleTv)
        topLl.addView(introTv)


        leftTopView.addView(topLl)
        leftTopView.addView(bottomDivider)


        timeLayout = LinearLayout(context)
        timeLayout?.setLayoutParams(LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        timeLayout?.setOrientation(LinearLayout.HORIZONTAL)
        timeLayout?.setPadding(0,margin8,0,0)
        // The tag matches the set_time alias so hideItem can find this row through
        // findViewWithTag.
        timeLayout?.tag = "set_time"

        timeHourMinTv = TextView(context)
        val hourMinLp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        hourMinLp.gravity = Gravity.CENTER_VERTICAL
        timeHourMinTv?.setLayoutParams(hourMinLp)
        timeHourMinTv?.setTextSizeDp(32f)
        timeHourMinTv?.setIncludeFontPadding(false)
        timeHourMinTv?.setTextColor(Color.WHITE)
        timeHourMinTv?.setTypeface(Typeface.DEFAULT_BOLD)


        val lineView = View(context)
        // A 2dp by 28dp yellow bar with margin8 on both sides separates the two time texts.
        val lineLp = LinearLayout.LayoutParams(dpToPx(context, 2), dpToPx(context, 28))
        lineLp.gravity = Gravity.CENTER_VERTICAL
        lineLp.setMarginStart(margin8)
        lineLp.setMarginEnd(margin8)

        lineView.setLayoutParams(lineLp)
        lineView.setBackgroundColor(Color.YELLOW)

        timeYmdTv = TextView(context)
        val ymdLp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        ymdLp.gravity = Gravity.CENTER_VERTICAL
        timeYmdTv?.setLayoutParams(ymdLp)
        timeYmdTv?.setTextSizeDp(12f)
        timeYmdTv?.setTextColor(Color.WHITE)
        // Adds 2dp between the weekday and date lines produced by the two-line pattern.
        timeYmdTv?.setLineSpacing(dpToPx(context, 2).toFloat(), 1.0f)


        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(lineView)
        timeLayout?.addView(timeYmdTv)


        bottomLayout = LinearLayout(context).apply {
            setLayoutParams(LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL

        // Must run after the time, title and intro views and bottomLayout exist, since it writes
        // their text and visibility and appends rows to bottomLayout.
        initItemViews()

        this.orientation = LinearLayout.VERTICAL
        this.setBackgroundResource(R.drawable.gray_2f3840_rc_bg)
        this.setPadding(margin8, margin8, margin8, margin8)

        // Clearing first means a repeated call leaves exactly the three sections, in this order.
        this.removeAllViews()
        this.addView(leftTopView)
        this.addView(timeLayout)
        this.addView(bottomLayout)
    }

    /**
     * 初始化Item View
     */
    private fun initItemViews(){
        val context = this@Wygl08View.context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // Both patterns use the default locale; HH gives a 24-hour clock, and the second pattern
        // puts the weekday name on one line and year.month.day on the next.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeYmdTv?.text = SimpleDateFormat("EEEE\nyyyy.MM.dd").format(currentTimeInMillis)
        for (item in getSetItemList()) {
            when(item.alias){
                "set_time" -> {
                    // hideState 1 means shown; any other value, including 0, removes the row from
                    // layout.
                    timeLayout?.visibility = if(item.hideState == 1)  View.VISIBLE else  View.GONE
                }

                "title" -> {
                    titleTv?.text = item.content
                    titleTv?.let {
                        // Inside this branch the alias equals title, so the empty-key fallback
                        // never applies.
                        getMapContentViews()[item.alias ?: ""] = it
                    }
                }

                "intro" -> {
                    introTv?.text = item.content
                    introTv?.let {
                        getMapContentViews()[item.alias ?: ""] = it
                    }
                }
                else -> {
                    // Any alias not matched above becomes a row appended in list order, so
                    // getSetItemList decides the row order.
                    val itemLayout = getBottomItemView(item)
                    bottomLayout?.addView(itemLayout)
                    itemLayout.visibility = if(item.hideState == 1)  View.VISIBLE else  View.GONE
                }
            }
        }

    }


    //底部子布局
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = this@Wygl08View.context!!
        val margin12 = dpToPx(context, 12)

        val alias = item.alias ?: ""
        val itemLayout = LinearLayout(context)
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // 12dp at density 2 is 24px, so each row gets 8px above and below, and neighbouring rows
        // sit 16px apart because the margins of adjacent LinearLayout children add up.
        lp.topMargin = margin12 /3
        lp.bottomMargin = margin12 /3
        itemLayout.setLayoutParams(lp)
        itemLayout.setOrientation(LinearLayout.HORIZONTAL)

        val labelTv = CharJustifyTextView(context)
        // A fixed 72dp label width keeps the content texts aligned in one column across rows.
        labelTv.setLayoutParams(LinearLayout.LayoutParams(dpToPx(context, 72), LayoutParams.WRAP_CONTENT))
        labelTv.text = item.label
        labelTv.setTextSizeDp(14f)
        labelTv.setTextColor(Color.WHITE)
        // A second item with the same alias replaces the earlier entries in both maps.
        getMapLabelViews()[alias] = labelTv

        val contentTv = TextView(context)
        contentTv.setLayoutParams(LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        contentTv.text = item.content.isEmptyOrElse("点击编辑内容")
        contentTv.setTextSizeDp(14f)
        contentTv.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = contentTv

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        // deleteItemView and hideItem locate the row by this tag.
        itemLayout.tag = alias
        return itemLayout
    }


    /**
     * 刷新所有设置项
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into an ArrayList before it is saved under this template's alias.
        val refreshList = ArrayList<WmSetItemBean>()
        refreshList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), refreshList)
        // Only generated rows are removed; the rebuild re-adds them and rewrites title, intro and
        // time in place.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * 添加新Item
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // New rows go after all existing rows.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * 删除Item
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only bottomLayout, so the time row, tagged set_time, is never removed here.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        // Dropping the map entries stops later edits from reaching the detached views.
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }
    /**
     * 刷新时间
     */
    override fun refreshTime() {
        val context = this@Wygl08View.context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // Uses the same patterns as initItemViews, so both paths render the time identically.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeYmdTv?.text = SimpleDateFormat("EEEE\nyyyy.MM.dd").format(currentTimeInMillis)
    }

    /**
     * 显示/隐藏Item
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree, so it reaches both the set_time row and the bottom rows
        // tagged with their alias; an unmatched alias changes nothing.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else  View.VISIBLE
    }


    /**
     * 获取模板名称
     */
    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves the list.
        return "wygl_008"
    }

    /**
     * 获取默认item列表
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val itemsList = ArrayList<WmSetItemBean>()
        // Title, intro and any set_time entry fill the fixed views; every other entry becomes a
        // bottom row in the order added here.
        itemsList.add(getTempTitleBean("保安巡检"))
        itemsList.add(WmSetItemBean("intro", "描述", "地下车库", false))
        itemsList.add(getTempTimeBean())
        itemsList.add(getTempLocalBean())
        itemsList.add(getTempWeatherBean())
        itemsList.add(WmSetItemBean("xjr", "巡检人", "", true, 1, 1, 0))
        itemsList.add(getTempCoordsBean())
        itemsList.add(WmSetItemBean("xjjg", "巡检结果", "", true, 1, 1, 0))
        return itemsList
    }


}
