/*
 * Builds a watermark that stacks a one-line title with an icon on its right, an intro line, and a
 * line with the date followed by the saved weather text. initMainView creates and attaches the
 * views and then calls initData. initData applies each entry of setItemList by its alias and then
 * refreshes the date line. The date view is tagged "set_time" when it is created, and the title
 * and intro get their alias tags in initData. hideItem relies on these tags to find views.
 * refreshSetDataList saves the new list under getWmAlias and applies it again.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.setRightDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Qwdk03View(context: Context) : BaseWmView(context) {

    /**
     * These views are null until initMainView runs; later access uses ?., so a call made before
     * setup does nothing.
     */
    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    private var dateTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)

        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = padding / 2
            }
            setTextSizeDp(32f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            // A title that is too long is cut to a single line ending in an ellipsis, with the
            // icon kept padding-wide to its right.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            typeface = CommonUtil.getFileFontByAlias(context, "eryamianhuatang-regular")
            setRightDrawable(
                getDrawableByRes(
                    context,
                    R.mipmap.qwdk3_title_icon
                )
            )
            compoundDrawablePadding = padding
        }

        introTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = padding / 2
            }
            setTextSizeDp(18f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = CommonUtil.getFontByName(context, "erya_huoli.ttf")
        }

        dateTv = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
            // The tag is set here rather than in initData because the "set_time" branch there
            // changes only visibility. The tag lets hideItem find the date line as soon as it
            // exists.
            tag = "set_time"
        }

        orientation = LinearLayout.VERTICAL
        // Any existing children are cleared, so the layout holds only these three views, in this
        // order.
        removeAllViews()
        addView(titleTv)
        addView(introTv)
        addView(dateTv)

        initData()
    }

    /**
     * Handles the aliases "title", "info" and "set_time" and ignores any other alias. For each
     * handled alias, only hideState 1 makes the view visible; any other value, including null,
     * sets it to GONE.
     */
    private fun initData() {
        for (item in setItemList) {
            when (item.alias) {
                "title" -> {
                    titleTv?.text = item.content
                    titleTv?.let {
                        // The title is registered under its alias so the base class can find it;
                        // the alias is always "title" in this branch.
                        mapContentViews[item.alias ?: ""] = it
                    }
                    titleTv?.tag = item.alias

                    val hideState = item.hideState
                    titleTv?.visibility = if (hideState == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                "info" -> {
                    introTv?.text = item.content
                    introTv?.let {
                        mapContentViews[item.alias ?: ""] = it
                    }
                    introTv?.tag = item.alias

                    val hideState = item.hideState
                    introTv?.visibility = if (hideState == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                "set_time" -> {
                    // The date line is only shown or hidden here; its text comes from refreshTime,
                    // and it is not added to mapContentViews.
                    val hideState = item.hideState
                    dateTv?.visibility = if (hideState == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }

        refreshTime()
    }

    override fun refreshTime() {
        val millis = getCurrentTimeInMillis(context)
        // The text is the yyyy.MM.dd date, two spaces, and then whatever
        // Preferences.getCurrentWeather returns, so the weather is read again on each refresh.
        dateTv?.text = "${
            SimpleDateFormat("yyyy.MM.dd").format(millis)
        }  ${Preferences.getCurrentWeather(context)}"
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // This works for "set_time" at any time, but it works for "title" and "info" only after
        // initData has tagged those views.
        findViewWithTag<View>(alias)?.let { view ->
            view.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val alias = getWmAlias()
        val tempList = ArrayList<WmSetItemBean>()
        // The list is copied into a new ArrayList before it is saved, so the saved list is a
        // separate list object from the caller's.
        tempList.addAll(list)
        Preferences.saveWatermarkSetList(context, alias, tempList)
        initData()
    }

    override fun getWmAlias(): String
        = "qwdk_003"

    /**
     * The default entries come in the same order as the views: title, info, then time.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            val list = ArrayList<WmSetItemBean>()
            list.add(getTempTitleBean("早餐小记"))
            list.add(WmSetItemBean("info", "文案", "./Capture the moment.", true))
            list.add(getTempTimeBean())
            return list
        }

    /**
     * The item set is fixed, so adding or removing an item changes no views.
     */
    override fun addItemView(bean: WmSetItemBean) {}
    override fun deleteItemView(bean: WmSetItemBean) {}
}
