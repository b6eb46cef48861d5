/*
 * Builds a property-management watermark as a vertical stack: a header image with a title and a
 * fixed caption drawn over it, a translucent time row (weekday, yellow divider, hour:minute), a
 * date-and-weather line, and a body of label/content rows. initMainView creates the fixed views
 * first and then calls initItemViews, which fills the time texts and walks getSetItemList. In that
 * walk the "title" item sets the header text, "set_time" shows or hides the time row and date line
 * together, and every other item becomes a row in bottomLayout. refreshSetDataList saves the list
 * under getWmAlias and rebuilds the rows, while addItemView, deleteItemView and hideItem change
 * single rows found by their alias tag. Rows register their text views in mapLabelViews and
 * mapContentViews keyed by alias, so deleting a row also drops both entries.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * 物业管理 水印
 */
class Wygl03View(context: Context) : BaseWmView(context) {

    /**
     * Header title; its text comes from the "title" item, and it is the only view outside the rows
     * placed in mapContentViews.
     */
    private var titleTv : TextView? = null
    private var timeHourMinTv : TextView? = null
    private var timeYmdTv : TextView? = null
    private var timeWeekTv : TextView? = null
    /**
     * Tagged "set_time" so hideItem can find it with findViewWithTag.
     */
    private var timeLayout : LinearLayout? = null
    /**
     * Holds one row per item other than "title" and "set_time"; refreshSetDataList empties and
     * refills it.
     */
    private var bottomLayout : LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        // TEXT_CELL_PX converted to pixels; this one spacing is reused for the corner radius,
        // margins, paddings and the icon gap (half of it).
        val warnPx = context.dpToPx(TEXT_CELL_PX)


