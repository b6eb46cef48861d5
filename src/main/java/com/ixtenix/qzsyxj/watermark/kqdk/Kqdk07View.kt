/*
 * Builds a vertical watermark: a white top bar with an icon and a large 24-hour clock, above a
 * column of item rows built from getSetItemList. Each row's TextView is registered in
 * getMapContentViews under the item's alias, and the row is tagged with that alias so single rows
 * can be found, hidden or removed. refreshTime rewrites the clock and the "set_time" row.
 * Whole-list changes are saved through Preferences under "kqdk_007" and rebuild every row.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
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

class Kqdk07View(context: Context) : BaseWmView(context) {

    private var bottomLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null

    /**
     * Sizes come from an 8dp unit. The bar is half of 228dp wide (114dp) and 40dp tall, and the
     * icon is a 32dp square. The clock has width 0 and weight 1.2, so it fills whatever width the
     * icon leaves.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        val topLayout = LinearLayout(context)
        val width = (dpToPx(context, 228) * 0.5f).toInt()
        val topLayoutParams: LayoutParams = LayoutParams(width, padding * 5)
        topLayout.layoutParams = topLayoutParams
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.white_rc8_shape)

        val titleImg = ImageView(context)
        val imgWidth = padding * 4
        val imgLayoutParams: LayoutParams = LayoutParams(imgWidth, imgWidth)
        imgLayoutParams.marginStart = padding
        imgLayoutParams.gravity = Gravity.CENTER
        titleImg.layoutParams = imgLayoutParams
        titleImg.scaleType = ImageView.ScaleType.FIT_CENTER
        titleImg.setImageResource(R.mipmap.kqdk7_title_icon)

        val timeHourMinTv = TextView(context)
        val params1: LayoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.2f)
        timeHourMinTv.layoutParams = params1
        setTextSizeDp(timeHourMinTv, 22f)
        timeHourMinTv.typeface = Typeface.DEFAULT_BOLD
        timeHourMinTv.gravity = Gravity.CENTER_VERTICAL
        val paddingHor = padding / 2
        timeHourMinTv.setPadding(paddingHor, 0, paddingHor, 0)
        timeHourMinTv.setTextColor(Color.BLACK)
        this.timeHourMinTv = timeHourMinTv

        topLayout.addView(titleImg)
        topLayout.addView(timeHourMinTv)

        val bottomLayout = LinearLayout(context)
        val params3: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params3.topMargin = paddingHor
        bottomLayout.layoutParams = params3
        bottomLayout.orientation = LinearLayout.VERTICAL
        this.bottomLayout = bottomLayout
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first means a repeated call replaces the bar and column rather than stacking a
        // second copy.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }

    /**
     * refreshTime runs before the rows exist, so on a first build it sets only the clock. The
     * "set_time" row gets its date from getCurrentTimeStr when it is created. A hideState of 1
     * shows a row; any other value uses GONE, so the hidden row takes no space.
     */
    private fun initItemViews(){
        refreshTime()
        for (bean in getSetItemList()) {
            val itemView = getBottomItemView(bean)
            bottomLayout?.addView(itemView)
            itemView.visibility = if(bean.hideState==1) View.VISIBLE else View.GONE
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        // Spacing comes from a 12dp unit. Margins are a third of it and the icon is a square of
        // that size, offset down by unit/1.5. At density 3 that is 36/3 = 12 px and 36/1.5 = 24
        // px, truncated to int.
        val padding = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val itemLayout = LinearLayout(context)
        val params5: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val topMargin = padding / 3
        params5.topMargin = topMargin
        params5.bottomMargin = topMargin
        itemLayout.layoutParams = params5
        itemLayout.orientation = LinearLayout.HORIZONTAL

        //图标
        val iconImg = ImageView(context)
        val params3: LayoutParams = LayoutParams(topMargin, topMargin)
        val padding15 = (padding / 1.5f).toInt()
        params3.topMargin = padding15
        params3.marginEnd = topMargin
        iconImg.layoutParams = params3
        iconImg.setImageResource(R.drawable.yellow_ffb118_rc_bg)
        iconImg.scaleType = ImageView.ScaleType.FIT_CENTER

        //标签文字布局
        val tvLayout = TextView(context)
        val params4: LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        tvLayout.layoutParams = params4
        // The "set_time" item always shows the date from getCurrentTimeInMillis instead of its
        // stored content. Other items show their content, with isEmptyOrElse supplying the edit
        // prompt.
        tvLayout.text = if(bean.alias=="set_time") getCurrentTimeStr() else isEmptyOrElse(bean.content ,"点击编辑内容")
        setTextSizeDp(tvLayout, 12f)
        tvLayout.setTextColor(Color.WHITE)
        // Putting the view under its alias replaces any entry from an earlier build, so later
        // updates by alias reach the current row.
        getMapContentViews().put(alias, tvLayout)

        itemLayout.addView(iconImg)
        itemLayout.addView(tvLayout)
        itemLayout.tag = alias

        return itemLayout
    }

    //获取当前时间格式和方式
    private fun getCurrentTimeStr() : String{
        val format = SimpleDateFormat("yyyy.MM.dd EEEE")
        return format.format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        this.timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        val textView:TextView? = getMapContentViews().get("set_time") as TextView?
        if(textView!=null) textView.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentTimeInMillis)
    }

    /**
     * Saves a copy of the list under this watermark's alias, then rebuilds every row from
     * getSetItemList.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        bottomItemView.tag = bean.alias
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if(bean.hideState==1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The row is found by its alias tag. Both map entries are dropped so later lookups by that
        // alias no longer reach the removed view.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree by tag; an alias with no matching row is ignored.
        val itemView = findViewWithTag<View>(alias)
        if(itemView!=null)
            itemView.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        return "kqdk_007"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }

}
