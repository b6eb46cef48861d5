/*
 * Draws a clock-in watermark: a blue top bar with an icon, a title and the HH:mm time, above a
 * translucent panel of icon-and-text rows, one row per set item except "title". initMainView
 * builds the fixed views and then calls initItemViews, which refreshes the time, puts the title
 * into the top bar and creates the rows. refreshSetDataList saves the list under this watermark's
 * alias, clears the rows and builds them again. Each row is tagged with its alias, which is how
 * addItemView, deleteItemView and hideItem find it. Each row's text view is also stored in
 * getMapContentViews so its content can be changed later.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Kqdk18View(context: Context) : BaseWmView(context){

    /**
     * Holds only the item rows; it is cleared and refilled on every rebuild.
     */
    private var bottomLayout: LinearLayout? = null
    private var titleTv: TextView? = null
    /**
     * Points at the text view of the "set_time" row, and stays null until that row is built.
     */
    private var timeYmdTv: TextView? = null
    private var timeHourMinTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        //间距
        val marginPx = context.dpToPx(8)

        //顶部部分
        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LinearLayout.LayoutParams(
            context.dpToPx(228), marginPx*6)
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.blue_5882f7_rc_bg)

        val topTitleLayout = LinearLayout(context)
        // With weight 3 here and weight 2 on the time view, the title takes 3/5 of the bar width
        // and the time takes 2/5.
        topTitleLayout.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f)
        topTitleLayout.orientation = LinearLayout.HORIZONTAL
        topTitleLayout.setBackgroundResource(R.mipmap.kqdk18_title_bg)

        val icon = ImageView(context)
        val iconParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, marginPx*3)
        iconParams.leftMargin = marginPx*2
        iconParams.rightMargin = marginPx
        iconParams.gravity = Gravity.CENTER_VERTICAL
        icon.layoutParams = iconParams
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        icon.adjustViewBounds = true
        icon.setImageResource(R.mipmap.kqdk18_title_icon)

        val title = TextView(context)
        val titleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.gravity = Gravity.CENTER_VERTICAL
        title.layoutParams = titleParams
        title.setTextSizeDp(16f)
        title.gravity = Gravity.CENTER
        title.typeface = CommonUtil.getFileFontByAlias(context, "eryapingyehei")
        title.setTextColor(Color.WHITE)
        title.maxLines = 1
        titleTv = title

        topTitleLayout.addView(icon)
        topTitleLayout.addView(title)

        val topTimeLayout = TextView(context)
        topTimeLayout.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
        topTimeLayout.setTextSizeDp(26f)
        topTimeLayout.typeface = Typeface.DEFAULT_BOLD
        topTimeLayout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        topTimeLayout.maxLines = 1
        topTimeLayout.setPadding(0,0, marginPx*2,0)
        // This replaces the DEFAULT_BOLD typeface set a few lines above.
        topTimeLayout.typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
        topTimeLayout.setTextColor(Color.WHITE)
        timeHourMinTv = topTimeLayout

        topLayout.addView(topTitleLayout)
        topLayout.addView(topTimeLayout)

        //底部部分
        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setBackgroundResource(R.drawable.white_trans6_trc8_bg)
        bottomLayout?.setPadding(marginPx,marginPx,marginPx,marginPx)

        // Must run after bottomLayout is created, because it adds rows into that layout.
        initItemViews()

        //添加
        orientation = LinearLayout.VERTICAL
        // Clears earlier children so calling initMainView again does not stack a second copy of
        // the layout.
        removeAllViews()
        addView(topLayout)
        bottomLayout?.let { addView(it) }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a copy of the list, so later changes to the caller's list do not change what was
        // stored.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Without this clear, initItemViews would add a second set of rows.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    private fun initItemViews(){

        // When rows are first built, timeYmdTv is not yet set here. The new "set_time" row takes
        // its text from getCurrentTimeStr instead.
        refreshTime()

        getSetItemList().forEach {
            // The title item gets no row; its text goes into the top bar, and it is registered as
            // the content view for "title".
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { view ->
                    getMapContentViews()[it.alias ?: ""] = view
                }
            } else {  //底部显示的条目
                val itemLayout = getBottomItemView(it)
                bottomLayout?.addView(itemLayout)
                // Only a hideState of 1 shows the row; any other value hides it with GONE.
                itemLayout.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun refreshTime() {
        val timeInMillis = getCurrentTimeInMillis(context)
        // SimpleDateFormat uses the default locale, so the weekday name from EEEE follows the
        // device language.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy-MM-dd EEEE").format(timeInMillis)
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemLayout = getBottomItemView(bean)
        itemLayout.tag = bean.alias
        bottomLayout?.addView(itemLayout)
        itemLayout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Finds the row by the alias tag set in getBottomItemView. The map entries are then
        // removed so later content updates do not go to a detached view.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
       // This searches the whole view tree, not only bottomLayout. It works on rows because each
       // row is tagged with its alias.
       findViewWithTag<View>(alias)?.apply {
           visibility = if (isHide) View.GONE else View.VISIBLE
       }
    }

    override fun getWmAlias(): String {
        return "kqdk_018"
    }

    /**
     * The order here sets the order of the rows. The first entry becomes the top-bar title, and
     * "extra1" gets the fallback icon.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("工作打卡"))
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempLocalBean())
            add(getTempCoordsBean())
            add(WmSetItemBean("extra1", "备注"))
        }
    }

    /**
     * Any alias not listed here, including custom extras, gets the extra icon.
     */
    private fun getItemIconByAlias(alias: String?) : Int {
        return when(alias) {
            "set_time" -> R.mipmap.kqdk18_item_date_icon
            "set_weather" -> R.mipmap.kqdk18_item_weather_icon
            "set_local" -> R.mipmap.kqdk18_item_location_icon
            "set_coords" -> R.mipmap.kqdk18_item_latlng_icon
            else -> R.mipmap.kqdk18_item_extra_icon
        }
    }

    private fun getBottomItemView(item: WmSetItemBean) : LinearLayout {
        val context = context
        //尺寸基数
        val heightDp = context.dpToPx(12)
        val alias = item.alias ?: ""

        val rowLayout = LinearLayout(context)
        rowLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rowLayout.layoutParams.apply {
            (this as LinearLayout.LayoutParams).topMargin = heightDp / 3
            bottomMargin = heightDp / 3
        }
        rowLayout.orientation = LinearLayout.HORIZONTAL

        val icon = ImageView(context)
        val iconParams = LinearLayout.LayoutParams(heightDp/3*4, heightDp/3*4)
        iconParams.gravity = Gravity.CENTER_VERTICAL
        icon.layoutParams = iconParams
        icon.setImageResource(getItemIconByAlias(alias))
        icon.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val textView = TextView(context)
        val textViewParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textViewParams.leftMargin = heightDp / 3
        textViewParams.gravity = Gravity.CENTER_VERTICAL
        textView.layoutParams = textViewParams
        // The time row always shows the current date. Other rows show their content through
        // isEmptyOrElse, with "点击编辑内容" as the fallback.
        textView.text = if (item.alias == "set_time") getCurrentTimeStr() else item.content.isEmptyOrElse("点击编辑内容")
        textView.setTextSizeDp(12f)
        textView.setTextColor(Color.WHITE)

        //保存内容View，便于更改内容
        getMapContentViews()[alias] = textView
        // Keeps a reference so refreshTime can update the date line later.
        if (alias == "set_time") timeYmdTv = textView

        rowLayout.addView(icon)
        rowLayout.addView(textView)
        // This tag is what deleteItemView and hideItem look up.
        rowLayout.tag = alias

        return rowLayout
    }

    private fun getCurrentTimeStr() : String {
        // Uses the same pattern as refreshTime's date line, so a new row matches what later
        // refreshes write.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd EEEE")
        return simpleDateFormat.format(this.getCurrentTimeInMillis(context))
    }
}
