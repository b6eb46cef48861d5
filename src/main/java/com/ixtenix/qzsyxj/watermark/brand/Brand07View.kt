/*
 * Builds a branded watermark overlay: a rounded top band holding a logo image and a green block
 * with a title and intro line, followed by a padded vertical list of label/content rows.
 * initMainView creates every view and then calls initItemViews, which walks getSetItemList() and
 * sends each item by its alias either into the top band's views or into a new row in bottomLayout.
 * Title, intro and row views are registered in the base class's alias-keyed label and content
 * maps. Later edits either rebuild all rows (refreshSetDataList) or change a single row, found by
 * the tag that holds its alias.
 */
package com.ixtenix.qzsyxj.watermark.brand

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
import java.util.ArrayList

class Brand07View(context: Context) : BaseWmView(context) {

    private var logoIv: ImageView? = null
    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Base unit of 8dp: the top band is 7 units (56dp) tall, the logo 5 units (40dp), and each
        // spacer 1 unit wide.
        val stable = dpToPx(context, 8)

        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, stable * 7)
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_top_rc8_shape)
        }

        logoIv = ImageView(context).apply {
            // Zero width with weight 1 against the green block's weight 3 splits the band width
            // left after the two fixed 8dp spacers 1:3 between logo and title block.
            layoutParams = LinearLayout.LayoutParams(0, stable * 5, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.brand_place_ver_icon)
        }

        val center = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3f).apply {
                // A negative end margin lets the green block reach 2 px past the band's end edge.
                marginEnd = -2
            }
            setBackgroundResource(R.drawable.green_418f65_rctl_bg)
        }

        val centerLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = stable * 2
            }
            orientation = LinearLayout.VERTICAL
        }

        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this, 18f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }

        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this, 12f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
        }

        centerLayout.addView(titleTv)
        centerLayout.addView(introTv)
        center.addView(centerLayout)

        val space1 = Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(stable, LinearLayout.LayoutParams.MATCH_PARENT)
        }
        val space2 = Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(stable, LinearLayout.LayoutParams.MATCH_PARENT)
        }

        topLayout.addView(space1)
        topLayout.addView(logoIv)
        topLayout.addView(space2)
        topLayout.addView(center)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(stable, stable, stable, stable)
            setBackgroundResource(R.drawable.white_trans_brc_bg)
        }

        orientation = LinearLayout.VERTICAL
        // Clears any existing children so this view ends up holding exactly the top band and then
        // bottomLayout, in that order.
        removeAllViews()
        addView(topLayout)
        // Must run after logoIv, titleTv, introTv and bottomLayout are assigned, because it writes
        // into all of them; rows are added to bottomLayout before that layout is attached.
        initItemViews()
        addView(bottomLayout)
    }

    private fun initItemViews() {
        val setList = getSetItemList()
        val mapContentViews = getMapContentViews()
        for (setItem in setList) {
            // A null alias becomes an empty string, which matches no top-band case, so that item
            // becomes a bottom row tagged "".
            val alias = setItem.alias ?: ""
            when (alias) {
                "set_logo" -> {
                    val logoPath = setItem.logoPath
                    // A null or blank path shows the placeholder icon instead of loading an image.
                    if (!logoPath.isNullOrBlank()) {
                        ImageLoader.showOriginImageFitSize(logoIv, logoPath)
                    } else {
                        logoIv?.setImageResource(R.mipmap.brand_place_ver_icon)
                    }
                }
                "title" -> {
                    titleTv?.let {
                        it.text = setItem.content
                        // Registering title and intro in the content map lets code working by
                        // alias update them like bottom rows; the logo is not registered.
                        mapContentViews[alias] = it
                    }
                }
                "intro" -> {
                    introTv?.let {
                        it.text = setItem.content
                        mapContentViews[alias] = it
                    }
                }
                else -> {
                    val itemView = getBottomItemView(setItem)
                    bottomLayout?.addView(itemView)
                    // Only hideState 1 makes the row visible; any other value hides it with GONE,
                    // so it takes no space.
                    itemView.visibility = if (setItem.hideState==1) View.VISIBLE else View.GONE
                }
            }

        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        ImageLoader.showOriginImage(logoIv, logoPath, R.mipmap.brand_place_ver_icon)
    }

    private fun getBottomItemView(data: WmSetItemBean): LinearLayout {
        val context = context
        // A 12dp unit here, so each row gets 4dp of margin above and below.
        val stable = dpToPx(context, 12)
        val alias = data.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                this.topMargin = stable / 3
                bottomMargin = stable / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelView = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 48), LinearLayout.LayoutParams.WRAP_CONTENT)
            text = data.label
            setJustifyLength(3)
            setTextSizeDp(this, 14f)
            setTextColor(Color.BLACK)
        }
        // Keyed by alias, so a second item with the same alias replaces the earlier label view in
        // the map.
        getMapLabelViews()[alias] = labelView
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The set_time row ignores its stored content and shows the current time, formatted
            // once when the row is built. Other rows pass a fallback prompt to isEmptyOrElse for
            // when their content is empty.
            text = if (data.alias == "set_time") {
                SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
            } else {
                data.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(this, 12f)
            setTextColor(Color.BLACK)
        }
        getMapContentViews()[alias] = contentView
        itemLayout.addView(labelView)
        itemLayout.addView(contentView)
        // The tag is how deleteItemView and hideItem find this row later.
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        val wmAlias = getWmAlias()
        // Copies the incoming list into a new ArrayList, which is what gets saved under this
        // watermark's alias.
        val resultList = ArrayList<WmSetItemBean>()
        resultList.addAll(list)
        Preferences.saveWatermarkSetList(context, wmAlias, resultList)
        // Rows are cleared first, since initItemViews appends one row for every item that is not
        // logo, title or intro; without this the rows would be duplicated.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean).apply {
            // getBottomItemView already tags the row with the alias, so this assignment sets the
            // same value again.
            tag = bean.alias
        }
        bottomLayout?.addView(itemView)
        // Same visibility rule as in initItemViews: only hideState 1 shows the row.
        itemView.visibility = if (bean.hideState==1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The row is found by its alias tag inside bottomLayout. Both maps are then cleared for
        // that alias, so they stop holding the removed views.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark from this view, not just bottomLayout, for a view tagged
        // with the alias. The title and intro views carry no tag, so only bottom rows match;
        // isHide true gives GONE.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // This string is also the key under which refreshSetDataList saves the settings list.
        return "brand_image_007"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // The first three entries feed the top band (logo, title, intro). The remaining entries
        // become bottom rows in this order when initItemViews runs.
        return arrayListOf(
            WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3),
            getTempTitleBean("工作记录"),
            WmSetItemBean("intro", "介绍", "楼道玻璃渣清理", false, 1, 1, 0),
            getTempTimeBean(),
            getTempWeatherBean(),
            getTempLocalBean(),
            getTempCoordsBean(),
            WmSetItemBean("gzry", "负责人", "", true, 1, 1, 0),
            WmSetItemBean("gzbz", "备注", "", true, 1, 1, 0)
        )
    }
}
