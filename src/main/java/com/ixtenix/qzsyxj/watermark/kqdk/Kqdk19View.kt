/*
 * Builds a vertical watermark card with a title, a dashed divider, a large hour:minute clock with
 * the weekday and date beside it, a second divider, and a column of label/content rows.
 * initMainView creates these views, and initItemViews fills them from getSetItemList, registering
 * each row's TextViews in mapLabelViews and mapContentViews under the item alias.
 * refreshSetDataList saves the list under "kqdk_019" and then rebuilds the rows. addItemView,
 * deleteItemView and hideItem change single rows, which they find by the alias stored as the view
 * tag. An item with hideState 1 is shown, and any other value hides it.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Kqdk19View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var lineFirstView: View? = null
    private var lineSecondView: View? = null
    /**
     * Holds timeHourMinTv and timeYmdTv side by side, and initItemViews and hideItem show or hide
     * it together with lineFirstView.
     */
    private var timeLayout: LinearLayout? = null
        private var timeHourMinTv: TextView? = null
        private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun getWmAlias(): String {
        return "kqdk_019"
    }

    /**
     * Entries whose alias is neither "title" nor "set_time" become bottom rows in this list order,
     * and the first entry supplies the default title text.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val retList = ArrayList<WmSetItemBean>()
        retList.add(getTempTitleBean("上班打卡"))
        retList.add(getTempTimeBean())
        retList.add(getTempLocalBean())
        retList.add(getTempWeatherBean())
        return retList
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val step8dp = context.dpToPx(8)
        // Derived from the 8dp step and truncated to a whole pixel, so if dpToPx(8) returns 16 px,
        // this is 24.
        val step12dp = (step8dp * 1.5f).toInt()

        val blueColor1 = Color.parseColor("#2E51FF")
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply{
                this.bottomMargin = step8dp
            }
            setTextSizeDp(24f)

            typeface = CommonUtil.getFileFontByAlias(context, "eryapingyehei")
            // Half a step above and below, so 8 px each way when the step is 16 px.
            setPadding(0, step8dp / 2, 0, step8dp / 2)
            setTextColor(blueColor1)
        }

        timeLayout = LinearLayout(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply{
                this.topMargin = step8dp
                this.bottomMargin = step8dp
            }
            orientation = LinearLayout.HORIZONTAL

            timeHourMinTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply{
                    this.gravity = Gravity.CENTER_VERTICAL
                }
                setTextSizeDp(32f)
                maxLines = 1
                setTextColor(blueColor1)
                typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            }
            timeYmdTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply{
                    this.gravity = Gravity.CENTER_VERTICAL
                    this.marginStart = step8dp
                }
                setTextSizeDp(14f)
                setTextColor(blueColor1)
            }
            addView(timeHourMinTv)
            addView(timeYmdTv)
        }

        bottomLayout = LinearLayout(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply{
                this.topMargin = step8dp
            }
            orientation = LinearLayout.VERTICAL
        }

        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.white_trans_c_rc8_bg)
        setPadding(step12dp, step12dp, step12dp, step12dp)

        // Drops any children already on the card, so it holds only the five views added below, in
        // the order added.
        removeAllViews()
        lineFirstView = View(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                step8dp / 4
            )
            setBackgroundResource(R.drawable.dashed_line_horizontal)
        }
        lineSecondView = View(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                step8dp / 4
            )
            setBackgroundResource(R.drawable.dashed_line_horizontal)
        }
        // This runs before the card's children are attached, but after titleTv, timeLayout,
        // bottomLayout and both dividers exist, because it writes into those views.
        initItemViews()
        addView(titleTv)
        addView(lineFirstView)
        addView(timeLayout)
        addView(lineSecondView)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        refreshTime()

        // Rows are appended to bottomLayout and never cleared here, so callers that rebuild must
        // empty bottomLayout first.
        for (i in 0 until getSetItemList().size) {
            val itemDataBean = getSetItemList().get(i)
            if (itemDataBean.alias == "title") {
                titleTv?.text = itemDataBean.content
                titleTv?.let{
                    // The title is registered as a content view, so content updates keyed by its
                    // alias reach titleTv, and a null alias falls back to "".
                    mapContentViews[itemDataBean.alias ?: ""] = it
                }
                continue
            }
            if (itemDataBean.alias == "set_time") {
                // "set_time" creates no row, and its hideState switches the whole clock block and
                // the first divider together.
                timeLayout?.visibility = if (itemDataBean.hideState == 1) View.VISIBLE else View.GONE
                lineFirstView?.visibility = if (itemDataBean.hideState == 1) View.VISIBLE else View.GONE
                continue
            }

            val itemLayout = getBottomItemView(itemDataBean)
            bottomLayout?.addView(itemLayout)

            itemLayout.visibility =  if (itemDataBean.hideState == 1) View.VISIBLE else View.GONE
        }

        // The bottom area and its divider are shown only while some item in it is visible
        val childView = bottomLayout?.children?.find { child ->
            child.visibility == View.VISIBLE
        }
        // find returns the first visible row or null, so this yields VISIBLE when one row is shown
        // and GONE when every row is hidden or there are none.
        bottomLayout?.visibility = childView?.visibility ?: View.GONE
        lineSecondView?.visibility = childView?.visibility ?: View.GONE
    }

    private fun getBottomItemView(itemDataBean: WmSetItemBean): LinearLayout {
        val context = context

        val step12dp = context.dpToPx(12)
        val blueColor1 = Color.parseColor("#2E51FF")
        val alias = itemDataBean.alias ?: ""

        return LinearLayout(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, //宽度,
                LayoutParams.WRAP_CONTENT //高度
            ).apply{
                // A third of 12dp above and below each row, so 8 px each when dpToPx(12) returns
                // 24.
                this.bottomMargin = step12dp / 3
                this.topMargin = step12dp / 3
            }
            orientation = LinearLayout.HORIZONTAL

            val labelTv = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, //宽度,
                    LayoutParams.WRAP_CONTENT //高度
                )
                text = itemDataBean.label
                setJustifyLength(3)
                setTextSizeDp(14f)
                setTextColor(blueColor1)
            }
            mapLabelViews[alias] = labelTv
            val contentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, //宽度,
                    LayoutParams.WRAP_CONTENT //高度
                )
                text = itemDataBean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(blueColor1)
            }
            // Both maps are keyed by alias, so a second row with the same alias replaces the
            // earlier entries.
            mapContentViews[alias] = contentTv
            addView(labelTv)
            addView(contentTv)

            // The alias tag is what deleteItemView and hideItem search for with findViewWithTag.
            this.tag = alias
        }
    }

    override fun refreshTime() {
        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // The 24-hour pattern gives, for example, "14:05" at five past two in the afternoon.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        // The newline in the pattern puts the weekday name on one line and the dotted date below
        // it, in the default locale.
        timeYmdTv?.text = SimpleDateFormat("EEEE\nyyyy.MM.dd").format(currentTimeInMillis)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        val context = context
        // The list is copied into a new ArrayList before saving, after the base class has taken
        // the new list.
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList(list)
        )

        // Without this, initItemViews would append a second copy of every row, while the title and
        // clock views are reused as they are.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemLayout = getBottomItemView(bean)
        itemLayout.tag = bean.alias

        bottomLayout?.addView(itemLayout)
        itemLayout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        // Adding a hidden row leaves the bottom area as it was, and adding a visible one forces
        // the area and its divider on.
        if (itemLayout.visibility == View.VISIBLE) {
            bottomLayout?.visibility = View.VISIBLE
            lineSecondView?.visibility = View.VISIBLE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemLayout =  bottomLayout?.findViewWithTag<View>(alias)
        // Only the row is removed, so the bottom area and divider keep their current visibility
        // until hideItem or a rebuild recomputes them.
        bottomLayout?.removeView(itemLayout)

        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(
        alias: String,
        isHide: Boolean
    ) {
        // This searches the whole card, so it matches the tagged bottom rows, while "set_time" has
        // no tagged row and is handled by the branch below.
        val itemLayout =  findViewWithTag<View>(alias)
        itemLayout?.visibility = if (isHide) View.GONE else View.VISIBLE

        if (alias == "set_time") {
            timeLayout?.visibility = if (isHide) View.GONE else View.VISIBLE
            lineFirstView?.visibility = if (isHide) View.GONE else View.VISIBLE
        }

        // Recomputed after each toggle, so hiding the last visible row also hides the bottom area
        // and its divider.
        val childView = bottomLayout?.children?.find { child ->
            child.visibility == View.VISIBLE
        }
        bottomLayout?.visibility = childView?.visibility ?: View.GONE
        lineSecondView?.visibility = childView?.visibility ?: View.GONE
    }
}
