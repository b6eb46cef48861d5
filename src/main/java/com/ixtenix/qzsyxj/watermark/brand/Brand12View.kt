/*
 * Builds a branded watermark card: a top strip with a logo and a colored block holding a title and
 * an intro line, then a vertical bottom panel of label/content rows. initMainView builds the fixed
 * views, and initItemViews then routes each set item by alias: set_logo loads the logo image,
 * title and intro fill the top texts, and every other alias becomes a row in the bottom panel.
 * Each row is tagged with its alias and registered in the inherited mapLabelViews and
 * mapContentViews under that alias, which lets the add, delete and hide methods find it.
 * refreshSetDataList saves the new list, clears only the bottom panel and reruns initItemViews.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Brand12View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var introTv: TextView? = null

    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8 dp in pixels, used as the base unit: the strip is 7 units tall (56 dp), the logo 5
        // units (40 dp), and the spacers and panel padding 1 unit.
        val dpPadding = dpToPx(context, 8)

        val toLl = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dpPadding * 7
            )
            this.orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_top_rc8_shape)
        }

        // After the two fixed 8 dp spacers, the remaining strip width is shared by weight, with
        // the logo taking 1 part and the title block 3 parts.
        logoIv = ImageView(context).apply {
            layoutParams =
                LayoutParams(0, dpPadding * 5, 1f).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_ver_icon)
        }

        val titleLl = FrameLayout(context).apply {
            layoutParams =
                LayoutParams(0, LayoutParams.MATCH_PARENT, 3f).apply {
                    // A negative end margin makes the title block extend two pixels past the
                    // strip's end edge.
                    marginEnd = -2
                }
            setBackgroundResource(R.drawable.blue_305eae_rctl_bg)
        }

        // This view is a child of a FrameLayout, so it needs FrameLayout params, which center it
        // vertically with a 16 dp start inset.
        val rightLl = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = dpPadding * 2
            }
            this.orientation = LinearLayout.VERTICAL
        }

        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            maxLines = 1
            setTextSizeDp(this, 18f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            setTextColor(Color.WHITE)
        }

        introTv = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            maxLines = 1
            setTextSizeDp(this, 12f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            setTextColor(Color.WHITE)
        }

        rightLl.addView(titleTv)
        rightLl.addView(introTv)
        titleLl.addView(rightLl)

        val space1 = Space(context).apply {
            layoutParams = LayoutParams(dpPadding, LayoutParams.MATCH_PARENT)
        }
        val space2 = Space(context).apply {
            layoutParams = LayoutParams(dpPadding, LayoutParams.MATCH_PARENT)
        }
        toLl.addView(space1)
        toLl.addView(logoIv)
        toLl.addView(space2)
        toLl.addView(titleLl)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setPadding(dpPadding, dpPadding, dpPadding, dpPadding)
        bottomLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)

        orientation = LinearLayout.VERTICAL
        // Clears anything super.initMainView added, so the card holds only the strip and the
        // bottom panel.
        removeAllViews()
        addView(toLl)
        // Runs after logoIv, titleTv, introTv and bottomLayout exist, because it writes into all
        // of them. bottomLayout is attached afterwards, so it sits below the strip.
        initItemViews()
        addView(bottomLayout)
    }

    private fun initItemViews() {
        getSetItemList().forEach {
            val alias = it.alias ?: ""
            // Items with a null or blank alias are skipped entirely.
            if (alias.isBlank()) return@forEach

            if (alias == "set_logo") {
                val logoPath = it.logoPath ?: ""
                // A blank path falls back to the placeholder icon, so a cleared logo does not
                // leave the previous image showing.
                if (logoPath.isNotBlank()) {
                    ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                } else {
                    logoIv?.setImageResource(R.mipmap.brand_place_ver_icon)
                }
            } else {
                when (alias) {
                    "title" -> {
                        titleTv?.text = it.content
                        // Registers the top text view under its alias so alias-keyed lookups in
                        // the content map reach it, just as they reach the bottom rows.
                        titleTv?.let { mapContentViews[alias] = it }
                    }
                    "intro" -> {
                        introTv?.text = it.content
                        introTv?.let { mapContentViews[alias] = it }
                    }
                    else -> {
                        // Remaining items are shown as label/content rows in the bottom panel
                        val bottomItemView = getBottomItemView(it)
                        bottomLayout?.addView(bottomItemView)
                        // Only hideState 1 shows the row; any other value adds it as GONE.
                        bottomItemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        ImageLoader.showOriginImage(logoIv, logoPath, R.mipmap.brand_place_ver_icon)
    }

    /**
     * Builds one row: a label 48 dp wide and content that wraps, with 12 / 3 = 4 dp of margin
     * above and below.
     */
    private fun getBottomItemView(it: WmSetItemBean): LinearLayout {
        val context = context
        val dpPx12 = dpToPx(context, 12)
        val alias = it.alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dpPx12 / 3
                bottomMargin = dpPx12 / 3
            }
            this.orientation = LinearLayout.HORIZONTAL

            val labelTv = CharJustifyTextView(context).apply {
                layoutParams = LayoutParams(dpToPx(context, 48), LayoutParams.WRAP_CONTENT)
                text = it.label
                setJustifyLength(3)
                setTextSizeDp(this, 12f)
                setTextColor(Color.BLACK)
            }
            // A null alias is stored under the empty-string key here, because alias was defaulted
            // above.
            mapLabelViews[alias] = labelTv

            val contentTv = TextView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                // The set_time row shows the current time, formatted with the pattern from
                // getCurrentTimeFormat, instead of the stored content. Other rows pass their
                // content through isEmptyOrElse with a prompt string as the fallback.
                text = if (it.alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                } else {
                    it.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(this, 12f)
                setTextColor(Color.BLACK)
            }
            mapContentViews[alias] = contentTv

            addView(labelTv)
            addView(contentTv)
            // The tag is what deleteItemView and hideItem use to find this row later.
            tag = alias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a new ArrayList holding the given items under this watermark's alias before the
        // views are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the rows are removed. The logo and top texts are overwritten in place by
        // initItemViews, and the map entries for rebuilt aliases are replaced with the new views.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(bottomItemView)
        // Uses the same visibility rule as initItemViews, where only hideState 1 is shown.
        bottomItemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // The search covers only the bottom panel. Removing the map entries stops later alias
        // lookups from reaching the detached views.
        val view = bottomLayout?.findViewWithTag<View>(tag)
        bottomLayout?.removeView(view)
        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers this whole view tree. If no view carries the tag, the result is null
        // and nothing changes.
        findViewWithTag<View>(alias).apply {
            this?.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    /**
     * This key is the one refreshSetDataList uses to store this watermark's item list.
     */
    override fun getWmAlias() = "brand_image_012"

    /**
     * When this list is iterated by initItemViews, set_logo and intro go to the top strip, and the
     * later entries become bottom rows in the order they are added here.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0,3))
        list.add(getTempTitleBean("建筑施工"))
        list.add(WmSetItemBean("intro", "介绍", "隐蔽工程验收", false, 1, 1,0))
        list.add(getTempTimeBean())
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("gzry", "负责人", "", true, 1, 1,0))
        list.add(WmSetItemBean("sgdw", "施工单位", "", true, 1, 1,0))
        list.add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1,0))
        list.add(WmSetItemBean("gzbz", "备注", "", true, 1, 1,0))

        return list
    }
}
