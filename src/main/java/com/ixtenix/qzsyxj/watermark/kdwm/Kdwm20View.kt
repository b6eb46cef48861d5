/*
 * Builds a watermark view with a top banner, where an icon is drawn over a bold title strip, and a
 * translucent bottom panel that holds a time line and one label/content row per set item.
 * initMainView creates these views, then initItemViews walks getSetItemList() to fill the title,
 * toggle the time line and append a row for every other alias. Each row and content view is
 * registered under its alias in the base class's label and content maps and tagged with that
 * alias, so that later deletes and hides can find it. An item's hideState of 1 means the view is
 * shown.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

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
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Kdwm20View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * This alias is the key under which refreshSetDataList saves the item list through
     * Preferences.
     */
    override fun getWmAlias(): String {
        return "kdwm_020"
    }

    /**
     * Builds the items used as defaults: the base class's title, time, weather, location and
     * coordinate templates, followed by three extra label/content rows.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("派件已送达"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempCoordsBean())

        list.add(WmSetItemBean("sgqy", "联系电话", "请输入联系电话", true, 1, 1, 0))
        list.add(WmSetItemBean("sgfzr", "运输内容", "办公物品", true, 1, 1, 0))
        list.add(WmSetItemBean("wlzt", "物流状态", "本人已签收", true, 1, 1, 0))

        return list
    }

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The base unit is 8dp, so the banner is 72dp tall, and the title has a 24dp top margin
        // and 48dp of start padding, which keeps its text clear of the icon.
        val pading = dpToPx(context, 8)
        val topContaier = FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, pading * 9)

            val titleIcon = ImageView(context).apply {
                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        marginStart = pading
                    }
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                setImageResource(R.mipmap.kdwm20_title_icon)
            }

            titleTv = TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).apply {
                    topMargin = 3 * pading
                }
                setPadding(6 * pading, 0, 0, 0)
                maxLines = 1
                setTextSizeDp(this@apply, 18f)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.kdwm20_title_bg)
            }
            // The icon is added after the title, so it draws above the title's background.
            addView(titleTv)
            addView(titleIcon)
        }

        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = pading / 2
                bottomMargin = pading / 2
            }
            setTextSizeDp(this@apply, 16f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            maxLines = 1
            // This tag equals the time item's alias, so hideItem("set_time") finds this view
            // through findViewWithTag.
            tag = "set_time"
        }

        bottomLayout =
            LinearLayout(context).apply { layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) }
                .apply {
                    orientation = VERTICAL
                    setPadding(pading, pading, pading, pading)
                    setBackgroundResource(R.drawable.black_trans_brc_shape)
                    addView(timeTv)
                }
        // initItemViews is called here because it needs titleTv, timeTv and bottomLayout already
        // created.
        initItemViews()
        orientation = VERTICAL
        // Clears any children so that the view ends up holding only the banner and the bottom
        // panel, in that order.
        removeAllViews()
        addView(topContaier)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // 先手动刷新当前时间
        refreshTime()
        getSetItemList().forEach {
            val alias = it.alias
            // The title item only fills titleTv and registers it in the content map under "title".
            // No label view and no row are created for it.
            if ("title" == alias) {
                titleTv?.text = it.content
                if (null != titleTv) {
                    getMapContentViews()[it.alias ?: ""] = titleTv!!
                }
                return@forEach
            }
            // 时间
            if ("set_time" == alias) {
                // The time item creates no row. It only switches the existing timeTv between shown
                // and gone.
                timeTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                return@forEach
            }
            // 中间的一些信息
            val itemView = getBottomItemView(it)
            bottomLayout?.addView(itemView)
            itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        // The unit here is 12dp, which gives each row 4dp of margin above and below.
        val pading = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val lin = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = pading / 3
                topMargin = pading / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }


        val label = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 72),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = bean.label
            setTextSizeDp(this@apply, 14f)
            setJustifyLength(4)
            setTextColor(Color.WHITE)
        }
        // Map entries are keyed by alias, so a later row with the same alias replaces the earlier
        // one.
        getMapLabelViews()[alias] = label

        val content = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // When the content is empty, the row shows the placeholder text instead.
            text = (bean.content.isEmptyOrElse("点击编辑内容"))
            setTextSizeDp(this@apply, 14f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[alias] = content

        lin.addView(label)
        lin.addView(content)
        lin.tag = alias
        return lin
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // 刷新后保存
        val context = context
        val wmAlias = getWmAlias()
        val dataList = ArrayList<WmSetItemBean>()
        dataList.addAll(list)
        // Persists a copy of the new list before the views are rebuilt.
        Preferences.saveWatermarkSetList(context, wmAlias, dataList)

        // 刷新界面
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(timeTv)
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // 在中间添加一个布局
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // The new row goes at the end of the panel, below the existing rows.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The lookup searches only the bottom panel. The map entries are then dropped so that
        // stale views stop receiving updates.
        val findViewWithTag: View? = bottomLayout?.findViewWithTag(alias)
        bottomLayout?.removeView(findViewWithTag)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun refreshTime() {
        val view = timeTv
        val context = context
        val timeInMillis = getCurrentTimeInMillis(context)
        if (null != view) {
            val timeformat = getCurrentTimeFormat(context)
            // Formats the millisecond value with whatever pattern getCurrentTimeFormat returns, in
            // the default locale.
            view.text = SimpleDateFormat(timeformat).format(timeInMillis)
        }
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark tree by tag, so this reaches timeTv through its "set_time"
        // tag as well as any item row. Note that isHide true maps to GONE, the opposite of the
        // hideState convention.
        val childView = findViewWithTag<View>(alias)
        if (null != childView) {
            childView.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }
}
