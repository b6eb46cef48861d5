/*
 * Builds a watermark overlay as a vertical stack: a bold title bar, then a translucent panel with
 * a clock row, a location line, a divider, a middle section for the sgqy, sgnr and set_weather
 * rows, a second divider, and a lower section for all other item rows. initMainView creates the
 * fixed views, and initItemViews fills both sections from setItemList and sets each row's
 * visibility, where hideState 1 means shown. Each item row is tagged with its alias, and its label
 * and content views are stored in mapLabelViews and mapContentViews under that alias. hideItem and
 * deleteItemView later find rows by that tag. refreshSetDataList saves the new list under
 * getWmAlias, then empties both sections and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class Rcdk26View(context: Context) : BaseWmView(context) {

    /**
     * All of these are null until initMainView assigns them, which is why every use goes through a
     * safe call.
     */
    private var titleTv: TextView? = null
    /**
     * Receives every item row whose alias initItemViews does not route elsewhere, and every row
     * added through addItemView.
     */
    private var bottomLayout: LinearLayout? = null

    /**
     * Holds the sgqy, sgnr and set_weather rows, which sit between the two dividers.
     */
    private var centerLayout: LinearLayout? = null

    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    private var locationTv: TextView? = null
    /**
     * Both dividers are one pixel tall, and their visibility is recomputed from their neighbouring
     * sections in initItemViews and hideItem.
     */
    private var dividerTopView: View? = null
    private var dividerBottomView: View? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Base spacing unit: the title is five units tall, the panel padding is two units, and
        // several margins are half a unit, so 8dp gives a 40dp title and 4dp margins.
        val paddingDp = context.dpToPx(8)
        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, paddingDp * 5)
            maxLines = 1
            setTextSizeDp(18F)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.green_149a98_trc_bg)
        }

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            tag = "set_time"
        }

        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(24F)
            // Dropping the font padding trims the extra space above and below the large 24dp clock
            // digits, so they sit tighter beside the smaller date text.
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }

        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = paddingDp
            }
            setTextSizeDp(12F)
            setTextColor(Color.WHITE)
            setLineSpacing(context.dpToPx(2).toFloat(), 1F)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        locationTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = paddingDp
                topMargin = paddingDp / 2
            }
            setTextSizeDp(12F)
            setTextColor(Color.WHITE)
            setLeftDrawableRes(R.mipmap.rcdk20_location_icon)
            compoundDrawablePadding = paddingDp
            gravity = Gravity.CENTER
            tag = "set_local"
            // Registered here, not in getBottomItemView, because this view is built once and kept
            // across refreshes.
            mapContentViews["set_local"] = this
        }

        dividerTopView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 1).apply {
                topMargin = paddingDp / 2
                bottomMargin = paddingDp / 2
            }
            setBackgroundColor(Color.WHITE)
        }

        dividerBottomView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 1).apply {
                topMargin = paddingDp / 2
                bottomMargin = paddingDp / 2
            }
            setBackgroundColor(Color.WHITE)
        }

        centerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }

        // Runs while the sections are still detached, before the views are assembled below.
        initItemViews()

        val contentLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(paddingDp * 2, paddingDp * 2, paddingDp * 2, paddingDp * 2)
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }
        orientation = LinearLayout.VERTICAL
        // Clears any children from an earlier build, so this view holds only the title and the
        // panel.
        removeAllViews()
        addView(titleTv)
        addView(contentLayout)
        // The order of these calls sets the on-screen order: time, location, top divider, middle
        // section, bottom divider, lower section.
        contentLayout.addView(timeLayout)
        contentLayout.addView(locationTv)
        contentLayout.addView(dividerTopView)
        contentLayout.addView(centerLayout)
        contentLayout.addView(dividerBottomView)
        contentLayout.addView(bottomLayout)
    }

    private fun initItemViews() {
        // Sets the clock text first, so the time row is current when the rows appear.
        refreshTime()
        setItemList.forEach {
            // Visit target, visit content and weather go between the two dividers
            if (it.alias == "sgqy" || it.alias == "sgnr" || it.alias == "set_weather") {
                val itemView = getBottomItemView(it)
                centerLayout?.addView(itemView)
                itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                return@forEach
            }
            // The title, time and location views already exist, so only their text or visibility
            // is set here. Any other alias gets a new row in the lower section.
            when (it.alias) {
                "title" -> {
                    titleTv?.text = it.content
                    // An item with a null alias is stored under the empty key.
                    titleTv?.apply { mapContentViews[it.alias ?: ""] = this }
                }

                "set_time" -> {
                    // Only hideState 1 shows the view; 0 or any other value hides it.
                    timeLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }

                "set_local" -> {
                    locationTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }

                else -> {
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        // Hide each divider when everything in its section is hidden
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
        // A row with the tag missing gives null, and null never equals GONE. So if any of the
        // three rows is absent, the lower divider stays visible. The lookups search centerLayout
        // directly, so they work before it is attached to this view.
        if (centerLayout?.findViewWithTag<View>("sgqy")?.visibility == View.GONE &&
            centerLayout?.findViewWithTag<View>("sgnr")?.visibility == View.GONE &&
            centerLayout?.findViewWithTag<View>("set_weather")?.visibility == View.GONE
        ) {
            dividerBottomView?.visibility = View.GONE
        } else {
            dividerBottomView?.visibility = View.VISIBLE
        }
    }


    /**
     * Builds one row with a CharJustifyTextView label fixed at 72dp wide and the content text
     * beside it. The row is tagged with the alias, and both text views are put in the maps under
     * that alias, replacing any earlier entry with the same alias.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = context
        // Each margin is a third of 12dp, and integer division drops any remainder; at 36px, for
        // example, the row gets 12px above and below.
        val paddingDp = context.dpToPx(12)
        val alias = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = paddingDp / 3
                topMargin = paddingDp / 3
            }
            orientation = LinearLayout.HORIZONTAL
            addView(CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), WRAP_CONTENT)
                text = item.label
                setTextSizeDp(14F)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                // Falls back to an edit prompt through isEmptyOrElse when the content is empty.
                text = item.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14F)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            })
            tag = alias
        }

    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves this watermark's item list.
        return "rcdk_026"
    }

    /**
     * Title, time, location and weather come from base-class helpers. The three fixed rows start
     * with empty content, so they show the edit prompt until filled in.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList = arrayListOf<WmSetItemBean>()
        defaultList.add(getTempTitleBean("客户拜访"))
        defaultList.add(getTempTimeBean())
        defaultList.add(getTempLocalBean())
        defaultList.add(getTempWeatherBean())
        // initItemViews routes sgqy and sgnr to the middle section, while beizhu goes to the lower
        // section.
        defaultList.add(WmSetItemBean("sgqy", "拜访对象", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("sgnr", "拜访内容", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("beizhu", "备注", "", true, 1, 1, 0))
        return defaultList
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a new ArrayList holding the given items, under this watermark's alias.
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Both sections are emptied before initItemViews adds rows again, so a refresh does not
        // append a second set. The title, time and location views are kept and only updated.
        bottomLayout?.removeAllViews()
        centerLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // New rows always go to the lower section, whatever their alias, and the dividers are not
        // recomputed here.
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Removes the matching row from the lower section and drops its label and content entries
        // from both maps.
        val childView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(childView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val context = context
        // The time comes from the base class's getCurrentTimeInMillis, and SimpleDateFormat
        // accepts the Long as milliseconds.
        val timeInMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text =
            SimpleDateFormat("HH:mm").format(timeInMillis)
        timeYmdTv?.text =
            SimpleDateFormat("yyyy.MM.dd  EEEE").format(timeInMillis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree, so the tag can match timeLayout, locationTv, or an item
        // row in either section.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
        // Same divider rules as initItemViews, but the lookups go through this view because the
        // sections are attached by now.
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
        if (findViewWithTag<View>("sgqy")?.visibility == View.GONE &&
            findViewWithTag<View>("sgnr")?.visibility == View.GONE &&
            findViewWithTag<View>("set_weather")?.visibility == View.GONE
        ) {
            dividerBottomView?.visibility = View.GONE
        } else {
            dividerBottomView?.visibility = View.VISIBLE
        }
    }
}
