/*
 * Draws an attendance watermark on a background image. From top to bottom it shows a centered
 * title bar; a time row holding the hour:minute, a colored vertical divider and a two-line date
 * and weekday; then a column of label/content rows. initMainView builds the views once, and
 * initItemViews routes each setting item by alias: "title" sets the title text, "set_time" shows
 * or hides the whole time row, and any other alias becomes a tagged row in bottomLayout. Each
 * row's views are put in the base class's label and content maps. refreshSetDataList saves the
 * list under getWmAlias and rebuilds only the rows, while addItemView, deleteItemView and hideItem
 * change single rows by their alias tag.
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
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Kqdk21View(context: Context) : BaseWmView(context) {
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // This is 8dp in pixels: the title gets 8dp vertical padding and 4dp side margins, and the
        // time row gets a 16dp top and 8dp bottom margin.
        val padding = dpToPx(context, 8)

        // init title
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = padding / 2
                marginEnd = padding / 2
            }
            setTextSizeDp(18f)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, padding, 0, padding)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.blue_1d49b9_rc_bg)
            titleTv = this
        }
        // init time layout
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding * 2
                bottomMargin = padding
            }
            orientation = LinearLayout.HORIZONTAL
            timeLayout = this
        }
        // The three time parts sit side by side in one layout, so changing timeLayout's visibility
        // shows or hides them together.
        timeLayout?.apply {
            // init hour minutes
            timeHourMinTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = padding
                }
                setTextSizeDp(32f)
                maxLines = 1
                setTextColor(Color.WHITE)
                typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
                timeHourMinTv = this
            }
            addView(timeHourMinTv)
            // init segmentation line
            val segLineView = View(context).apply {
                // padding / 3 is integer division of the pixel value: if 8dp were 24px, the
                // divider would be 8px wide and 96px (4 × 8dp) tall.
                layoutParams = LinearLayout.LayoutParams(padding / 3, padding * 4).apply {
                    gravity = Gravity.CENTER
                    marginStart = padding
                    marginEnd = padding
                }
                setBackgroundColor(Color.parseColor("#FFB030"))
            }
            addView(segLineView)
            // init time year month day
            timeYmdTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                timeYmdTv = this
            }
            addView(timeYmdTv)
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            bottomLayout = this
        }
        // This fills texts and visibilities before the views are attached, and its refreshTime
        // call sets the clock on creation.
        initItemViews()
        orientation = VERTICAL
        setBackgroundResource(R.mipmap.kqdk21_bg)
        // 1.5 × 8dp gives 12dp of padding on every side; toInt drops any fraction of a pixel.
        val brModeEdge = (padding * 1.5f).toInt()
        setPadding(brModeEdge, brModeEdge, brModeEdge, brModeEdge)

        // Existing children are cleared so a repeated call does not stack copies; the three parts
        // are then added top to bottom.
        removeAllViews()
        addView(titleTv)
        addView(timeLayout)
        addView(bottomLayout)
    }

    /**
     * Rows are only appended, so bottomLayout must be empty before this runs, as
     * refreshSetDataList ensures, or rows are duplicated.
     */
    private fun initItemViews() {
        refreshTime()
        getSetItemList().forEach { item ->
            when (item.alias) {
                "title" -> {
                    titleTv?.text = item.content
                    titleTv?.let { getMapContentViews()[item.alias ?: ""] = it }
                }

                "set_time" -> {
                    // A hideState of 1 shows the whole time row; any other value gives GONE and
                    // frees its space.
                    val visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                    timeLayout?.visibility = visibility
                }

                else -> {
                    val itemView = getBottomItemView(item)
                    bottomLayout?.addView(itemView)
                    val visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                    itemView.visibility = visibility
                }
            }
        }
    }

    /**
     * Builds one row with no marker: a 72dp label with justify length 4, then the content text,
     * both at 14dp. The 12dp padding gives 4dp top and bottom margins. A null alias becomes the
     * empty string for the map keys and the tag.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = context
        val padding = dpToPx(context, 12)
        val alias = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding / 3
                bottomMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
            addView(CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT)
                text = item.label
                setTextSizeDp(14f)
                setJustifyLength(4)
                setTextColor(Color.WHITE)
                getMapLabelViews()[alias] = this
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The placeholder prompt is passed as the fallback for the item's content.
                text = isEmptyOrElse(item.content, "点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                getMapContentViews()[alias] = this
            })
            // deleteItemView and hideItem use this tag to find the row.
            tag = alias
        }
    }

    override fun refreshTime() {
        val context = context
        val currTimeInMills = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currTimeInMills)
        // The newline puts the date and the full weekday name on separate lines beside the
        // divider; the weekday name follows the default locale.
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(currTimeInMills)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // The list is saved as a copy keyed by getWmAlias. Only the rows are cleared; the title
        // and time views are kept and updated again.
        super.refreshSetDataList(list)
        // save watermark setting list
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // init view
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // A new row always goes after the existing ones.
        bottomLayout?.addView(itemView)
        val visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        itemView.visibility = visibility
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The row is removed and its label and content map entries are dropped, so no stale views
        // stay reachable by alias.
        val view = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(view)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        val visibility = if (isHide) View.GONE else View.VISIBLE
        // Only rows carry a tag, so the time row needs the explicit set_time case; true gives
        // GONE.
        findViewWithTag<View>(alias)?.visibility = visibility
        when (alias) {
            "set_time" -> {
                timeLayout?.visibility = visibility
            }
        }
    }

    override fun getWmAlias(): String {
        // This is also the key under which refreshSetDataList saves the settings.
        return "kqdk_021"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> = ArrayList<WmSetItemBean>().apply {
        add(getTempTitleBean("考勤记录"))
        add(getTempTimeBean())
        add(getTempLocalBean())
        add(getTempWeatherBean())
        add(getTempCoordsBean())
        // A remark item with alias "hybz" is built directly rather than from a template. Its alias
        // matches no special case, so initItemViews shows it as the last bottom row.
        add(WmSetItemBean("hybz", "备注", "", true, 1, 1, 0))
    }
}
