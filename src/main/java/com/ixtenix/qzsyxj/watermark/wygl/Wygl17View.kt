/*
 * Builds a white-on-dark watermark from a list of WmSetItemBean: a bold title bar, a time row, a
 * location line, a divider and a column of label/content rows. initMainView creates the fixed
 * views, then initItemViews walks setItemList. Beans with the aliases title, set_time and
 * set_local configure the fixed views, and every other alias becomes a row in bottomLayout. Rows
 * are registered in mapLabelViews and mapContentViews by alias and tagged with it, so later calls
 * can find them. refreshSetDataList saves the list under "wygl_017" and rebuilds the rows.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawableRes
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * 物业管理
 */
class Wygl17View: BaseWmView {

    constructor(context: Context) : super(context)

    private var titleTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var locationTv: TextView? = null
    private var dividerTopView: View? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // dp8 is the spacing unit for this layout: the title bar is dp8 * 5 = 40dp tall and the
        // main block has dp8 * 2 = 16dp padding on every side.
        val dp8 = context.dpToPx(8)
        val textColor = Color.WHITE

        titleTv = TextView(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp8 * 5)
            maxLines = 1
            setTextSizeDp(this, 18f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(textColor)
            setBackgroundResource(R.drawable.blue_5882f7_rc_bg)
        }

