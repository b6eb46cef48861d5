/*
 * Builds a vertical watermark overlay: a logo image, a blue title bar holding a dot, the title and
 * an HH:mm clock, two thin divider strips, and a dark panel of icon-and-text rows. initMainView
 * creates the fixed views. initItemViews then walks setItemList: the "set_logo" item sets the
 * logo, the "title" item sets the title text, and every other non-blank alias becomes a row in
 * bottomLayout. Each row's TextView is stored in mapContentViews under its alias, and each row is
 * tagged with that alias so later edits can find it. refreshSetDataList saves the new list, clears
 * the rows and builds them again.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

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
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

// 考勤记录水印
class Bxhy06View(context: Context) : BaseWmView(context) {

    /**
     * All four are created in initMainView. The safe calls on them do nothing if a method runs
     * before that.
     */
    private var logoIv: ImageView? = null
    private var timeHourMinTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // LOGO
        logoIv = ImageView(context)
        // The height is fixed at dp8 * 8 and the width wraps the image. adjustViewBounds with
        // maxWidth 160dp shrinks wide logos to fit.
        val logoLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp8 * 8)
        logoLayout.bottomMargin = dp8
        logoIv?.layoutParams = logoLayout
        logoIv?.maxWidth = dpToPx(context, 160)
        logoIv?.scaleType = ImageView.ScaleType.FIT_CENTER
        logoIv?.adjustViewBounds = true
        logoIv?.setImageResource(R.mipmap.brand_place_icon)
        // 中间标题
        val texLayout = LinearLayout(context)
        // The title bar has a fixed 228dp width and a height of dp8 * 6. A long title shares that
        // width with the clock.
        val texLayLayout = LinearLayout.LayoutParams(dpToPx(context, 228), dp8 * 6)
        texLayout.layoutParams = texLayLayout
        texLayout.orientation = LinearLayout.HORIZONTAL
        texLayout.setBackgroundResource(R.drawable.blue_2e92e4_trc_bg)
        val circleIv = ImageView(context)
        val circleLayout = LinearLayout.LayoutParams(dp8, dp8)
        circleLayout.leftMargin = dp8 * 2
        circleLayout.rightMargin = dp8
        circleLayout.gravity = Gravity.CENTER_VERTICAL
        circleIv.layoutParams = circleLayout
        circleIv.scaleType = ImageView.ScaleType.FIT_CENTER
        circleIv.setImageResource(R.drawable.yellow_circle_shape)
        titleTv = TextView(context)
        val titleLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleLayout.gravity = Gravity.CENTER_VERTICAL
        titleTv?.layoutParams = titleLayout
        titleTv?.setTextSizeDp(20f)
        titleTv?.gravity = Gravity.CENTER
        titleTv?.typeface = Typeface.DEFAULT_BOLD
        titleTv?.setTextColor(Color.WHITE)
        titleTv?.maxLines = 1
        timeHourMinTv = TextView(context)
        // Zero width with weight 2f makes the clock fill whatever width the dot and the wrapping
        // title leave, because it is the only weighted child. END gravity and the dp8 * 2 right
        // padding keep the time against the bar's right edge.
        val hourMinTimeLayout = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f)
        hourMinTimeLayout.gravity = Gravity.CENTER_VERTICAL
        timeHourMinTv?.layoutParams = hourMinTimeLayout
        timeHourMinTv?.setTextSizeDp(24f)
        timeHourMinTv?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        timeHourMinTv?.maxLines = 1
        timeHourMinTv?.setPadding(0, 0, dp8 * 2, 0)
        timeHourMinTv?.typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
        timeHourMinTv?.includeFontPadding = false
        timeHourMinTv?.setTextColor(Color.WHITE)
        texLayout.addView(circleIv)
        texLayout.addView(titleTv)
        texLayout.addView(timeHourMinTv)
        // 分割线
        val blueLine = View(context)
        // Both strips are dp8 / 2 tall. Integer division rounds an odd dp8 down, so a dp8 of 21 px
        // gives 10 px strips.
        blueLine.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp8 / 2)
        blueLine.setBackgroundColor(Color.parseColor("#2E92E4"))
        val darkLine = View(context)
        darkLine.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp8 / 2)
        darkLine.setBackgroundColor(Color.parseColor("#55000000"))
        // 下面
        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setBackgroundResource(R.drawable.black_trans_brc8_bg)
        bottomLayout?.setPadding(dp8, dp8, dp8, dp8)
        // 初始化TextView
        initItemViews()
        // 加进主布局
        orientation = LinearLayout.VERTICAL
        // Clearing the children first means a repeat call starts from an empty layout.
        // bottomLayout must already exist because initItemViews adds rows into it before these
        // views are attached.
        this.removeAllViews()
        this.addView(logoIv)
        this.addView(texLayout)
        this.addView(darkLine)
        this.addView(blueLine)
        this.addView(bottomLayout)
    }

    /**
     * Items are handled in list order, so the rows appear in the same order as setItemList. Blank
     * or null aliases are skipped.
     */
    private fun initItemViews() {
        for (item in setItemList) {
            val alias = item.alias
            if (alias.isNullOrBlank()) {
                continue
            }
            if (alias == "set_logo") {
                val logoPath = item.logoPath
                if (logoPath.isNullOrBlank()) {
                    logoIv?.setImageResource(R.mipmap.brand_place_icon)
                } else {
                    ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                }
            } else if (alias == "title") {
                titleTv?.text = item.content
                titleTv?.let {
                    // The alias is already known to be non-blank here, so the empty-string
                    // fallback is never used as the key.
                    mapContentViews[item.alias ?: ""] = it
                }
            } else {
                val itemView = getBottomItemView(item)
                bottomLayout?.addView(itemView)
                // A hideState of 1 shows the row, and any other value, such as 0, leaves it GONE.
                itemView.visibility = if (item.hideState == 1) VISIBLE else GONE
            }
        }
        // 时间
        // Runs after the rows are built, so the new time row is registered and gets the current time.
        refreshTime()
    }

    /**
     * An empty logo path shows the placeholder. Otherwise the image loads with the placeholder
     * passed as a fallback, unlike the fit-size loader used during setup.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv,logoPath,R.mipmap.brand_place_icon)
        }
    }

    /**
     * Sizes derive from spaceH = 12dp with integer division. At density 3, spaceH is 36 px, which
     * gives 12 px margins, a 12 px gap before the text and a 48 px square icon.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = context!!
        val spaceH = dpToPx(context, 12)
        val alias = item.alias ?: ""
        val itemLayout = LinearLayout(context)
        val itemLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        itemLp.topMargin = spaceH / 3
        itemLp.bottomMargin = spaceH / 3
        itemLayout.layoutParams = itemLp
        itemLayout.orientation = LinearLayout.HORIZONTAL
        // 图标
        val labelIv = ImageView(context)
        val lLp = LinearLayout.LayoutParams((spaceH / 3) * 4, (spaceH / 3) * 4)
        lLp.gravity = Gravity.CENTER_VERTICAL
        labelIv.layoutParams = lLp
        labelIv.setImageResource(getItemIconByAlias(alias))
        labelIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // 内容
        val contentTv = TextView(context)
        val cLlLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        cLlLp.leftMargin = spaceH / 3
        cLlLp.gravity = Gravity.CENTER_VERTICAL
        contentTv.layoutParams = cLlLp
        contentTv?.text = isEmptyOrElse(item.content, "点击编辑内容")
        contentTv.setTextSizeDp(14f)
        contentTv?.setTextColor(Color.WHITE)
        // 放进Map
        mapContentViews[alias] = contentTv
        // 添加到横向布局
        itemLayout.addView(labelIv)
        itemLayout.addView(contentTv)
        // deleteItemView and hideItem use this tag to find the row. With duplicate aliases,
        // findViewWithTag returns the first matching row, while mapContentViews keeps only the
        // last row's TextView.
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * The bar clock always uses the 24-hour "HH:mm" pattern, so 2:05 pm shows as 14:05. The date
     * row uses getCurrentTimeFormat and is updated only when a "set_time" row is registered.
     */
    override fun refreshTime() {
        val context = context!!
        val currentLong = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentLong)
        val view = mapContentViews["set_time"]
        if (view == null) {
            return
        }
        val newTime = SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
        (view as? TextView)?.text = newTime
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        // A copy of the list is saved under getWmAlias() before the views are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        // Only the rows are cleared. The logo, title bar and strips stay, and initItemViews
        // reapplies the logo and the title text.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        // Same visibility rule as in initItemViews. The new row is appended after the existing
        // rows.
        itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        // Dropping the map entries means refreshTime stops writing into a deleted "set_time" row
        // and returns early instead.
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers the whole view tree. The sense is the reverse of hideState: isHide
        // true hides the row.
        findViewWithTag<View>(alias)?.run {
            visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        return "bxhy_006"
    }

    /**
     * The list order sets the row order. The logo and title entries do not become rows, so the
     * time, weather, location, coordinates and "extra1" rows appear in that order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("考勤记录"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("extra1", "备注"))
        return list
    }

    private fun getItemIconByAlias(alias: String?): Int {
        // Only these four aliases have their own icon. Any other alias, including "extra1" and
        // null, gets bxhy6_bz_icon.
        return when (alias) {
            "set_weather" -> R.mipmap.bxhy6_wea_icon
            "set_local" -> R.mipmap.bxhy6_local_icon
            "set_coords" -> R.mipmap.bxhy6_cor_icon
            "set_time" -> R.mipmap.bxhy6_date_icon
            else -> R.mipmap.bxhy6_bz_icon
        }
    }
}
