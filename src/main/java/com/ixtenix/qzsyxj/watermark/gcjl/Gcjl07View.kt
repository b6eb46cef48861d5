/*
 * Builds a watermark overlay from three stacked rows: a top bar holding a logo with a title and
 * time beside it, a column of label/content rows, and a separate "sgdw" row pinned at the bottom.
 * initMainView creates the fixed views, and initItemViews then walks setItemList to fill them.
 * Header items update the top bar in place, and any other alias gets a row appended to
 * bottomLayout. Each row is tagged with its alias and registered in mapLabelViews and
 * mapContentViews, which is how later add, delete, hide and refresh calls find the row or its
 * text.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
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
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat

class Gcjl07View(context: Context) : BaseWmView(context) {
    private var logoIv: RoundedImageView? = null
    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var sgdwLayout: LinearLayout? = null
    private var sgdwTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Every size here is a multiple of 8dp: the bar is 56dp tall and the logo is 48dp square,
        // so the logo fits inside the bar with 4dp to spare on each side.
        val spaceSize = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spaceSize * 7)
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.gcjl7_title_bg)
        }
        logoIv = RoundedImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(spaceSize * 6, spaceSize * 6).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = spaceSize / 2
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.gcjl7_title_icon)
            cornerRadius = (spaceSize / 2).toFloat()
        }
        val titleRightLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = spaceSize * 2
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
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            maxLines = 1
            setTextSizeDp(this, 12f)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
        }
        titleRightLayout.addView(titleTv)
        titleRightLayout.addView(timeTv)
        topLayout.addView(logoIv)
        topLayout.addView(titleRightLayout)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        //施工单位特殊处理
        sgdwLayout = getBottomItemView(WmSetItemBean("sgdw", "施工单位", "", true, 1, 1, 0)).also {
            it.setPadding(spaceSize, spaceSize, spaceSize, spaceSize)
            it.setBackgroundResource(R.drawable.gcjl7_bottom_bg)
        }
        // The "sgdw_edit" tag is set on the content TextView by getBottomItemView. This lookup
        // must come before initItemViews, because the "sgdw" branch there writes to sgdwTv.
        sgdwTv = sgdwLayout?.findViewWithTag("sgdw_edit")
        initItemViews()
        orientation = LinearLayout.VERTICAL
        // Children are re-added in a fixed order, so the "sgdw" row always stays below every item
        // row, including rows added later by addItemView.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
        addView(sgdwLayout)
    }

    private fun initItemViews() {
        setItemList.forEach {
            // A null alias becomes an empty string, which falls through to the else branch and
            // gets a normal row tagged "".
            val alias = it.alias ?: ""
            when (alias) {
                "title" -> {
                    titleTv?.text = it.content
                    titleTv?.let { view -> mapContentViews[alias] = view }
                }

                "set_time" -> {
                }

                "set_logo" -> {
                    val logoPath = it.logoPath
                    if (logoPath.isNullOrBlank()) {
                        logoIv?.setImageResource(R.mipmap.gcjl7_title_icon)
                    } else {
                        ImageLoader.showOriginImage(logoIv, logoPath)
                    }
                }

                "sgdw" -> {
                    sgdwTv?.text = it.content.isEmptyOrElse("点击编辑内容")
                    sgdwTv?.let { view -> mapContentViews[alias] = view }
                    // hideState 1 means the row is shown, and any other value means it is gone.
                    // The same rule is used for ordinary rows and in addItemView.
                    sgdwLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }

                else -> {
                    val itemView = getBottomItemView(it)
                    bottomLayout?.addView(itemView)
                    itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        refreshTime()
    }

    override fun refreshTime() {
        // If the context is null, nothing happens and timeTv keeps its old text.
        context?.let {
            val time = getCurrentTimeInMillis(it)
            val sdf = SimpleDateFormat(getCurrentTimeFormat(it))
            val timeStr = sdf.format(time)
            timeTv?.text = timeStr
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        ImageLoader.showOriginImage(logoIv, logoPath)
    }

    private fun getBottomItemView(wmSetItemBean: WmSetItemBean): LinearLayout {
        // Margins are computed in pixels, with integer division. For example, if 12dp comes to
        // 36px, the top and bottom margins are 12px each.
        val context = context!!
        val marginSize = dpToPx(context, 12)
        val alias = wmSetItemBean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = marginSize / 3
                topMargin = bottomMargin
            }
            orientation = LinearLayout.HORIZONTAL
        }
        // The fixed 72dp label width keeps every content column starting at the same x position.
        val contentWidthSize = dpToPx(context, 72)
        val labelView = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(contentWidthSize, LinearLayout.LayoutParams.WRAP_CONTENT)
            text = wmSetItemBean.label
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            mapLabelViews[alias] = this
        }
        val contentView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The time text is formatted once, when the row is built. refreshTime only updates the
            // header timeTv, so this text does not change afterwards.
            text = if (wmSetItemBean.alias == "set_time") {
                val time = getCurrentTimeInMillis(context)
                val sdf = SimpleDateFormat(getCurrentTimeFormat(context))
                sdf.format(time)
            } else {
                wmSetItemBean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(this, 14f)
            setTextColor(Color.WHITE)
            // The "_edit" suffix keeps the content view's tag different from the row tag, so
            // lookups by the bare alias find the row and not its text.
            tag = "${alias}_edit"
            // Both maps are keyed by alias, so a second row with the same alias replaces the
            // earlier entries.
            mapContentViews[alias] = this
        }
        itemLayout.addView(labelView)
        itemLayout.addView(contentView)
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        context.let { context ->
            Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
            // Only the item rows are dropped before the rebuild. The top bar and sgdwLayout are
            // kept, and initItemViews fills them in again.
            bottomLayout?.removeAllViews()
            initItemViews()
        }
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // The new row is appended to the end of bottomLayout, which keeps it above the "sgdw" row.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The search covers only bottomLayout's children and matches the row tag set in
        // getBottomItemView.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        // Both map entries are removed, so later lookups by this alias no longer reach the deleted
        // views.
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The "sgdw" row lives outside bottomLayout, so it is toggled directly through its own
        // field.
        if (alias == "sgdw") {
            sgdwLayout?.visibility = if (isHide) View.GONE else View.VISIBLE
        } else {
            // findViewWithTag searches this whole view tree and returns the first view whose tag
            // equals the alias.
            val itemView = findViewWithTag<View>(alias)
            itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    override fun getWmAlias(): String {
        // This value is the key under which refreshSetDataList saves the item list.
        return "gcjl_007"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // A crop ratio of 1 matches the square logo view in the top bar.
        list.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3).apply {
            this.logoCropRatio = 1F
        })
        list.add(getTempTitleBean("工程记录"))
        list.add(getTempTimeBean(false))
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("sgqy", "负责人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgfzr", "施工内容", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgnr", "施工区域", "", true, 1, 1, 0))
        // This default item is picked up by the "sgdw" branch of initItemViews. It fills the fixed
        // bottom row instead of adding a new one.
        list.add(WmSetItemBean("sgdw", "施工单位", "", true, 1, 1, 0))
        return list
    }
}
