/*
 * Builds a vertical brand watermark with three parts: a logo image, a fixed white strip that pairs
 * a title box with a large hour-and-minute clock, and a column of label-and-content rows.
 * initMainView creates the fixed views and calls initItemViews. initItemViews walks the base
 * class's setItemList, sends the logo and title entries to the fixed views, and turns each other
 * entry into a row. Each row is tagged and registered by alias in mapLabelViews and
 * mapContentViews, and the add, delete, hide and time updates find rows through these.
 * refreshSetDataList saves the new list, clears only the rows and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Brand09View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * Sizes are multiples of an 8dp unit, so the logo is 40dp high and capped at 132dp wide, and
     * the top strip is fixed at 160dp by 40dp.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, padding * 5).apply {
                bottomMargin = padding
            }
            maxWidth = dpToPx(context, 132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(padding * 20, padding * 5)
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
        }
        titleTv = TextView(context).apply {
            // Zero width with weights 1.5 and 1 gives the title 60% and the clock 40% of the
            // strip's spare width, once each view's margins are taken off.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1.5f).apply {
                setMargins(padding / 2, padding / 2, padding / 2, padding / 2)
            }
            setTextSizeDp(this, 14f)
            setPadding(padding, 0, padding, 0)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            maxLines = 1
            setBackgroundColor(Color.parseColor("#E5DD330C"))
        }
        val tempFont = CommonUtil.getFileFontByAlias(context, "D-DIN-PRO-600-SemiBold")
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 24f)
            gravity = Gravity.CENTER
            maxLines = 1
            typeface = tempFont
            setTextColor(Color.BLACK)
        }
        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        // Rows are built before the three sections are attached, and removeAllViews drops any
        // children already on this view, so only the logo, strip and row column remain.
        initItemViews()
        orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(logoIv)
        addView(topLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Here this only matters for the clock, because getBottomItemView takes the date row's
        // text straight from currentTimeStr, and on a first build no set_time view is registered
        // yet.
        refreshTime()
        for (itemBean in setItemList) {
            val alias = itemBean.alias
            if (alias == "set_logo") {//logo
                val logoPath = itemBean.logoPath
                if (!logoPath.isNullOrBlank()) {
                    ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                } else {
                    logoIv?.setImageResource(R.mipmap.brand_place_icon)
                }
            } else if (alias == "title") {//水印标题
                titleTv?.setText(itemBean.content)
                // Registering titleTv under its alias lets any lookup by alias in mapContentViews
                // reach the fixed title as well.
                titleTv?.let { mapContentViews[itemBean.alias.orEmpty()] = it }
            } else {
                val bottomItemView = getBottomItemView(itemBean)
                bottomLayout?.addView(bottomItemView)
                // A hideState of 1 means shown, and any other value starts the row as GONE.
                bottomItemView.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * A new logo loads with showOriginImage rather than the fit-size call used in initItemViews,
     * and a blank path restores the placeholder.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    /**
     * Builds one horizontal row with a 72dp justified label and a wrapping content text, both
     * white at 12dp. It has 4dp (12dp / 3) above and below.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context!!
        val padding = dpToPx(context, 12)
        val alias = itemBean.alias.orEmpty()
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding / 3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelView = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
            text = itemBean.label
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = labelView
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // The time row ignores the stored content and shows the date with weekday. Other rows
            // pass their content and an edit prompt to isEmptyOrElse.
            text = if (itemBean.alias == "set_time") {
                currentTimeStr
            } else {
                isEmptyOrElse(itemBean.content, "点击编辑内容")
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentView
        itemLayout.addView(labelView)
        itemLayout.addView(contentView)
        // findViewWithTag in deleteItemView and hideItem finds the row by this tag, and a null
        // alias becomes an empty tag here.
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Formats the watermark's time from getCurrentTimeInMillis as year, month and day with unit
     * characters, then the full weekday name in the default locale.
     */
    private val currentTimeStr: String
        get() {
            val sdf = SimpleDateFormat("yyyy年MM月dd日 EEEE")
            return sdf.format(getCurrentTimeInMillis(context))
        }

    /**
     * Reads the time once so the clock and the date row cannot straddle a minute change. HH is
     * 24-hour, so 9:05 in the evening shows as 21:05, and the date row updates only if it is
     * registered.
     */
    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        mapContentViews["set_time"]?.text = SimpleDateFormat("yyyy年MM月dd日 EEEE").format(currentTimeInMillis)
    }

    /**
     * Saves a copy of the list under this watermark's alias and then rebuilds only the rows,
     * keeping the logo and title views.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends at the bottom with the same visibility rule as initItemViews, but the tag becomes
     * the raw alias, which can be null.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        bottomItemView.tag = bean.alias
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Searches only the row column, then drops the alias from both maps so later lookups no longer
     * reach the detached views.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Searches the whole watermark and toggles the first match. isHide true means GONE, which is
     * the reverse of hideState, where 1 means shown.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = this.findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String
        = "brand_image_009"

    /**
     * List order is build order, so logo and title feed the fixed views and the rest become rows
     * in this sequence. The last three custom fields start with empty content.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            val originList = ArrayList<WmSetItemBean>()
            //初始化数据
            originList.add(//logo
                WmSetItemBean(
                    "set_logo",
                    "品牌图", "未设置", false,
                    1, 0, 3
                )
            )
            originList.add(getTempTitleBean("活动执行"))//标题
            originList.add(getTempTimeBean())//时间
            originList.add(getTempWeatherBean())
            originList.add(getTempLocalBean())
            originList.add(getTempCoordsBean())
            originList.add(getTempAltitudeBean())
            originList.add(WmSetItemBean("fzr", "负责人", "", true, 1, 1, 0))
            originList.add(WmSetItemBean("zxdw", "执行单位", "", true, 1, 1, 0))
            originList.add(WmSetItemBean("hdnr", "活动内容", "", true, 1, 1, 0))
            return originList
        }
}
