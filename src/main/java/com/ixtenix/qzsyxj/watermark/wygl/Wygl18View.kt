/*
 * Builds a watermark overlay with a green title bar above a dark panel. The panel holds a time
 * row, a location row, a one-pixel divider and a vertical list of label/content rows. initMainView
 * creates every view once, then initItemViews walks setItemList to set visibility and text and to
 * append one bottom row per item it does not otherwise handle. The location view and each row are
 * tagged and registered in mapContentViews (rows also in mapLabelViews) under their alias, which
 * lets hideItem, deleteItemView and the maps find them later. Whenever visibility changes, the
 * divider is shown unless both the time and the location rows are gone.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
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
import java.util.Date

class Wygl18View(context: Context) : BaseWmView(context) {


    private var titleTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null

    private var locationTv: TextView? = null
    private var dividerTopView: View? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // paddingPx is the base spacing unit. The title is 5 units high (40dp), the panel padding
        // is 2 units (16dp), and the half-unit margins are 4dp.
        val paddingPx = dpToPx(context, 8)

        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                paddingPx * 5
            )
            // The title stays on one line at a fixed 40dp height, and overflow is cut with an
            // ellipsis at the end.
            maxLines = 1
            setTextSizeDp(this, 18f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.green_728f70_trans_trc_bg)
        }

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            // hideItem uses this tag to find the whole time row when the "set_time" item is
            // toggled.
            tag = "set_time"
        }

        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(this, 24f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }

        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = paddingPx
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
            setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
        }

        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        locationTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = paddingPx
                topMargin = paddingPx / 2
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
            setLeftDrawableRes(this, R.mipmap.rcdk20_location_icon)
            compoundDrawablePadding = paddingPx
            gravity = Gravity.CENTER
            tag = "set_local"
            // Registering the location view under "set_local" puts it in the same map as the
            // bottom rows, and the tag lets hideItem toggle it.
            mapContentViews["set_local"] = this
        }

        dividerTopView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                1
            ).apply {
                topMargin = paddingPx / 2
                bottomMargin = paddingPx / 2
            }
            setBackgroundColor(Color.WHITE)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // This must run after every view above exists, because it sets their visibility and fills
        // bottomLayout.
        initItemViews()

        val mainContent = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setPadding(paddingPx * 2, paddingPx * 2, paddingPx * 2, paddingPx * 2)
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }

        orientation = VERTICAL
        // This clears any children already present, so the view ends with only the title and the
        // panel.
        removeAllViews()

        addView(titleTv)
        addView(mainContent)
        mainContent.addView(timeLayout)
        mainContent.addView(locationTv)
        mainContent.addView(dividerTopView)
        mainContent.addView(bottomLayout)
    }


    private fun initItemViews() {
        // Time texts are filled before the items are applied, so the time row has content even
        // when it is hidden.
        refreshTime()
        for (item in setItemList) {
            when (item.alias) {
                "set_time" -> {
                    // Only hideState 1 shows a row; for example, hideState 0 or 2 gives GONE.
                    timeLayout?.visibility =
                        if (item.hideState == 1) View.VISIBLE else View.GONE
                }

                "set_local" -> {
                    locationTv?.visibility =
                        if (item.hideState == 1) View.VISIBLE else View.GONE
                }

                "title" -> {
                    // The title takes no visibility from its item; only its text is set. It is
                    // registered under its alias, or "" when the alias is null.
                    titleTv?.text = item.content
                    titleTv?.let { mapContentViews[item.alias ?: ""] = it }

                }

                else -> {
                    // Every alias other than the three above becomes a bottom row, in list order.
                    val setItemView = getBottomItemView(item)
                    bottomLayout?.addView(setItemView)
                    setItemView.visibility =
                        if (item.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        // The divider is only needed while the time or the location row is shown
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }

    }

    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {

        val context = context

        // Row margins are a third of 12dp in pixels using integer division; at 3x density, 36px /
        // 3 gives 12px above and below.
        val paddingHorizontal = dpToPx(context, 12)

        val alias = item.alias ?: ""

        val rowLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = paddingHorizontal / 3
                bottomMargin = paddingHorizontal / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }

        val labelTv = CharJustifyTextView(context).apply {
            // The fixed 72dp label width keeps all content texts starting in one column.
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 72),
                LayoutParams.WRAP_CONTENT
            )
            text = item.label
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            // A null alias maps to "", so several items without an alias overwrite each other's
            // map entries.
            mapLabelViews[alias] = this
        }

        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // Empty content is replaced with a fixed prompt string through isEmptyOrElse.
            text = isEmptyOrElse(item.content, "点击编辑内容")
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            mapContentViews[alias] = this
        }

        rowLayout.addView(labelTv)
        rowLayout.addView(contentTv)

        // The alias tag is how deleteItemView and hideItem locate this row.
        rowLayout.tag = alias

        return rowLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The incoming list is copied into a new ArrayList and saved under this watermark's alias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(
                list
            )
        })
        // Old rows must be cleared first, or initItemViews would append a second copy of every
        // row. Rebuilt rows replace map entries that share the same alias.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val setItemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(setItemView)
        // A new row is appended after all existing rows, with the same hideState rule as
        // initItemViews.
        setItemView.visibility =
            if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // findViewWithTag returns the first view in bottomLayout whose tag equals the alias, and
        // that row is removed.
        bottomLayout?.run {
            removeView(
                findViewWithTag(tag)
            )
        }
        // The map entries are dropped as well, so the maps no longer reference the removed views.
        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }


    override fun refreshTime() {

        val context = context
        val date = Date(getCurrentTimeInMillis(context))

        // The 24-hour pattern gives, for example, "14:05". The second pattern gives the date with
        // dots, two spaces, then the full weekday name in the default locale.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(date)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(date)

    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers this whole view tree, so it reaches the time row, the location view
        // and the bottom rows; the title carries no tag. The divider rule is the same as in
        // initItemViews.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
        if (timeLayout?.visibility == View.GONE && locationTv?.visibility == View.GONE) {
            dividerTopView?.visibility = View.GONE
        } else {
            dividerTopView?.visibility = View.VISIBLE
        }
    }

    /**
     * This key names the saved list for this watermark in Preferences.
     */
    override fun getWmAlias() = "wygl_018"

    override fun getDefaultList() = ArrayList<WmSetItemBean>().apply {
        add(getTempTitleBean("巡查记录"))
        add(getTempTimeBean())
        add(getTempLocalBean())
        add(getTempWeatherBean())
        // The three custom items have aliases the when in initItemViews does not match, so each
        // becomes a bottom row with an empty content placeholder.
        add(WmSetItemBean("xcr", "巡查人", "", true, 1, 1, 0))
        add(WmSetItemBean("xczt", "主题", "", true, 1, 1, 0))
        add(WmSetItemBean("xcnr", "内容", "", true, 1, 1, 0))
    }


}
