/*
 * Builds a vertical watermark layout with four parts: a header row where title and description
 * text sit over a background image, with a logo beside it; a time row showing hour and minute, a
 * colored divider, then the date above the weekday and weather; a location line; and a container
 * of label/content rows. initMainView creates the fixed views, then initItemViews walks the
 * settings list and either fills a fixed view or adds a row for each item, registering views in
 * mapContentViews and mapLabelViews by alias. Subclasses change only the open getters, which are
 * read while the views are built.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.view.StrokeTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 快递水印样板一
 */
open class Kdwm01View(context: Context) : BaseWmView(context) {

    //标题 drawableRes.
    open fun getTitleBg():Int{
        return R.mipmap.kuaidi_yunda_bg
    }

    //快递公司logo drawableRes
    open fun getKuaidiLogo():Int{
        return R.mipmap.kuaidi_yunda_logo
    }

    /**
     * Must be a string Color.parseColor accepts, such as "#RRGGBB"; an unparsable value throws
     * while the divider is built.
     */
    open fun getDividerColor():String{
        return "#FFD223"
    }

    /**
     * Passed to StrokeTextView.strokeWidthPx as a pixel width; 0 here, and no subclass overrides
     * it.
     */
    open fun getTitleTextStroke():Float{
        return 0f
    }

    open fun getTitleColor(): Int {
        return Color.BLACK
    }

    open fun getIntroColor(): Int {
        return Color.BLACK
    }




//快递水印title view.用于刷新字体
    private var titleTv: StrokeTextView? = null

    //time布局
    private var timeLayout: LinearLayout? = null

    //动态插入的水印item.
    private var centerLayout: LinearLayout? = null

    //快递des介绍View. 用于刷新字体
    private var introTv: TextView? = null

    //time右侧的年月日Time View. 用于刷新字体+刷新时间 : yyyy-MM-dd
    private var timeYmdTv: TextView? = null

    //星期 : EEEE
    private var timeWeekTv: TextView? = null

    //time中央的小时 : HH:mm
    private var timeHourTv: TextView? = null

    //本地位置 location
    private var localTv: TextView? = null


