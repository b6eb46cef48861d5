/*
 * Builds a vertical watermark with three rows: a title beside an icon, a rounded row holding the
 * lunar month and day next to a pill with the Gregorian date and time, and an intro line.
 * initMainView creates the views, assigns the nullable fields and then calls initData. initData
 * copies the "title" and "intro" settings items onto their views and then calls refreshTime.
 * refreshTime derives both date texts from getCurrentTimeInMillis through the Solar/lunar
 * conversion. refreshSetDataList saves a new list under "jrdk_006" and reruns initData, and
 * getDefaultList supplies the starting items.
 */
package com.ixtenix.qzsyxj.watermark.jrdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.nlf.calendar.Solar

import java.text.SimpleDateFormat
import java.util.Date

class Jrdk06View(context: Context) : BaseWmView(context) {

    /**
     * Null until initMainView runs, which is why every later write goes through a safe call.
     */
    private var titleTv: TextView? = null

    /**
     * The pill in the time row; refreshTime writes the formatted Gregorian date and time into it.
     */
    private var dateYmdTv: TextView? = null
    private var dateLunarTv: TextView? = null
    private var introTv: TextView? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        // One parsed colour is reused for the title, the pill text and the intro, so the three
        // always match.
        val colorYellow = Color.parseColor("#FDE397")
        // This is 8dp and serves as the layout unit. The icon is 16dp wide, the
        // time row 40dp high and the time pill 32dp high.
        val size8 = dpToPx(context, 8)
        // Looked up once and shared by the title, the lunar text and the pill; the intro uses a
        // different font alias.
        val typeface = CommonUtil.getFileFontByAlias(context, "AaGuDianKeBenSong")

        val firstLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
        //标题
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(44f)
            this.typeface = typeface
            includeFontPadding = false
            setTextColor(colorYellow)
        }
        //图片
        val iconIv = ImageView(context).apply {
            // The width is fixed at 16dp and the height wraps; adjustViewBounds lets that height
            // follow the image's aspect ratio.
            layoutParams = LinearLayout.LayoutParams(size8 * 2, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = size8
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.jrdk6_ct_icon)
        }
        firstLayout.addView(titleTv)
        firstLayout.addView(iconIv)

        //时间
        val timeLayout = LinearLayout(context).apply {
            // The row has a fixed 40dp height with 8dp above and below it, so its size does not
            // change with the text.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size8 * 5).apply {
                topMargin = size8
                bottomMargin = size8
            }
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.yellow_fde397_rc_bg)
            setPadding(size8, 0, size8, 0)
        }
        val dateLunarTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(24f)
            this.typeface = typeface
            includeFontPadding = false
            setTextColor(Color.parseColor("#AB1E0F"))
        }
        // The local val shadows the field, and this assignment is what lets refreshTime reach the
        // view later.
        this.dateLunarTv = dateLunarTv

        val timeTv = TextView(context).apply {
            // The pill is 32dp tall inside the 40dp row and centred vertically, leaving (40 - 32)
            // / 2 = 4dp of the row background above and below it.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size8 * 4).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = size8 / 2
            }
            gravity = Gravity.CENTER
            setTextSizeDp(12f)
            this.typeface = typeface
            includeFontPadding = false
            setPadding(size8, 0, size8, 0)
            setTextColor(colorYellow)
            setBackgroundResource(R.drawable.red_970304_rc_shape)
        }
        this.dateYmdTv = timeTv

        timeLayout.addView(dateLunarTv)
        timeLayout.addView(timeTv)

        //文案
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSizeDp(13f)
            this.typeface = CommonUtil.getFileFontByAlias(context, "eryayuesongti")
            includeFontPadding = false
            setTextColor(colorYellow)
            // Vertical padding is size8 / 4 = 2dp and horizontal padding is the full 8dp.
            setPadding(size8, size8 / 4, size8, size8 / 4)
        }
        orientation = LinearLayout.VERTICAL
        // Clears existing children so that only the three rows added next remain, in top-to-bottom
        // order.
        removeAllViews()
        addView(firstLayout)
        addView(timeLayout)
        addView(introTv)
        // This must come after the fields are assigned, because initData and refreshTime write
        // only through them.
        initData()
    }

    /**
     * Walks setItemList and handles only the "title" and "intro" aliases, skipping every other
     * alias. For each match it sets the text, records the view in mapContentViews and shows the
     * view only when hideState is 1; any other value gives GONE. If an alias appears twice, the
     * later item wins. It ends with refreshTime so the dates are current after every rebuild.
     */
    private fun initData() {
        val list = setItemList
        list.forEach {
            val alias = it.alias
            if (alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { view -> mapContentViews[alias] = view }
                titleTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
            } else if (alias == "intro") {
                introTv?.text = it.content
                introTv?.let { view -> mapContentViews[alias] = view }
                introTv?.visibility = if (it.hideState == 1) VISIBLE else GONE
            }
        }
        refreshTime()
    }

    override fun getWmAlias(): String {
        return "jrdk_006"
    }

    override fun refreshTime() {
        // Both texts come from this one millisecond value, so the pill and the lunar date always
        // describe the same moment.
        val timeInMillis = getCurrentTimeInMillis(context)
        // Zero-padded year, month and day separated by slashes, then the 24-hour hour and minute.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val format = sdf.format(timeInMillis)

        val date = Date(timeInMillis)
        val solar = Solar(date)
        val lunar = solar.lunar
        dateYmdTv?.text = "$format  "
        // The lunar month, a literal 月 and then the lunar day; 正月 and 初一 are the alternatives
        // handed to isEmptyOrElse.
        dateLunarTv?.text = "${isEmptyOrElse(lunar?.monthInChinese, "正月")}月${
            isEmptyOrElse(lunar?.dayInChinese, "初一")}"
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * Copies the list into a new ArrayList, stores it under getWmAlias() through Preferences and
     * reruns initData, so the title and intro update in place.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val saveList = ArrayList<WmSetItemBean>()
        saveList.addAll(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), saveList)
        initData()
    }

    /**
     * Seed items in display order: the title with 拜新年, the time item, and an intro built directly
     * with the "intro" alias that initData looks for.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean("拜新年"))
        list.add(getTempTimeBean())
        list.add(WmSetItemBean("intro", "文案", "千门万户曈曈日，总把新桃换旧符。", false))
        return list
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }
}
