/*
 * Builds a vertically stacked watermark panel with a title bar, a time line and a list of label
 * and content rows, all driven by the set items from getSetItemList. initMainView creates the
 * fixed views, and initItemViews then fills them: the "title" item sets the bar text, "set_time"
 * toggles the time line, and every other item becomes a row in bottomLayout. Rows and the time
 * view carry their alias as a tag, so hideItem and deleteItemView can find them later.
 * refreshSetDataList saves the list, clears the rows and runs initItemViews again; refreshTime
 * rewrites only the time text.
 */
package com.ixtenix.qzsyxj.watermark.wygl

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
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * Keeps references to the views that later updates change, so they can be reached without
 * searching the layout.
 */
class Wygl07View(context: Context) : BaseWmView(context) {
    private var titleTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = context.dpToPx(8)
        // The frame is 58dp tall, but the title bar inside it is 40dp (dp8 × 5) and sits at the
        // bottom. The 58dp-tall icon therefore rises 18dp above the bar.
        val mainLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.dpToPx(58))
            LinearLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, dp8 * 5).apply { gravity = Gravity.BOTTOM }
                orientation = LinearLayout.HORIZONTAL
                setBackgroundResource(R.mipmap.wygl7_title_bg)
                TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        // A 64dp start margin keeps the title clear of the 51dp icon that overlaps
                        // the bar's left side.
                        marginStart = dp8 * 8
                        marginEnd = dp8
                    }
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSizeDp(16f)
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    // Saves the reference before the views are attached, because initItemViews,
                    // which runs before the addView calls in this method, writes through titleTv.
                    titleTv = this
                }.let { addView(it) }
            }.let { addView(it) }
            ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(context.dpToPx(51), MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(R.mipmap.wygl7_title_icon)
            }.let { addView(it) }
        }
        TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
            setPadding(dp8, dp8, dp8, 0)
            setBackgroundColor(Color.parseColor("#99525a63"))
            // The tag lets hideItem("set_time") find this view with findViewWithTag, just as it
            // finds the rows by alias.
            tag = "set_time"
            timeYmdTv = this
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(dp8, dp8, dp8, dp8)
            setBackgroundResource(R.drawable.gray_525a63_trans_brc_bg)
        }
        // Must run after all three containers exist, since it writes into titleTv and timeYmdTv
        // and adds rows to bottomLayout.
        initItemViews()
        orientation = VERTICAL
        // Removes any children that are already present, so the three sections end up as the only
        // children, in this order.
        removeAllViews()
        addView(mainLayout)
        addView(timeYmdTv)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        val context: Context = context
        val curTimeInMills = getCurrentTimeInMillis(context)
        // SimpleDateFormat takes the weekday name for EEEE from the default locale.
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd HH:mm EEEE").format(curTimeInMills)

        // A hideState of 1 means shown, and any other value gives GONE. Items whose alias is
        // neither "title" nor "set_time" become rows.
        getSetItemList().forEach {
            when {
                it.alias == "title" -> {
                    titleTv?.text = it.content
                    // Registers the title under its alias, so base-class code that edits content
                    // by alias can reach it like any row.
                    titleTv?.let { tv -> mapContentViews[it.alias ?: ""] = tv }
                }
                it.alias == "set_time" -> {
                    timeYmdTv?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    bottomLayout?.addView(getBottomItemView(it).apply {
                        visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                    })
                }
            }
        }
    }

    /**
     * Builds one row: a label fixed at 72dp and justified by CharJustifyTextView, followed by the
     * content text. Each row has 4dp margins (12 / 3) above and below it. Both text views are
     * recorded under the alias in mapLabelViews and mapContentViews, and the row is tagged with
     * the alias, using "" when the alias is null.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context: Context = context
        val dp12 = context.dpToPx(12)
        val alias = itemBean.alias ?: ""
        val myLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = dp12 / 3
                topMargin = dp12 / 3
            }
            orientation = LinearLayout.HORIZONTAL
            CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), WRAP_CONTENT)
                text = itemBean.label
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            }.let { addView(it) }

            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                // An empty content shows the prompt text in place of blank space.
                text = itemBean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            }.let { addView(it) }
        }
        myLayout.tag = alias
        return myLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is saved under getWmAlias() before rebuilding, which keeps the stored setup
        // matching what is shown.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        // Clears the old rows first. initItemViews only appends rows, so skipping this would
        // duplicate them.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        getBottomItemView(bean).apply {
            tag = bean.alias
            bottomLayout?.addView(this)
            visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only inside bottomLayout, so the title and time views are never removed here.
        bottomLayout?.findViewWithTag<View>(alias).run {
            bottomLayout?.removeView(this)
        }
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val context: Context = context
        val curTimeInMills = getCurrentTimeInMillis(context)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd HH:mm EEEE").format(curTimeInMills)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole panel, so it reaches both the tagged time view and the rows, and
        // changes the first view whose tag matches.
        findViewWithTag<View>(alias)?.apply { visibility = if (isHide) View.GONE else View.VISIBLE }
    }

    override fun getWmAlias() = "wygl_007"

    /**
     * Only the title and time entries get special handling in initItemViews. Every other entry
     * here becomes a bottom row.
     */
    override fun getDefaultList() = ArrayList<WmSetItemBean>().apply {
        add(getTempTitleBean("物业保洁打卡记录"))
        add(getTempTimeBean())
        add(getTempWeatherBean())
        add(WmSetItemBean("gzqy", "工作区域", "", true, 1, 1, 0))
        add(WmSetItemBean("gznr", "工作内容", "", true, 1, 1, 0))
        add(WmSetItemBean("fzr", "负责人", "", true, 1, 1, 0))
        add(getTempLocalBean())
        add(WmSetItemBean("dwmc", "单位名称", "", true, 1, 1, 0))
    }
}
