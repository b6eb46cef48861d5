/*
 * Builds a vertical watermark card with a logo and title row, a dashed divider, a large
 * hour:minute clock beside the weekday and date, a second divider, and a list of label/content
 * rows. initMainView creates every view once and stores it in the fields. initItemViews then binds
 * the setting items from getSetItemList to those views. Items with the aliases set_logo, title or
 * set_time drive the fixed views; every other item becomes a row in bottomLayout, tagged with its
 * alias. The add, delete, hide and refresh overrides find those rows by tag, and the base maps
 * register the row text views under the same alias.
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

import androidx.core.view.children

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

/**
 * The view fields stay null until initMainView assigns them, and every later access uses safe
 * calls, so a call made before that point does nothing.
 */
class Brand08View(context: Context) : BaseWmView(context) {
    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    private var timeLayout: LinearLayout? = null
    private var lineFirstView: View? = null
    private var bottomLayout: LinearLayout? = null
    private var lineSecondView: View? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The 8dp unit sets all spacing here. For example, if it is 16px at density 2, the card
        // padding is 16 × 1.5 = 24px and each divider is 16 / 4 = 4px thick, using integer
        // division.
        val height = dpToPx(context, 8)
        val themeColor = Color.parseColor("#1E36AC")
        val topRl = LinearLayout(context).apply {
            // The top row is 6 × 8dp = 48dp tall, with an 8dp gap below it.
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, height * 6).apply {
                bottomMargin = height
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val logoIv = ImageView(context).apply {
            // The logo and the title split the row by weights 1 : 1.2, so the logo gets 1 / 2.2,
            // about 45% of the width.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
            setAdjustViewBounds(true)
            setImageResource(R.mipmap.brand_place_icon)
        }.also {
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            this.logoIv = it
        }
        val titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1.2f)
            setTextSizeDp(22f)
            setGravity(Gravity.CENTER)
            setTypeface(CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium"))
            includeFontPadding = false
            setTextColor(themeColor)
        }.also { this.titleTv = it }
        topRl.addView(logoIv)
        topRl.addView(titleTv)
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = height
                bottomMargin = height
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(32f)
            maxLines = 1
            setTextColor(themeColor)
            setTypeface(CommonUtil.getFileFontByAlias(context, "DIN"))
        }.also { this.timeHourMinTv = it }
        val timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = height
            }
            setTextSizeDp(14f)
            setTextColor(themeColor)
        }.also { this.timeYmdTv = it }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = height }
            orientation = LinearLayout.VERTICAL
        }

        orientation = VERTICAL
        setBackgroundResource(R.drawable.white_trans_c_rc8_bg)
        val horizonPd = (height * 1.5f).toInt()
        setPadding(horizonPd, horizonPd, horizonPd, horizonPd)
        // Clearing the children here means the card holds only the five views added at the end of
        // this method, whatever the base call placed inside it.
        removeAllViews()
        val lineHeight = height / 4
        lineFirstView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, lineHeight)
            setBackgroundResource(R.drawable.dashed_line_horizontal)
        }
        lineSecondView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, lineHeight)
            setBackgroundResource(R.drawable.dashed_line_horizontal)
        }
        // initItemViews must run after the time row, both dividers and bottomLayout are assigned,
        // because it sets their visibility; otherwise those safe calls would silently skip.
        initItemViews()
        addView(topRl)
        addView(lineFirstView)
        addView(timeLayout)
        addView(lineSecondView)
        addView(bottomLayout)
    }

    /**
     * Rows are appended in list order, so the order of the settings list is the order on screen.
     * Existing rows are not removed first, so calling this twice without clearing bottomLayout
     * duplicates every row.
     */
    private fun initItemViews() {
        refreshTime()
        for (bean in getSetItemList()) {
            when (bean.alias) {
                "set_logo" -> {
                    val logoPath = bean.logoPath
                    if (logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_place_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    }
                }

                "title" -> {
                    titleTv?.text = bean.content
                    // Registering the title under its alias lets code that works through the
                    // content map update the title text like any other item.
                    titleTv?.let { getMapContentViews()[bean.alias ?: ""] = it }
                }

                "set_time" -> {
                    // hideState 1 means the item is shown
                    val vis = if (bean.hideState == 1) View.VISIBLE else View.GONE
                    timeLayout?.visibility = vis
                    lineFirstView?.visibility = vis
                }

                else -> {
                    val itemView = getBottomItemView(bean)
                    bottomLayout?.addView(itemView)
                    // Visibility is applied per item, so a hidden item still has its row, and
                    // hideItem can show it later without rebuilding.
                    itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        // The bottom area and its divider are shown only while one of its items is visible
        val hasShowBott = bottomLayout?.children?.find { it.visibility == View.VISIBLE } != null
        val vis = if (hasShowBott) View.VISIBLE else View.GONE
        bottomLayout?.visibility = vis
        lineSecondView?.visibility = vis
    }

    /**
     * A blank path restores the placeholder icon instead of passing an empty path to the loader.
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
     * Each row uses a 12dp unit, giving a vertical margin of 12 / 3 = 4dp on each side. The label
     * and content views are stored in the base maps under the alias. A null alias becomes the key
     * "", so two such items would overwrite each other's map entries.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val height = dpToPx(context, 12)
        val themeColor = Color.parseColor("#1E36AC")
        val alias = bean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                val vMargin = height / 3
                topMargin = vMargin
                bottomMargin = vMargin
            }
            orientation = LinearLayout.HORIZONTAL
            val labelTv = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                text = bean.label
                setJustifyLength(3)
                setTextSizeDp(14f)
                setTextColor(themeColor)
            }
            getMapLabelViews()[alias] = labelTv
            val contentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                text = isEmptyOrElse(bean.content, "点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(themeColor)
            }
            getMapContentViews()[alias] = contentTv

            addView(labelTv)
            addView(contentTv)
            // The alias tag is the key that deleteItemView and hideItem use to find this row
            // later.
            tag = alias
        }
    }

    /**
     * Both texts come from one timestamp, so the clock and the date always match. The patterns use
     * the default locale and time zone: a 24-hour HH:mm, and the full weekday name over a
     * year.month.day line.
     */
    override fun refreshTime() {
        val context = context
        val timeValue = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeValue)
        timeYmdTv?.text = SimpleDateFormat("EEEE\nyyyy.MM.dd").format(timeValue)
    }

    /**
     * The list is copied into a new ArrayList before it is saved under this watermark's alias. The
     * rows are then cleared so initItemViews rebuilds them without duplicates, and the map entries
     * with the same aliases are overwritten.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean?>().apply {
            addAll(list)
        })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * The new row goes to the end of the bottom area. Showing a visible row forces the area and
     * its divider on; a hidden row leaves their current state unchanged.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        if (itemView.visibility == View.VISIBLE) {
            bottomLayout?.visibility = View.VISIBLE
            lineSecondView?.visibility = View.VISIBLE
        }
    }

    /**
     * findViewWithTag compares tags with equals and returns the first match, so only one row is
     * removed even if two share an alias.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(tag)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(tag)
        getMapContentViews().remove(tag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The lookup searches the whole card by tag, so it reaches bottom rows; for set_time no
        // view carries that tag, and the branch below handles it.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
        if (alias == "set_time") {
            val vis = if (isHide) View.GONE else View.VISIBLE
            timeLayout?.visibility = vis
            lineFirstView?.visibility = vis
        }
        // This recomputes the bottom area's visibility the same way initItemViews does, so hiding
        // the last visible row also hides the second divider.
        val hasShowBott = bottomLayout?.children?.find { it.visibility == View.VISIBLE } != null
        val vis = if (hasShowBott) View.VISIBLE else View.GONE
        bottomLayout?.visibility = vis
        lineSecondView?.visibility = vis
    }

    /**
     * This alias is the key under which refreshSetDataList saves the settings list.
     */
    override fun getWmAlias(): String = "brand_image_008"

    /**
     * The first three entries map to the fixed logo, title and time views. Each later entry
     * becomes a bottom row in this order, unless its alias matches one of those three cases.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
            add(getTempTitleBean("外勤打卡"))
            add(getTempTimeBean())
            add(getTempLocalBean())
            add(getTempWeatherBean())
            add(getTempCoordsBean())
            add(WmSetItemBean("gzbz", "备注", "", true, 1, 1, 0))
        }
    }

}
