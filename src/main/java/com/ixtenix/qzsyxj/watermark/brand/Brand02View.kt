/*
 * Builds a brand watermark as a vertical stack: a fixed-height top band with a logo beside a red
 * title block holding a title line and an intro line, then a padded list of label-and-value rows.
 * initMainView lays out the views and calls initItemViews. initItemViews walks the inherited
 * setItemList and routes each item by alias: set_logo goes to the logo, title and intro go to the
 * two text lines, and anything else becomes a new row. Rows are tagged with their alias and their
 * text views are stored under the same key in mapLabelViews and mapContentViews, which is how
 * deleteItemView and hideItem find them. refreshSetDataList persists the list under getWmAlias and
 * rebuilds the rows.
 */
package com.ixtenix.qzsyxj.watermark.brand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

@SuppressLint("ViewConstructor")
class Brand02View(context: Context) : BaseWmView(context) {
    /**
     * Holds the logo at a fixed 40dp height; initItemViews and changeLogo put the placeholder back
     * whenever the path is blank.
     */
    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    /**
     * Parent of every non-header row; refreshSetDataList empties and refills it.
     */
    private var bottomLayout: LinearLayout? = null

    @SuppressLint("SetTextI18n")
    override fun initMainView(context: Context) {
        super.initMainView(context)
        // With gap = 8dp the top band is 56dp tall, the logo 40dp and each spacer 8dp wide.
        val gap = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, gap * 7
            )
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_top_rc8_shape)
        }

        logoIv = ImageView(context).apply {
            // Logo and title block split the width left after the two 8dp spacers 1:3, so the logo
            // gets a quarter.
            layoutParams = LinearLayout.LayoutParams(
                0, gap * 5, 1F
            ).apply { gravity = Gravity.CENTER_VERTICAL }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_ver_icon)
        }

        val titleLayout = FrameLayout(context).apply {
            // The -2 end margin lets the red block reach 2px past the band's end edge.
            layoutParams = LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 3F
            ).apply { marginEnd = -2 }
            setBackgroundResource(R.drawable.red_af251b_rctl_bg)
        }

        val layout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = gap * 2
            }
            orientation = LinearLayout.VERTICAL

            titleTv = TextView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                // Single line with end ellipsis, so long text cannot grow the fixed 56dp band.
                maxLines = 1
                setTextSizeDp(this, 18F)
                ellipsize = TextUtils.TruncateAt.END
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(Color.WHITE)
            }

            introTv = TextView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                maxLines = 1
                setTextSizeDp(this, 12F)
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.WHITE)
            }

            addView(titleTv)
            addView(introTv)
        }

        titleLayout.addView(layout)

        val space1 = Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(gap, LayoutParams.MATCH_PARENT)
        }

        val space2 = Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(gap, LayoutParams.MATCH_PARENT)
        }

        topLayout.addView(space1)
        topLayout.addView(logoIv)
        topLayout.addView(space2)
        topLayout.addView(titleLayout)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setPadding(gap, gap, gap, gap)
            setBackgroundResource(R.drawable.white_trans_brc_bg)
        }

        // Existing children are dropped so the view holds exactly the top band followed by
        // bottomLayout.
        this.orientation = VERTICAL
        removeAllViews()
        this.addView(topLayout)
        initItemViews()
        this.addView(bottomLayout)
    }

    private fun initItemViews() {

        // Items with a null alias fall into the else branch and become rows keyed by "".
        setItemList.forEach {
            val alias = it.alias ?: ""
            when (alias) {
                "set_logo" -> {    //品牌图
                    val logoPath = it.logoPath
                    if (logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.brand_place_ver_icon)
                    } else {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    }
                }

                "title" -> {  //标题
                    titleTv?.text = it.content
                    // Registered under their alias for content updates but never tagged, so the
                    // tag lookups in deleteItemView and hideItem only ever match rows.
                    titleTv?.let { view -> mapContentViews[alias] = view }
                }

                "intro" -> {    //介绍
                    introTv?.text = it.content
                    introTv?.let { view -> mapContentViews[alias] = view }
                }

                else -> {
                    val item: View = getBottomItemView(it)
                    bottomLayout?.addView(item)
                    // hideState 1 means shown; any other value, including 0, starts the row as
                    // GONE.
                    item.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        //品牌图
        if (logoPath.isBlank()) {
            logoIv?.setImageResource(R.mipmap.brand_place_ver_icon)
        } else {
            ImageLoader.showOriginImageFitSize(logoIv, logoPath)
        }
    }

    /**
     * Builds one row: a 72dp-wide label and a value text, with 4dp top and bottom margins (12dp /
     * 3), so adjacent rows sit 8dp apart. Both text views are stored under the alias, or "" when
     * it is null, and the row is tagged with the same key.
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

            val labelTv = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(context, 72), LinearLayout.LayoutParams.WRAP_CONTENT
                )
                text = setItemBean.label
                setTextSizeDp(this, 14F)
                setTextColor(Color.BLACK)
            }
            mapLabelViews[label] = labelTv

            val tvContent = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The set_time row shows the current time in the base's pattern rather than stored
                // content; other rows fall back to a placeholder when content is empty.
                text = if (setItemBean.alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(
                        getCurrentTimeInMillis(context)
                    )
                } else {
                    setItemBean.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(this, 14F)
                setTextColor(Color.BLACK)
            }
            mapContentViews[label] = tvContent

            this.addView(labelTv)
            this.addView(tvContent)

            this.tag = label
        }
    }

    /**
     * Calls super first and saves a copy of the list under this watermark's alias. It then clears
     * only the rows and reruns initItemViews, which also resets the logo, title and intro from the
     * new list.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        //更新下UI
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends the row at the bottom, whatever its place in the list; visibility follows the same
     * hideState rule as initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val view = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(view)
        view.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Removes the row tagged with the alias and drops both map entries, so the maps keep only rows
     * still in the layout.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val view = bottomLayout?.findViewWithTag<View>(bean.alias)
        bottomLayout?.removeView(view)

        val label = bean.alias
        mapLabelViews.remove(label)
        mapContentViews.remove(label)
    }

    /**
     * The search starts at this view and covers all descendants; isHide true collapses the match
     * with GONE.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }


    override fun getWmAlias(): String {
        return "brand_image_002"
    }

    /**
     * set_logo and intro feed the header. Every other item becomes a row in the order added here,
     * ending with the empty sgfzr row.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val shigun = "装修施工"

        val list = ArrayList<WmSetItemBean>().apply {
            add(
                WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3)
            )
            add(
                getTempTitleBean(shigun)
            )
            add(
                WmSetItemBean("intro", "介绍", "竣工验收・交付确认", false, 1, 1, 0)
            )
        }
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(
            WmSetItemBean("sgfzr", "内容", "", true, 1, 1, 0)
        )
        return list
    }
}
