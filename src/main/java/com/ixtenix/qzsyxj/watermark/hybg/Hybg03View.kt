/*
 * Builds a meeting-record watermark as a vertical stack: a large hour:minute line, a
 * date-and-weekday line, a coloured title box, and then a row with a thin vertical divider beside
 * a column of label/content rows. Items come from getSetItemList(). The "title" item fills the
 * title box and "set_time" shows or hides the two time lines. Every other alias becomes a row in
 * bottomLayout, tagged with its alias, whose label and content views are registered by alias in
 * the base-class maps. Add, delete, hide and full-refresh calls edit bottomLayout and then call
 * changeDividerSize, so the divider keeps the column's height.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.kqdk.forceRefreshAndGetHeight
import java.text.SimpleDateFormat

class Hybg03View(context: Context) : BaseWmView(context) {
    /**
     * The fixed views are built once in initMainView. Item refreshes clear only bottomLayout, so
     * these views stay and only their text and visibility change.
     */
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    /**
     * Column of item rows, each tagged with its alias. deleteItemView and hideItem look rows up by
     * that tag.
     */
    private var bottomLayout: LinearLayout? = null
    private var titleTv: TextView? = null
    /**
     * Vertical bar to the left of bottomLayout. changeDividerSize resets its height to the
     * column's measured height.
     */
    private var bottomDivider: View? = null

    /**初始化主View,必须调用addView方法，进行ItemView的添加*/
    override fun initMainView(context: Context) {
        super.initMainView(context)
        //1.计算8dp的像素大小
        val space8dp = dpToPx(context, 8)

        //2.初始化上半部分TextView,设置8dp边距
        val layoutParams1 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        val timeHourMinTv = TextView(context)
        timeHourMinTv.layoutParams = layoutParams1
        timeHourMinTv.setTextSizeDp(32F)
        timeHourMinTv.maxLines = 1
        timeHourMinTv.setTextColor(Color.WHITE)
        timeHourMinTv.typeface = Typeface.DEFAULT_BOLD
        this.timeHourMinTv = timeHourMinTv

        val dateLayoutParams1 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        dateLayoutParams1.gravity = Gravity.CENTER_VERTICAL
        this.timeYmdTv = TextView(context)
        this.timeYmdTv!!.layoutParams = dateLayoutParams1
        this.timeYmdTv!!.setTextSizeDp(14F)
        this.timeYmdTv!!.setTextColor(Color.WHITE)

        this.titleTv = TextView(context)
        val layoutParams2 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams2.topMargin = space8dp
        this.titleTv!!.layoutParams = layoutParams2
        this.titleTv!!.setTextSizeDp(18F)
        // Horizontal padding is twice space8dp and vertical padding is half of it. With space8dp
        // at 24 px this gives 48 px left and right and 12 px top and bottom.
        this.titleTv!!.setPadding(2 * space8dp, space8dp / 2, 2 * space8dp, space8dp / 2)
        this.titleTv!!.setTextColor(Color.WHITE)
        this.titleTv!!.gravity = Gravity.CENTER
        this.titleTv!!.setBackgroundColor(Color.parseColor("#2878FF"))

        //3.初始化左右分割布局的Layout
        val mainLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val mainLayout = LinearLayout(context)
        mainLayout.layoutParams = mainLayoutParams
        mainLayout.orientation = LinearLayout.HORIZONTAL

        //初始化分割线
        this.bottomDivider = View(context)
        // The width is half of space8dp. The height of 18 × space8dp is only a starting value;
        // changeDividerSize replaces it at the end of initMainView.
        val dividerLayoutParams = LinearLayout.LayoutParams(space8dp / 2, space8dp * 18)
        this.bottomDivider!!.layoutParams = dividerLayoutParams
        this.bottomDivider!!.setBackgroundColor(Color.parseColor("#2878FF"))

        this.bottomLayout = LinearLayout(context)
        val bottomLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        bottomLayoutParams.marginStart = space8dp
        this.bottomLayout!!.layoutParams = bottomLayoutParams
        this.bottomLayout!!.orientation = LinearLayout.VERTICAL

        mainLayout.addView(this.bottomDivider)
        mainLayout.addView(this.bottomLayout)

        //初始化ItemViews,并添加到主布局
        initItemViews()
        // initItemViews runs after all fields exist, because it writes into titleTv, the time
        // views and bottomLayout.
        orientation = LinearLayout.VERTICAL
        // Clears any children already on this layout, so the four parts are added once and in
        // top-to-bottom order.
        removeAllViews()
        addView(this.timeHourMinTv)
        addView(this.timeYmdTv)
        addView(this.titleTv)
        addView(mainLayout)

        // Must come after initItemViews, because the divider height is taken from the filled
        // column.
        changeDividerSize()
    }

    /**当某一个右侧的内容发生变化时，需要调整左边分割线的高度*/
    private fun changeDividerSize() {
        // Forces a layout pass on bottomLayout to read its real height, with 0 as the fallback
        // given to isNullZeroOrElse. coerceAtLeast then keeps the divider height from going
        // negative.
        val rightHeight = bottomLayout?.forceRefreshAndGetHeight().isNullZeroOrElse(0)
        val dividerLayout = bottomDivider?.layoutParams
        dividerLayout?.height = rightHeight.coerceAtLeast(0)
        // Assigning layoutParams again requests a new layout, which is what makes the changed
        // height take effect.
        bottomDivider?.layoutParams = dividerLayout
    }

    /**
     * 初始化显示需要显示的所有控件
     */
    private fun initItemViews() {
        //校正当前时间
        refreshTime()

        //遍历所有ItemView数据,并添加到Layout中
        getSetItemList().forEach {
            // "title" and "set_time" map onto the fixed views. Any other alias, including an empty
            // one, becomes a row in bottomLayout.
            when (it.alias) {
                "title" -> {//自定义标题
                    titleTv?.text = it.content
                    // The title view is registered under its alias, so the base-class content map
                    // reaches it the same way as any row's content view.
                    titleTv?.let { tv -> getMapContentViews()[it.alias ?: ""] = tv }
                }
                "set_time" -> {//外部设置时间
                    // hideState 1 means shown; any other value hides both time lines, which always
                    // change together.
                    val visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                    timeHourMinTv?.visibility = visibility
                    timeYmdTv?.visibility = visibility
                }
                else -> {//添加所有的地址卡片项到右侧bottomLayout
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    // GONE rows take no height, so changeDividerSize measures only the rows that
                    // are shown.
                    itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE

                }
            }
        }
    }

    /**
     * 单独获取某一个水印内容的View
     * @param itemBean 水印的基础数据源Bean
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        // The value is 12 dp in pixels. The row margins use a sixth of it, which is 2 dp above and
        // below each row.
        val space12dp = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        //添加其他Item卡片项目
        val bottomItemLayout = LinearLayout(context)
        val bottomItemLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        bottomItemLayoutParams.topMargin = space12dp / 6
        bottomItemLayoutParams.bottomMargin = bottomItemLayoutParams.topMargin
        bottomItemLayout.layoutParams = bottomItemLayoutParams
        bottomItemLayout.orientation = LinearLayout.HORIZONTAL

        val itemLabelTv = TextView(context)
        itemLabelTv.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        itemLabelTv.text = itemBean.label + "："
        itemLabelTv.setTextSizeDp(12F)
        itemLabelTv.setTextColor(Color.WHITE)
        // Both maps are keyed by alias. A second item with the same alias replaces the earlier map
        // entry, while both rows stay in the layout.
        getMapLabelViews()[alias] = itemLabelTv

        //显示在水印上的内容
        val itemContentTv = TextView(context)
        itemContentTv.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The content is passed through isEmptyOrElse, with the edit prompt as its fallback.
        itemContentTv.text = itemBean.content.isEmptyOrElse("点击编辑内容")
        itemContentTv.setTextSizeDp(12F)
        itemContentTv.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = itemContentTv

        bottomItemLayout.addView(itemLabelTv)
        bottomItemLayout.addView(itemContentTv)
        // deleteItemView and hideItem find this row later through this tag.
        bottomItemLayout.tag = alias
        return bottomItemLayout
    }

    /**刷新时间数据方法*/
    override fun refreshTime() {
        val context = context
        // Both lines format the same instant, so the hour and the date always agree.
        // SimpleDateFormat uses the default locale, so EEEE gives the weekday name in that locale.
        val timeInMillis = getCurrentTimeInMillis(context)
        this.timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeInMillis)
        this.timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(timeInMillis)
    }

    /**
     * 刷新View的所有Item内容
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a fresh ArrayList and saved under getWmAlias().
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // Only the rows are cleared. The title and time views stay and are updated in place by
        // initItemViews, which also calls refreshTime.
        bottomLayout?.removeAllViews()
        initItemViews()

        changeDividerSize()
    }

    /** 父类常规方法：单独添加某一项水印 */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        // Visibility follows hideState, the same as in the initial build, before the divider is
        // resized.
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE

        changeDividerSize()
    }

    /** 父类常规方法：单独删除掉某一项水印 */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tagAlias = bean.alias
        // Only bottomLayout is searched, so the title and time views cannot be removed here.
        val deleteView = bottomLayout?.findViewWithTag<View>(tagAlias)
        bottomLayout?.removeView(deleteView)

        // The map entries are dropped by alias as well, so later updates by alias no longer reach
        // the removed views.
        getMapLabelViews().remove(tagAlias)
        getMapContentViews().remove(tagAlias)

        changeDividerSize()
    }

    /** 父类常规方法：单独隐藏或显示某一个水印 */
    override fun hideItem(alias: String, isHide: Boolean) {
        // "set_time" has no tagged row in this style. It switches the two time lines together and
        // returns before the divider is resized, because those lines sit outside the column.
        if (alias == "set_time") {
            val visibility = if (isHide) View.GONE else View.VISIBLE
            timeHourMinTv?.visibility = visibility
            timeYmdTv?.visibility = visibility
            return
        } else {
            // Any other alias is searched by tag through the whole hierarchy, which finds the
            // matching row in bottomLayout. An alias with no row changes nothing.
            val hideView = findViewWithTag<View?>(alias)
            hideView?.visibility = if (isHide) View.GONE else View.VISIBLE
        }
        changeDividerSize()
    }

    /**
     * 父类常规方法：获取当前View的alias
     */
    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this style's item list.
        return "hybg_003"
    }

    /**父类常规方法：获取当前水印风格的默认数据集合*/
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The title, time and location items come from base-class helpers. The four meeting fields
        // follow with empty content, so they show the edit prompt until they are filled in.
        list.add(getTempTitleBean("会议记录"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())

        list.add(WmSetItemBean("hyzcr", "主持人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("hyrs", "人数", "", true, 1, 1, 0))
        list.add(WmSetItemBean("hyry", "会议人员", "", true, 1, 1, 0))
        list.add(WmSetItemBean("hybz", "备注", "", true, 1, 1, 0))
        return list
    }
}
