/*
 * Builds a watermark made of three stacked regions: a header with a dot and a title, a center list
 * of label/value rows and a bottom list with white text. Each item in setItemList is routed by its
 * location value (0 title, 1 center, 2 bottom), and each row's views are stored in mapLabelViews
 * and mapContentViews under the item's alias. Rows are also tagged with that alias so the hide and
 * delete calls can find them later. After any change to the rows, the bottom region is shown only
 * when it has a visible row, and the center background is switched to match.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView

import java.text.SimpleDateFormat

/**
 * 工程监理03水印模板
 */
class Gcjl03View(context: Context) : BaseWmView(context) {

    /**
     * Assigned by getTitleTextView; initItemViews later rewrites its text from the location-0
     * item.
     */
    private var titleTv: TextView? = null
    /**
     * Created in initMainView and null before it, which is why every use goes through a safe call.
     */
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val topHeaderLayout = FrameLayout(context).apply {
            this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setBackgroundResource(R.drawable.green_728f70_trans_trc_bg)
        }
        centerLayout = LinearLayout(context).apply {
            this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        bottomLayout = LinearLayout(context).apply {
            this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, context.dpToPx(8))
            setBackgroundResource(R.drawable.green_728f70_trans_brc_bg)
        }
        //头部控件
        val dotSize = context.dpToPx(8)
        val dotView = ImageView(context).apply {
            this.layoutParams = FrameLayout.LayoutParams(dotSize, dotSize).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = dotSize * 3 // marginStart 为圆点尺寸的 3 倍
            }
            scaleType = ImageView.ScaleType.FIT_XY
            setBackgroundResource(R.drawable.yellow_circle_shape)
        }
        //标题
        val currentTitle = setItemList.first()
        val topTv = getTitleTextView(currentTitle)
        topHeaderLayout.addView(dotView)
        // The dot and title share a FrameLayout; the title's CENTER gravity keeps it centered no
        // matter where the dot sits.
        topHeaderLayout.addView(topTv)
        //其他文本展示区
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clears existing children so a repeated initMainView does not stack a second copy of the
        // three regions; they are then added top, center, bottom.
        removeAllViews()
        addView(topHeaderLayout)
        addView(centerLayout)
        addView(bottomLayout)
    }

    /**
     * 初始化 布局中的多个文本控件
     */
    private fun initItemViews() {
        // The center background is reset first and only replaced below when the bottom region ends
        // up visible.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        setItemList.forEach {
            when (it.location) {
                0 -> {
                    //顶部标题区
                    titleTv?.text = it.content
                }

                1 -> {
                    //顶部下方文字展示区
                    val itemLayout = getCenterItemView(it)
                    centerLayout?.addView(itemLayout)
                    // Only hideState 1 shows a row; any other value, such as 0, makes it GONE.
                    itemLayout.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }

                2 -> {
                    //底部文字展示区
                    val itemLayout = getBottomItemView(it)
                    bottomLayout?.addView(itemLayout)
                    itemLayout.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        //底部区块默认隐藏
        bottomLayout?.visibility = View.GONE
        //底部有可见项时显示底部区块，并切换中部区块的背景
        if (bottomLayout?.children?.any { it.visibility == VISIBLE } == true) {
            bottomLayout?.visibility = View.VISIBLE
            centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
        }
    }

    private fun getTitleTextView(currentTitle: WmSetItemBean): TextView {
        val context = this.context
        val margin = context.dpToPx(8)
        return TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                topMargin = margin
                bottomMargin = margin
            }
            text = currentTitle.content
            setTextSizeDp(18f)
            setTextColor(Color.WHITE)
        }.also {
            titleTv = it
            // A null alias maps to the key "", so several null-alias items would overwrite one
            // another's entry.
            mapContentViews[currentTitle.alias ?: ""] = it
        }
    }

    private fun getCenterItemView(item: WmSetItemBean): LinearLayout {
        val context = this.context
        val margin = context.dpToPx(12)
        val tag = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                this.marginStart = margin
                this.marginEnd = margin
                // Integer division: if 12dp comes to 36 px, each row gets 6 px above and below.
                this.topMargin = margin / 6
                this.bottomMargin = margin / 6
            }
            orientation = LinearLayout.HORIZONTAL
            val labelColor = Color.parseColor("#333333")
            CharJustifyTextView(context).apply {
                // The fixed 72dp label width makes every value start in the same column.
                layoutParams = LayoutParams(context.dpToPx(72), LayoutParams.WRAP_CONTENT)
                text = item.label
                setTextSizeDp(14f)
                setTextColor(labelColor)
            }.also { mapLabelViews[tag] = it }.also { addView(it) }

            TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // The set_time row ignores its stored content and shows the current time,
                // formatted with the inherited time pattern.
                text = if (item.alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                } else {
                    item.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(14f)
                setTextColor(labelColor)
            }.also { mapContentViews[tag] = it }.also { addView(it) }
            // The alias tag lets findViewWithTag in hideItem and deleteItemView locate this row.
            this.tag = tag
        }
    }

    /**
     * Builds the same row layout as getCenterItemView, but with white text and without the
     * set_time case.
     */
    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        val context = this.context
        val margin = context.dpToPx(12)
        val tag = item.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                this.marginStart = margin
                this.marginEnd = margin
                this.topMargin = margin / 6
                this.bottomMargin = margin / 6
            }
            orientation = LinearLayout.HORIZONTAL
            CharJustifyTextView(context).apply {
                layoutParams = LayoutParams(context.dpToPx(72), LayoutParams.WRAP_CONTENT)
                text = item.label
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
            }.also { mapLabelViews[tag] = it }.also { addView(it) }

            TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                text = item.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
            }.also { mapContentViews[tag] = it }.also { addView(it) }
            this.tag = tag
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = this.context
        val wmAlias = getWmAlias()
        // Saves a shallow copy of the incoming list under this template's alias.
        val saveList = ArrayList<WmSetItemBean>().apply {
            addAll(list)
        }
        Preferences.saveWatermarkSetList(context, wmAlias, saveList)
        // Both regions are emptied before the rebuild; without this, initItemViews would append
        // every row a second time. The header view itself is kept and only its text is updated.
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // Always builds a center-style row and adds it to centerLayout, whatever the bean's
        // location is.
        val itemView = getCenterItemView(bean)
        // Here the tag is the raw alias, which may be null, while getCenterItemView uses "" for a
        // null alias.
        itemView.tag = bean.alias
        centerLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // Searches only centerLayout, so a row in the bottom region is not removed, although its
        // map entries still are.
        val removeView = centerLayout?.findViewWithTag<View>(tag)
        centerLayout?.removeView(removeView)
        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree, so rows in either region can match; isHide true gives
        // GONE.
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) View.GONE else View.VISIBLE
        }
        //重置 centerLayout 和 bottomLayout 的背景和可见性
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        bottomLayout?.visibility = View.GONE
        if (bottomLayout?.children?.any { it.visibility == VISIBLE } == true) {
            bottomLayout?.visibility = View.VISIBLE
            centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
        }
    }

    /**
     * Key under which refreshSetDataList saves this template's item list.
     */
    override fun getWmAlias(): String = "gcjl_003"

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // Rows appear in this order within each region; the title bean must stay first for
        // initMainView.
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTitleBean())
        list.add(getTempTimeBean(true, 1))
        // Center-group and bottom-group entries differ only in the sixth constructor argument, 1
        // here versus 2 below.
        list.add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0))
        list.add(WmSetItemBean("sgfzr", "施工负责人", "", true, 1, 1, 0))
        list.add(WmSetItemBean("jlfzr", "监理负责人", "", true, 1, 1, 0))
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("jsdw", "建设单位", "", true, 1, 2, 0))
        list.add(WmSetItemBean("jldw", "监理单位", "", true, 1, 2, 0))
        list.add(WmSetItemBean("sjdw", "设计单位", "", true, 1, 2, 0))
        list.add(WmSetItemBean("sgdw", "施工单位", "", true, 1, 2, 0))
        return list
    }
}
