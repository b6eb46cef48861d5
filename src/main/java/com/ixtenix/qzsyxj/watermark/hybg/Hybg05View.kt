package com.ixtenix.qzsyxj.watermark.hybg

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import java.text.SimpleDateFormat

/*打卡水印*/
class Hybg05View(context: Context) : BaseWmView(context) {
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var bottomDivider: View? = null

    /**
     * Builds two stacked blocks: a top bar with the title and the HH:mm time, and a bottom row
     * with a thin blue vertical divider to the left of a vertical column of item rows.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        //各大块之间的间隔
        val stablePui = dpToPx(context, 8)
        //头部View
        val topLayout = LinearLayout(context)
        // Width is 65% of 228dp in pixels; at a density where 228dp gives 456px, that is 296px.
        // Height is five gaps of 8dp, so 40dp.
        topLayout.layoutParams = LayoutParams(
            (dpToPx(context, 228) * 0.65f).toInt(),
            stablePui * 5
        )
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.white_rc4_shape)
        val titleTv = TextView(context)
        // With weights 1.1 and 1, the title takes 1.1/2.1, about 52% of the bar's width, and the
        // time takes the rest.
        titleTv.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.1f)
        titleTv.setTextSizeDp(14f)
        titleTv.gravity = Gravity.CENTER
        titleTv.setBackgroundResource(R.drawable.blue_3695e8_lrc_bg)
        titleTv.setTextColor(Color.WHITE)
        // Stored before initItemViews runs, so the "title" item can set its text on the first
        // pass.
        this.titleTv = titleTv

        val timeHourMinTv = TextView(context)
        timeHourMinTv.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        timeHourMinTv.setTextSizeDp(18f)
        timeHourMinTv.typeface = Typeface.DEFAULT_BOLD
        timeHourMinTv.gravity = Gravity.CENTER
        timeHourMinTv.setTextColor(Color.BLACK)
        this.timeHourMinTv = timeHourMinTv

        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)
        //底部View
        val bottomParentLayout = LinearLayout(context)
        bottomParentLayout.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        bottomParentLayout.orientation = LinearLayout.HORIZONTAL

        val bottomLayout = LinearLayout(context)
        bottomLayout.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        this.bottomLayout = bottomLayout
        bottomLayout?.orientation = LinearLayout.VERTICAL
        initItemViews()

        // Starting divider height is 22dp for each visible row, e.g. four visible rows give 88dp;
        // changeDividerSize replaces it with the measured height once the view tree is assembled.
        val hmi = bottomLayout?.children?.filter {
            it.visibility == View.VISIBLE
        }?.count()?.let {
            it * dpToPx(context, 22)  // 不考虑文本换行的情况
        }
        val dividerHeight = isNullZeroOrElse(hmi, 0)
        val divider = View(context)
        bottomDivider = divider
        val dividerParams = LinearLayout.LayoutParams(
            stablePui / 4, dividerHeight
        )
        dividerParams.gravity = Gravity.CENTER_VERTICAL
        dividerParams.marginEnd = stablePui
        divider.layoutParams = dividerParams
        bottomDivider?.setBackgroundColor(Color.parseColor("#3695E8"))

        bottomParentLayout.addView(bottomDivider)
        bottomParentLayout.addView(bottomLayout)
        this.orientation = VERTICAL
        // Clears whatever the base initialization added, so only the two blocks built here remain
        // as children.
        removeAllViews()
        this.addView(topLayout)
        this.addView(bottomParentLayout)
        changeDividerSize()
    }

    /**
     * Walks setItemList in order: the "title" item fills the top TextView and every other item
     * becomes a row appended to bottomLayout, shown only when hideState is 1.
     */
    private fun initItemViews() {
        for (itemBean in setItemList) {
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.let {
                    mapContentViews[itemBean.alias ?: ""] = it
                }
            } else {
                val lItems = getBottomItemView(itemBean)
                bottomLayout?.addView(lItems)
                lItems.visibility =
                    if (itemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        // Runs last so the "set_time" row just created gets the current formatted time.
        refreshTime()
    }

    /**
     * Uses the user-chosen format from getCurrentTimeFormat, the same one refreshTime applies to
     * the "set_time" row.
     */
    private fun getCurrentTimeStr(): String {
        val currentTimeFormat = getCurrentTimeFormat(context)
        return SimpleDateFormat(currentTimeFormat).format(getCurrentTimeInMillis(context))
    }

    /**
     * Formats one millisecond value twice, so the top bar's HH:mm and the "set_time" row always
     * show the same instant; nothing changes in the row when no "set_time" view is registered.
     */
    override fun refreshTime() {
        val currentTimeFormat = getCurrentTimeFormat(context)
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        val hourMinStr = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeHourMinTv?.text = hourMinStr
        val setTimeItemView = mapContentViews["set_time"]
        val dateStr = SimpleDateFormat(currentTimeFormat).format(currentTimeInMillis)
        setTimeItemView?.text = dateStr
    }

    /**
     * Each row is a horizontal pair of label (with a full-width colon) and content, spaced 4dp
     * above and below (12dp / 3). Both views are registered under the alias, so a repeated alias
     * overwrites the earlier entries. The alias tag lets deleteItemView and hideItem find the row
     * later.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val stable = 12
        val stablePui = dpToPx(context, stable)
        val alias = itemBean.alias ?: ""
        val singleLl = LinearLayout(context)
        val layerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layerParams.topMargin = stablePui / 3
        layerParams.bottomMargin = stablePui / 3
        singleLl.layoutParams = layerParams
        singleLl.orientation = LinearLayout.HORIZONTAL
        val labelTv = TextView(context)
        val labelParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        labelTv.layoutParams = labelParams
        labelTv.text = itemBean.label + "："
        labelTv.setTextSizeDp(12f)
        labelTv.setTextColor(Color.WHITE)
        mapLabelViews[alias] = labelTv
        //内容
        val contentTv = TextView(context)
        val contentParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentTv.layoutParams = contentParams
        contentTv.text = if (itemBean.alias == "set_time") {
            getCurrentTimeStr()
        } else {
            // Empty content falls back to the placeholder text so the row stays visible and
            // tappable for editing.
            isEmptyOrElse(itemBean.content, "点击编辑内容")
        }
        contentTv.setTextSizeDp(12f)
        contentTv.setTextColor(Color.WHITE)

        mapContentViews[alias] = contentTv
        //添加到Ll
        singleLl.addView(labelTv)
        singleLl.addView(contentTv)
        singleLl.tag = alias

        return singleLl
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A separate copy of the list is what gets saved, under the key from getWmAlias.
        val saveList = ArrayList<WmSetItemBean>()
        saveList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), saveList)
        // Old rows must be cleared first, because initItemViews only appends and would otherwise
        // duplicate every item.
        bottomLayout?.removeAllViews()
        initItemViews()
        changeDividerSize()
    }

    /**
     * Appends the new row at the end of the column and applies the same hideState visibility rule
     * as initItemViews, then resizes the divider.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val lItems = getBottomItemView(bean)
        lItems.tag = bean.alias
        bottomLayout?.addView(lItems)
        lItems.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        changeDividerSize()
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val item = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(item)
        mapLabelViews.remove(alias)
        // Dropping the map entries keeps later updates, such as refreshTime for "set_time", from
        // writing into a detached view.
        mapContentViews.remove(alias)
        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The lookup runs from this view, not only bottomLayout, so any descendant tagged with the
        // alias is toggled.
        val findViewWithTag = findViewWithTag<View>(alias)
        findViewWithTag?.visibility = if (isHide) View.GONE else View.VISIBLE
        bottomLayout?.forceLayout()
        changeDividerSize()
    }

    private fun changeDividerSize() {
        // The divider ends up 22dp shorter than the measured column and never negative; a 100dp
        // column gives a 78dp divider, and one under 22dp gives 0.
        val bottomLlHeight = isNullZeroOrElse(bottomLayout?.forceRefreshAndGetHeight(), 0)
        val layoutParams = bottomDivider?.layoutParams
        layoutParams?.height = Math.max(0, bottomLlHeight - dpToPx(context, 22))
        bottomDivider?.layoutParams = layoutParams
    }

    /**
     * This alias is the key used when the settings list is saved to Preferences.
     */
    override fun getWmAlias(): String = "hybg_005"
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("会议打卡"))
        // The content string here is never shown as written, because getBottomItemView always
        // replaces "set_time" content with the current formatted time.
        list.add(WmSetItemBean("set_time", "时间", "2025.09.04  12:16", true, 1, 0, 2))
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        // Blank content means this row displays the edit placeholder until the user fills it in.
        list.add(WmSetItemBean("dkry", "人员", "", true, 1, 1, 0))
        list.add(WmSetItemBean("dkbm", "部门", "", true, 1, 1, 0))
        return list
    }

}
