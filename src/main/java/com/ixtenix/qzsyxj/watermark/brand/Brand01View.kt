/*
 * Builds a brand-style watermark as a vertical stack with three parts: a logo image, a fixed-width
 * bar holding a title and the hour:minute clock, and a vertical list of rows, one for each
 * remaining setting item. initMainView creates the views, and initItemViews fills them from
 * getSetItemList by alias. Bottom rows are tagged with their alias and registered in
 * mapContentViews, so that refreshTime, deleteItemView and hideItem can find them again.
 * refreshSetDataList saves the new list, clears only the bottom rows and rebuilds them, while the
 * logo and title views are updated in place.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

@SuppressLint("ViewConstructor")
class Brand01View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val pd = context.dpToPx(8)
        // pd is 8dp, so the logo is 40dp tall (pd * 5) with a 16dp bottom margin. Its width wraps
        // the image, up to 132dp, and the aspect ratio is kept by adjustViewBounds.
        val logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, pd * 5).apply {
                bottomMargin = pd * 2
            }
            maxWidth = context.dpToPx(132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        this.logoIv = logoIv

        val timeLayout: LinearLayout = LinearLayout(context).apply {
            // The bar matches the logo's 132dp maximum width and 40dp height. The title and the
            // clock each take half of it through their weight of 1.
            layoutParams = LinearLayout.LayoutParams(context.dpToPx(132), pd * 5) //时间 不自适应
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_rc8_shape)
        }
        val titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
            setTextSizeDp(this, 20f)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            maxLines = 1
            typeface = CommonUtil.getFileFontByAlias(context, "eryaxindahei")
            setBackgroundResource(R.drawable.kqdk23_title_bg)
        }
        this.titleTv = titleTv

        val timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
            setTextSizeDp(this, 22f)
            typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
            gravity = Gravity.CENTER
            setPadding(pd / 2, 0, pd / 2, 0)
            setTextColor(Color.BLACK)
        }
        this.timeHourMinTv = timeHourMinTv
        timeLayout.addView(titleTv)
        timeLayout.addView(timeHourMinTv)


        val bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = pd / 2
            }
            orientation = LinearLayout.VERTICAL
        }
        this.bottomLayout = bottomLayout


        // The item views are filled before they are attached, and removeAllViews clears any
        // children the base class added, so the final order is always logo, bar, rows.
        initItemViews()
        orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(logoIv)
        addView(timeLayout)
        addView(bottomLayout)
    }

    /**
     * Items are dispatched by alias: "set_logo" updates the logo, "title" updates the bar's title,
     * and every other alias becomes a new bottom row. Calling this twice without clearing
     * bottomLayout would duplicate the rows.
     */
    private fun initItemViews() {
        //这个需要刷新一下时间坐标
        refreshTime()
        // 循环初始化底部数据映射   平级
        getSetItemList().forEach { bean ->
            when (bean.alias) {
                "set_logo" -> {
                    val logoPath = bean.logoPath
                    if (logoPath.isNullOrBlank()) {
                        this.logoIv?.setImageResource(R.mipmap.brand_place_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(this.logoIv, logoPath)
                    }
                }

                "title" -> {
                    this.titleTv?.text = bean.content
                    // The title is registered under its alias, so base-class lookups through
                    // mapContentViews reach the bar's title view.
                    this.titleTv?.also { mapContentViews[bean.alias ?: ""] = it }
                }

                else -> {
                    val bottomItemView = getBottomItemView(bean)
                    this.bottomLayout?.addView(bottomItemView)
                    // A hideState of 1 means shown; any other value, including 0, hides the row.
                    bottomItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            this.logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            // A blank path restores the placeholder. Otherwise the placeholder resource is passed
            // to the loader as its fallback.
            ImageLoader.showOriginImage(this.logoIv, logoPath, R.mipmap.brand_place_icon)
        }

    }

    //水印下部内容布局
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        // p is 12dp. The dot is p / 3 = 4dp square, with an 8dp top margin (p / 1.5) so it lines
        // up with the first text line, and a 4dp gap before the text.
        val p = context.dpToPx(12)
        val flagAlias = bean.alias ?: ""
        val flagDotIv = ImageView(getContext()).apply {
            val hp = p / 3
            layoutParams = LinearLayout.LayoutParams(hp, hp).apply {
                topMargin = (p / 1.5f).toInt()
                setMarginEnd(hp)
            }
            setImageResource(R.drawable.yellow_ffb118_rc_bg)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val infoItemTv = TextView(getContext()).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            this.text =
                if (bean.alias == "set_time") {
                    getCurrentTimeStr()
                } else {
                    // A "set_time" row shows the formatted date instead of its stored content.
                    // Other rows fall back to the edit hint through isEmptyOrElse.
                    bean.content.isEmptyOrElse("点击编辑内容")
                }
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
            mapContentViews[flagAlias] = this
        }


        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = p / 3
                bottomMargin = p / 3
            }
            orientation = LinearLayout.HORIZONTAL
            addView(flagDotIv)
            addView(infoItemTv)
            // The alias tag is what deleteItemView and hideItem search for. A null alias becomes
            // "", so all such rows share one tag and one map key.
            tag = flagAlias   //设置额外标签
        }
    }

    /**
     * No Locale is passed, so the weekday name follows the device's default locale.
     */
    private fun getCurrentTimeStr() = SimpleDateFormat("yyyy.MM.dd EEEE").format(getCurrentTimeInMillis(context))


    /**
     * 刷新时间
     */
    override fun refreshTime() {
        val curTime = getCurrentTimeInMillis(context)
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(curTime)
        // Both texts come from one timestamp, so the clock and the date cannot disagree across a
        // minute or day boundary.
        mapContentViews["set_time"]?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(curTime)
    }


    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A copy of the list is stored under getWmAlias, so each watermark style keeps its own
        // saved settings.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        this.bottomLayout?.removeAllViews()
        initItemViews()
    }


    //子类需要各自实现 新增 底部悬浮item
    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        // The tag is already set in getBottomItemView; setting it again here keeps it equal to the
        // bean's alias.
        bottomItemView.tag = bean.alias
        this.bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    //子类需要各自实现 移除 底部悬浮item
    override fun deleteItemView(bean: WmSetItemBean) {
        val flagAlias = bean.alias
        // Only the first view with a matching tag is removed, but both map entries for the alias
        // are dropped.
        val deleteView = this.bottomLayout?.findViewWithTag<View>(flagAlias)
        this.bottomLayout?.removeView(deleteView)
        mapLabelViews.remove(flagAlias)
        mapContentViews.remove(flagAlias)
    }

    //子类需要各自实现 隐藏一行水印
    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers the whole watermark tree, not only bottomLayout. The logo and the bar
        // have no tag, so in practice only bottom rows match.
        val labelView = findViewWithTag<View>(alias)
        labelView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // This key names the stored settings list for this style in Preferences.
        return "brand_image_001"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // The defaults are, in order, a logo, a title with default text "打卡", a time row and a
        // location row. Only the logo is built here directly; the other three come from base-class
        // helpers.
        return ArrayList<WmSetItemBean>().apply {
            //Logo
            this.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3).apply { logoCropRatio = -1.0f })
            //标题
            this.add(getTempTitleBean("打卡"))
            //时间
            this.add(getTempTimeBean())
            //地址
            this.add(getTempLocalBean())
        }
    }


}
