/*
 * Builds a watermark card from four stacked parts: a header with a title, an intro and a square
 * logo over a background image; a row with the weekday, a divider and the hour:minute; a
 * date-plus-weather line; and a list of label/content rows. initMainView creates every view first,
 * then initItemViews fills them from setItemList, sending each setting to a fixed view or a new
 * bottom row by its alias. Rows carry their alias as a tag so that the add, delete and hide calls
 * can find them again. refreshTime and changeWeather rewrite only the text.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat

class Wygl06View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    private var logoIv: RoundedImageView? = null

    private var timeLayout: LinearLayout? = null
    private var timeWeekTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    private var bottomLayout: LinearLayout? = null

    /**
     * Also used as the storage key when refreshSetDataList saves the list, so changing it
     * separates this view from settings already saved under the old key.
     */
    override fun getWmAlias(): String
        = "wygl_006"

    /**
     * Builds a new list on every read. Its order is the order initItemViews handles the items, so
     * "wyry" becomes the first bottom row. The logo crop ratio of 1f matches the square size*5 by
     * size*5 logo view.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            val setList = arrayListOf<WmSetItemBean>()
            setList.add(getTempTitleBean("物业管理"))
            setList.add(WmSetItemBean("intro","描述","全天候守护",false))
            setList.add(WmSetItemBean("set_logo","品牌图","未设置", false, 1, 0, 3).apply { logoCropRatio = 1f })
            setList.add(getTempTimeBean())
            setList.add(getTempLocalBean())
            setList.add(WmSetItemBean("wyry","人员","", true, 1, 1, 0))
            return setList
        }

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Every size in the layout derives from this 8dp unit. At density 2, size is 16px, padding
        // is 24px and the header is 112px tall.
        val size = dpToPx(context, 8)
        val sizePX = size.toFloat()
        val padding = (sizePX*1.5f).toInt()

        val mainLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, size*7)
        }
        val bgIv = RoundedImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.wygl6_title_bg)
            // Rounds only the two top corners, so the header blends into the square-edged time row
            // below it.
            setCornerRadius(sizePX,sizePX,0f,0f)
        }
        val topLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL
        }
        // The 3f and 2f weights split the header width about 60/40 between the text column and the
        // logo area.
        val textLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 3f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.VERTICAL
            setPadding(padding,0,0,0)
        }
        val logoLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 2f)
        }
        val tvTitle = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this,16f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }
        titleTv = tvTitle
        val tvIntro = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this,12f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER_VERTICAL
            setLeftDrawable(getDrawableByRes(context, R.mipmap.wygl3_title_icon))
            compoundDrawablePadding = size/2
            setTextColor(Color.GRAY)
            text = "全天候守护"
        }
        introTv = tvIntro
        // Shows the "add" placeholder until initItemViews or changeLogo loads a logo path.
        val iv1 = RoundedImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(size*5,size*5).apply {
                gravity = Gravity.CENTER
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setCornerRadius((size/2).toFloat())
            setImageResource(R.mipmap.wygl6_logo_add_icon)
        }
        logoIv = iv1

        textLayout.addView(tvTitle)
        textLayout.addView(tvIntro)
        logoLayout.addView(iv1)
        topLayout.addView(textLayout)
        topLayout.addView(logoLayout)

        mainLayout.addView(bgIv)
        mainLayout.addView(topLayout)

        // The "set_time" tag lets hideItem find this row by alias. timeYmdTv has no tag, so
        // hideItem and initItemViews toggle it separately to keep both time lines in step.
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.parseColor("#AA2F839F"))
            setPadding(0, size, 0, 0)
            tag = "set_time"
        }
        val timeWeekTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMarginStart(padding)
            }
            setTextSizeDp(this,28f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        this.timeWeekTv = timeWeekTv
        val timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this,28f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        this.timeHourMinTv = timeHourMinTv
        // A 2dp by 32dp vertical bar that separates the weekday from the hour and minute.
        val fgView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context,2), dpToPx(context,32)).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMarginStart(size)
                setMarginEnd(size)
            }
            setBackgroundColor(Color.YELLOW)
        }
        timeLayout?.addView(timeWeekTv)
        timeLayout?.addView(fgView)
        timeLayout?.addView(timeHourMinTv)

        // Uses the same translucent background as timeLayout, so the two read as one block even
        // though they are separate children of this view.
        val timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)
            setTextSizeDp(this,12f)
            setTextColor(Color.WHITE)
            setPadding(padding, size/2, 0, 0)
            setBackgroundColor(Color.parseColor("#AA2F839F"))
        }
        this.timeYmdTv = timeYmdTv

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(padding, 0, padding, size)
            setBackgroundResource(R.drawable.blue_2f749f_trans_brc_bg)
        }

        // Must run after all the fields above are assigned, because it writes into them and
        // appends rows to bottomLayout.
        initItemViews()

        orientation = VERTICAL
        // Clears whatever children exist so the view holds exactly these four parts in this order.
        removeAllViews()
        addView(mainLayout)
        timeLayout?.let { addView(it) }
        timeYmdTv?.let { addView(it) }
        bottomLayout?.let { addView(it) }
    }

    private fun initItemViews() {
        // Fills the same three time views that refreshTime fills, so both must keep the same
        // pattern and token positions.
        val currTime = getCurrentTimeInMillis(context)
        val weather = Preferences.getCurrentWeather(context)
        // parts: date, hour:minute, weekday
        val timeStr = SimpleDateFormat("yyyy.MM.dd HH:mm EEEE").format(currTime)
        // Splitting on spaces gives the date, then the time, then the weekday. getOrNull leaves a
        // view empty rather than throwing if fewer tokens come back.
        val timeArray = timeStr.split(" ")
        timeHourMinTv?.text = timeArray.getOrNull(1)
        timeYmdTv?.text = "${timeArray.getOrNull(0)}  $weather"
        timeWeekTv?.text = timeArray.getOrNull(2)

        // Each pass appends new bottom rows and never removes old ones, so callers must empty
        // bottomLayout before calling this again, as refreshSetDataList does.
        for (item in setItemList) {
            when(item.alias) {
                "title" -> {
                    titleTv?.text = item.content
                    // Registers the view under its alias, or under "" when the alias is null, so
                    // that base-class code can update the content by alias.
                    titleTv?.let { mapContentViews[item.alias ?: ""] = it }
                }
                "intro" -> {
                    introTv?.text = item.content
                    introTv?.let { mapContentViews[item.alias ?: ""] = it }
                }
                "set_logo" -> {
                    // A null or blank path restores the placeholder image instead of keeping a
                    // previous logo.
                    if (item.logoPath.isNullOrBlank())
                        logoIv?.setImageResource(R.mipmap.wygl6_logo_add_icon)
                    else
                        ImageLoader.showOriginImage(logoIv,item.logoPath)
                }
                "set_time" -> {
                    // A hideState of 1 means shown. Any other value hides both time lines
                    // together.
                    timeLayout?.visibility = if(item.hideState ==1) VISIBLE else GONE
                    timeYmdTv?.visibility = if(item.hideState ==1) VISIBLE else GONE
                }
                else -> {
                    // Any alias not handled above, including ones added by the user, becomes a
                    // label/content row.
                    val itemLayout = getBottomItemView(item)
                    bottomLayout?.addView(itemLayout)
                    itemLayout.visibility = if (item.hideState==1) VISIBLE else GONE
                }
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        ImageLoader.showOriginImage(logoIv,logoPath)
    }

    /**
     * Rebuilds only the date-plus-weather line. Its "yyyy.MM.dd" pattern yields the same text as
     * the first token in refreshTime, so the line looks the same whichever method last ran.
     */
    override fun changeWeather() {
        val currTime = getCurrentTimeInMillis(context)
        val weather = Preferences.getCurrentWeather(context)
        val timeStr = SimpleDateFormat("yyyy.MM.dd").format(currTime)
        timeYmdTv?.text = "$timeStr  $weather"
    }

    /**
     * Each row is a fixed 72dp justified label beside a content text that sizes to fit. Both views
     * are stored in the base maps under the alias, replacing any earlier views with the same
     * alias. The row is tagged with the alias for deleteItemView and hideItem.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = context
        val padding = dpToPx(context, 12)
        val alias = item.alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT).apply {
                // One third of 12dp, so 4dp above and below each row. At density 2 that is 8px
                // each side.
                topMargin = padding/3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL

            val tvTitle = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dpToPx(context,72),WRAP_CONTENT)
                text = item.label
                setTextSizeDp(this,14f)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            }
            val tvContent = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT)
                text = item.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(this,14f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            }
            addView(tvTitle)
            addView(tvContent)
            tag = alias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // The list is copied before saving, so later changes to the caller's list do not alter the
        // saved copy.
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Emptying the rows first keeps initItemViews from adding a second copy of every row.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // Appends to the end of the list, so the new row appears after all existing rows whatever
        // its place in setItemList.
        val itemLayout = getBottomItemView(bean)
        itemLayout.tag = bean.alias
        bottomLayout?.addView(itemLayout)
        itemLayout.visibility = if (bean.hideState==1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Finds the row by the alias tag set in getBottomItemView. Removing the map entries stops
        // later updates by alias from reaching a detached view.
        val itemLayout = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemLayout)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val currTime = getCurrentTimeInMillis(context)
        val weather = Preferences.getCurrentWeather(context)
        val timeStr = SimpleDateFormat("yyyy.MM.dd HH:mm EEEE").format(currTime)
        val timeArray = timeStr.split(" ")
        timeHourMinTv?.text = timeArray.getOrNull(1)
        // firstOrNull picks the same token as getOrNull(0) in initItemViews.
        timeYmdTv?.text = "${timeArray.firstOrNull()}  $weather"
        timeWeekTv?.text = timeArray.getOrNull(2)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole tree, including the header and time row, so any view tagged with the
        // alias can be hidden. Note that isHide true means hidden, the opposite of the hideState
        // convention where 1 means shown.
        val itemLayout = findViewWithTag<View>(alias)
        itemLayout?.visibility = if (isHide) GONE else VISIBLE
        // The date line has no tag of its own, so it is toggled here to follow the time row.
        if (alias=="set_time") {
            timeYmdTv?.visibility = if (isHide) GONE else VISIBLE
        }
    }
}
