/*
 * Builds a check-in watermark as a vertical stack: a title chip with an icon laid over it, a large
 * hour:minute clock, a date-and-weather line, and a column of label/content rows. initMainView
 * creates the fixed views and then calls initItemViews. initItemViews reads the item list from the
 * base class and sends each item to one place: the "title" item fills the chip, the "set_time"
 * item controls whether the clock and date are shown, and every other item becomes a row in
 * bottomLayout. Rows are tagged and registered in the base class's label and content maps by
 * alias, and addItemView, deleteItemView and hideItem rely on those tags and maps. refreshTime and
 * changeWeather rewrite the clock and date text in place.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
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
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

//-------------------------考勤打卡水印--------------
class Kqdk13View(context: Context) : BaseWmView(context) {

    /**
     * Title chip text, also registered in the content map under the "title" alias so edits to that
     * item reach it.
     */
    private var titleTv: TextView? = null
    /**
     * Large HH:mm clock, shown or hidden together with dateYmdTv by the "set_time" item.
     */
    private var timeHourMinTv: TextView? = null
    /**
     * Holds only the per-item rows; refreshSetDataList empties and refills it, while the title,
     * clock and date views are kept.
     */
    private var bottomLayout: LinearLayout? = null
    /**
     * Date line followed by the current weather text.
     */
    private var dateYmdTv: TextView? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Unit for the spacing and sizes below, so the title area scales from this one dpToPx
        // value.
        val evWidth = dpToPx(context, 8)
        val titleLayout = FrameLayout(context)
        titleLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        //标题栏：图标叠在标题文本之上，形成层叠效果
        //加图标
        val titleIcon = ImageView(context)
        // The icon is 4 units wide and starts 1 unit in, so it ends at 5 units; the title's
        // 5.5-unit start padding keeps the text just clear of it.
        val iconLp = FrameLayout.LayoutParams(
            evWidth * 4,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        iconLp.marginStart = evWidth
        iconLp.bottomMargin = evWidth / 4
        titleIcon.layoutParams = iconLp
        titleIcon.setImageResource(R.mipmap.kqdk13_title_icon)
        titleIcon.adjustViewBounds = true
        titleIcon.scaleType = ImageView.ScaleType.FIT_CENTER


        //加文本
        titleTv = TextView(context).apply {
            // Fixed 5-unit height with bottom gravity anchors the chip at the bottom edge of the
            // frame, while the icon keeps its own quarter-unit bottom margin.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                evWidth * 5
            ).apply {
                gravity = Gravity.BOTTOM
            }
            setTextSizeDp(this, 24f)
            // A max width of 14 units minus 7 units of horizontal padding leaves 7 units for text,
            // which is cut to one line with an ellipsis when longer.
            maxWidth = evWidth * 14
            includeFontPadding = false
            typeface = CommonUtil.getFileFontByAlias(context, "syht-heavy")
            setTextColor(Color.BLACK)
            maxLines = 1
            gravity = Gravity.CENTER_VERTICAL
            text = "打卡"
            ellipsize = TextUtils.TruncateAt.END // 设置文本过长时省略显示
            setPadding(
                (evWidth * 5.5).toInt(),
                0,
                (evWidth * 1.5).toInt(),
                0
            )
            setBackgroundResource(R.drawable.white_rc48_shape)
        }


        //时间数字
        timeHourMinTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        topMargin = evWidth
                    }
            setTextSizeDp(this, 26f)
            typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
            setTextColor(Color.WHITE)
        }

        titleLayout.addView(titleIcon)
        // Inserted at index 0 so the chip is drawn first and the icon, now at index 1, is drawn on
        // top of it.
        titleLayout.addView(titleTv, 0)


        //底部布局日期和设置
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL

        dateYmdTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }


        // Must run after all the fields above are created, since it writes into titleTv,
        // timeHourMinTv, dateYmdTv and bottomLayout.
        initItemViews()

        orientation = VERTICAL
        // Clears any existing children so that only these four remain, in this top-to-bottom
        // order.
        removeAllViews()
        addView(titleLayout)
        addView(timeHourMinTv)
        addView(dateYmdTv)
        addView(bottomLayout)
    }


    private fun initItemViews() {
        // Sets the clock and date text first; the loop below only changes their visibility.
        refreshTime()


        val wmDataList = getSetItemList()
        for (bean in wmDataList) {
            val itemAlias = bean.alias
            // "title" gets no row: its content goes into the chip, and the chip also serves as the
            // content view for that alias.
            if (itemAlias == "title") {
                titleTv?.text = bean.content
                titleTv?.let {
                    getMapContentViews()[itemAlias] = it
                }
            } else if (itemAlias == "set_time") {
                //控制日期时间的显隐
                val isHide = bean.hideState == 0
                timeHourMinTv?.visibility = if (isHide) View.GONE else View.VISIBLE
                dateYmdTv?.visibility = if (isHide) View.GONE else View.VISIBLE
            } else {
                val itemView = getBottomItemView(bean)
                bottomLayout?.addView(itemView)
                // A row is visible only when hideState is 1; any other value hides it.
                itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Builds one horizontal row of "label：" and content. It records both text views in the base
     * maps under the item's alias (an empty string if null) and tags the row with that key, so
     * deleteItemView and hideItem can find it.
     */
    private fun getBottomItemView(bean: WmSetItemBean): View {
        val context = context
        val evWidth = dpToPx(context, 12)

        val gsName = bean.alias ?: ""

        val container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = evWidth / 3
                bottomMargin = evWidth / 3
            }
            orientation = LinearLayout.HORIZONTAL // 设置为横向布局
        }

        // 左部分：标题
        val labelTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = "${bean.label}："
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapLabelViews()[gsName] = labelTv

        // 右部分：内容
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // A "set_time" item shows the formatted current date; any other item shows its content
            // passed through isEmptyOrElse with the edit placeholder.
            text =
                if (bean.alias == "set_time")
                    getCurrentTimeStr()
                else
                    bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[gsName] = contentTv


        container.apply {
            addView(labelTv)
            addView(contentTv)
        }

        container.tag = gsName
        return container
    }


    /**
     * Date with the full weekday name, formatted in SimpleDateFormat's default locale.
     */
    private fun getCurrentTimeStr(): String {
        val dateSdf = SimpleDateFormat("yyyy/MM/dd EEEE")
        return dateSdf.format(getCurrentTimeInMillis(context))
    }

    /**
     * Takes the time from getCurrentTimeInMillis. The date line is the date pattern, two spaces,
     * then the weather string from Preferences.
     */
    override fun refreshTime() {
        val context = context
        val currentTimeMillis = getCurrentTimeInMillis(context)
        //大时间
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeMillis)
        //日期和天气
        dateYmdTv?.text = SimpleDateFormat("yyyy/MM/dd EEEE").format(currentTimeMillis) + "  " +
                Preferences.getCurrentWeather(context)
    }


    /**
     * Rebuilds the date line with fresh weather and leaves the large clock untouched.
     */
    override fun changeWeather() {
        val context = context
        val currentTimeMillis = getCurrentTimeInMillis(context)
        dateYmdTv?.text = SimpleDateFormat("yyyy/MM/dd EEEE").format(currentTimeMillis) + "  " +
                Preferences.getCurrentWeather(context)
    }


    /**
     * Saves the new list under this watermark's alias, then rebuilds only the rows; initItemViews
     * updates the title, clock and date in place.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends one row at the end of bottomLayout using the same hideState rule as initItemViews;
     * the tag is set again from bean.alias.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Looks up the row by its alias tag inside bottomLayout only, removes it, and drops the label
     * and content map entries for the same key.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val waEdition = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(waEdition)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(waEdition)
        getMapContentViews().remove(waEdition)
    }


    /**
     * Searches from this view down for a child tagged with the alias. "set_time" has no row here,
     * so its visibility is carried by the clock and date views.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
        if (alias == "set_time") {
            timeHourMinTv?.visibility = if (isHide) View.GONE else View.VISIBLE
            dateYmdTv?.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }


    /**
     * Key under which refreshSetDataList saves this watermark's item list.
     */
    override fun getWmAlias() = "kqdk_013"

    /**
     * initItemViews walks these items in this order, so the order fixes the order of the rows:
     * title text "打卡", the time item, then the coordinates and location items.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defList = ArrayList<WmSetItemBean>()
        defList.add(getTempTitleBean("打卡"))
        defList.add(getTempTimeBean())
        defList.add(getTempCoordsBean())
        defList.add(getTempLocalBean())
        return defList
    }


}
