/*
 * Builds a watermark overlay and fills it from a list of setting items. The overlay stacks four
 * sections vertically: a fixed-height header with a title cell and an intro cell, an image
 * divider, a time row, and a column of label/content rows. initItemViews routes each item by
 * alias: "title" and "intro" fill the header, "set_time" toggles the time row, and every other
 * item becomes a row in bottomLayout. mapLabelViews and mapContentViews, inherited from
 * BaseWmView, are filled as views are made and pruned on delete so the base class can reach them
 * by alias. refreshSetDataList saves the list and then rebuilds the rows.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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
import com.ixtenix.qzsyxj.view.StrokeTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Gcjl08View(context: Context) : BaseWmView(context) {

    private var titleTv: StrokeTextView? = null
    private var introTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun getWmAlias(): String = "gcjl_008"

    /**
     * The views are built in dependency order: header, time row and bottomLayout must all exist
     * before initItemViews runs, because it writes into each of them. Sizes derive from p8 (8dp);
     * at 3x density p8 is 24px, the header is 96px tall and the strip under it is 8px.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)

        val p8 = dpToPx(context, 8)
        // The header height is four times p8, which is 32dp.
        val headW = p8 * 4
        val topLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headW)
        }

        val titleLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
        }

        // The weights 1 and 1.46 split the header width so the title takes about 41% (1/2.46) and
        // the intro about 59%.
        titleTv = StrokeTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f
            )
            maxLines = 1
            setTextSizeDp(16f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setPadding(p8 / 2, 0, p8 / 2, 0)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FCC53F"))
            strokeColor = Color.BLACK
            // The stroke width is half of p8 (4dp), drawn in black around the white single-line
            // title.
            strokeWidthPx = (p8 / 2).toFloat()
        }
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.46f
            )
            maxLines = 1
            setTextSizeDp(16f)
            typeface = Typeface.DEFAULT_BOLD
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            setPadding(p8, 0, p8, 0)
            setTextColor(Color.WHITE)
        }
        // A thin strip of the title colour, p8 / 3 high with integer division, is pinned to the
        // header's bottom edge and drawn over the lower part of both cells.
        val titleBottom = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                p8 / 3
            ).apply {
                gravity = Gravity.BOTTOM
            }
            setBackgroundColor(Color.parseColor("#FCC53F"))
        }
        titleLayout.addView(titleTv)
        titleLayout.addView(introTv)
        topLayout.addView(titleLayout)
        topLayout.addView(titleBottom)

        //日期时间
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            // The tag matches the "set_time" alias, so hideItem can find this row by alias just
            // like the bottom rows.
            tag = "set_time"
        }
        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(24f)
            // Turning off font padding keeps the large hour text from adding extra space above and
            // below it, so it lines up with the smaller date text beside it.
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = p8
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
        }
        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(timeYmdTv)

        //底部
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setPadding(p8, 0, p8, p8)
        }
        // This must run after bottomLayout exists, since items that are not title, intro or time
        // are appended to it here.
        initItemViews()

        val middleDivider = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, p8).apply {
                topMargin = p8
                bottomMargin = p8
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.mipmap.gcjl7_hor_divider)
        }

        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#EE4D5AC0"))
        setPadding(p8, p8, p8, p8)
        // removeAllViews clears any children already present, so after this the view holds only
        // these four sections in this order.
        removeAllViews()
        addView(topLayout)
        addView(middleDivider)
        addView(timeLayout)
        addView(bottomLayout)
    }

    /**
     * The rows are built in list order, so the item order from getSetItemList sets the on-screen
     * order. A hideState of 1 means visible and any other value means gone. Calling this twice
     * without clearing bottomLayout would add every row again.
     */
    private fun initItemViews() {
        refreshTime()
        val list = getSetItemList()
        for (item in list) {
            when (item.alias) {
                "title" -> {
                    titleTv?.text = item.content
                    // A null alias is keyed as the empty string, the same fallback used for the
                    // bottom rows.
                    titleTv?.let { mapContentViews[item.alias ?: ""] = it }
                    // continue skips the row-building code below, so header items never appear as
                    // bottom rows.
                    continue
                }

                "intro" -> {
                    introTv?.text = item.content
                    introTv?.let { mapContentViews[item.alias ?: ""] = it }
                    continue
                }

                "set_time" -> {
                    timeLayout?.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                    continue
                }
            }
            val view = getBottomItemView(item)
            bottomLayout?.addView(view)
            view.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Makes one horizontal row from an item and registers its label and content views under the
     * alias. With p at 12dp, the top and bottom margins are each p / 3, which is 4dp. The label
     * has a fixed 72dp width so content text starts at the same x in every row.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val ctx = context
        val p = dpToPx(ctx, 12)
        val alias = item.alias ?: ""

        val layout = LinearLayout(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = p / 3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(ctx, 72),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = item.label
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = labelTv

        val contentTv = TextView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Empty content is shown as a fixed placeholder string so the row still has something
            // to tap and edit.
            text = item.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentTv

        layout.addView(labelTv)
        layout.addView(contentTv)
        // The tag is what deleteItemView and hideItem use to find this row again.
        layout.tag = alias
        return layout
    }

    /**
     * The list is copied into a fresh ArrayList before saving under this watermark's alias. The
     * rows are then cleared before the rebuild so old rows are not kept alongside the new ones.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * New rows are always appended after the existing ones, and their visibility follows the same
     * hideState rule as in initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean)
        view.tag = bean.alias
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * The row is removed from the layout and both alias maps, so later label or content updates
     * for this alias find nothing.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val findView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(findView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Both strings come from the same timestamp so the hour line and the date line cannot drift
     * apart. With the default locale, "HH:mm" gives a 24-hour time such as 14:05, and the second
     * pattern gives the date with dots, two spaces, then the full weekday name.
     */
    override fun refreshTime() {
        val ctx = context
        val date = getCurrentTimeInMillis(ctx)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(date)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(date)
    }

    /**
     * The tag search covers the whole overlay, so it reaches both the time row and the bottom
     * rows.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val aliasView: View? = findViewWithTag(alias)
        aliasView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * The entries follow display order: header items first, then the time item, then the items
     * that become bottom rows, in the order they appear here.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("工程施工"))
        list.add(WmSetItemBean("intro", "描述", "工作记录", false))
        list.add(getTempTimeBean())
        list.add(WmSetItemBean("sgqy", "施工区域", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgfzr", "施工负责人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("jlfzr", "监理负责人", "", true, 1, 1, 0))
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("jsdw", "建设单位", "", true, 1, 2, 0))
        list.add(WmSetItemBean("jldw", "监理单位", "", true, 1, 2, 0))
        list.add(WmSetItemBean("sjdw", "设计单位", "", true, 1, 2, 0))
        list.add(WmSetItemBean("sgdw", "施工单位", "", true, 1, 2, 0))
        return list
    }


}
