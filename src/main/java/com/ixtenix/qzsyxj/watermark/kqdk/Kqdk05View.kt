/*
 * Builds a check-in watermark with two parts: a fixed-width header, where a tinted title strip
 * sits above a large hour:minute badge, and below it a vertical list of label/content rows.
 * initMainView builds the header and calls initItemViews, which sets the clock and walks
 * getSetItemList. The title entry goes into the header, and every other entry becomes a row tagged
 * with its alias. Each row's content view is also registered in the shared content map, so
 * refreshTime, deleteItemView and hideItem can find it later by alias.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import java.util.ArrayList

class Kqdk05View(context: Context):BaseWmView(context) {

    /**
     * Filled from the entry whose alias is title, and registered in the content map under that
     * alias.
     */
    private var titleTv:TextView?=null

    private var bottomLayout:LinearLayout?=null

    private var timeHourMinTv:TextView?=null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = context.dpToPx(8)
        // Title and time badge overlap in one frame, flanked by two icons
        val titleFl = FrameLayout(context)
        // The frame is 120dp wide and wraps its children's height, which comes to about 68dp: the
        // title spans 4 to 36dp and the badge spans 36 to 68dp.
        titleFl.layoutParams = LinearLayout.LayoutParams(context.dpToPx(120),WRAP_CONTENT)

        titleTv = TextView(context).apply {
            val llp3 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,dp8*4)
            llp3.topMargin = dp8/2
            layoutParams = llp3
            setTextSizeDp(this,13f)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.blue_66b5bf_trc_bg)
            setPadding(dp8/2,0,dp8/2,0)
            setTextColor(Color.WHITE)
        }

        timeHourMinTv = TextView(context).apply {
            val llp3 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,dp8*4)
            // 4.5 × 8dp = 36dp, which is the title's 4dp margin plus its 32dp height, so the badge
            // starts where the title ends.
            llp3.topMargin = (dp8*4.5f).toInt()
            layoutParams = llp3
            setTextSizeDp(this,20f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.white_brc8_bg)
            setPadding(dp8/2,0,dp8/2,0)
            setTextColor(Color.BLACK)
        }

        val iconLeftIv = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(dp8,WRAP_CONTENT).also {
                it.marginStart = dp8*3
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.kqdk5_title_icon)
            adjustViewBounds = true
        }

        val iconRightIv =ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(dp8,WRAP_CONTENT).also {
                it.marginEnd = dp8*3
                it.gravity = Gravity.END
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.kqdk5_title_icon)
            adjustViewBounds = true
        }
        titleFl.addView(titleTv)
        titleFl.addView(timeHourMinTv)
        titleFl.addView(iconLeftIv)
        titleFl.addView(iconRightIv)

        val mtlp = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = mtlp
        }.also {
            it.orientation = LinearLayout.VERTICAL
        }
        // Runs before the sections are attached, because it only needs the header views and
        // bottomLayout to exist.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first means a repeated initMainView leaves one header and one row list rather
        // than duplicates.
        removeAllViews()

        addView(titleFl)
        addView(bottomLayout)
    }


    private fun initItemViews(){
        // The badge is updated first; the set_time row gets its date from getCurrentTimeStr when
        // it is built, so this order never leaves that row blank.
        refreshTime()

        getSetItemList().forEach {
            if (it.alias == "title"){
                titleTv?.text = it.content
                titleTv?.let { tv ->
                    getMapContentViews()[it.alias.orEmpty()]=tv
                }
            }else{
                val itemLl = getBottomItemView(it)
                bottomLayout?.addView(itemLl)
                // hideState 1 shows the row; any other value, including 0, sets it to GONE so it
                // takes no space.
                itemLl.visibility = if (it.hideState==1) View.VISIBLE else View.GONE
            }
        }
    }
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val itemHeight = context.dpToPx(12)
        val aiasS = bean.alias.orEmpty()
        val itemLl = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).topMargin = itemHeight/3
            (layoutParams as LinearLayout.LayoutParams).bottomMargin = (layoutParams as LinearLayout.LayoutParams).topMargin
            orientation = LinearLayout.HORIZONTAL
        }

        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(context.dpToPx(72),WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(this,12f)
            setTextColor(Color.WHITE)
        }

        // Registered under the same alias as the content view, so deleteItemView can drop both.
        getMapLabelViews()[aiasS] = labelTv

        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT)
            // set_time shows the live date instead of stored content; other rows pass their
            // content through isEmptyOrElse with a fixed placeholder.
            text = if ("set_time"==bean.alias) getCurrentTimeStr() else bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this,12f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[aiasS] = contentTv
        itemLl.addView(labelTv)
        itemLl.addView(contentTv)
        itemLl.tag = aiasS
        return itemLl
    }

    private fun getCurrentTimeStr():String{
        // Formats in the default locale; EEEE adds the full weekday name after the dotted date.
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd EEEE")
        val currentTime = getCurrentTimeInMillis(context)
        return simpleDateFormat.format(currentTime)
    }

    override fun refreshTime() {
        val currentTime = getCurrentTimeInMillis(context)
        val sdf3 = SimpleDateFormat("HH:mm")
        timeHourMinTv?.text = sdf3.format(currentTime)


        val sdf = SimpleDateFormat("yyyy.MM.dd EEEE")
        // Changes the set_time row only if the content map holds one; otherwise only the badge
        // changes.
        val tv = getMapContentViews()["set_time"]
        tv?.text =  sdf.format(currentTime)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also { it.addAll(list) })

        // Only the rows are cleared; initItemViews rewrites the header title in place.
        bottomLayout?.removeAllViews()

        initItemViews()

    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemLl = getBottomItemView(bean)
        itemLl.tag = bean.alias
        bottomLayout?.addView(itemLl)
        itemLl.visibility = if (bean.hideState==1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Looks up the row by its alias tag inside the row list only, then removes the alias from
        // both maps so refreshTime no longer reaches it.
        var delV = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(delV)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        return "kqdk_005"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The first entry feeds the header title; the rest become rows in this order.
        list.add(getTempTitleBean("打卡记录"))
        list.add(getTempWeatherBean())
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("dkry","人员","",true,1,1,0))

        return list
    }
}