    /**
     * Builds every view before initItemViews runs, because initItemViews writes into these fields
     * through safe calls and would skip any view that is still null.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        // All spacing derives from 8dp converted to pixels: the header is 7 × 8 = 56dp tall. At
        // density 2, smallPadding is 16px and the header 112px.
        val smallPadding = dpToPx(context, 8)
        //title布局
        val titleHeight = smallPadding * 7
        val titleLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            titleHeight
        ).apply {
            bottomMargin = smallPadding
        }
        val titleLayout = LinearLayout(context).apply {
            layoutParams = titleLayoutParams
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
        }
        // Wraps its width around the background image, so with adjustViewBounds the image's aspect
        // ratio at header height sets how wide this frame is.
        val titleExpressLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        val titleBg = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(getTitleBg())
        }
        titleExpressLayout.addView(titleBg)
        // Added to the frame after the image, so it draws on top, centered over the background.
        val titleExpressInfoLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
                marginEnd = smallPadding
            }
            orientation = LinearLayout.VERTICAL
        }
        // Kept to one line and cut with an ellipsis so a long title cannot grow past the fixed
        // header height.
        titleTv = StrokeTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_HORIZONTAL }
            setTextSizeDp(this, 18f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(getTitleColor())
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            strokeWidthPx = getTitleTextStroke()
        }
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setTextSizeDp(this, 14f)
            setTextColor(getIntroColor())
            typeface = CommonUtil.getFontByName(context, "kongling.ttf")
        }
        titleExpressInfoLayout.addView(titleTv)
        titleExpressInfoLayout.addView(introTv)
        titleExpressLayout.addView(titleExpressInfoLayout)

        //快递公司logo
        val headImgLogo = ImageView(context).apply {
            // Zero width with weight 1 makes the logo fill whatever header width the background
            // frame leaves over.
            layoutParams = LinearLayout.LayoutParams(
                0,
                titleHeight,
                1f
            ).apply {
                gravity = Gravity.CENTER
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(getKuaidiLogo())
        }

        titleLayout.addView(titleExpressLayout)
        titleLayout.addView(headImgLogo)


        //TIME : year-month week hour-minute
        timeLayout = LinearLayout(context).apply {
            // The "set_time" tag lets hideItem's findViewWithTag show or hide the whole time row.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = smallPadding
            }
            orientation = LinearLayout.HORIZONTAL
            tag = "set_time"
        }
        // Loaded once and shared by the hour and date views; the weekday view keeps the default
        // typeface.
        val din = CommonUtil.getFontByName(context,"din_medium.OTF")
        timeHourTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 44f)
            setTextColor(Color.WHITE)
            typeface = din
        }
        val divider = View(context).apply {
            // At density 2 (16px padding), the divider is 16 / 4 = 4px wide and 64px tall, with a
            // 24px start margin and a 16px end margin.
            layoutParams = LinearLayout.LayoutParams(
                smallPadding / 4,
                smallPadding * 4
            ).apply {
                marginStart = (smallPadding * 1.5f).toInt()
                marginEnd = smallPadding
                gravity = Gravity.CENTER_VERTICAL
            }
            setBackgroundColor(Color.parseColor(getDividerColor()))
        }
        val timeTxtLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.VERTICAL
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            typeface = din
        }
        timeWeekTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 13f)
            setTextColor(Color.WHITE)
        }
        timeTxtLayout.addView(timeYmdTv)
        timeTxtLayout.addView(timeWeekTv)
        // Order sets the row left to right: large time, divider, then the date stacked over the
        // weekday.
        timeLayout?.addView(timeHourTv)
        timeLayout?.addView(divider)
        timeLayout?.addView(timeTxtLayout)

        //LOCATION LOCAL
        localTv = TextView(context).apply {
            // Its "set_local" tag lets hideItem toggle the location line the same way.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = smallPadding / 2
                topMargin = smallPadding / 2
            }
            setTextSizeDp(this, 13f)
            setTextColor(Color.WHITE)
            tag = "set_local"
        }
        centerLayout = LinearLayout(context).apply {
            // Holds only the rows made by getCenterItemView; refreshSetDataList empties and
            // refills it.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // Items are bound before the views are attached; removeAllViews drops any children already
        // on this view, so the four sections end up in a fixed order.
        initItemViews()
        orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(titleLayout)
        addView(timeLayout)
        addView(localTv)
        addView(centerLayout)
    }

    /**
     * Reads getSetItemList once, in order, so rows in the else branch show in list order. Ends by
     * refreshing the time, so the time row is filled whenever the items are rebound.
     */
    private fun initItemViews() {
        // A null alias matches no branch and goes to else, where the row is keyed and tagged with
        // "".
        getSetItemList().forEachIndexed { index, it ->
            when (it.alias) {
                //快递描述.
                "des" -> {
                    // The description and title take the item's text but ignore hideState, so they
                    // stay visible.
                    introTv?.text = it.content
                    introTv?.let { tv -> mapContentViews.put(it.alias ?: "", tv) }
                }
                //快递标题.
                "title" -> {
                    titleTv?.text = it.content
                    titleTv?.let { tv ->
                        mapContentViews.put(it.alias ?: "", tv)
                    }
                }
                "set_local" -> {
                    localTv?.text = it.content
                    localTv?.let { tv ->
                        this.mapContentViews.put(it.alias ?: "", tv)
                    }
                    // hideState 1 means shown; any other value removes the view from layout with
                    // GONE.
                    localTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                //时间布局隐藏显示
                "set_time" -> {
                    timeLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    // Any alias without its own branch becomes a label/content row appended to
                    // centerLayout.
                    val itemLayout = getCenterItemView(it)
                    centerLayout?.addView(itemLayout)
                    itemLayout.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        refreshTime()
    }

    //添加中央的item layout.
    private fun getCenterItemView(item: WmSetItemBean): LinearLayout {
        // Each row has a fixed 72dp label and content that wraps to its text; vertical margins are
        // 12dp / 3 = 4dp each.
        val context = context
        val labelWidth = dpToPx(context, 72)
        val dp12 = dpToPx(context, 12)
        val itemAlias = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp12 / 3
                bottomMargin = dp12 / 3
            }
            orientation = LinearLayout.HORIZONTAL
            //插入左侧Label
            val labelView = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                text = item.label
                setTextSizeDp(this, 13f)
                setTextColor(Color.WHITE)
            }
            // Later rows with the same alias replace earlier map entries, so only the newest row's
            // views are kept per alias.
            mapLabelViews.put(itemAlias, labelView)

            //插入右侧Content
            val contentView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Empty content shows the "点击编辑内容" placeholder in place of blank text.
                text = isEmptyOrElse(item.content, "点击编辑内容")
                setTextSizeDp(this, 13f)
                setTextColor(Color.WHITE)
            }
            mapContentViews.put(itemAlias, contentView)
            addView(labelView)
            addView(contentView)
            // Tagging the row with its alias is what lets deleteItemView and hideItem find it
            // later.
            tag = itemAlias
        }
    }

