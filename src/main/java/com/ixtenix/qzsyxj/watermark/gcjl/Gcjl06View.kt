/*
 * Builds a watermark overlay with two sections: a fixed-height header row and a padded column of
 * label/content rows below it. The header holds a logo image and a blue panel with a title line
 * and an intro line. initMainView creates these views, then initItemViews walks the setting list
 * from getSetItemList. It sends "set_logo", "title" and "intro" into the header and turns every
 * other entry into a bottom row. Each bottom row is tagged with its alias, and its views are
 * stored in mapLabelViews and mapContentViews, so later add, delete and hide calls can find them.
 * refreshSetDataList saves the list, clears only the bottom column and rebuilds it.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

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
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat

class Gcjl06View(context: Context) : BaseWmView(context) {

    private var logoIv: RoundedImageView? = null
    private var titleTv: TextView? = null
    private var introTv: TextView? = null

    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // off8 is 8dp in pixels, so the header is off8 * 7 = 56dp tall and the logo is off8 * 5 =
        // 40dp tall.
        val off8 = context.dpToPx(8)

        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            off8 * 7
        )
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.setBackgroundResource(R.drawable.white_top_rc8_shape)
        // With WRAP_CONTENT width, adjustViewBounds and FIT_CENTER, the logo's width follows the
        // image's aspect ratio at a 40dp height. Its corner radius is off8 / 2 = 4dp.
        logoIv = RoundedImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                off8 * 5
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.gcjl6_title_icon)
            cornerRadius = (off8 / 2).toFloat()
        }
        val titleLayout = FrameLayout(context)
        // A zero width with weight 1 gives the title panel all the row width left after the two
        // 8dp spaces and the logo.
        titleLayout.layoutParams = LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
        ).apply {
            // The negative end margin stretches the panel 2 pixels past the row's end edge.
            marginEnd = -2
        }
        titleLayout.setBackgroundResource(R.drawable.blue_4f7dcd_rctl_bg)
        val texLayout = LinearLayout(context)
        texLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginStart = off8 * 2
        }
        texLayout.orientation = LinearLayout.VERTICAL
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            maxLines = 1
            setTextSizeDp(18f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            maxLines = 1
            setTextSizeDp(12f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
        }

        texLayout.addView(titleTv)
        texLayout.addView(introTv)
        titleLayout.addView(texLayout)

        // These two spaces put 8dp of gap before the logo and 8dp between the logo and the title
        // panel.
        val space1 = Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(off8, LinearLayout.LayoutParams.MATCH_PARENT)
        }
        val space2 = Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(off8, LinearLayout.LayoutParams.MATCH_PARENT)
        }
        topLayout.addView(space1)
        topLayout.addView(logoIv)
        topLayout.addView(space2)
        topLayout.addView(titleLayout)

        bottomLayout = LinearLayout(context)
        bottomLayout?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        bottomLayout?.orientation = LinearLayout.VERTICAL
        bottomLayout?.setPadding(off8, off8, off8, off8)
        bottomLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)

        // This must run after logoIv, titleTv, introTv and bottomLayout are assigned. Because it
        // writes through safe calls, running it earlier would silently skip the header text and
        // drop the bottom rows.
        initItemViews()

        this.orientation = LinearLayout.VERTICAL
        // Clearing first means this view ends up with exactly the header and the bottom column as
        // its children.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        getSetItemList().forEachIndexed { index, wmSetItemBean ->
            when (wmSetItemBean.alias ?: "") {
                "set_logo" -> {
                    // A null or blank logoPath falls back to the bundled default icon.
                    wmSetItemBean.logoPath?.takeIf { it.isNotBlank() }?.let {
                        ImageLoader.showOriginImage(logoIv, it)
                    } ?: logoIv?.setImageResource(R.mipmap.gcjl6_title_icon)
                }
                "title" -> {
                    titleTv?.text = wmSetItemBean.content
                    // Registering the title under its alias lets code that works through
                    // mapContentViews update it like any bottom row's content.
                    titleTv?.let { mapContentViews[wmSetItemBean.alias ?: ""] = it }
                }
                "intro" -> {
                    introTv?.text = wmSetItemBean.content
                    introTv?.let { mapContentViews[wmSetItemBean.alias ?: ""] = it }
                }
                else -> {
                    val itemView = getBottomItemView(wmSetItemBean)
                    bottomLayout?.addView(itemView)
                    // Only hideState 1 shows the row. For example, hideState 0 makes it GONE,
                    // although the row is still added and registered in the maps.
                    itemView.visibility = if (wmSetItemBean.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * The base handling runs first, then the new path is loaded straight into the header logo.
     */
    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        ImageLoader.showOriginImage(logoIv, logoPath)
    }

    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        val off12 = context.dpToPx(12)
        val alias = itemBean.alias ?: ""

        val itemLay = LinearLayout(context)
        itemLay.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            // off12 / 3 gives 4dp above and 4dp below each row.
            topMargin = off12 / 3
            bottomMargin = off12 / 3
        }
        itemLay.orientation = LinearLayout.HORIZONTAL
        val labelTv = CharJustifyTextView(context).apply {
            // Every label gets the same fixed 72dp width, so the content texts start at one shared
            // column.
            layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), LinearLayout.LayoutParams.WRAP_CONTENT)
            text = itemBean.label
            setTextSizeDp(14f)
            setTextColor(Color.BLACK)
        }
        mapLabelViews[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // For "set_time", the row ignores the stored content and shows the current time,
            // formatted with the pattern from getCurrentTimeFormat. Any other item shows its
            // content, or the placeholder text when the content is empty.
            text = if (itemBean.alias == "set_time") {
                SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
            } else {
                itemBean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(14f)
            setTextColor(Color.BLACK)
        }
        mapContentViews[alias] = contentTv
        itemLay.addView(labelTv)
        itemLay.addView(contentTv)
        // deleteItemView and hideItem look up rows by this alias tag.
        itemLay.tag = alias

        return itemLay
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A copy of the list is saved under this watermark's alias before the rows are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // The bottom rows are cleared so the rebuild doesn't duplicate them. The header views are
        // reused and only get their text and logo reset.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        // A new item is appended after all existing rows, and the same visibility rule as in
        // initItemViews applies.
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The lookup searches only the bottom column. Both maps are cleared for the alias even
        // when no row matches.
        val targetView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(targetView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Unlike the delete lookup, this one searches this whole view tree. isHide true sets GONE,
        // and false sets VISIBLE.
        val targetView = findViewWithTag<View>(alias)
        targetView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * This alias is the key passed to Preferences.saveWatermarkSetList.
     */
    override fun getWmAlias(): String = "gcjl_006"

    override fun getDefaultList(): ArrayList<WmSetItemBean>
        {
            return ArrayList<WmSetItemBean>().apply {
                // The logo entry carries a crop ratio of 11f / 8 = 1.375.
                add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3).apply { logoCropRatio = 11f / 8 })
                add(getTempTitleBean("装修施工"))
                add(WmSetItemBean("intro", "介绍", "竣工验收・交付确认", false, 1, 1, 0))
                add(getTempTimeBean())
                add(getTempWeatherBean())
                add(getTempLocalBean())
                add(getTempAltitudeBean())
                add(getTempCoordsBean())
                // These three start with empty content, so their rows show the placeholder text
                // until they are edited.
                add(WmSetItemBean("sgqy", "负责人", "", true, 1, 1, 0))
                add(WmSetItemBean("sgnr", "施工单位", "", true, 1, 1, 0))
                add(WmSetItemBean("sgfzr", "施工内容", "", true, 1, 1, 0))
            }
        }
}
