/*
 * Builds a clock-in watermark with a rounded top bar, which holds a green title chip and a large
 * green clock, above a vertical list of label/value rows built from the inherited `setItemList`.
 * `initMainView` creates the bar and an empty row container, and `initItemViews` then fills them.
 * The "title" item feeds the chip, and each other item becomes a row tagged with its alias. The
 * label and value views of each row are registered in `mapLabelViews` and `mapContentViews` by
 * alias for later updates. `refreshSetDataList` saves the list and rebuilds every row, and
 * `refreshTime` updates both the clock and the "set_time" row.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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

class Kqdk16View(context: Context) : BaseWmView(context) {
    /**
     * Title chip in the top bar, also registered in `mapContentViews` under the "title" alias.
     */
    private var titleTv: TextView? = null
    /**
     * Large clock beside the chip, set only by `refreshTime`.
     */
    private var timeHourMinTv: TextView? = null
    /**
     * Vertical container for the item rows; it is emptied and refilled when the list changes.
     */
    private var bottomLayout: LinearLayout? = null

    override fun getWmAlias(): String {
        return "kqdk_016"
    }

    /**
     * Default items for this style: a title whose default text is the one given here, then time,
     * weather and location.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("下班"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        return list
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // Base spacing of 8dp in pixels; the chip and clock sizes derive from it.
        val padMargin = dpToPx(context, 8)

        val topLayout = LinearLayout(context).apply {
            // Unlike a fixed-width bar, this one wraps its contents, so its width follows the
            // title and clock text.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = HORIZONTAL
            setBackgroundResource(R.drawable.white_rc4_shape)
        }

        titleTv = TextView(context).apply {
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                5 * padMargin
            )
            // A 4dp margin on every side leaves the rounded bar background visible around the
            // green chip.
            lp.setMargins(padMargin / 2, padMargin / 2, padMargin / 2, padMargin / 2)
            layoutParams = lp
            setLeftDrawable(this, getDrawableByRes(context, R.mipmap.kqdk16_title_icon))
            setTextSizeDp(this, 14f)
            // Integer math divides before multiplying; for example, 16px gives 12px.
            compoundDrawablePadding = padMargin / 4 * 3
            setPadding(padMargin, 0, padMargin, 0)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
            maxLines = 1
            setBackgroundResource(R.drawable.green_29b371_rc4_bg)

        }

        timeHourMinTv = TextView(context).apply {
            val lp =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            lp.gravity = Gravity.CENTER_VERTICAL
            lp.leftMargin = padMargin
            // The right margin is double the left, 16dp against 8dp, which pads the bar's end past
            // the clock.
            lp.rightMargin = padMargin * 2
            layoutParams = lp
            setTextSizeDp(this, 24f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            maxLines = 1
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            setTextColor(Color.parseColor("#29B371"))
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

        // Runs after the chip, clock and row container exist, because it writes to them through
        // safe calls.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clears children from any earlier build so the bar and list are not added twice.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout!!)
    }

    private fun initItemViews() {
        // Updates the clock first; the "set_time" row gets its date directly from
        // `getCurrentTimeStr` when it is built.
        refreshTime()
        for (setBean in setItemList) {
            // The title item is shown in the top bar instead of the item list
            if (setBean.alias == "title") {
                titleTv?.text = setBean.content
                titleTv?.let {
                    // Registering the chip lets content updates keyed by the "title" alias reach
                    // it.
                    mapContentViews[setBean.alias ?: ""] = it
                }
                continue
            }

            val itemView = getBottomItemView(setBean)
            bottomLayout?.addView(itemView)
            // Only a `hideState` of 1 makes a row visible, and any other value hides it.
            itemView.visibility = if (setBean.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds one row made of a 72dp justified label followed by its value, without the marker dot.
     */
    private fun getBottomItemView(setBean: WmSetItemBean): LinearLayout {
        val context = context
        val padMargin = dpToPx(context, 12)

        // A null alias becomes "", which serves as both the tag and the map key.
        val tag = setBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            val lp =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            lp.topMargin = padMargin / 3
            // Vertical margins of 12dp / 3 = 4dp on each side.
            lp.bottomMargin = lp.topMargin
            layoutParams = lp
            orientation = HORIZONTAL
        }

        val labelTv = CharJustifyTextView(context).apply {
            val lp = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams = lp
            text = setBean.label
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }

        // Overwrites any earlier label view stored under the same alias, so after a rebuild the
        // map holds the fresh views.
        mapLabelViews[tag] = labelTv

        val contentTv = TextView(context).apply {
            val lp =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams = lp
            // The date row always shows the current date, and other rows show a placeholder when
            // their content is empty.
            text = if (setBean.alias == "set_time") {
                getCurrentTimeStr()
            } else {
                isEmptyOrElse(setBean.content, "点击编辑内容")
            }

            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }

        mapContentViews[tag] = contentTv

        layout.addView(labelTv)
        layout.addView(contentTv)

        // `deleteItemView` and `hideItem` locate the row by this tag.
        layout.tag = tag

        return layout
    }

    private fun getCurrentTimeStr(): String {
        // Gives the year, two-digit month and day, and the weekday name in the device's default
        // locale.
        return SimpleDateFormat("yyyy年MM月dd日 EEEE").format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        val timeMillis = getCurrentTimeInMillis(context)
        // 24-hour time, so 9:05 pm becomes "21:05".
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeMillis)
        // Null until a "set_time" row exists, and in that case only the clock is updated.
        val contentTv = mapContentViews["set_time"]
        contentTv?.text = SimpleDateFormat("yyyy年MM月dd日 EEEE").format(timeMillis)

    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // Saves a copy of the new list under this style's alias.
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })

        // Drops every row so that `initItemViews` can rebuild them from `setItemList`.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends the row at the end of the list, following the same `hideState` rule as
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
        // Locates the row through the alias tag set in `getBottomItemView`.
        val targetView = bottomLayout?.findViewWithTag<View?>(viewTag)
        bottomLayout?.removeView(targetView)

        // Removes the stale map entries so later updates by alias skip the deleted views.
        mapLabelViews.remove(viewTag)
        mapContentViews.remove(viewTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers this whole view tree by tag, which includes the item rows.
        val targetView: View? = findViewWithTag(alias)
        targetView?.visibility = if (isHide) GONE else VISIBLE
    }
}
