/*
 * Draws an express-style watermark card from a list of WmSetItemBean settings. The card has a
 * title and intro row with a yellow underline, a dashed divider, a large time row with date and
 * weekday, and a vertical list of label/content rows. initMainView builds the fixed views once,
 * then initItemViews fills them from the settings and creates one row per remaining item. Rows are
 * tagged with their alias and registered in mapLabelViews and mapContentViews, which addItemView,
 * deleteItemView and hideItem use to find them.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.content.res.ColorStateList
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
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.view.StrokeTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 快递水印
 */
class Kdwm18View(context: Context) : BaseWmView(context) {

    /**
     * These are built in initMainView, and every later use goes through a safe call, so a step is
     * skipped while its view is still null.
     */
    private var titleTv: StrokeTextView? = null
    private var introTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * Every section is built before any is attached to the root, and initItemViews runs before
     * attaching so the time text and item rows already exist.
     */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        // 顶部标题区域
        val topLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 4)
            val titleLayout = LinearLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                orientation = LinearLayout.HORIZONTAL
                // 左侧标题区域
                titleTv = StrokeTextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 1F)
                    maxLines = 1
                    setTextSizeDp(16f)
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding(padding / 2, 0, padding / 2, 0)
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.parseColor("#FFF374"))
                    strokeColor = Color.BLACK
                    strokeWidthPx = (padding / 2).toFloat()
                }
                introTv = TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 1F)
                    maxLines = 1
                    setTextSizeDp(16f)
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(padding, 0, padding, 0)
                    setTextColor(Color.WHITE)
                }
                addView(titleTv)
                addView(introTv)
            }
            // 标题下划线
            val lineBottom = View(context).apply {
                // It is added after the title row, so this padding / 3 strip (integer pixels, for
                // example 24px gives 8px) is drawn over the row's bottom edge.
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, padding / 3).apply {
                    gravity = Gravity.BOTTOM
                }
                setBackgroundColor(Color.parseColor("#FFF374"))
            }
            addView(titleLayout)
            addView(lineBottom)
        }
        // 时间区域
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            // This tag matches the time setting's alias, so hideItem("set_time", …) finds this row
            // through findViewWithTag.
            tag = "set_time"
            // 时分
            timeHourMinTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setTextSizeDp(26f)
                includeFontPadding = false
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
            }
            // 年月日
            timeYmdTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = padding
                }
                setTextSizeDp(12f)
                setTextColor(Color.WHITE)
                setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
            }
            addView(timeHourMinTv)
            addView(timeYmdTv)
        }
        // 底部信息区域
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        // 生成底部item
        initItemViews()
        // 虚线分割线
        val lineDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding / 2).apply {
                topMargin = padding
                bottomMargin = padding
            }
            setBackgroundResource(R.drawable.dashed_line_horizontal)
            backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        }
        // 总布局区域
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.blue_1a70d9_trans_rc_bg)
        setPadding(padding, padding, padding, padding)
        // 添加区域
        removeAllViews()
        addView(topLayout)
        addView(lineDivider)
        addView(timeLayout)
        addView(bottomLayout)
    }

    /**
     * refreshTime is called first, so the time row is filled even if the list has no "set_time"
     * entry. Title, intro and time reuse the fixed views; every other alias becomes a new row
     * appended to bottomLayout, so list order is row order. Nothing is cleared here, so
     * bottomLayout must be empty beforehand.
     */
    private fun initItemViews() {
        // 初始化时间信息
        refreshTime()
        for (itemBean in getSetItemList()) {
            when (itemBean.alias) {
                "set_time" -> {
                    // 时间item
                    timeLayout?.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }

                "title" -> {
                    // 标题
                    titleTv?.text = itemBean.content
                    // The title view is registered under "title" in mapContentViews so alias-keyed
                    // code reaches it like the content views of the rows; hideState is not applied
                    // to title or intro here.
                    titleTv?.also {
                        mapContentViews[itemBean.alias ?: ""] = it
                    }
                }

                "intro" -> {
                    // 描述
                    introTv?.text = itemBean.content
                    introTv?.also {
                        mapContentViews[itemBean.alias ?: ""] = it
                    }
                }

                else -> {
                    // 添加底部区域
                    val viewBottomItem = getBottomItemView(itemBean)
                    bottomLayout?.addView(viewBottomItem)
                    viewBottomItem.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Builds one horizontal row with a 72dp label and its content, both 14dp white text. Both
     * views are stored under the item's alias, replacing any earlier entry, and the row is tagged
     * with the alias; a null alias becomes the empty string.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val padding = dpToPx(context, 12)
        val alias = itemBean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            // With padding at 12dp this is 4dp above and below each row, so adjacent rows sit 8dp
            // apart.
            val marginCN = padding / 3
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = marginCN
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
            // 标签文字
            val tvLabel = CharJustifyTextView(context).apply {
                val labelWidth = dpToPx(context, 72)
                layoutParams = LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                text = itemBean.label
                setTextSizeDp(14f)
                setJustifyLength(3)
                setTextColor(Color.WHITE)
            }
            mapLabelViews[alias] = tvLabel
            // 内容文字
            val tvContent = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                text = isEmptyOrElse(itemBean.content, "点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
            }
            mapContentViews[alias] = tvContent
            addView(tvLabel)
            addView(tvContent)
        }.apply {
            tag = alias
        }
        return itemLayout
    }

    override fun getWmAlias(): String {
        return "kdwm_018"
    }

    /**
     * Defaults are in display order: every entry whose alias is not title, intro or set_time
     * becomes a bottom row in this order, ending with the wmsj, wmqs and wmzt rows.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("取餐打卡"))
            add(WmSetItemBean("intro", "描述", "现场实拍", false))
            add(getTempTimeBean())
            add(getTempLocalBean())
            add(getTempWeatherBean())
            add(getTempCoordsBean())
            add(WmSetItemBean("wmsj", "商家", "", true, 1, 1, 0))
            add(WmSetItemBean("wmqs", "骑手", "", true, 1, 1, 0))
            add(WmSetItemBean("wmzt", "状态", "已到店取餐|美团配送", true, 1, 1, 0))
        }
    }

    /**
     * The base handling runs first, then a new ArrayList copy of the list is saved under this
     * watermark's alias. The bottom rows are rebuilt from getSetItemList(), and the title, intro
     * and time views are reused and refilled.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // This must be cleared before initItemViews, which only appends, or every row would appear
        // twice.
        bottomLayout?.removeAllViews()
        // 重新生成底部item
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // 新添加的底部item
        val viewBottomItem = getBottomItemView(bean)
        viewBottomItem.tag = bean.alias
        bottomLayout?.addView(viewBottomItem)
        viewBottomItem.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * The row is looked up by its alias tag within bottomLayout only, removed, and both of its map
     * entries are dropped.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // 删除底部item
        val viewBottomItem: View? = bottomLayout?.findViewWithTag(alias)
        bottomLayout?.removeView(viewBottomItem)
        // 删除对应的内容
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Searches the whole card for the first view tagged with alias, so it reaches the time row as
     * well as the bottom rows; if no view has the tag, nothing changes.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * Formats getCurrentTimeInMillis in the default locale: "HH:mm" gives a 24-hour clock such as
     * 21:40. The date line is year, month and day joined by dots, then two spaces and the full
     * weekday name.
     */
    override fun refreshTime() {
        val context = context
        val timeInMillis = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeInMillis)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(timeInMillis)
    }
}
