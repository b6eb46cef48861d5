/*
 * Builds a watermark overlay as a vertical stack with three parts: a title strip over a background
 * image, a time row, and a column of label and content rows. initMainView creates the three
 * containers and then calls initItemViews, which reads getSetItemList() and sends each item to one
 * of them by alias. The maps from getMapLabelViews() and getMapContentViews() link aliases to
 * their TextViews, and they are kept in step as rows are added, deleted or rebuilt. refreshTime
 * rewrites only the two time texts, and refreshSetDataList saves the list and then rebuilds the
 * bottom rows.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat

@SuppressLint("ViewConstructor")
class Wygl02View(context: Context) :
    BaseWmView(context) {

    /**
     * These containers and TextViews stay null until initMainView runs, so every use goes through
     * ?. and does nothing if called earlier.
     */
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * This key is passed to Preferences.saveWatermarkSetList, so the stored item list is kept
     * under "wygl_002".
     */
    override fun getWmAlias(): String {
        return "wygl_002"
    }

    /**
     * initItemViews handles items in this list order. The title and time entries go to their own
     * views, and the other seven become bottom rows in this order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = arrayListOf<WmSetItemBean>()
        list.add(getTempTitleBean("日常保洁"))
        list.add(getTempTimeBean())
        list.add(WmSetItemBean("gzqy", "工作区域", "", true, 1, 1, 0))
        list.add(WmSetItemBean("gznr", "工作内容", "", true, 1, 1, 0))
        list.add(WmSetItemBean("fzr", "负责人", "", true, 1, 1, 0))
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        list.add(WmSetItemBean("dwmc", "单位名称", "", true, 1, 1, 0))
        list.add(WmSetItemBean("des", "备注", "", true, 1, 1, 0))
        return list
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // This one pixel value sets most spacing in the view. For example, at 3x density radius is
        // 24px, the title's left padding is radius*1.5 = 36px, and compoundDrawablePadding is 24/4
        // = 6px.
        val radius = context.dpToPx(8)

        val titleLayout = FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        val titleBgIv = RoundedImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.wygl2_title_bg)
            // Only the two top corners are rounded, so the image joins the time row below it with
            // no gap in the curve.
            setCornerRadius(radius * 1f, radius * 1f, 0f, 0f)

        }
        val linear00 = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.HORIZONTAL
        }
        // With width 0 and weight 1, the title shares the row equally with the weight-1 spacer
        // below, so it gets half the width and stays on one line.
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            maxLines = 1
            setTextSizeDp(16f)
            compoundDrawablePadding = radius / 4
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER_VERTICAL
            setLeftDrawable(context.getDrawableByRes(R.mipmap.wygl2_title_icon))
            setPadding((radius * 1.5f).toInt(), 0, 0, 0)
            setTextColor(Color.parseColor("#5B39EB"))
        }
        // This empty spacer is 12px high. Its only job is to take the other half of the title row.
        val barView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, 12, 1f
            )
        }
        linear00.addView(titleTv)
        linear00.addView(barView)

        titleLayout.addView(titleBgIv)
        titleLayout.addView(linear00)

        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            // The alpha byte 0x99 makes this dark band partly see-through over the photo.
            setBackgroundColor(Color.parseColor("#991a294d"))
            setPadding(0, radius, 0, 0)
            // The "set_time" tag matches the item alias, so hideItem("set_time") finds this row
            // through findViewWithTag.
            tag = "set_time"
        }

        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = radius * 2
            }
            setTextSizeDp(32f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        val barIv = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                context.dpToPx(2),
                context.dpToPx(28)
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = radius
                marginEnd = radius
            }
            setBackgroundColor(Color.WHITE)
        }
        timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setLineSpacing(context.dpToPx(2).toFloat(), 1f)
        }

        timeLayout?.addView(timeHourMinTv)
        timeLayout?.addView(barIv)
        timeLayout?.addView(timeYmdTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            orientation = LinearLayout.VERTICAL
            setPadding(radius, radius, radius, radius)
            setBackgroundResource(R.drawable.blue_1a294d_trans_brc_bg)
        }

        // This call must come after titleTv, timeLayout and bottomLayout are created, because it
        // fills them through ?. and would skip them if they were still null.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Any children left by super.initMainView are cleared, so the view holds only these three
        // sections.
        removeAllViews()
        addView(titleLayout)
        timeLayout?.let {
            addView(it)
        }
        bottomLayout?.let {
            addView(it)
        }
    }

    private fun initItemViews() {
        val currentTimeMillis = getCurrentTimeInMillis(context)
        // For example, "HH:mm" shows 14:05, and the second pattern gives two lines: the date, such
        // as 2024.03.07, then the full weekday name.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(currentTimeMillis)

        // Items are sorted by alias. "title" fills titleTv, "set_time" only toggles the time row,
        // and every other alias adds a new row to bottomLayout. This means running it twice
        // without clearing bottomLayout would duplicate rows.
        getSetItemList().forEach {
            when (it.alias) {
                "title" -> {
                    titleTv?.text = it.content
                    if (titleTv != null) {
                        getMapContentViews()[it.alias ?: ""] = titleTv!!
                    }
                }
                "set_time" -> {
                    // A hideState of 1 means shown, and any other value hides the row with GONE,
                    // which frees its space.
                    timeLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Builds a row with a fixed 72dp justified label and a content text. It registers both views
     * under the item's alias, and an item with a null alias is stored under the key "".
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = this.context
        val itemPadding = context.dpToPx(12)
        val alias = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The top and bottom margins are each a third of 12dp, which is 4dp, so two
                // neighbouring rows end up 8dp apart.
                bottomMargin = itemPadding / 3
                topMargin = bottomMargin
            }
            orientation = LinearLayout.HORIZONTAL
            val labelTv = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    context.dpToPx(72),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = item.label
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
            }
            getMapLabelViews()[alias] = labelTv
            val contentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // When the item has no content, a placeholder prompt is shown in its place.
                text = isEmptyOrElse(item.content, "点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
            }
            getMapContentViews()[alias] = contentTv
            addView(labelTv)
            addView(contentTv)
            // The row's tag is its alias, which lets deleteItemView and hideItem find it later.
            tag = alias
        }
    }

    /**
     * New items are added after the existing rows, and their visibility follows the same hideState
     * rule used in initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * The row is looked up only inside bottomLayout. The map entries are removed as well, so no
     * stale TextView is updated later through the maps.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias: String? = bean.alias
        val deleteView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(deleteView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    /**
     * The same two patterns as in initItemViews are used here, so a refresh shows the same format
     * as the first build.
     */
    override fun refreshTime() {
        val currentTimeMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd\nEEEE").format(currentTimeMillis)
    }

    /**
     * The list is copied into a new ArrayList before saving, so the saved list is separate from
     * the caller's list.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        val context = this.context
        val wmAlias = getWmAlias()
        val tempSave = arrayListOf<WmSetItemBean>()
        tempSave.addAll(list)
        Preferences.saveWatermarkSetList(context, wmAlias, tempSave)
        // Clearing the rows first stops initItemViews from adding a second set. The title and time
        // views are only updated, never recreated.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * The search covers the whole view tree by tag, so it can reach both bottom rows and the
     * "set_time" row.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val targetView = findViewWithTag<View>(alias)
        targetView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }
}
