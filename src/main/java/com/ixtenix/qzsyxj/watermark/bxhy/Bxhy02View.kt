/*
 * Builds a vertical watermark from setItemList: a logo image on top, a title bar, and a panel of
 * label/value rows. initMainView creates these three views. It then calls initItemViews, which
 * walks the item list in order. The "set_logo" item loads the image and the "title" item sets the
 * bar text. Every other alias with a non-blank name becomes a row tagged with that alias. Row
 * views are recorded by alias in mapLabelViews and mapContentViews. addItemView, deleteItemView
 * and hideItem find rows again through the tag. refreshSetDataList saves the list under
 * "bxhy_002", then clears the rows and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.bxhy

import android.content.Context
import android.graphics.Color
import android.view.Gravity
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
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Bxhy02View(context: Context) : BaseWmView(context) {
    // Layout: logo on top, then the title bar, then the list of item rows
    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        logoIv = ImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                dp8 * 8
            ).apply { bottomMargin = dp8 }
            // The height is fixed at dp8 * 8, while adjustViewBounds with maxWidth caps a wide
            // logo at 160 dp. FIT_CENTER keeps the image's aspect ratio inside those bounds.
            maxWidth = dpToPx(context, 160)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_icon)
        }

        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this,18f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.green_019966_trans_trc_bg)
            setPadding(0, dp8, 0, dp8)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
            setPadding(0, 0, 0, dp8)
            setBackgroundResource(R.drawable.white_trans_brc_bg)
        }

        // This must run after logoIv, titleTv and bottomLayout exist. It writes into them through
        // safe calls, so any earlier call would silently do nothing.
        initItemViews()

        this.orientation = VERTICAL
        // Clearing first means a repeated initMainView replaces the sections instead of stacking a
        // second copy under the first.
        this.removeAllViews()
        this.addView(logoIv)
        this.addView(titleTv)
        this.addView(bottomLayout)
    }

    private fun initItemViews() {
        for (item in setItemList) {
            val alias = item.alias ?: ""
            // Items with a null or blank alias are skipped, since they have no key for the maps or
            // the row tag.
            if (alias.isBlank()) continue
            if (alias == "set_logo") {
                val path = item.logoPath ?: ""
                // A null or blank logo path falls back to the bundled placeholder icon.
                if (path.isBlank()) {
                    logoIv?.setImageResource(R.mipmap.brand_place_icon)
                } else {
                    ImageLoader.showOriginImageFitSize(logoIv, path)
                }
            } else if (alias == "title") {
                titleTv?.text = item.content
                titleTv?.apply {
                    // The title view goes into mapContentViews under "title", next to the rows'
                    // content views, but it gets no label entry.
                    mapContentViews[alias] = this
                }
            } else {
                val itemView = getBottomItemView(item)
                bottomLayout?.addView(itemView)
                // Only hideState 1 shows the row. Any other value, including 0, hides it with
                // GONE, so it takes no space.
                itemView.visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * This uses the same blank-path rule as initItemViews. A real path is loaded with
     * showOriginImage, which also receives the placeholder resource.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_icon)
        } else {
            ImageLoader.showOriginImage(logoIv, logoPath, R.mipmap.brand_place_icon)
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = this.context
        val dp12 = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val layout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dp12
                marginEnd = dp12
                // The top margin is a sixth of 12 dp, using integer division, and the bottom
                // margin matches it. For example, 33 px gives 5 px above and 5 px below.
                topMargin = dp12 / 6
                bottomMargin = this.topMargin
            }
            orientation = HORIZONTAL
        }
        val labelTv = CharJustifyTextView(context).apply {
            // Every label gets the same 72 dp width, so the value column starts at the same x in
            // every row.
            layoutParams = LayoutParams(
                dpToPx(context, 72),
                LayoutParams.WRAP_CONTENT
            )
            text = bean.label
            setTextSizeDp(this, 12f)
            setJustifyLength(4)
            setTextColor(Color.BLACK)
        }
        // The label is registered even for "set_time", although that row never adds it to the
        // layout.
        mapLabelViews[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // The time row shows the current time, formatted once when the row is built. Other
            // rows pass their content through isEmptyOrElse with a fixed placeholder string.
            text = if (bean.alias == "set_time") {
                SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
            } else {
                isEmptyOrElse(bean.content, "点击编辑内容")
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.BLACK)
        }
        mapContentViews[alias] = contentTv

        // The time row shows only its value, without a label
        if (alias != "set_time") {
            layout.addView(labelTv)
        }
        layout.addView(contentTv)
        // The alias tag is how deleteItemView and hideItem locate this row later.
        layout.tag = alias
        return layout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under this watermark's alias before
        // the rows are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // Old rows are removed first, otherwise initItemViews would append a duplicate row for
        // every item. The logo and title views are kept and only updated.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The lookup is limited to bottomLayout. If no row has the alias, itemView is null.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // This searches the whole watermark, not only bottomLayout, so it finds any descendant
        // tagged with the alias.
        val view = findViewWithTag<View>(alias)
        if (view != null) {
            view.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    override fun getWmAlias(): String = "bxhy_002"

    /**
     * Row order follows this list, because initItemViews adds rows as it iterates. The logo and
     * title entries come first, and the rest fill the panel in the order shown.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3))
        list.add(getTempTitleBean("客户拜访记录"))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("khjl", "客户经理",  "", true, 1,1, 0))
        list.add(WmSetItemBean("jlgh", "工号",  "", true, 1,1, 0))
        list.add(WmSetItemBean("fgs", "分公司",  "", true, 1,1, 0))
        list.add(getTempLocalBean().apply { label = "拜访地点" })
        list.add(WmSetItemBean("bfdx", "拜访对象",  "", true, 1,1, 0))
        list.add(WmSetItemBean("ywbz", "业务备注",  "", true, 1,1, 0))
        return list
    }
}
