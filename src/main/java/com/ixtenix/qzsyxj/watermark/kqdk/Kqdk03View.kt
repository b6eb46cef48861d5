/*
 * Builds an attendance-punch watermark as a vertical stack: a rounded top bar with a title and the
 * hour:minute time, then a row pairing a thin yellow divider with a vertical list of label/content
 * item rows, then an intro badge. initMainView creates the fixed views and calls initItemViews.
 * initItemViews reads getSetItemList, binds the title and intro items to their fixed TextViews,
 * and turns every other item into a row. Rows and their content views are tagged and registered by
 * alias in the base class's label and content maps, which is how refreshTime, deleteItemView and
 * hideItem find them later. After each change to the rows, changeDividerSize resizes the divider
 * to the list's height.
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
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import kotlin.math.max

// 考勤打卡-03（模版）
class Kqdk03View(context: Context) : BaseWmView(context) {

    /**
     * Vertical list that holds only the item rows; the local of the same name in initMainView is
     * the horizontal row that wraps this list together with the divider.
     */
    private var bottomLayout: LinearLayout? = null
    /**
     * Yellow bar to the left of the item list; changeDividerSize rewrites its height whenever rows
     * are added, removed, hidden or rebuilt.
     */
    private var bottomDivider:View? = null
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var introTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val gap = dpToPx(context, 8)

        // At 1 px per dp, 228 * 0.55 = 125.4 truncates to 125 px wide, and the height is 8 * 4 =
        // 32 px.
        val timeWidth = (dpToPx(context, 228) * 0.55f).toInt()
        val timeHeight = (gap * 4f).toInt()
        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LinearLayout.LayoutParams(timeWidth, timeHeight)
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.white_rc4_shape)
        titleTv = TextView(context).apply {
            val textMargin = gap / 2
            // Zero width with weights 1 and 1.5 splits the bar's width 2:3 between the title and
            // the time, after the title's margins are taken out.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                topMargin = textMargin
                marginStart = textMargin
                bottomMargin = textMargin
            }
            setTextSizeDp(this, 14f)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.yellow_fbb800_rc_bg)
            setPadding(textMargin, 0, textMargin, 0)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f)
            setTextSizeDp(this, 22f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER_VERTICAL
            setPadding(gap / 2, 0, 0, 0)
            setTextColor(Color.BLACK)
        }
        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)

        // This is a local, not the field: it places the divider beside this.bottomLayout, which is
        // assigned just below.
        val bottomLayout = LinearLayout(context)
        bottomLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomLayout.orientation = LinearLayout.HORIZONTAL
        bottomDivider = View(context).apply {
            // Starts 2 px wide and 112 px tall at 1 px per dp (8 / 4 and 8 * 14); the height is
            // only a placeholder until changeDividerSize measures the list.
            layoutParams = LinearLayout.LayoutParams(gap / 4, gap * 14).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = gap
            }
        }
        bottomDivider?.setBackgroundColor(Color.parseColor("#FFB800"))
        this.bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        this.bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout.addView(bottomDivider)
        bottomLayout.addView(this.bottomLayout)
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = gap
            }
            setTextSizeDp(this, 12f)
            val p = gap / 4
            setPadding(gap / 2, p, gap / 2, p)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.kadq3_intro_bg)
            text = "上班打卡"
        }
        // Runs after titleTv, timeHourMinTv and introTv exist, because refreshTime and the title
        // and intro bindings write to them.
        initItemViews()

        orientation = VERTICAL
        // Clears anything the base initMainView may have added, so the stack holds exactly these
        // three children in this order.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
        addView(introTv)

        // Runs last, once the rows are in the list, so the measured height includes them.
        changeDividerSize()
    }

    // Stretches the divider to the measured height of the item list
    private fun changeDividerSize(){
        // max(0, h) keeps a negative value out of the layout params; addItemView, deleteItemView,
        // hideItem and refreshSetDataList all call this after changing rows.
        val h = bottomLayout?.forceRefreshAndGetHeight().isNullZeroOrElse(0)
        val lp = bottomDivider?.layoutParams?.apply {
            height = max(0,h)
        }
        bottomDivider?.layoutParams = lp
    }

    /**
     * Each call appends new rows to bottomLayout, so any caller other than initMainView must clear
     * the list first, as refreshSetDataList does.
     */
    private fun initItemViews() {
        // The set_time map entry that refreshTime updates may still point to a row from before a
        // rebuild, but getBottomItemView writes the date into each new set_time row itself.
        refreshTime()
        getSetItemList().forEach { itemBean ->
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.let { getMapContentViews()[itemBean.alias ?: ""] = it }
            } else if (itemBean.alias == "intro") {
                introTv?.text = itemBean.content
                introTv?.let { getMapContentViews()[itemBean.alias ?: ""] = it }
            } else {
                val itemView = getBottomItemView(itemBean)
                bottomLayout?.addView(itemView)
                // hideState 1 shows the row; any other value, including 0, sets GONE so the row
                // takes no space.
                itemView.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Builds one row with a fixed 72 dp justified label and a wrap-content value. Both views are
     * stored in the base maps under the alias, replacing any earlier view with the same alias. The
     * row is tagged with the alias for later lookup. At 1 px per dp the row margins are 12 / 3 = 4
     * px above and below.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val gap = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = gap / 3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 72),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = itemBean.label
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapLabelViews()[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The set_time row ignores the saved content and shows today's date, in the same
            // format refreshTime uses later.
            text = if (itemBean.alias == "set_time") {
                getCurrentTimeStr()
            } else {
                itemBean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[alias] = contentTv
        layout.addView(labelTv)
        layout.addView(contentTv)

        layout.tag = alias
        return layout
    }

    private fun getCurrentTimeStr(): String {
        return SimpleDateFormat("yyyy.MM.dd EEEE").format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // SimpleDateFormat with only a pattern uses the default locale, so EEEE gives the weekday
        // name in the device language.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)

        val sdf = SimpleDateFormat("yyyy.MM.dd EEEE")
        val currentDateStr = sdf.format(currentTimeInMillis)
        // If no set_time view is registered, the lookup is null and only the hour:minute changes.
        getMapContentViews()["set_time"]?.text = currentDateStr
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // Stores the list as an ArrayList under the kqdk_003 key returned by getWmAlias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        // Clearing first keeps initItemViews from appending a second copy of every row; the title
        // and intro are not rows and are only rebound.
        bottomLayout?.removeAllViews()
        initItemViews()

        changeDividerSize()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // The new row is appended after the existing rows.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE

        changeDividerSize()
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Looks only inside the item list, using the tag getBottomItemView set. The map entries
        // are dropped as well, so refreshTime and later lookups no longer reach the removed views.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)

        changeDividerSize()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree for the tag, not just the item list; in this class only
        // item rows are given tags.
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) View.GONE else View.VISIBLE
        }
        changeDividerSize()
    }

    override fun getWmAlias(): String {
        // Key under which refreshSetDataList saves the item list.
        return "kqdk_003"
    }

    /**
     * Title and intro fill the fixed views; the other entries become rows in this order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(this.getTempTitleBean("打卡"))
        list.add(
            WmSetItemBean(
                "intro",
                "描述",
                "上班打卡",
                false
            )
        )
        list.add(getTempWeatherBean())
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("dkry", "人员", "", true, 1, 1, 0))
        return list
    }
}