        val container = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val topBgImg = RoundedImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.wygl3_title_bg)
            // Rounds only the top-left and top-right corners, so the header joins the
            // square-topped time band below it.
            setCornerRadius(warnPx.toFloat(), warnPx.toFloat(), 0f, 0f)
        }

        val topTitleLayout = LinearLayout(context).apply {
            // Fixed 120dp width; with maxLines 1, a longer title is cut off rather than widening
            // the header.
            layoutParams = FrameLayout.LayoutParams(context.dpToPx(120), FrameLayout.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
                it.marginStart = warnPx
            }
            orientation = LinearLayout.VERTICAL
        }

        val titleTextView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(16f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }
        this.titleTv = titleTextView
        val tv2 = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(12f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER_VERTICAL
            setLeftDrawable(getDrawableByRes(context,R.mipmap.wygl3_title_icon))
            compoundDrawablePadding = (warnPx/2)
            setTextColor(Color.GRAY)
            text = "全天候守护"
        }

        // The title column is added to the FrameLayout after the image, so it is drawn on top of
        // it, centred vertically.
        topTitleLayout.addView(titleTv)
        topTitleLayout.addView(tv2)
        container.addView(topBgImg)
        container.addView(topTitleLayout)

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            // Same translucent colour as the date line, so the time row and date line read as one
            // band.
            setBackgroundColor(Color.parseColor("#AA2F839F"))
            setPadding(0,warnPx,0,0)
            tag = "set_time"
        }
        timeWeekTv  = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
                it.marginStart = warnPx
            }
            setTextSizeDp(28f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeHourMinTv  = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(28f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        val timeCenter = View(context).apply {
            layoutParams = LayoutParams(context.dpToPx(2), context.dpToPx(32)).also {
                it.gravity = Gravity.CENTER_VERTICAL
                it.marginStart = warnPx
                it.marginEnd = warnPx
            }
            setBackgroundColor(Color.YELLOW)
        }

        timeLayout!!.addView(timeWeekTv)
        timeLayout!!.addView(timeCenter)
        timeLayout!!.addView(timeHourMinTv)


        timeYmdTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setPadding(warnPx,warnPx,0,0)
            setBackgroundColor(Color.parseColor("#AA2F839F"))
        }


        //水印主体
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(warnPx,0,warnPx,warnPx)
            setBackgroundResource(R.drawable.blue_2f839f_trans_brc_bg)
        }

        // Must run after titleTv, the time views and bottomLayout exist; it writes to them through
        // safe calls, so an earlier call would skip them silently.
        initItemViews()



        orientation = VERTICAL
        // Clears any children already on this view, so the four sections end up in this order
        // only.
        removeAllViews()
        addView(container)
        addView(timeLayout)
        addView(timeYmdTv)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        val mContext = context
        val timeMils = getCurrentTimeInMillis(mContext)
        val locationText = Preferences.getCurrentWeather(context)
        // Uses the default locale; splitting on spaces gives date, hour:minute and weekday at
        // indexes 0, 1 and 2, which is why the weekday goes to timeWeekTv.
        val timeText = SimpleDateFormat("yyyy.MM.dd HH:mm EEEE").format(timeMils)
        val parts = timeText.split(" ")
        timeHourMinTv?.text = parts?.getOrNull(1)
        timeYmdTv?.text = "${parts?.getOrNull(0)}  $locationText"
        timeWeekTv?.text = parts?.getOrNull(2)

        getSetItemList().forEach {
            when (it.alias) {
                "title" -> {
                    titleTv?.text = it.content
                    titleTv?.let { tv -> mapContentViews[it.alias?:""] = tv }
                }
                "set_time" -> {
                    // hideState 1 means shown; one flag controls both the time row and the date
                    // line.
                    timeLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                    timeYmdTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    // Rows come in list order, so the item order decides the order of rows on
                    // screen.
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Rewrites only the date line, using the same yyyy.MM.dd form as index 0 of the full pattern,
     * so the date text looks the same whichever method set it.
     */
    override fun changeWeather() {
        val mContext = context
        val timeMils = getCurrentTimeInMillis(mContext)
        val locationText = Preferences.getCurrentWeather(context)
        val timeText = SimpleDateFormat("yyyy.MM.dd").format(timeMils)
        timeYmdTv?.text = "$timeText  $locationText"
    }

    /**
     * Builds one row: a 72dp justified label and its content text, tagged with the alias so
     * deleteItemView and hideItem can find it.
     */
    private fun getBottomItemView(it: WmSetItemBean): LinearLayout {
        val mContext = context
        // 12dp here, not TEXT_CELL_PX; dividing by 3 gives 4dp above and below each row, e.g. 36px
        // becomes 12px with integer division.
        val warnPx = context.dpToPx(12)
        val itemAlias = it.alias?:""


        return LinearLayout(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topMargin = warnPx / 3
                it.bottomMargin = warnPx / 3
            }
            orientation = LinearLayout.HORIZONTAL

            val tv1 = CharJustifyTextView(mContext).apply {
                layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), ViewGroup.LayoutParams.WRAP_CONTENT)
                text = it.label
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                // An alias used twice keeps only the later row's views in the maps, though both
                // rows stay in the layout.
                mapLabelViews[itemAlias] = this
            }

            val tv2 = TextView(mContext).apply {
                layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The content goes through isEmptyOrElse with an editing prompt as the fallback
                // text.
                text = it.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                mapContentViews[itemAlias] = this
            }
            addView(tv1)
            addView(tv2)
            tag = itemAlias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList before it is stored under this watermark's
        // alias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Old rows are removed first; without this, initItemViews would append a second copy of
        // every row.
        bottomLayout?.removeAllViews()
          initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tagName = bean.alias
        // Searches only bottomLayout, so the title and time views are never removed here.
        val view = bottomLayout?.findViewWithTag<View>(tagName)
        bottomLayout?.removeView(view)
        mapLabelViews.remove(tagName)
        mapContentViews.remove(tagName)
    }

    /**
     * Recomputes all three time texts the same way initItemViews does and leaves the rows
     * untouched.
     */
    override fun refreshTime() {
        val mContext = context
        val timeMils = getCurrentTimeInMillis(mContext)
        val locationText = Preferences.getCurrentWeather(context)
        val timeText = SimpleDateFormat("yyyy.MM.dd HH:mm EEEE").format(timeMils)
        val parts = timeText.split(" ")
        timeHourMinTv?.text = parts?.getOrNull(1)
        timeYmdTv?.text = "${parts?.getOrNull(0)}  $locationText"
        timeWeekTv?.text = parts?.getOrNull(2)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree, so "set_time" matches the tagged timeLayout; the date line
        // has no tag and is switched on its own below.
        findViewWithTag<View>(alias)?.visibility = if(isHide) View.GONE else View.VISIBLE
        if (alias == "set_time") {
            timeYmdTv?.visibility = if(!isHide) View.VISIBLE else View.GONE
        }
    }
    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this watermark's item list.
        return "wygl_003"
    }

    /**
     * Four defaults: a title with the text 物业管理, the time item, the location item and one 人员 row
     * with empty content.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList = arrayListOf<WmSetItemBean>()
        defaultList.add(getTempTitleBean("物业管理"))
        defaultList.add(getTempTimeBean())
        defaultList.add(getTempLocalBean())
        defaultList.add(WmSetItemBean("wyry", "人员", "", true, 1, 1, 0))
        return defaultList
    }

    companion object {
        /**
         * Passed to dpToPx, so it is a dp value.
         */
        private const val TEXT_CELL_PX = 8
    }
}
