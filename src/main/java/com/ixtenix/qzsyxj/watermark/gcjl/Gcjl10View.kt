/*
 * Builds a two-part watermark overlay: a rounded white title bar with a divider image, an icon, a
 * bold title and the current HH:mm time, above a dark panel with one label/content row per
 * settings item. initMainView creates the fixed views, then initItemViews walks getSetItemList. It
 * sends the item with alias "title" to the title text and turns every other item into a row in
 * bottomLayout. Each row's views are registered by alias in the inherited label and content maps,
 * and the row is tagged with that alias; refreshTime, deleteItemView and hideItem find them again
 * by alias. refreshSetDataList saves the new list and rebuilds every row, while addItemView and
 * deleteItemView change one row in place.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat

class Gcjl10View(context: Context) : BaseWmView(context) {

    /**
     * Key under which refreshSetDataList saves this watermark's settings list in Preferences.
     */
    override fun getWmAlias(): String
        = "gcjl_010"

    private var titleLayout: LinearLayout? = null // 标题


    /**
     * Receives the content of the item whose alias is "title"; it is also put in the content map
     * under that alias.
     */
    private var titleTv: TextView? = null

    /**
     * Shows only hours and minutes; the date goes to the "set_time" row in refreshTime.
     */
    private var timeHourMinTv: TextView? = null

    /**
     * Holds the rows built from every item except the title; it is emptied and rebuilt on each
     * refreshSetDataList.
     */
    private var bottomLayout: LinearLayout? = null // 底部


    override fun initMainView(context: Context) {
        super.initMainView(context)

        // 标题
        val titleRadius = dpToPx(context, 8)

        // The bar height is seven 8dp units, so it scales with density: if dpToPx gives 24 px for
        // 8dp, the bar is 168 px tall.
        titleLayout = LinearLayout(context)
            .apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    titleRadius * 7 // 标题高度
                )
            }
        titleLayout?.apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.white_top_rc8_shape)
        }

        // Half of the 8dp unit, used for the divider margins and other spacings; with 24 px for
        // 8dp it is 12 px, so the divider image is 36 px tall.
        val titleDivider = dpToPx(context, 8) / 2
        val titleDividerIv = RoundedImageView(context).also {
            val imgParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                3 * titleDivider // 图片高度
            )
            imgParams.topMargin = titleDivider
            imgParams.marginStart = titleDivider
            imgParams.marginEnd = titleDivider
            it.layoutParams = imgParams
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            // Only the top-left and top-right corners get the radius, so the image's top edge
            // follows the bar's rounded top.
            it.setCornerRadius(
                titleRadius.toFloat(),
                titleRadius.toFloat(),
                0f,
                0f
            )
            it.setImageResource(R.mipmap.gcjl10_title_hor_divider)
        }
        // 标题项
        val titleItemLayout = LinearLayout(context).also {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER_VERTICAL
            it.layoutParams = params
            it.orientation = LinearLayout.HORIZONTAL
        }
        val titleIconIv = ImageView(context).also {
            // The icon is four units square, e.g. 96 px when 8dp is 24 px.
            val iconSize = 4 * titleRadius
            val iconParams = LinearLayout.LayoutParams(
                iconSize,
                iconSize
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = titleRadius
                marginEnd = titleDivider
            }
            it.layoutParams = iconParams
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            it.setImageResource(R.mipmap.gcjl10_title_icon)
        }
        titleTv = TextView(context).also {
            // Zero width with weight 1 gives the title all the space between the icon and the
            // time, so a long title is cut with an ellipsis instead of pushing the time out.
            val params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            params.gravity = Gravity.CENTER_VERTICAL
            params.marginEnd = titleRadius
            it.layoutParams = params
            it.setTextSizeDp(18f)
            it.setTextColor(Color.BLACK)
            it.typeface = Typeface.DEFAULT_BOLD
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
        }
        timeHourMinTv = TextView(context).also {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_VERTICAL
            params.marginEnd = 3 * titleDivider
            it.layoutParams = params
            it.setTextSizeDp(20f)
            it.setTextColor(Color.BLACK)
            it.typeface = Typeface.DEFAULT_BOLD
        }

        // Adding order sets the left-to-right order: icon, title, time.
        titleItemLayout.apply {
            addView(titleIconIv)
            addView(titleTv)
            addView(timeHourMinTv)
        }

        titleLayout?.apply {
            addView(titleDividerIv)
            addView(titleItemLayout)
        }

        // 底部区域
        bottomLayout = LinearLayout(context)
            .apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            }
        bottomLayout?.apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                titleRadius,
                titleRadius,
                titleRadius,
                titleRadius
            )
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }

        // 内容布局
        initItemViews()
        // 主布局
        orientation = LinearLayout.VERTICAL
        // Clears any existing children so the view ends up with exactly the title bar followed by
        // the bottom area.
        removeAllViews()
        addView(titleLayout)
        addView(bottomLayout)
    }

    /**
     * Needs titleTv and bottomLayout to exist already, so it runs only after initMainView has
     * created them; items are handled in list order, which becomes the row order.
     */
    private fun initItemViews() {
        // 内容布局
        getSetItemList().forEachIndexed { index, dataBean ->

            val alias = dataBean.alias ?: ""

            // Only the title item skips the bottom area; a null alias is treated as an empty
            // string and so becomes a row.
            if (alias == "title") {
                titleTv?.text = dataBean.content
                titleTv?.let {
                    getMapContentViews()[alias] = it
                }
            } else {
                val layoutView = getBottomItemView(dataBean)
                bottomLayout?.addView(layoutView)
                // A hideState of 1 means shown; any other value uses GONE, so the row takes no
                // space.
                layoutView.visibility = if (dataBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }

        // Time is filled after the rows exist, because refreshTime looks up the "set_time" content
        // view in the map.
        refreshTime()
    }

    // 获取底部区域的内容项view
    private fun getBottomItemView(dataBean: WmSetItemBean): LinearLayout {
        val context = context!!
        // The vertical margin is one sixth of 12dp; with 36 px for 12dp, each row gets 6 px above
        // and below.
        val paddingV = dpToPx(context, 12) / 6
        // A fixed label width keeps the content column aligned across all rows.
        val labelWidth = dpToPx(context, 72)
        val textSize = 13f

        val alias = dataBean.alias ?: ""

        val layoutView = LinearLayout(context).also {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = paddingV
            params.topMargin = paddingV
            it.layoutParams = params
        }
        layoutView.apply {
            orientation = LinearLayout.HORIZONTAL
        }

        val labelTextView = CharJustifyTextView(context).also {
            it.layoutParams =
                LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            it.text = dataBean.label
            it.setTextSizeDp(textSize)
            it.setTextColor(Color.WHITE)
        }
        // Registering under the alias replaces any earlier view with the same alias, so with
        // duplicate aliases only the last row is reachable through the maps.
        getMapLabelViews()[alias] = labelTextView

        val contentTextView = TextView(context).also {
            it.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // Empty content shows the placeholder text passed to isEmptyOrElse, so the row is
            // never blank.
            it.text = dataBean.content.isEmptyOrElse("点击编辑内容")
            it.setTextSizeDp(textSize)
            it.setTextColor(Color.WHITE)
        }
        getMapContentViews()[alias] = contentTextView

        layoutView.addView(labelTextView)
        layoutView.addView(contentTextView)
        // This tag is what deleteItemView and hideItem use to find the row.
        layoutView.tag = alias

        return layoutView
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // The list is copied into a new ArrayList before saving, so the saved list does not share
        // storage with the caller's list.
        super.refreshSetDataList(list)

        // 保存设置列表
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))

        // Without clearing first, initItemViews would append a second copy of every row.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun refreshTime() {
        // 刷新时间
        context?.let { context ->
            val date = getCurrentTimeInMillis(context)
            // Both patterns use the default locale, so the weekday name from EEEE follows the
            // system language; with HH:mm, 9:05 pm shows as 21:05.
            val formatter1 = SimpleDateFormat("yyyy.MM.dd  EEEE")
            // Nothing is written when no item with alias "set_time" has been registered.
            getMapContentViews()["set_time"]?.let {
                it.text = formatter1.format(date)
            }

            val formatter2 = SimpleDateFormat("HH:mm")
            timeHourMinTv?.let {
                it.text = formatter2.format(date)
            }
        }
    }

    override fun addItemView(bean: WmSetItemBean) {
        // The new row goes after all existing rows and follows the same hideState rule as
        // initItemViews.
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias // 添加id
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        // 删除view
        val alias = bean.alias
        // Only the first row carrying this alias tag is found and removed.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        // 删除map缓存
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view, not only bottomLayout, and does nothing when no view has the
        // tag; isHide true means GONE, the opposite sense of hideState 1 used when rows are built.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    // 获取默认参数
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // The order here becomes the order in which initItemViews lays out the rows; the title
        // entry goes to the title bar, not to a row.
        val defList = arrayListOf<WmSetItemBean>()

        defList.add(getTempTitleBean("工程打卡")) // 标题

        defList.add(getTempTimeBean()) // 时间

        defList.add(getTempWeatherBean())

        defList.add(getTempLocalBean())
        defList.add(WmSetItemBean("sgqy", "施工区域", "", true, 1, 1, 0))
        defList.add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0))
        defList.add(WmSetItemBean("sgfzr", "施工负责人", "", true, 1, 1, 0))
        defList.add(WmSetItemBean("jlfzr", "监理负责人", "", true, 1, 1, 0))
        defList.add(WmSetItemBean("jsdw", "建设单位", "", true, 1, 2, 0))
        defList.add(WmSetItemBean("jldw", "监理单位", "", true, 1, 2, 0))

        return defList
    }

}
