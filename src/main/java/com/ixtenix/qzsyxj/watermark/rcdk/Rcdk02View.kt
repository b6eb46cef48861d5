/*
 * Reuses the check-in watermark but rebuilds its layout after the parent's: a title between yellow
 * quotation marks, then a row with an icon beside a column holding the date-time and the location.
 * initMainView first runs the parent version, then creates new title, date and location views,
 * assigns them to the inherited fields and discards the parent's children. As a result, inherited
 * logic such as hideItem acts on the new views. Its own initData applies only "title", "set_time"
 * and "set_local", and it shows the icon unless both the date-time and location lines are hidden.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import java.text.SimpleDateFormat

/**
 * 【打卡】2水印视图
 */
class Rcdk02View(context: Context) : Rcdk01View(context) {

    //icon、日期时间
    private var iconIv: ImageView? = null

    override fun initMainView(context: Context) {
        // The parent builds its layout and runs its own private initData. Because refreshTime is
        // overridden, that first refresh already uses this class's format, on the parent's views.
        super.initMainView(context)

        val dp8 = context.dpToPx(8)

        // 标题横向LL
        val llHor = LinearLayout(context)
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        llHor.layoutParams = params
        llHor.orientation = LinearLayout.HORIZONTAL
        val typeface = CommonUtil.getFontByName(context, "erya_fugu.ttf")
        // ““”标题”“” tv
        val re = TextView(context)
        re.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        setTextSizeDp(re, 32f)
        re.setTextColor(Color.parseColor("#FFD04F"))
        re.typeface = typeface
        re.text = "“"
        val tail = TextView(context)
        tail.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        setTextSizeDp(tail, 32f)
        tail.setTextColor(Color.parseColor("#FFD04F"))
        tail.typeface = typeface
        tail.text = "”"
        // Replaces the inherited titleTv; the parent's title view is discarded with the other
        // children at removeAllViews.
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSizeDp(this, 32f)
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            this.typeface = CommonUtil.getFontByName(context, "erya_qiaopixiong.ttf")
            setTextColor(Color.WHITE)
        }
        llHor.addView(re)
        llHor.addView(titleTv)
        llHor.addView(tail)

        // icon、日期时间LL
        val llHor1 = LinearLayout(context)
        val params1 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        llHor1.layoutParams = params1
        llHor1.orientation = LinearLayout.HORIZONTAL
        // icon
        iconIv = ImageView(context).apply {
            // The icon is 24dp wide (8 × 3). adjustViewBounds lets its WRAP_CONTENT height follow
            // the image's aspect ratio.
            val params2 = LinearLayout.LayoutParams(dp8 * 3, WRAP_CONTENT)
            params2.topMargin =  dp8
            layoutParams = params2
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.rcdk2_icon)
        }
        // 时间日期地点
        val llVer1 = LinearLayout(context)
        val params3 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params3.marginStart = dp8
        params3.gravity = Gravity.CENTER_VERTICAL
        llVer1.layoutParams = params3
        llVer1.orientation = LinearLayout.VERTICAL
        // 小时分钟 年月日
        dateTv = TextView(context).apply {
            val params4 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params4.topMargin = dp8 / 2
            layoutParams = params4
            setTextSizeDp(this, 24f)
            this.typeface = CommonUtil.getFontByName(context, "din_regular.otf")
            setTextColor(Color.WHITE)
        }
        // 地点
        localTv = TextView(context).apply {
            val params5 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params5.topMargin = dp8 / 2
            layoutParams = params5
            // The tag must stay "set_local", because the inherited hideItem finds this view by
            // tag.
            tag = "set_local"
            setTextSizeDp(this, 16f)
            setTextColor(Color.WHITE)
        }
        // 添加进时间日期地点的LL
        llVer1.addView(dateTv)
        llVer1.addView(localTv)
        // 添加进整体横向的LL
        llHor1.addView(iconIv)
        llHor1.addView(llVer1)

        // 重新设置主视图
        orientation = LinearLayout.VERTICAL
        // Drops the parent's rows, including its time and description views, so only the title row
        // and the icon row remain.
        removeAllViews()
        addView(llHor)
        addView(llHor1)

        // This class's initData overwrites any mapContentViews entries that the parent's run made
        // for title and location, so they point to the new views.
        initData()
    }

    private fun initData() {
        for (bean in setItemList) {
            when (bean.alias) {
                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.let { mapContentViews[bean.alias!!] = it }
                }
                "set_time" -> {
                    dateTv?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                "set_local" -> {
                    localTv?.text = bean.content
                    localTv?.let { mapContentViews[bean.alias!!] = it }
                    localTv?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }

        //隐藏icon逻辑：地点和时间都隐藏时，则隐藏
        if (localTv?.visibility == View.GONE && dateTv?.visibility == View.GONE)
            // Example: set_time at hideState 0 and set_local at 1 keep the icon visible. It is
            // hidden only when neither item has hideState 1.
            iconIv?.visibility = View.GONE
        else
            iconIv?.visibility = View.VISIBLE

        refreshTime()
    }

    override fun refreshTime() {
        val time = getCurrentTimeInMillis(context)
        // Time comes before the date, separated by two spaces. The whole string goes into dateTv,
        // with no split and no weekday.
        val format = SimpleDateFormat("HH:mm  yyyy.MM.dd").format(time)

        dateTv?.text = format
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The parent maps "set_time" to dateTv and finds other aliases by tag, and after
        // initMainView both are this class's views. The icon is then recalculated from the
        // resulting visibility.
        super.hideItem(alias, isHide)
        //隐藏icon逻辑：地点和时间都隐藏时，则隐藏
        if (localTv?.visibility == View.GONE && dateTv?.visibility == View.GONE)
            iconIv?.visibility = View.GONE
        else
            iconIv?.visibility = View.VISIBLE
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        // An empty list is ignored, which leaves the current items, views and saved settings
        // untouched.
        if (list.isEmpty())
            return

        // Does not call the parent's version. It replaces the items itself and clears both view
        // maps, then initData refills mapContentViews from the new list only.
        setItemList.clear()
        setItemList.addAll(list)

        mapLabelViews.clear()
        mapContentViews.clear()

        // 保存数据
        Preferences.saveWatermarkSetList(context, this.getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })

        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_002"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val tempList = ArrayList<WmSetItemBean>()
        // 标题
        tempList.add(getTempTitleBean("来凑个热闹"))
        // 时间
        tempList.add(getTempTimeBean())
        // 本地
        tempList.add(getTempLocalBean())
        return tempList
    }

}
