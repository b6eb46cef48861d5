/*
 * Builds a clock-in watermark made of a blue top bar and a vertical list of label/value rows, all
 * driven by the inherited `setItemList`. `initMainView` creates the top bar and an empty row
 * container, then `initItemViews` fills them. The item whose alias is "title" goes into the top
 * bar, and every other item becomes a row tagged with its alias. Each row's label and value views
 * are registered in the inherited `mapLabelViews` and `mapContentViews`, keyed by alias, so that
 * `refreshTime`, `deleteItemView` and later edits can find them. `refreshSetDataList` persists the
 * new list and rebuilds the rows from scratch.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Kqdk15View(context: Context) : BaseWmView(context) {
    /**
     * Shows the "title" item's content in the top bar, and is also registered in `mapContentViews`
     * under the "title" alias.
     */
    private var titleTv: TextView? = null
    /**
     * Large clock in the right part of the top bar, updated only by `refreshTime`.
     */
    private var timeHourMinTv: TextView? = null
    /**
     * Vertical container for the item rows; it is cleared and refilled whenever the item list
     * changes.
     */
    private var bottomLayout: LinearLayout? = null

    override fun getWmAlias(): String {
        return "kqdk_015"
    }

    /**
     * Supplies the item order used by this style: a title, then time, weather and location rows.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("外勤打卡"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        return list
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Base spacing unit of 8dp, converted to pixels; the sizes below are multiples or
        // fractions of it.
        val padMargin = dpToPx(context, 8)

        val topLayout = LinearLayout(context).apply {
            // The bar is a fixed 180dp wide and 5 × 8dp = 40dp tall.
            layoutParams =
                LinearLayout.LayoutParams(dpToPx(context, 180), 5 * padMargin)
            orientation = HORIZONTAL
            setBackgroundColor(Color.parseColor("#3C90FF"))
        }

        titleTv = TextView(context).apply {
            // Weight 3 against the clock's weight 2 splits the 180dp bar into 108dp for the title
            // and 72dp for the clock.
            layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f)
            setLeftDrawable(this, getDrawableByRes(context, R.mipmap.kqdk15_title_icon))
            setTextSizeDp(this, 14f)
            // Integer math divides first; for example, 16px gives 16/4*3 = 12px.
            compoundDrawablePadding = padMargin / 4 * 3
            setPadding(padMargin, 0, 0, 0)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
            maxLines = 1
        }

        timeHourMinTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
            setTextSizeDp(this, 18f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            maxLines = 1
            typeface = CommonUtil.getFontByName(context, "roboto.ttf")
            setTextColor(Color.parseColor("#1674F0"))
            setBackgroundColor(Color.WHITE)
        }
        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            orientation = LinearLayout.VERTICAL
        }

        // Must run after `titleTv`, `timeHourMinTv` and `bottomLayout` exist, because
        // `initItemViews` writes to them through safe calls and would otherwise silently skip
        // them.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clears any children from an earlier build so the bar and list are not added twice.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout!!)
    }

    private fun initItemViews() {
        // Sets the top-bar clock first; the "set_time" row gets its date text directly when it is
        // built below.
        refreshTime()
        for (setBean in setItemList) {
            // The title item is shown in the top bar instead of the item list
            if (setBean.alias == "title") {
                titleTv?.text = setBean.content
                titleTv?.let {
                    // Registering the title view lets generic content updates keyed by alias reach
                    // the top bar as well.
                    mapContentViews[setBean.alias ?: ""] = it
                }
                continue
            }

            val itemView = getBottomItemView(setBean)
            bottomLayout?.addView(itemView)
            // A `hideState` of 1 shows the row, and any other value hides it.
            itemView.visibility = if (setBean.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds one row: a small blue dot and a 72dp justified label on the left, followed by the
     * value text.
     */
    private fun getBottomItemView(setBean: WmSetItemBean): LinearLayout {
        val context = context
        val padMargin = dpToPx(context, 12)

        // A null alias becomes "", which serves as both the view tag and the map key.
        val tag = setBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            val lp =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            lp.topMargin = padMargin / 3
            lp.bottomMargin = padMargin / 3
            layoutParams = lp
            orientation = HORIZONTAL
        }

        val titleLayout = LinearLayout(context).apply {
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams = lp
            orientation = HORIZONTAL
        }

        val headDrawableView = ImageView(context).apply {
            // The dot is 12dp / 3 = 4dp square, with a 4dp gap before the label.
            val lp = LinearLayout.LayoutParams(padMargin / 3, padMargin / 3)
            lp.gravity = Gravity.CENTER_VERTICAL
            lp.marginEnd = padMargin / 3
            layoutParams = lp
            setImageResource(R.drawable.white_rc16_shape)
            imageTintList = ColorStateList.valueOf(Color.parseColor("#3C90FF"))
        }

        val labelTv = CharJustifyTextView(context).apply {
            val lp = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams = lp
            text = setBean.label
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }

        // Replaces any earlier label view stored under the same alias, so after a rebuild the map
        // points to the new views.
        mapLabelViews[tag] = labelTv

        val contentTv = TextView(context).apply {
            val lp =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams = lp
            // The date row always shows the current date instead of stored content, and other rows
            // fall back to a placeholder when their content is empty.
            text = if (setBean.alias == "set_time") {
                getCurrentTimeStr()
            } else {
                isEmptyOrElse(setBean.content, "点击编辑内容")
            }

            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }

        mapContentViews[tag] = contentTv

        titleLayout.addView(headDrawableView)
        titleLayout.addView(labelTv)

        layout.addView(titleLayout)
        layout.addView(contentTv)

        // The alias tag is how `deleteItemView` and `hideItem` find this row later.
        layout.tag = tag

        return layout
    }

    private fun getCurrentTimeStr(): String {
        // Formats the date as a four-digit year, two-digit month and day, and the full weekday
        // name in the device's default locale.
        return SimpleDateFormat("yyyy年MM月dd日 EEEE").format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        val timeMillis = getCurrentTimeInMillis(context)
        // 24-hour format, so 9:05 pm shows as "21:05".
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeMillis)
        // Null until a "set_time" row has been built, in which case only the top-bar clock
        // changes.
        val contentTv = mapContentViews["set_time"]
        contentTv?.text = SimpleDateFormat("yyyy年MM月dd日 EEEE").format(timeMillis)

    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // Stores a copy of the list under this style's alias.
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })

        // Removes every row before `initItemViews` rebuilds them from the current `setItemList`.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends the new row at the end of the list, using the same visibility rule as
     * `initItemViews`.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val viewTag = bean.alias
        // Finds the row by the alias tag that `getBottomItemView` set.
        val targetView = bottomLayout?.findViewWithTag<View?>(viewTag)
        bottomLayout?.removeView(targetView)

        // Drops the map entries so that later updates by alias no longer reach the removed views.
        mapLabelViews.remove(viewTag)
        mapContentViews.remove(viewTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree by tag, so it reaches the tagged item rows.
        val targetView: View? = findViewWithTag(alias)
        targetView?.visibility = if (isHide) GONE else VISIBLE
    }
}
