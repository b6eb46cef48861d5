/*
 * Builds a vertical brand watermark with three parts: a logo, a green rounded contact bar holding
 * a phone icon and a title that carries a contact-phone prefix, and a column of label-and-content
 * rows. initMainView creates the fixed views and calls initItemViews. initItemViews sends the logo
 * and title entries of setItemList to those views and turns each other entry into a tagged row
 * registered by alias in mapLabelViews and mapContentViews. updateContentView keeps the prefix on
 * title edits, and refreshSetDataList saves the list and rebuilds only the rows.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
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

class Brand10View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // With an 8dp unit the logo is 40dp high and at most 132dp wide, the contact bar is 224dp
        // by 40dp, and the icon is a 20dp square with 8dp on each side.
        val padding = dpToPx(context, 8)
        logoIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, padding * 5).apply {
                bottomMargin = padding
            }
            maxWidth = dpToPx(context, 132)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }
        val contactLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(padding * 28, (padding * 5f).toInt())
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.green_009a9a_rc8_bg)
        }
        val phoneIconIv = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams((padding * 2.5f).toInt(), (padding * 2.5f).toInt()).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = padding
                marginEnd = padding
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.brand_phone_icon)
        }
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setTextSizeDp(this, 15f)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            // Without font padding the text box fits the glyphs, so CENTER_VERTICAL places them
            // against the 40dp bar itself.
            includeFontPadding = false
        }
        contactLayout.addView(phoneIconIv)
        contactLayout.addView(titleTv)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding
            }
            orientation = LinearLayout.VERTICAL
        }
        // Rows are filled before the three sections are attached, and removeAllViews drops any
        // existing children so only these three remain.
        initItemViews()
        orientation = LinearLayout.VERTICAL
        removeAllViews()
        addView(logoIv)
        addView(contactLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        for (itemBean in setItemList) {
            val alias = itemBean.alias
            if (alias == "set_logo") {//logo
                val logoPath = itemBean.logoPath
                if (!logoPath.isNullOrBlank()) {
                    ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                } else {
                    logoIv?.setImageResource(R.mipmap.brand_place_icon)
                }
            } else if (alias == "title") {//水印标题
                // The same prefix is added in updateContentView, so the title reads as prefix plus
                // stored number whichever path sets it.
                titleTv?.text = "联系电话：${itemBean.content}"
                // Registering titleTv under its alias lets any lookup by alias in mapContentViews
                // reach the title too.
                titleTv?.let { mapContentViews[itemBean.alias.orEmpty()] = it }
            } else {
                val bottomItemView = getBottomItemView(itemBean)
                bottomLayout?.addView(bottomItemView)
                // A hideState of 1 means shown, and any other value starts the row as GONE.
                bottomItemView.visibility = if (itemBean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        // Runs after the rows are built, so the new time row is registered and gets the current time.
        refreshTime()
    }

    /**
     * Title edits skip the base handler so the prefix is kept, and every other alias goes to it
     * unchanged.
     */
    override fun updateContentView(alias: String, text: String) {
        if (alias == "title") {//水印标题
            titleTv?.text = "联系电话：$text"
        } else {
            super.updateContentView(alias, text)
        }
    }

    /**
     * A new logo loads with showOriginImage rather than the fit-size call, and a blank path
     * restores the placeholder.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath)
        }
    }

    /**
     * Builds one row with 4dp above and below (12dp / 3). The label wraps and ends in a full-width
     * colon so the content follows it directly, and every row, the time row included, takes its
     * content through isEmptyOrElse.
     */
    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context!!
        val padding = dpToPx(context, 12)
        val alias = itemBean.alias.orEmpty()
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding / 3
                bottomMargin = topMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = "${itemBean.label}："
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        mapLabelViews[alias] = labelView
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = isEmptyOrElse(itemBean.content, "点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentView
        itemLayout.addView(labelView)
        itemLayout.addView(contentView)
        // findViewWithTag in deleteItemView and hideItem finds the row by this tag, and a null
        // alias becomes an empty tag.
        itemLayout.tag = alias
        return itemLayout
    }

    /**
     * Saves a copy of the list under this watermark's alias, then clears and rebuilds only the
     * rows.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends at the bottom with the initItemViews visibility rule, and the tag becomes the raw
     * alias, which can be null.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean)
        bottomItemView.tag = bean.alias
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Searches only the row column, then drops the alias from both maps so no stale views are
     * reached later.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Searches the whole watermark and toggles the first match. isHide true means GONE, the
     * reverse of hideState.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = this.findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * This key is the one refreshSetDataList saves this watermark's item list under.
     */
    override fun getWmAlias(): String
        = "brand_image_010"

    /**
     * List order is build order. The title's label matches the bar's prefix, and its content is
     * sample text, followed by template rows and one custom field with empty content.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            val originList = ArrayList<WmSetItemBean>()
            //初始化数据
            originList.add(//logo
                WmSetItemBean(
                    "set_logo",
                    "品牌图", "未设置", false,
                    1, 0, 3
                )
            )
            originList.add(WmSetItemBean("title", "联系电话", "138****0000", false))//标题
            originList.add(getTempTimeBean())//时间
            originList.add(getTempWeatherBean())
            originList.add(getTempLocalBean())
            originList.add(WmSetItemBean("hdnr", "业务", "", true, 1, 1, 0))
            return originList
        }
}
