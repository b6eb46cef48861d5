/*
 * Builds a delivery-style watermark card: a bold title over a background image, a row with a large
 * 24-hour time beside the date and weekday, and a vertical list of label/content rows, all stacked
 * on a rounded translucent background. initMainView creates the fixed views, then initItemViews
 * walks getSetItemList and routes each bean by alias. The "title" bean fills the title, "set_time"
 * toggles the time row, and every other alias becomes a bottom row. Bottom rows are tagged and
 * registered in mapLabelViews and mapContentViews by alias, and the add, delete and refresh
 * overrides keep bottomLayout and those maps in step.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.isEmptyOrElse

class Kdwm19View(context: Context) : BaseWmView(context) {

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // One 8dp pixel value is reused for the title side margins, the date start margin, the
        // bottom section padding and the outer padding.
        val margin = dpToPx(context, 8)

        val titleLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {bottomMargin = margin}
        }
        titleLayout.addView(ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {gravity = Gravity.CENTER}
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.kdwm19_title_bg)
        })
        // Single line with end ellipsis, so a long title is cut off instead of wrapping and making
        // the title frame taller.
        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                marginStart = margin
                marginEnd = margin
            }
            maxLines = 1
            setTextSizeDp(this, 16f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
        }
        titleLayout.addView(titleTv)

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = HORIZONTAL
            // This tag lets hideItem("set_time", ...) find the whole time row through
            // findViewWithTag.
            tag = "set_time"
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {gravity = Gravity.CENTER_VERTICAL}
            setTextSizeDp(this, 26f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = margin
            }
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = VERTICAL
            setPadding(margin, 0, margin, margin)
        }

        // Must run after titleTv, timeLayout and bottomLayout exist, because initItemViews writes
        // into them through safe calls that would silently do nothing while they are null.
        initItemViews()

        orientation = VERTICAL
        setBackgroundResource(R.drawable.black_trans_rc8_shape)
        setPadding(margin, margin, margin, margin)

        // Clears any existing children so the card holds exactly three sections, in the order
        // title, time, bottom.
        removeAllViews()
        addView(titleLayout)
        addView(timeLayout)
        addView(bottomLayout)
    }

    private var titleTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    private fun initItemViews() {
        // The time texts are refilled on every rebuild, so they show the current time after a
        // refresh.
        refreshTime()
        getSetItemList().forEach { bean ->
            when(bean.alias) {
                "title" -> {
                    titleTv?.text = bean.content
                    // The title TextView is registered under its alias, with a null alias stored
                    // as "".
                    titleTv?.also { mapContentViews.put(bean.alias ?: "", it) }
                }
                "set_time" -> {
                    // A hideState of 1 shows the row; any other value collapses it with GONE so it
                    // takes no space.
                    timeLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    // Bottom rows are appended in list order, so their on-screen order follows
                    // getSetItemList.
                    val item = getBottomItemView(bean)
                    bottomLayout?.addView(item)
                    item.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context!!
        val margin = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // Top and bottom margins are each a sixth of the 12dp pixel value, found by
                // integer division; for example, 36px at 3x density gives 6px each.
                topMargin = margin / 6
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            // Labels share a fixed 72dp column, so the content texts in all rows start at the same
            // x position.
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(this, 14f)
            setJustifyLength(4)
            setTextColor(Color.WHITE)
        }
        mapLabelViews.put(alias, labelTv)
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews.put(alias, contentTv)
        layout.addView(labelTv)
        layout.addView(contentTv)
        // The alias tag lets deleteItemView and hideItem find this row by tag.
        layout.tag = alias
        return layout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves the new list under this watermark's alias before the rows are rebuilt from it.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        // Clears the old bottom rows first; without this, initItemViews would append duplicates.
        // The title and time views are reused and only updated.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val item = getBottomItemView(bean)
        item.tag = bean.alias
        bottomLayout?.addView(item)
        item.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // Removes the row tagged with this alias, then drops its map entries so no stale views
        // remain registered.
        bottomLayout?.removeView(bottomLayout?.findViewWithTag<View>(tag))
        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }

    override fun refreshTime() {
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // HH gives 24-hour time, and EEEE gives the full weekday name in the default locale, after
        // two spaces.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(currentTimeInMillis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card by tag, so it matches the time row and any bottom row.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // Serves as the key under which refreshSetDataList saves this watermark's item list.
        return "kdwm_019"
    }

    /**
     * Title and time beans are handled specially in initItemViews; weather, location, coordinates
     * and the five custom entries become bottom rows in this order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("货物已送到"))
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempLocalBean())
            add(getTempCoordsBean())
            add(WmSetItemBean("sgqy", "联系电话", "请输入联系电话", true, 1, 1, 0))
            add(WmSetItemBean("sgnr", "车牌号", "请输入车牌号", true, 1, 1, 0))
            add(WmSetItemBean("sgfzr", "运输内容", "家用电器", true, 1, 1, 0))
            add(WmSetItemBean("jlfzr", "运输路线", "输入运输路线", true, 1, 1, 0))
            add(WmSetItemBean("wlzt", "物流状态", "本人已签收", true, 1, 1, 0))
        }
    }
}