        //set_time
        timeLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            orientation = LinearLayout.HORIZONTAL
            // The tag lets hideItem find this row through findViewWithTag. Unlike the location
            // line, the time row is not put into mapContentViews.
            tag = "set_time"
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            setTextSizeDp(this, 24f)
            includeFontPadding = false
            setTextColor(textColor)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeYmdTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dp8
                }
            setTextSizeDp(this, 12f)
            setTextColor(textColor)
            setLineSpacing(context.dpToPx(2).toFloat(), 1.0f)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        //set_local
        locationTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = dp8
                    topMargin = dp8 / 2
                }
            setTextSizeDp(this, 12f)
            setTextColor(textColor)
            setLeftDrawableRes(this, R.mipmap.rcdk20_location_icon)
            compoundDrawablePadding = dp8
            gravity = Gravity.CENTER
            tag = "set_local"
            // The location text is reachable both by its tag and by the "set_local" key in
            // mapContentViews.
            mapContentViews[tag as String] = this
        }

        dividerTopView = View(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                    topMargin = dp8 / 2
                    bottomMargin = dp8 / 2
                }
            setBackgroundColor(textColor)
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            orientation = LinearLayout.VERTICAL
        }
        // This must run after the time row, location line, divider and bottomLayout exist, because
        // it sets their text and visibility and appends rows to bottomLayout. mainLayout is
        // assembled only afterwards.
        initItemViews()

        val mainLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            orientation = VERTICAL
            (dp8 * 2).let { setPadding(it, it, it, it) }
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }
        this@Wygl17View?.orientation = LinearLayout.VERTICAL
        // Clearing the children first leaves the title bar and mainLayout as the only direct
        // children once the two addView calls below run.
        this@Wygl17View?.removeAllViews()
        this@Wygl17View?.addView(titleTv)
        this@Wygl17View?.addView(mainLayout)
        mainLayout?.addView(timeLayout)
        mainLayout?.addView(locationTv)
        mainLayout?.addView(dividerTopView)
        mainLayout?.addView(bottomLayout)
    }

    private fun initItemViews() {
        // The time text is filled before the beans are walked, so the time row has content even if
        // it starts hidden.
        refreshTime()

        val setItemList = setItemList
        for (bean in setItemList) {
            when (bean.alias) {
                "title" -> {
                    titleTv?.text = bean.content
                    // A null alias is stored under the key "".
                    titleTv?.let { mapContentViews[bean.alias ?: ""] = it }
                    continue
                }
                "set_time" -> {
                    // Only hideState == 1 shows the view; 0 or any other value sets it to GONE,
                    // which also frees its space.
                    timeLayout?.visibility =
                        if (bean.hideState == 1) View.VISIBLE else View.GONE
                    continue
                }
                "set_local" -> {
                    locationTv?.visibility =
                        if (bean.hideState == 1) View.VISIBLE else View.GONE
                    continue
                }
                else -> {
                    // Rows are appended in list order, so the order of setItemList is the order on
                    // screen.
                    val itemLayout = getBottomItemView(bean)
                    bottomLayout?.addView(itemLayout)
                    itemLayout.visibility =
                        if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        // The divider separates the time and location block from the rows, so it is hidden only
        // when both of those are gone. For example, time GONE with location VISIBLE leaves the
        // divider visible.
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
    }

    /**
     * 气象、负责人、岗位、内容等条目对应的控件布局
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val dp12 = context.dpToPx(12)
        val textSize = 14f
        val textColor = Color.WHITE

        // A null alias becomes "", so beans without an alias share one key and the last one wins
        // in both maps.
        val alias = bean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dp12 / 3
                    bottomMargin = dp12 / 3
                }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv: CharJustifyTextView =
            CharJustifyTextView(context).apply {
                // The fixed 72dp width gives every label the same width, so the content texts
                // start in one aligned column.
                layoutParams = LinearLayout.LayoutParams(
                    context.dpToPx(72),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = bean.label
                setTextSizeDp(this, textSize)
                setTextColor(textColor)
                mapLabelViews[alias] = this
            }
        val contentTv: TextView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // bean.content and the placeholder text are passed to isEmptyOrElse, and whatever it
            // returns is shown.
            text = isEmptyOrElse(bean.content, "点击编辑内容")
            setTextSizeDp(this, textSize)
            setTextColor(textColor)
            mapContentViews[alias] = this
        }
        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        // Tagging the row with its alias is what lets deleteItemView and hideItem locate it later
        // with findViewWithTag.
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // A fresh ArrayList is built from the incoming list, because saveWatermarkSetList takes an
        // ArrayList and the parameter is only a List.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // Old rows are removed before the rebuild, otherwise initItemViews would append a second
        // copy of every row. The map entries are then overwritten alias by alias.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemLayout = getBottomItemView(bean)
        itemLayout.tag = alias
        bottomLayout?.addView(itemLayout)
        // This uses the same visibility rule as initItemViews: only hideState == 1 makes the new
        // row visible.
        itemLayout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The lookup searches only bottomLayout, so this can remove rows but never the fixed
        // title, time or location views.
        val layoutItem = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(layoutItem)
        // Both maps drop this alias so no stale view stays registered after the row is gone.
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val context = context
        val timeInMillis: Long = getCurrentTimeInMillis(context)
        // "HH:mm" is a 24-hour clock, so 9:05 PM shows as 21:05. EEEE adds the full weekday name
        // in the default locale after two spaces.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(timeInMillis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // findViewWithTag searches this whole tree and compares tags with equals. It therefore
        // matches the fixed "set_time" and "set_local" views as well as rows tagged with their
        // alias. The title has no tag, so "title" matches nothing here.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
    }

    override fun getWmAlias(): String {
        // The same string is the key under which refreshSetDataList saves the list.
        return "wygl_017"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList: ArrayList<WmSetItemBean> = ArrayList()
        // The default order is title, time, location, weather, then three rows. The weather bean
        // becomes a bottom row unless its alias is title, set_time or set_local.
        defaultList.add(getTempTitleBean("物业管理"))
        defaultList.add(getTempTimeBean())
        defaultList.add(getTempLocalBean())
        defaultList.add(getTempWeatherBean())
        // Each of these three beans has an alias, a label shown in the fixed-width label column,
        // and empty content.
        defaultList.add(WmSetItemBean("fuzer", "负责人", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("fuzegw", "岗位", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("fuzenr", "内容", "", true, 1, 1, 0))
        return defaultList
    }
}
