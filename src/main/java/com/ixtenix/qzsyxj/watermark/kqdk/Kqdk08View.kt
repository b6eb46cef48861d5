/*
 * Builds a vertical watermark from three stacked parts: a top bar pairing an icon with a one-line
 * title, a large white 24-hour clock, and a column of text rows from getSetItemList. The "title"
 * item produces no row. Its content fills the top-bar title, which is registered in
 * getMapContentViews like each row's TextView. The "set_time" item drives both its date row and
 * the visibility of the big clock. Whole-list changes are saved under "kqdk_008" and rebuild the
 * rows, while single items are handled by their alias tag.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Kqdk08View(context: Context) : BaseWmView(context) {

    private var bottomLayout : LinearLayout? = null
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        val topLayout = LinearLayout(context)
        // The bar is 0.65 of 228dp wide (about 148dp) and 40dp tall. The icon takes 48dp, and the
        // title, set to match the parent, fills the rest.
        val topLayoutParams: LayoutParams = LayoutParams((dpToPx(context, 228) * 0.65f).toInt(), (padding * 5f).toInt())
        topLayout.layoutParams = topLayoutParams
        topLayout.orientation = LinearLayout.HORIZONTAL

        val titleImg = ImageView(context)
        val imgParams = LayoutParams((padding * 6), LayoutParams.MATCH_PARENT)
        titleImg.layoutParams = imgParams
        titleImg.setImageResource(R.mipmap.kqdk8_title_icon)
        titleImg.scaleType = ImageView.ScaleType.FIT_CENTER
        val paddingHalf = padding / 2
        titleImg.setPadding(paddingHalf, paddingHalf, paddingHalf, paddingHalf)
        titleImg.setBackgroundResource(R.drawable.yellow_ffae45_lrc_bg)

        val titleTv = TextView(context)
        val params: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        titleTv.layoutParams = params
        setTextSizeDp(titleTv, 20f)
        titleTv.gravity = Gravity.CENTER
        titleTv.includeFontPadding = false
        titleTv.typeface = CommonUtil.getFileFontByAlias(context, "syht-heavy")
        titleTv.setTextColor(Color.parseColor("#FF892F"))
        titleTv.maxLines = 1
        titleTv.text = "工作打卡"
        // A long title stays on one line and is cut with an ellipsis, so it cannot push past the
        // fixed-size bar.
        titleTv.ellipsize = TextUtils.TruncateAt.END
        titleTv.setBackgroundResource(R.drawable.white_rrc8_shape)
        this.titleTv = titleTv

        val timeHourMinTv = TextView(context)
        val params1 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params1.topMargin = padding
        timeHourMinTv.layoutParams = params1
        setTextSizeDp(timeHourMinTv, 26f)
        timeHourMinTv.typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
        timeHourMinTv.setTextColor(Color.WHITE)
        this.timeHourMinTv = timeHourMinTv

        topLayout.addView(titleImg)
        topLayout.addView(titleTv)

        val bottomLayout = LinearLayout(context)
        val params3: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bottomLayout.layoutParams = params3
        bottomLayout.orientation = LinearLayout.VERTICAL
        this.bottomLayout = bottomLayout
        initItemViews()

        //把所有view添加到当前视图上
        orientation = LinearLayout.VERTICAL
        // Clearing first keeps a repeated call from stacking a second copy of the three parts.
        removeAllViews()
        addView(topLayout)
        addView(timeHourMinTv)
        addView(bottomLayout)
    }

    /**
     * refreshTime runs before any rows exist, so on a first build only the clock is set; the date
     * row takes its text when it is created. refreshSetDataList clears only bottomLayout, so the
     * title TextView survives a rebuild and is simply re-filled and re-registered here.
     */
    private fun initItemViews(){
        refreshTime()
        for (bean in getSetItemList()) {
            val alias = bean.alias
            if(alias=="title"){
                titleTv?.text = bean.content
                if(titleTv!=null) getMapContentViews().put(alias, titleTv!!)
                continue
            }
            val itemView = getBottomItemView(bean)
            bottomLayout?.addView(itemView)
            itemView.visibility = if(bean.hideState==1) View.VISIBLE else View.GONE
            // Showing or hiding the date row also shows or hides the big clock, with a hideState
            // of 1 meaning visible.
            if(alias=="set_time") timeHourMinTv?.visibility = if(bean.hideState==1) View.VISIBLE else View.GONE
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): View {
        val context = context
        val itemPadding = dpToPx(context, 12)
        val alias = bean.alias ?: ""

        //标签文字布局
        val tvLayout = TextView(context)
        val params4: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Rows are spaced a quarter of 12dp (3dp) above and below. The integer pixel division
        // truncates: 36 px at density 3 gives 9 px.
        val margin = itemPadding / 4
        params4.topMargin = margin
        params4.bottomMargin = margin
        tvLayout.layoutParams = params4
        // The "set_time" row always shows the date from getCurrentTimeInMillis, not its stored
        // content. Other rows fall back to the edit prompt through isEmptyOrElse.
        tvLayout.text = if(bean.alias=="set_time") getCurrentTimeStr() else isEmptyOrElse(bean.content ,"点击编辑内容")
        setTextSizeDp(tvLayout, 12f)
        tvLayout.setTextColor(Color.WHITE)
        getMapContentViews().put(alias, tvLayout)
        tvLayout.tag = alias
        return tvLayout
    }

    //获取当前时间格式和方式
    private fun getCurrentTimeStr() : String{
        val format = SimpleDateFormat("yyyy-MM-dd EEEE")
        return format.format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        val curTimeLong = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(curTimeLong)
        // With no "set_time" entry, only the clock changes. The date pattern matches
        // getCurrentTimeStr, so a row set at creation and one set on refresh render alike.
        val textView:TextView? = getMapContentViews()["set_time"]
        if(textView!=null) textView.text = SimpleDateFormat("yyyy-MM-dd EEEE").format(curTimeLong)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Unlike initItemViews, this path places every item in the column as a plain row, including
     * "title" and "set_time", and never changes the big clock's visibility.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        bottomItemView.tag = bean.alias
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if(bean.hideState==1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Only the bottom column is searched, so the top-bar title and the big clock stay in place
        // even when their map entries are dropped below.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = findViewWithTag<View>(alias)
        if(itemView!=null) itemView.visibility = if(isHide) View.GONE else View.VISIBLE
        // Hiding "set_time" also hides the big clock, matching what initItemViews does for that
        // alias.
        if(alias=="set_time") timeHourMinTv?.visibility = if(isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        return "kqdk_008"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("工作打卡"))
            add(getTempTimeBean())
            add(getTempLocalBean())
        }
    }

}
