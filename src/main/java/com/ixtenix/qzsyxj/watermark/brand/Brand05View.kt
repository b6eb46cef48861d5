/*
 * Builds a brand watermark on top of Rcdk01View by discarding the base layout and stacking a logo,
 * a row, and a location line. The row holds a large time, a 2dp yellow divider, and a two-line
 * date and weekday text with the weather appended. The time, date and location text views are
 * inherited fields that are reassigned here, so the base class's other methods act on these new
 * views. initData applies the stored set_logo and set_local items. refreshTime fills the time and
 * date views from one formatted string, and changeWeather reuses it because the weather is part of
 * the date text.
 */
package com.ixtenix.qzsyxj.watermark.brand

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
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.rcdk.Rcdk01View
import java.text.SimpleDateFormat

class Brand05View(context: Context) : Rcdk01View(context) {
    private var logoIv: ImageView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp and 6dp in pixels: the logo and divider are 40dp tall, the divider is 2dp wide, and
        // 6dp is the extra spacing between the two date lines.
        val marginPxDp8 = context.dpToPx(8)
        val marginPxDp6 = context.dpToPx(6)
        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginPxDp8 * 5
            ).apply {
                bottomMargin = marginPxDp8
            }
            maxWidth = context.dpToPx(132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        val contentLin = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = HORIZONTAL
        }
        //时间部分
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setTextSizeDp(32f)
            typeface = CommonUtil.getFileFontByAlias(context, "DIN")
            // Turning off font padding keeps the 32dp DIN digits tight, so they line up vertically
            // with the divider and date text.
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

            setTextSizeDp(14f)
            // Adds 6dp between the date line and the weekday line, which refreshTime separates
            // with a newline.
            setLineSpacing(marginPxDp6.toFloat(), 1.0f)
            setTextColor(Color.WHITE)
        }
        val divider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                marginPxDp8 / 4,
                marginPxDp8 * 5,
            ).apply {
                gravity = Gravity.CENTER_VERTICAL

                marginStart = marginPxDp8
                marginEnd = marginPxDp8
            }
            setBackgroundColor(Color.parseColor("#FFB800"))
        }
        contentLin.addView(timeTv)
        contentLin.addView(divider)
        contentLin.addView(dateTv)

        localTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = marginPxDp8
            }
            // Tagged set_local so a tag lookup by that alias finds this view.
            tag = "set_local"
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
        }

        orientation = VERTICAL
        // Removes the views built by super.initMainView, so only the layout built here is shown.
        removeAllViews()
        addView(logoIv)
        addView(contentLin)
        addView(localTv)
        initData()
    }

    /**
     * init数据
     */
    private fun initData() {
        // Only set_logo and set_local are handled here; any other alias, such as the time item,
        // falls through the when unchanged.
        setItemList.forEachIndexed { index, setItem ->
            val alias = setItem.alias
            when (alias) {
                "set_logo" -> {
                    val logoPath = setItem.logoPath
                    if (!logoPath.isNullOrBlank()) {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    } else {
                        logoIv?.setImageResource(R.mipmap.brand_place_icon)
                    }
                }
                "set_local" -> {
                    localTv?.apply {
                        text = setItem.content
                        mapContentViews[alias] = this
                        // The location line is shown only when hideState is 1.
                        visibility = if (setItem.hideState == 1) VISIBLE else GONE
                    }

                }
            }
        }
        refreshTime()
    }


    /**
     * A blank path restores the placeholder icon; otherwise the image is loaded with
     * showOriginImage, not the showOriginImageFitSize call used in initData.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isNullOrBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            with(ImageLoader) {
                showOriginImage(logoIv, logoPath)
            }
        }
    }

    /**
     * 刷新时间日期
     */
    override fun refreshTime() {

        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        // 格式化时间
        val format = "yyyy.MM.dd\nEEEE-HH:mm"
        // The one-argument constructor uses the default locale, so the weekday name follows the
        // device language.
        val sdf = SimpleDateFormat(format)
        val dateTimeStr = sdf.format(currentTimeInMillis)

        val dateTimeStrList = dateTimeStr.split("-")

        timeTv?.text = dateTimeStrList.lastOrNull()

        val yearMonthDay = dateTimeStrList.firstOrNull()
        // isEmptyOrElse is given '获取中...' for the stored weather value.
        var weather = Preferences.getCurrentWeather(context)
            .isEmptyOrElse("获取中...")
        // The weather follows the weekday after two spaces, so it sits on the second line of
        // dateTv.
        dateTv?.text = "${yearMonthDay}  ${weather}"
    }

    /**
     * 天气改变
     */
    override fun changeWeather() {
        // The weather is embedded in dateTv, so a full time refresh is how it gets redrawn.
        refreshTime()
    }

    override fun getWmAlias(): String {
        return "brand_image_005"
    }

    /**
     * Unlike Brand04View, this class requests the time template with false.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(
                WmSetItemBean(
                    "set_logo",
                    "品牌图",
                    "未设置",
                    false,
                    1,
                    0,
                    3,
                )
            )
            add(
                getTempTimeBean(false)
            )
            add(
                getTempLocalBean()
            )
        }
    }

}
