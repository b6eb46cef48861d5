/*
 * Builds a second attendance-punch watermark as a vertical stack: a large hour:minute line, a date
 * line, a yellow title badge and a list of item rows, each row led by a small yellow square.
 * initMainView creates these views and calls initItemViews. initItemViews binds the title item to
 * the badge, skips set_time items because the date line already shows the date, and turns every
 * other item into a row. Rows are tagged and registered by alias in the base label and content
 * maps, which deleteItemView and hideItem rely on. refreshTime rewrites both time lines, and there
 * is no divider to resize.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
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
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

// 考勤打卡-04（模版）
class Kqdk04View(context: Context) : BaseWmView(context) {

    private var bottomLayout: LinearLayout? = null
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    /**
     * Date line with weekday; only refreshTime writes to it.
     */
    private var timeYmdTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val gap = dpToPx(context, 8)

        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(this, 24f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = gap / 2
                bottomMargin = topMargin
            }
            setTextSizeDp(this, 14f)
            typeface = Typeface.DEFAULT_BOLD
            setBackgroundResource(R.drawable.yellow_fbb800_rc_bg)
            val p = gap / 4
            setPadding(gap, p, gap, p)
            setTextColor(Color.WHITE)
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL
        // Must come after the three TextViews and bottomLayout are created, since refreshTime and
        // the title binding write to them and rows are added to the list.
        initItemViews()

        orientation = VERTICAL
        // Clears anything the base initMainView may have added, so only these four views remain,
        // in this order.
        removeAllViews()
        addView(timeHourMinTv)
        addView(timeYmdTv)
        addView(titleTv)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Fills both time lines before any rows are built.
        refreshTime()
        getSetItemList().forEach { itemBean ->
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.let { getMapContentViews()[itemBean.alias ?: ""] = it }
            } else if (itemBean.alias != "set_time") {
                val itemView = getBottomItemView(itemBean)
                bottomLayout?.addView(itemView)
                // hideState 1 shows the row; any other value sets GONE.
                itemView.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Rows have a square dot before the label: at 1 px per dp the dot is 12 / 2 = 6 px with 4 px
     * after it, and row margins are 4 px. The label and content views replace any earlier entries
     * under the same alias in the base maps. deleteItemView and hideItem look rows up by the tag
     * set here.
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
        val labelLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
        val dotBg = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(gap / 2, gap / 2).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = gap / 3
            }
            setBackgroundColor(Color.parseColor("#FFB800"))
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
        labelLayout.addView(dotBg)
        labelLayout.addView(labelTv)

        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = itemBean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[alias] = contentTv
        layout.addView(labelLayout)
        layout.addView(contentTv)

        layout.tag = alias
        return layout
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // SimpleDateFormat uses the default locale, so the weekday name from EEEE follows the
        // device language.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)

        val sdf = SimpleDateFormat("yyyy.MM.dd EEEE")
        val currentDateStr = sdf.format(currentTimeInMillis)
        timeYmdTv?.text = currentDateStr

    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        // Saves the list as an ArrayList under the kqdk_004 key from getWmAlias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        // Rows are cleared before rebuilding so none are duplicated; the title badge is rebound
        // rather than recreated.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // New rows go to the end; unlike initItemViews, this does not skip set_time, so such a
        // bean would become a row.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only the item list by tag, then drops the map entries so no removed view stays
        // registered under that alias.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree; in this class only item rows carry tags.
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    override fun getWmAlias(): String {
        return "kqdk_004"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The title goes to the badge; the other entries become rows in this order, except any
        // with the set_time alias.
        list.add(this.getTempTitleBean("下班打卡"))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        return list
    }
}
