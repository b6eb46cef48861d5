/*
 * Builds a second meeting-record watermark: a fixed-size title badge, with an icon and the title
 * text over a drawable background, followed by a vertical column of label/content rows. Time is
 * not a separate header here. The "set_time" item becomes an ordinary row whose text is the
 * current time in the configured format. Each row is tagged and registered by alias in the
 * base-class maps. Add, delete, hide and refresh calls edit only bottomLayout and leave the badge
 * in place.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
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

class Hybg04View(context: Context) : BaseWmView(context) {
    /**
     * Column of rows, each tagged with its alias for deleteItemView and hideItem.
     */
    private var bottomLayout: LinearLayout? = null
    /**
     * Sits inside the badge. It takes the "title" item's content and is registered as that item's
     * content view.
     */
    private var titleTv: TextView? = null

    /**初始化主View,必须调用addView方法，进行ItemView的添加*/
    override fun initMainView(context: Context) {
        super.initMainView(context)
        //1.计算8dp的像素大小
        val space8dp = dpToPx(context, 8)

        //2.初始化上半部分TextView,设置8dp边距
        val frameLayout = FrameLayout(context)
        // The badge width is 228 dp scaled by 0.67, and the height is 4.5 × 8 dp = 36 dp. At a
        // density of 2 the width is (456 × 0.67).toInt() = 305 px and the height is 72 px.
        val layoutParams1 = LinearLayout.LayoutParams((dpToPx(context, 228) * 0.67f).toInt(), (space8dp * 4.5f).toInt())
        frameLayout.layoutParams = layoutParams1
        frameLayout.setBackgroundResource(R.drawable.purple_rc8_shape)

        val imageView = ImageView(context)
        // The icon wraps its width and fills the badge height. adjustViewBounds lets its width
        // follow the image's aspect ratio.
        imageView.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true
        imageView.setImageResource(R.drawable.hybg4_title_icon)

        this.titleTv = TextView(context)
        val layoutParams2 = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The title is centred in the badge and then pushed toward the end by a 32 dp start
        // margin, so the text clears the icon at the start edge.
        layoutParams2.gravity = Gravity.CENTER
        layoutParams2.marginStart = 4 * space8dp
        this.titleTv!!.layoutParams = layoutParams2
        this.titleTv!!.setTextSizeDp(18F)
        this.titleTv!!.setPadding(space8dp, 0, space8dp * 2, 0)
        this.titleTv!!.setTextColor(Color.WHITE)
        this.titleTv!!.gravity = Gravity.CENTER

        // The icon is added before the title, so the text draws on top where the two overlap.
        frameLayout.addView(imageView)
        frameLayout.addView(titleTv)

        //3.初始化底部内容的Layout
        val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        this.bottomLayout = LinearLayout(context)
        this.bottomLayout!!.layoutParams = layoutParams
        this.bottomLayout!!.orientation = LinearLayout.VERTICAL
        // Top and bottom padding of one space8dp separates the rows from the badge and the bottom
        // edge.
        this.bottomLayout!!.setPadding(0, space8dp, 0, space8dp)

        //初始化ItemViews,并添加到主布局
        initItemViews()
        // initItemViews has already filled titleTv and bottomLayout. removeAllViews then leaves
        // just the badge and the column, in that order.
        orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(frameLayout)
        addView(this.bottomLayout)
    }

    /**
     * 初始化显示需要显示的所有控件
     */
    private fun initItemViews() {
        //校正当前时间
        refreshTime()

        //遍历所有ItemView数据,并添加到Layout中
        getSetItemList().forEach {
            // Only "title" is handled specially here. Every other alias, "set_time" included, is
            // added as a row.
            when (it.alias) {
                "title" -> {//自定义标题
                    titleTv?.text = it.content
                    titleTv?.let { tv -> getMapContentViews()[it.alias ?: ""] = tv }
                }
                else -> {//添加所有的地址卡片项到bottomLayout
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    // hideState 1 shows the row. Other values add it as GONE, so hideItem can show
                    // it later.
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
        val space12dp = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        //添加其他Item卡片项目
        val bottomItemLayout = LinearLayout(context)
        val bottomItemLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // A quarter of 12 dp gives 3 dp above and below each row.
        bottomItemLayoutParams.topMargin = space12dp / 4
        bottomItemLayoutParams.bottomMargin = bottomItemLayoutParams.topMargin
        bottomItemLayout.layoutParams = bottomItemLayoutParams
        bottomItemLayout.orientation = LinearLayout.HORIZONTAL

        val itemLabelTv = TextView(context)
        itemLabelTv.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        itemLabelTv.text = itemBean.label + "："
        itemLabelTv.setTextSizeDp(12F)
        itemLabelTv.setTextColor(Color.WHITE)
        getMapLabelViews()[alias] = itemLabelTv

        //显示在水印上的内容
        val itemContentTv = TextView(context)
        itemContentTv.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The time row's text is formatted when the row is built, from getCurrentTimeFormat and
        // getCurrentTimeInMillis. A rebuild through refreshSetDataList or addItemView picks up a
        // new format or time.
        if (itemBean.alias == "set_time") {//外部设置时间
            val df = SimpleDateFormat(getCurrentTimeFormat(context))
            itemContentTv.text = df.format(getCurrentTimeInMillis(context))
        } else {
            // Other rows show their content through isEmptyOrElse, with the edit prompt as the
            // fallback.
            itemContentTv.text = itemBean.content.isEmptyOrElse("点击编辑内容")
        }
        itemContentTv.setTextSizeDp(12F)
        itemContentTv.setTextColor(Color.WHITE)
        getMapContentViews()[alias] = itemContentTv

        bottomItemLayout.addView(itemLabelTv)
        bottomItemLayout.addView(itemContentTv)
        // deleteItemView and hideItem find this row later through this tag.
        bottomItemLayout.tag = alias
        return bottomItemLayout
    }

    /**
     * 刷新View的所有Item内容
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a fresh copy of the list under getWmAlias() and then rebuilds every row. The badge
        // is kept, and initItemViews resets its text.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /** 父类常规方法：单独添加某一项水印 */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        // Visibility follows hideState, the same as in the initial build.
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /** 父类常规方法：单独删除掉某一项水印 */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tagAlias = bean.alias
        // The search is limited to bottomLayout, so the badge cannot be removed here.
        val deleteView = bottomLayout?.findViewWithTag<View>(tagAlias)
        bottomLayout?.removeView(deleteView)

        // Dropping the map entries by alias stops later updates from reaching the removed views.
        getMapLabelViews().remove(tagAlias)
        getMapContentViews().remove(tagAlias)
    }

    /** 父类常规方法：单独隐藏或显示某一个水印 */
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole hierarchy by tag. Because "set_time" is a tagged row in this style,
        // it needs no special case. An alias with no matching row changes nothing.
        val hideView = findViewWithTag<View?>(alias)
        hideView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * 父类常规方法：获取当前View的alias
     */
    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this style's item list.
        return "hybg_004"
    }

    /**父类常规方法：获取当前水印风格的默认数据集合*/
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The time item from getTempTimeBean is shown as a normal row in this style.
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
