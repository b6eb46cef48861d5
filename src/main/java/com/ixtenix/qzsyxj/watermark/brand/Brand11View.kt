/*
 * Builds a vertical watermark card of a logo-and-title row, a thin yellow rule, a divider image, a
 * time row and a stack of label/content rows. initMainView creates these views and then calls
 * initItemViews, which walks getSetItemList and routes each item by alias: the logo, title and
 * time items update the fixed views, and every other alias becomes a row in bottomLayout.
 * refreshSetDataList saves the list, empties bottomLayout and runs that pass again. addItemView
 * and deleteItemView change single rows, which are found by the alias held as each row's tag and
 * as its key in the label and content maps.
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
import androidx.core.view.isGone
import androidx.core.view.isVisible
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

class Brand11View(context: Context) : BaseWmView(context) {

    /**
     * Null until initMainView assigns it, so every later use goes through a safe call.
     */
    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun getWmAlias(): String = "brand_image_011"

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The unit is 8dp. The logo row is 6 × 8 = 48dp tall and the yellow line
        // is 8 / 4 = 2dp.
        val p8 = dpToPx(context, 8)

        val logoAndTitleLayout = LinearLayout(context).let {
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, p8 * 6).apply {
                bottomMargin = p8
            }
            it.orientation = LinearLayout.HORIZONTAL
            it
        }
        val logoImageView = ImageView(context).let {
            // Weights 1 and 1.2 split the row width, so the logo gets 1/2.2 (about 45%) and the
            // title gets the rest.
            it.layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            // With FIT_CENTER this keeps the logo's aspect ratio inside the 48dp row height.
            it.adjustViewBounds = true
            it.setImageResource(R.mipmap.brand_place_icon)
            it
        }
        logoIv = logoImageView
        val logoTitleTextView = TextView(context).let {
            it.layoutParams =
                LinearLayout.LayoutParams(0, MATCH_PARENT, 1.2f)
            it.setTextSizeDp(22f)
            it.gravity = Gravity.CENTER
            it.includeFontPadding = false
            it.setTextColor(Color.WHITE)
            it
        }
        titleTv = logoTitleTextView
        logoAndTitleLayout.addView(logoImageView)
        logoAndTitleLayout.addView(logoTitleTextView)

        timeLayout = LinearLayout(context).let {
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            it.orientation = LinearLayout.HORIZONTAL
            // This tag lets hideItem("set_time", ...) find the whole time row through
            // findViewWithTag.
            it.tag = "set_time"
            it
        }
        timeHourMinTv = TextView(context).let {
            it.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            it.setTextSizeDp(24f)
            it.includeFontPadding = false
            it.setTextColor(Color.WHITE)
            it.typeface = CommonUtil.getFileFontByAlias(context, "DouyinSansBold")
            it
        }
        timeYmdTv = TextView(context).let {
            it.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = p8
            }
            it.setTextSizeDp(12f)
            it.setTextColor(Color.WHITE)
            // Adds 2dp between lines if the date and weekday text wraps.
            it.setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
            it
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        // 添加底下的模块
        bottomLayout = LinearLayout(context).let {
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            it.orientation = LinearLayout.VERTICAL
            it.setPadding(0, 0, 0, p8)
            it
        }
        // This must run after timeLayout, bottomLayout, logoIv and titleTv exist, because it
        // writes into them, and the safe calls would skip a view that is still null.
        initItemViews()

        val yellowTitleBottomView = View(context).let {
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, p8 / 4)
            it.setBackgroundColor(Color.parseColor("#FCC53F"))
            it
        }

        val decoration = ImageView(context).let {
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, p8).apply {
                topMargin = p8
                bottomMargin = p8
            }
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            it.setImageResource(R.mipmap.gcjl7_hor_divider)
            it
        }

        orientation = LinearLayout.VERTICAL
        // The leading EE is the alpha byte, 238/255, so the card is about 93% opaque.
        setBackgroundColor(Color.parseColor("#EE4D5AC0"))
        setPadding(p8, p8, p8, p8)
        // Clears any children already in this layout before the five sections are added, top to
        // bottom.
        removeAllViews()
        addView(logoAndTitleLayout)
        addView(yellowTitleBottomView)
        addView(decoration)
        addView(timeLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // 显示时间
        refreshTime()
        getSetItemList().forEach { item ->
            when (item.alias) {
                "set_logo" -> {
                    val logoPath = item.logoPath
                    // A null or blank path falls back to the placeholder icon.
                    if (logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_place_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    }
                }

                "title" -> {
                    titleTv?.text = item.content
                    // Puts the title view in the same content map the bottom rows use, under its
                    // alias, or under "" if the alias is null.
                    titleTv?.let { getMapContentViews()[item.alias ?: ""] = it }
                }

                "set_time" -> {
                    // The row shows only when hideState is 1. Any other value sets it to GONE.
                    timeLayout?.isVisible = item.hideState == 1
                }

                else -> {
                    // Each remaining item gets a new row, appended in list order.
                    val viewBean = getBottomItemView(item)
                    bottomLayout?.addView(viewBean)
                    viewBean.isVisible = item.hideState == 1
                }
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        // A blank path restores the placeholder, as in initItemViews.
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("工程施工"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        val list2 = listOf(
            WmSetItemBean("sgqy", "施工区域", "", true, 1, 1, 0),
            WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0),
            WmSetItemBean("sgfzr", "施工负责人", "", true, 1, 1, 0),
            WmSetItemBean("jlfzr", "监理负责人", "", true, 1, 1, 0),
            WmSetItemBean("jsdw", "建设单位", "", true, 1, 2, 0),
            WmSetItemBean("jldw", "监理单位", "", true, 1, 2, 0),
            WmSetItemBean("sjdw", "设计单位", "", true, 1, 2, 0),
            WmSetItemBean("sgdw", "施工单位", "", true, 1, 2, 0)
        )
        list.addAll(list2)
        return list
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Persists the list under this watermark's alias before the views are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        // Empties the rows first so the rerun of initItemViews does not add them twice. The logo,
        // title and time views are reused and only updated.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        // Follows the same rule as initItemViews: the row is visible only when hideState is 1.
        itemView.isVisible = bean.hideState == 1
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // Finds the row by the alias tag given in getBottomItemView.
        val itemView = bottomLayout?.findViewWithTag<View>(tag)
        bottomLayout?.removeView(itemView)
        // Drops the row's label and content entries so the maps hold no views that have left the
        // layout.
        getMapLabelViews().remove(tag)
        getMapContentViews().remove(tag)
    }

    override fun refreshTime() {
        val cal = getCurrentTimeInMillis(context)
        // Uses a 24-hour clock, so 2:05 pm shows as "14:05".
        val hourMin = SimpleDateFormat("HH:mm").format(cal)
        timeHourMinTv?.text = hourMin
        // Produces the date as year.month.day, then two spaces and the full weekday name in the
        // default locale.
        val ymd = SimpleDateFormat("yyyy.MM.dd  EEEE").format(cal)
        timeYmdTv?.text = ymd
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree, so the alias can match the time row's "set_time" tag or
        // any bottom row tag. The first match wins.
        val targetView = findViewWithTag<View>(alias)
        // isGone true sets GONE and false sets VISIBLE. If no view has that tag, nothing changes.
        targetView?.let { it.isGone = isHide }
    }

    private fun getBottomItemView(wmSetItemBean: WmSetItemBean): LinearLayout {
        val context = context
        val p12 = dpToPx(context, 12)
        // A null alias becomes "", which is used for both the tag and the map keys.
        val nn = wmSetItemBean.alias ?: ""
        return LinearLayout(context).let {
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // 12 / 3 = 4dp above and below, so neighbouring rows sit 8dp apart.
                bottomMargin = p12 / 3
                topMargin = p12 / 3
            }
            it.orientation = LinearLayout.HORIZONTAL

            val label = CharJustifyTextView(context).let { v ->
                v.layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
                v.text = wmSetItemBean.label
                v.setTextSizeDp(12f)
                v.setTextColor(Color.WHITE)
                // Registering the label under the alias is what lets deleteItemView remove it
                // later.
                getMapLabelViews()[nn] = v
                v
            }
            val tvContent = TextView(context).let { v ->
                v.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                v.text = wmSetItemBean.content.isEmptyOrElse("点击编辑内容")
                v.setTextSizeDp(12f)
                v.setTextColor(Color.WHITE)
                getMapContentViews()[nn] = v
                v
            }
            it.addView(label)
            it.addView(tvContent)
            it.tag = nn
            it
        }
    }

}
