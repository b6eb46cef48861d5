/*
 * Builds a vertical signature watermark: a large bold clock time, a date-and-weekday line, a thin
 * white divider and a location row with an icon. initMainView creates the views, replaces any
 * existing children and calls initData, which applies each setting's visibility and location text;
 * refreshTime then writes the time and date from one formatted string.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 落款样式12
 */
@SuppressLint("SetTextI18n")
class Rcdk12View (context: Context) : BaseWmView(context) {

    /**
     * Written only by refreshTime; no code here changes timeTv's visibility, while dateTv follows
     * the set_time item.
     */
    private var timeTv: TextView? = null
    private var dateTv: TextView? = null
    private var localLayout: LinearLayout? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding8 = context.dpToPx(8)
        //时间
        timeTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextSizeDp(32f)
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        //日期
        dateTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        //分割线
        val dividerView = View(context).apply {
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, padding8/4)
            lp.topMargin = padding8
            lp.bottomMargin = padding8
            layoutParams = lp
            setBackgroundColor(Color.WHITE)
        }
        //定位
        localLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
            // Tag equals the "set_local" alias so hideItem can find this row with findViewWithTag.
            tag = "set_local"
        }
        //定位的图标
        val localImg = ImageView(context).apply {
            // 12dp square icon (1.5 × 8dp), moved down 4dp to align with the text.
            val px = (padding8*1.5f).toInt()
            val lp = LayoutParams(px, px)
            lp.topMargin = padding8/2
            layoutParams = lp
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.mipmap.rcdk12_local_icon)
        }
        //定位
        localTv = TextView(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.marginStart = padding8
            layoutParams = lp
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }
        localLayout?.addView(localImg)
        localLayout?.addView(localTv)
        orientation = VERTICAL
        removeAllViews()
        addView(timeTv)
        addView(dateTv)
        addView(dividerView)
        addView(localLayout)
        // Runs last, once the fields it writes are assigned.
        initData()
    }

    /**
     * For each setting item, hideState 1 shows its view and any other value hides it with GONE;
     * the location item also supplies the text and is registered in mapContentViews under its
     * alias. Unknown aliases are skipped, and the time is refreshed once after the loop.
     */
    private fun initData() {
        for (bean in setItemList) {
            if (bean.alias == "set_local") {
                localTv?.text = bean.content
                localTv?.let {
                    mapContentViews[bean.alias ?: ""] = it
                }
                localLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            } else if (bean.alias == "set_time") {
                dateTv?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        refreshTime()
    }

    /**
     * Formats "yyyy.MM.dd  EEEE-HH:mm" and splits on "-", so the last part is HH:mm for timeTv and
     * the first is the date, two spaces and weekday for dateTv, as long as the weekday name has no
     * hyphen.
     */
    @SuppressLint("SimpleDateFormat")
    override fun refreshTime() {
        val currentDate = getCurrentTimeInMillis(context)
        val time = SimpleDateFormat("yyyy.MM.dd  EEEE-HH:mm").format(currentDate)
        val split = time.split("-")
        timeTv?.text = split.lastOrNull()
        dateTv?.text = split.firstOrNull()
    }

    /**
     * For set_time only the date line is hidden, matching initData; other aliases are matched by
     * view tag.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        if (alias == "set_time") {
            dateTv?.visibility = if(isHide) View.GONE else View.VISIBLE
        } else {
            findViewWithTag<View>(alias)?.visibility = if(isHide) View.GONE else View.VISIBLE
        }
    }

    /**
     * After the base update, saves a copy of the list under this style's alias, then reapplies it
     * to the views.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        //保存落款设置
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also { it.addAll(list) })
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_012"
    }

    /**
     * Defaults: a time item followed by a location item.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultSetList = ArrayList<WmSetItemBean>()
        defaultSetList.add(getTempTimeBean())
        defaultSetList.add(getTempLocalBean())
        return defaultSetList
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