    /**
     * The two rows built with empty content start on the placeholder text. Their order here is the
     * order their rows appear in centerLayout.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf(
            getTempTitleBean("已送达"),
            WmSetItemBean("des", "描述","及时查收",false),
            getTempTimeBean(),
            getTempLocalBean(),
            WmSetItemBean("psry", "配送人员", "",true),
            WmSetItemBean("kdzt", "快递状态", "",true),
            getTempCoordsBean()
        )
    }

    //刷新数据List
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // Saves a copy of the list under getWmAlias, so each subclass keeps its settings apart.
        // Then it clears centerLayout before rebinding, so rows are not duplicated.
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })
        centerLayout?.removeAllViews()
        initItemViews()
    }

    //刷新时间
    override fun refreshTime() {
        //时间控件
        val timeInMillis = getCurrentTimeInMillis(context)
        // The pattern gives three space-separated parts: date, weekday, hour:minute. The weekday
        // name uses the default locale.
        val ymdHmDate = SimpleDateFormat("yyyy-MM-dd EEEE HH:mm").format(timeInMillis)
        val timeContentList: List<String> = ymdHmDate.split(" ")
        timeHourTv?.text = timeContentList.lastOrNull()
        timeYmdTv?.text = timeContentList.firstOrNull()
        // The weather is added to the weekday line, which is why changeWeather only needs to
        // refresh the time.
        timeWeekTv?.text = timeContentList.getOrNull(1) + " " + Preferences.getCurrentWeather(context)
    }

    //刷新天气
    override fun changeWeather() {
        // Redraws the weekday line, which also carries the weather text.
        refreshTime()
    }

    //添加水印数据
    override fun addItemView(bean: WmSetItemBean) {
        // Appends the new row at the bottom of centerLayout, visible only when hideState is 1.
        val middleItemView = getCenterItemView(bean)
        middleItemView.tag = bean.alias
        centerLayout?.addView(middleItemView)
        middleItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    //删除水印数据
    override fun deleteItemView(bean: WmSetItemBean) {
        // Searches only centerLayout, so header, time and location views cannot be removed this
        // way; both maps drop the alias.
        val viewWithTag = centerLayout?.findViewWithTag<View>(bean.alias)
        centerLayout?.removeView(viewWithTag)
        mapLabelViews.remove(bean.alias)
        mapContentViews.remove(bean.alias)
    }

    //隐藏跟显示水印item.
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view, so it reaches the tagged time row, the location line and every
        // center row. true hides with GONE.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * Storage key for the saved settings list; each subclass returns its own value.
     */
    override fun getWmAlias(): String {
        return "kdwm_001"
    }

}
