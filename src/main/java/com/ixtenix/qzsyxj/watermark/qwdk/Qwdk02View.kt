/*
 * Builds a watermark that stacks a two-character title over a background image, a row with the
 * date and a boxed weekday label, a thin white divider, and an intro line. initMainView creates
 * the views, attaches them, and then calls initData. initData copies the entries of setItemList
 * into those views and then fills in the date through refreshTime. The "info" view is both
 * registered in mapContentViews and tagged with its alias. hideItem finds views by their tag, and
 * updateContentView passes every alias except "title" on to the base class. refreshSetDataList
 * saves the new item list under getWmAlias and applies it again.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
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
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Qwdk02View(context: Context) : BaseWmView(context) {

    /**
     * These views are created in initMainView and are null before that; every later access uses
     * ?., so a call made before setup does nothing.
     */
    private var titleFirstTv: TextView? = null
    private var titleSecondTv: TextView? = null
    private var introTv: TextView? = null
    private var dateYmdTv: TextView? = null
    private var dateWeekTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // padding is the base unit for every size below: the title box is 13 paddings wide, margin
        // is half a padding and the divider is a quarter padding thick. Integer division rounds
        // down, so a padding of 21px gives a 10px margin and a 5px divider.
        val padding = dpToPx(context, 8)
        // One typeface is shared by both title characters and the date text.
        val kylinFont = CommonUtil.getFileFontByAlias(context, "eryaxindahei-regular")

        val layoutTitle = LinearLayout(context).apply {
            layoutParams = LayoutParams(padding * 13, dpToPx(context, 58))
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.mipmap.qwdk2_title_icon)
        }
        val margin = padding / 2
        // Both title views have zero width and weight 1, so they split the title box equally, one
        // character each.
        titleFirstTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                .apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = margin
                    bottomMargin = margin
                }
            gravity = Gravity.CENTER
            setTextSizeDp(36f)
            setTextColor(Color.WHITE)
            includeFontPadding = false
            typeface = kylinFont
            text = "早"
        }
        titleSecondTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                .apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = margin
                    bottomMargin = margin
                }
            gravity = Gravity.CENTER
            setTextSizeDp(36f)
            setTextColor(Color.WHITE)
            includeFontPadding = false
            typeface = kylinFont
            text = "安"
        }
        layoutTitle.addView(titleFirstTv)
        layoutTitle.addView(titleSecondTv)

        val layoutTime = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        // The date view takes whatever row width the wrap-content weekday label leaves, minus its
        // end margin of one padding.
        dateYmdTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                .apply {
                    marginEnd = padding
                    gravity = Gravity.CENTER_VERTICAL
                }
            setTextSizeDp(28f)
            gravity = Gravity.CENTER_VERTICAL
            typeface = kylinFont
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        dateWeekTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextColor(Color.parseColor("#555151"))
            setBackgroundResource(R.drawable.white_rc4_shape)
            setTextSizeDp(20f)
            includeFontPadding = false
            setPadding(padding, padding / 4, padding, padding / 4)
        }
        layoutTime.addView(dateYmdTv)
        layoutTime.addView(dateWeekTv)

        val line = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                padding / 4
            ).apply {
                topMargin = padding
                bottomMargin = padding
            }
            setBackgroundColor(Color.WHITE)
        }

        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = margin
            }
            setTextSizeDp(22f)
            setTextColor(Color.WHITE)
        }

        orientation = LinearLayout.VERTICAL
        // Any existing children are cleared, so the layout holds only these four children, in this
        // top-to-bottom order.
        removeAllViews()
        addView(layoutTitle)
        addView(layoutTime)
        addView(line)
        addView(introTv)

        // This must run after the views above exist, because initData writes into them.
        initData()
    }

    /**
     * Applies each item in setItemList by its alias and ignores aliases without a branch here. It
     * then refreshes the date row, so every call also updates the time.
     */
    private fun initData() {
        for (item in setItemList) {
            when (item.alias) {
                "title" -> {
                    val content = item.content
                    // Only the first two characters are used: "ABC" shows "A" and "B". Content
                    // shorter than two characters, or null content, leaves the current characters
                    // unchanged.
                    if ((content?.length ?: 0) >= 2) {
                        titleFirstTv?.text = content?.substring(0, 1)
                        titleSecondTv?.text = content?.substring(1, 2)
                    }
                }

                "info" -> {
                    introTv?.text = item.content
                    introTv?.let {
                        // The alias here is always "info" because of the branch, so the
                        // empty-string fallback is never used.
                        mapContentViews[item.alias ?: ""] = it
                    }
                    introTv?.tag = item.alias

                    val hideState = item.hideState
                    // Only hideState 1 shows the intro; any other value, including null, hides it
                    // with GONE.
                    introTv?.visibility = if (hideState == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }

        refreshTime()
    }

    /**
     * Titles are split the same way as in initData; text shorter than two characters is ignored,
     * and other aliases go to the base class.
     */
    override fun updateContentView(alias: String, text: String) {
        when (alias) {
            "title" -> {
                if (text.length >= 2) {
                    titleFirstTv?.text = text.take(1)
                    titleSecondTv?.text = text.substring(1, 2)
                }
            }

            else -> super.updateContentView(alias, text)
        }
    }

    override fun refreshTime() {
        val time = getCurrentTimeInMillis(context)
        // The date and the weekday are formatted together in the default locale and split on "-".
        // The first piece fills the date view and the last piece fills the weekday label;
        // isEmptyOrElse supplies the literal fallback for either.
        val ymdWeek = SimpleDateFormat("yyyy.MM.dd-EEEE").format(time).split("-")
        dateYmdTv?.text = ymdWeek.firstOrNull().isEmptyOrElse("2026.01.01")
        dateWeekTv?.text = ymdWeek.lastOrNull().isEmptyOrElse("星期一")
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Only views whose tag equals alias are affected. Among the views built here, only the
        // intro view carries a tag, set in initData.
        findViewWithTag<View>(alias)?.let { view ->
            view.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val alias = getWmAlias()
        // The list is copied into a new ArrayList before it is saved, so the saved list is a
        // separate list object from the caller's.
        val tempList = ArrayList<WmSetItemBean>()
        tempList.addAll(list)
        Preferences.saveWatermarkSetList(context, alias, tempList)
        initData()
    }

    /**
     * This key is used to save the item list in Preferences.
     */
    override fun getWmAlias(): String
        = "qwdk_002"

    /**
     * Gives the three default entries in title, time, info order; the title's two characters match
     * the text set on the title views in initMainView.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            val list = ArrayList<WmSetItemBean>()
            list.add(WmSetItemBean("title", "标题", "早安", false))
            list.add(getTempTimeBean(false))
            list.add(WmSetItemBean("info", "文案", "心态放好生活才会更美", false))
            return list
        }

    /**
     * The item set is fixed, so adding or removing an item changes no views.
     */
    override fun addItemView(bean: WmSetItemBean) {}
    override fun deleteItemView(bean: WmSetItemBean) {}
}
