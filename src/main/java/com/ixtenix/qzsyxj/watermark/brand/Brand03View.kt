/*
 * Builds a simpler brand watermark: a logo image above a vertical list of rows, each a small dot
 * beside one line of white text. initMainView creates both views, fills the list through
 * initItemViews, then attaches them. Within initItemViews, the set_logo item drives the logo, and
 * every other item becomes a row tagged with its alias and registered in mapContentViews.
 * refreshSetDataList persists the list under getWmAlias and rebuilds the rows, while addItemView,
 * deleteItemView and hideItem edit single rows found by tag.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView

@SuppressLint("ViewConstructor")
class Brand03View(context: Context) : BaseWmView(context) {
    /**
     * 40dp tall, width follows the image's aspect ratio up to 132dp, with 8dp below it before the
     * rows.
     */
    private var logoIv: ImageView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val gap = dpToPx(context, 8)

        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, gap * 5
            ).apply { this.bottomMargin = gap }
            maxWidth = dpToPx(context, 132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // Rows are created before bottomLayout is attached and show in setItemList order once it
        // is added.
        initItemViews()

        this.orientation = VERTICAL
        removeAllViews()
        this.addView(logoIv)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        setItemList.forEach {
            // Only set_logo is handled specially, so every other alias, including a null one keyed
            // as "", becomes a row.
            if (it.alias == "set_logo") {  //品牌图
                val logoPath = it.logoPath
                if (logoPath.isNullOrBlank()) {
                    logoIv?.setImageResource(R.mipmap.brand_place_icon)
                } else {
                    ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                }
            } else {
                val item: View = getBottomItemView(it)
                bottomLayout?.addView(item)
                // hideState 1 shows the row; any other value starts it GONE.
                item.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        // Runs after the rows are built, so the new time row is registered and gets the current time.
        refreshTime()
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        //品牌图
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    /**
     * Row margins are 4dp above and below (12dp / 3). The dot is a 6dp square placed 8dp below the
     * row top (12dp / 1.5), with 6dp before the text. Only the content view is registered.
     */
    @SuppressLint("SetTextI18n")
    private fun getBottomItemView(setItemBean: WmSetItemBean): LinearLayout {
        val context = context
        val gap = dpToPx(context, 12)
        val label = setItemBean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.bottomMargin = gap / 3
                this.topMargin = gap / 3
            }
            orientation = LinearLayout.HORIZONTAL

            val iconIv = ImageView(context).apply {
                layoutParams = LayoutParams(gap / 2, gap / 2).apply {
                    topMargin = (gap / 1.5F).toInt()
                    marginEnd = gap / 2
                }
                setImageResource(R.drawable.yellow_ffb118_rc_bg)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            val tvContent = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // No alias is special-cased here, so each row starts from stored content or the
                // placeholder.
                text = setItemBean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(this, 12F)
                setTextColor(Color.WHITE)
            }
            mapContentViews[label] = tvContent

            this.addView(iconIv)
            this.addView(tvContent)

            this.tag = label
        }
    }

    /**
     * Calls super, saves a copy of the list under this alias, then clears only the rows and reruns
     * initItemViews, which also reapplies the logo.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        //更新下UI
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * New rows always go to the end; visibility follows hideState as in initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean).apply {
            this.tag = bean.alias
        }
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Drops the row tagged with the alias and its map entries, so the maps keep only rows still in
     * the layout.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val view = bottomLayout?.findViewWithTag<View>(bean.alias)
        bottomLayout?.removeView(view)

        val label = bean.alias
        mapLabelViews.remove(label)
        mapContentViews.remove(label)
    }

    /**
     * isHide true collapses the tagged view with GONE; the search covers this view and all its
     * descendants.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }


    override fun getWmAlias(): String {
        return "brand_image_003"
    }

    /**
     * After the logo, rows appear in this order: the beans from getTempTimeBean, getTempLocalBean
     * and getTempWeatherBean.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {

        val list = ArrayList<WmSetItemBean>().apply {
            add(
                WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3)
            )
            add(
                getTempTimeBean()
            )
        }
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        return list
    }
}
