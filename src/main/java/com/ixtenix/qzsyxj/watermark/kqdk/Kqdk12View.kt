/*
 * Builds a clock-in watermark overlay as a vertical stack: a fixed-height header with a title cell
 * and a wider description cell over an orange underline, a time row showing hour:minute beside the
 * date and weekday, and a list of label/content rows. initMainView creates the views and keeps
 * them in fields, then initItemViews fills them from the settings list supplied by the base class,
 * registering views in the base class's maps by alias. Later changes arrive through
 * refreshSetDataList, addItemView, deleteItemView, hideItem and refreshTime, which either find
 * rows by their alias tag or write to the fields directly.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 打卡12水印
 */
@SuppressLint("ViewConstructor")
class Kqdk12View(context: Context) : BaseWmView(context) {

    /**
     * These fields are null until initMainView runs, and every later method reaches them with safe
     * calls, so calling one earlier changes nothing.
     */
    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp in pixels is the base unit for the whole layout; at density 2 it is 16px, which
        // makes the header 64px tall, the underline 5px after integer division and the title's
        // side padding 8px each.
        val padding = context.dpToPx(8)

        val timeTitleLayout = FrameLayout(context)
        timeTitleLayout.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                padding * 4
            )
        //标题/副标题
        val titleLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL
        }
        val titleBg = Color.parseColor("#FFA82E")

        val titleTv = TextView(context)
        // Width 0 with weights 1 and 2 splits the header so the title gets one third of the row
        // and the description two thirds.
        titleTv.layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
        titleTv.maxLines = 1
        titleTv.setTextSizeDp(20f)
        titleTv.typeface = CommonUtil.getFileFontByAlias(context, "QuanPixel")
        titleTv.gravity = Gravity.CENTER
        titleTv.ellipsize = TextUtils.TruncateAt.END
        padding.let {
            titleTv.setPadding(it / 2, 0, it / 2, 0)
        }
        titleTv.setTextColor(Color.WHITE)
        titleTv.setBackgroundColor(titleBg)
        this.titleTv = titleTv

        val introTv = TextView(context)
        introTv.layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 2f)
        introTv.maxLines = 1
        introTv.setTextSizeDp(15f)
        introTv.ellipsize = TextUtils.TruncateAt.END
        introTv.gravity = Gravity.CENTER_VERTICAL
        introTv.setPadding(padding, 0, padding, 0)
        introTv.setTextColor(Color.WHITE)
        this.introTv = introTv

        // The underline shares the FrameLayout with the title row and is pinned to its bottom, so
        // it covers the lower edge of the header instead of adding height.
        val line = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, padding / 3).apply {
                gravity = Gravity.BOTTOM
            }
            setBackgroundColor(titleBg)
        }

        titleLayout.addView(titleTv)
        titleLayout.addView(introTv)
        timeTitleLayout.addView(titleLayout)
        timeTitleLayout.addView(line)

        //时间部分
        val timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            // initItemViews and hideItem find the time row by this tag, so it must match the
            // "set_time" alias in the settings list.
            tag = "set_time"
            setPadding(0, padding, 0, 0)
        }

        val timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(32f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
        }
        this.timeHourMinTv = timeHourMinTv

        val timeYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = padding / 2
                marginStart = padding
            }
            setTextSizeDp(12f)
            setTextColor(Color.WHITE)
            setLineSpacing(context.dpToPx(2).toFloat(), 1f)
        }
        this.timeYmdTv = timeYmdTv

        timeLayout.addView(timeHourMinTv)
        timeLayout.addView(timeYmdTv)

        val bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        this.bottomLayout = bottomLayout

        orientation = LinearLayout.VERTICAL
        // The leading cc is the alpha byte, so the blue background is about 80% opaque over the
        // picture.
        setBackgroundColor(Color.parseColor("#cc2464e3"))
        setPadding(padding, padding, padding, padding)

        // Clears any children present before this point, including any the base call added, so the
        // view holds only these three sections.
        removeAllViews()
        addView(timeTitleLayout)
        addView(timeLayout)
        addView(bottomLayout)
        // This must run after the text views and bottomLayout are assigned, because it writes
        // through them with safe calls and a null field would be skipped silently, and after the
        // time row is attached, because set_time finds it by tag.
        initItemViews()
    }

    private fun initItemViews() {
        val context = context
        // Both labels are formatted from one instant so time and date agree; EEEE yields the full
        // weekday name in the default locale.
        val currentTime = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTime)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentTime)

        // The alias picks the target: title and intro only rewrite header texts, set_time only
        // toggles the time row, and every other alias adds a new row to bottomLayout, so calling
        // this again without clearing bottomLayout duplicates rows. A null alias becomes "" and
        // goes to the else branch.
        getSetItemList().forEach { bean ->
            when (val alias = bean.alias ?: "") {
                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.let { mapContentViews[alias] = it }
                }

                "intro" -> {
                    introTv?.text = bean.content
                    introTv?.let { mapContentViews[alias] = it }
                }

                "set_time" -> {
                    val setTimeLayout = findViewWithTag<View>(alias)
                    // hideState 1 means shown here; any other value, 0 included, sets GONE so the
                    // row takes no space.
                    setTimeLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }

                else -> {
                    val itemView = getBottomItemView(bean)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val paddingHor = context.dpToPx(12)
        val alias = bean.alias ?: ""

        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Top and bottom margins are both a third of 12dp; at density 2, 24px gives 8px
                // each.
                topMargin = paddingHor / 3
                bottomMargin = topMargin
            }
        linearLayout.orientation = LinearLayout.HORIZONTAL

        val labelTv = TextView(context)
        labelTv.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        labelTv.text = "${bean.label}："
        labelTv.setTextSizeDp(14f)
        labelTv.setTextColor(Color.WHITE)
        // Registering by alias lets the base class and deleteItemView reach this row's views; a
        // later row with the same alias replaces the entry.
        mapLabelViews[alias] = labelTv

        val contentTv = TextView(context)
        contentTv.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The second string is the placeholder handed to isEmptyOrElse together with the bean's
        // content.
        contentTv.text = bean.content.isEmptyOrElse("点击编辑内容")
        contentTv.setTextSizeDp(14f)
        contentTv.setTextColor(Color.WHITE)
        mapContentViews[alias] = contentTv

        linearLayout.addView(labelTv)
        linearLayout.addView(contentTv)
        // deleteItemView and hideItem search for this tag, so an alias must be unique among rows
        // to address just one.
        linearLayout.tag = alias

        return linearLayout
    }

    /**
     * Saves a copy of the new list under this watermark's alias, then clears only the bottom rows
     * before rebuilding; header and time views stay and are just rewritten, which keeps
     * initItemViews from duplicating anything.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) }
        )
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        // The row is appended after all existing rows, with the same visibility rule as
        // initItemViews.
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // The search is limited to bottomLayout, so only rows built by getBottomItemView can be
        // removed this way; the map entries for the alias are dropped as well.
        val deleteView = bottomLayout?.findViewWithTag<View>(tag)
        bottomLayout?.removeView(deleteView)
        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }

    override fun refreshTime() {
        val context = context
        // Uses the same formats as initItemViews but touches only the two time texts, not the
        // settings rows.
        val currentTime = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTime)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentTime)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole tree, this view included, so it reaches the set_time row and the
        // bottom rows; here isHide true means GONE, the opposite sense of the hideState field.
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // refreshSetDataList stores the settings list under this key.
        return "kqdk_012"
    }

    /**
     * Builds the starting items in display order: title, description, then the time, location and
     * weather beans from base helpers; the intro alias matches the "intro" branch in
     * initItemViews.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val setDataList = ArrayList<WmSetItemBean>()
        setDataList.add(getTempTitleBean("打卡"))

        setDataList.add(WmSetItemBean("intro", "描述", "外地出差", false))

        setDataList.add(getTempTimeBean())
        setDataList.add(getTempLocalBean())
        setDataList.add(getTempWeatherBean())
        return setDataList
    }
}
