/*
 * Builds a watermark view made of three vertical blocks (title, center and bottom) and fills them
 * from the item list held by BaseWmView. initMainView creates the blocks and calls initItemViews.
 * initItemViews sends each item to a block by its location and registers its label and content
 * views in mapLabelViews and mapContentViews under its alias. Later edits come through the
 * overrides: refreshSetDataList saves the list and rebuilds every block, addItemView and
 * deleteItemView touch only the center block, and hideItem toggles one row by tag.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Gcjl01View(context: Context) : BaseWmView(context) {

    /**
     * The three block containers stay null until initMainView runs, and every use goes through a
     * safe call, so calls made before then do nothing.
     */
    private var titleLayout: LinearLayout? = null
    private var centerLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        titleLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.blue_trans_trc_bg)
        }

        centerLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, context.dpToPx(8))
            setBackgroundResource(R.drawable.blue_trans_brc_bg)
        }

        // Items are added while the blocks are still detached; initItemViews only needs the blocks
        // to exist.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // removeAllViews drops anything super.initMainView put into this view, leaving the three
        // blocks as its only children in title, center, bottom order.
        removeAllViews()
        addView(titleLayout)
        addView(centerLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Each pass starts from the default center background, and the loop at the end swaps it
        // only when a bottom row is visible.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        // Items are appended in list order, so list order is display order within each block;
        // locations other than 0, 1 and 2 are skipped.
        setItemList.forEachIndexed { index, item ->
            when (item.location) {
                0 -> titleLayout?.apply {
                    // Only the item at list position 0 becomes the title text, and every other
                    // location-0 item becomes a time line, which is why getDefaultList puts the
                    // title bean first.
                    if (index == 0) addView(item.getTitleTextView())
                    else addView(item.getTitleTimeView())
                }

                1 -> item.getCenterItemView().apply {
                    centerLayout?.addView(this)
                    // A row shows only when hideState is exactly 1 and any other value builds it
                    // hidden, but it is still added so hideItem can reveal it later.
                    visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                }

                2 -> item.getBottomItemView().apply {
                    bottomLayout?.addView(this)
                    visibility = if (item.hideState == 1) View.VISIBLE else View.GONE
                }
            }
        }
        // The bottom block is shown only while at least one of its items is visible
        bottomLayout?.visibility = View.GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == View.VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                // With at least one visible bottom row the center uses white_trans_bg, and with
                // none it keeps white_trans_brc_bg.
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    private fun WmSetItemBean.getTitleTextView(): TextView {
        val titleView = TextView(context)
        val hMargin: Int = context.dpToPx(16)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = hMargin
            marginEnd = hMargin
            topMargin = hMargin / 2
        }
        titleView.layoutParams = layoutParams
        titleView.text = content
        titleView.setTextSizeDp(18f)
        titleView.setTextColor(Color.WHITE)
        titleView.setLeftDrawable(context.getDrawableByRes(R.mipmap.sgjl01_title_icon))
        titleView.gravity = Gravity.CENTER_VERTICAL
        // A null alias is stored under "", so the views of several alias-less items share that key
        // and the last one wins.
        mapContentViews[alias ?: ""] = titleView
        return titleView
    }

    private fun WmSetItemBean.getTitleTimeView(): TextView {
        val titleView = TextView(context)
        val hMargin: Int = context.dpToPx(40)
        // Integer division of the pixel value: at a density of 2, 40dp is 80px, which gives 8px
        // above and below.
        val vMargin: Int = hMargin / 10
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = hMargin
            bottomMargin = vMargin
            topMargin = vMargin
        }
        titleView.layoutParams = layoutParams
        // The time text is a snapshot taken with the base class's format and time when the view is
        // built, and it changes only when initItemViews runs again, for example through
        // refreshSetDataList.
        val sdf = SimpleDateFormat(getCurrentTimeFormat(context))
        val currentTimeString = sdf.format(getCurrentTimeInMillis(context))
        titleView.text = currentTimeString
        titleView.setTextSizeDp(14f)
        titleView.setTextColor(Color.WHITE)
        mapContentViews[alias ?: ""] = titleView
        return titleView
    }

    private fun WmSetItemBean.getCenterItemView(): LinearLayout {
        val horMargin: Int = context.dpToPx(12)
        val labelTag = alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = horMargin
                marginEnd = horMargin
                // At a density of 3, 12dp is 36px, so each row gets 6px above and below.
                val verticalMargin = horMargin / 6
                topMargin = verticalMargin
                bottomMargin = verticalMargin
            }
            orientation = LinearLayout.HORIZONTAL
            addView(
                CharJustifyTextView(context).apply {
                    // Every row gives its label the same fixed 72dp width, so the content views of
                    // all rows start at the same position.
                    layoutParams = LayoutParams(context.dpToPx(72), LayoutParams.WRAP_CONTENT)
                    text = label
                    setTextSizeDp(14f)
                    setTextColor("#071021".toColorInt())
                    mapLabelViews[labelTag] = this
                }
            )
            addView(
                TextView(context).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    // Content goes through isEmptyOrElse with a fixed placeholder string as the
                    // fallback argument.
                    text = content.isEmptyOrElse("点击编辑内容")
                    setTextSizeDp(14f)
                    setTextColor("#1B2C4D".toColorInt())
                    mapContentViews[labelTag] = this
                }
            )
            // The row's tag is the alias, which is how hideItem and deleteItemView find the row
            // again.
            tag = labelTag
        }
    }

    /**
     * Uses the same row layout as the center rows, with only the colours changed to a yellow label
     * and white content.
     */
    private fun WmSetItemBean.getBottomItemView(): LinearLayout {
        val horMargin = context.dpToPx(12)
        val labelTag = alias ?: ""

        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = horMargin
                marginEnd = horMargin
                val verticalMargin = horMargin / 6
                topMargin = verticalMargin
                bottomMargin = verticalMargin
            }
            orientation = LinearLayout.HORIZONTAL
            addView(
                CharJustifyTextView(context).apply {
                    layoutParams = LayoutParams(context.dpToPx(72), LayoutParams.WRAP_CONTENT)
                    text = label
                    setTextSizeDp(14f)
                    setTextColor(Color.YELLOW)
                    mapLabelViews[labelTag] = this
                }
            )
            addView(
                TextView(context).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    text = content.isEmptyOrElse("点击编辑内容")
                    setTextSizeDp(14f)
                    setTextColor(Color.WHITE)
                    mapContentViews[labelTag] = this
                }
            )
            tag = labelTag
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A new ArrayList copy of list is saved under getWmAlias(), so the saved list is not the
        // caller's instance.
        Preferences.saveWatermarkSetList(context, getWmAlias(),
                ArrayList<WmSetItemBean>().apply { addAll(list) })
        // The rebuild reads setItemList, not list. Map entries are overwritten by alias rather
        // than cleared, so entries for aliases that are gone remain.
        titleLayout?.removeAllViews()
        centerLayout?.removeAllViews()
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        // New items always go to the center block whatever their location, and the bottom
        // visibility and center background are not recomputed here.
        bean.getCenterItemView().apply {
            // This replaces the "" fallback tag set by getCenterItemView with the raw alias, which
            // stays null for an alias-less bean.
            tag = bean.alias
            centerLayout?.addView(this)
            visibility = if (bean.hideState == 1) VISIBLE else GONE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val labelTag = bean.alias
        // Only the center block is searched, so a title or bottom row with this alias stays in
        // place, though its map entries are still removed.
        val removeView = centerLayout?.findViewWithTag<View>(labelTag)
        centerLayout?.removeView(removeView)
        mapLabelViews.remove(labelTag)
        mapContentViews.remove(labelTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // findViewWithTag searches this view and its descendants and returns the first match, so a
        // duplicated alias toggles only the earliest such row in the tree.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
        // Repeats the recomputation at the end of initItemViews: reset the center background, hide
        // the bottom block, then show it and swap the background if any bottom row is visible.
        centerLayout?.setBackgroundResource(R.drawable.white_trans_brc_bg)
        bottomLayout?.visibility = View.GONE
        bottomLayout?.children?.forEach {
            if (it.visibility == View.VISIBLE) {
                bottomLayout?.visibility = VISIBLE
                centerLayout?.setBackgroundResource(R.drawable.white_trans_bg)
            }
        }
    }

    /**
     * This key is the one refreshSetDataList uses to save the item list.
     */
    override fun getWmAlias(): String = "gcjl_001"

    /**
     * Title must come first and time second to satisfy the index check in initItemViews, and the
     * rest of the order sets the default row order within each block.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = arrayListOf<WmSetItemBean>()
        list.add(getTempTitleBean())
        list.add(getTempTimeBean(false))
        list.add(WmSetItemBean("sgqy","施工区域","",true,1,1,0))
        list.add(WmSetItemBean("sgnr","施工内容","",true,1,1,0))
        list.add(WmSetItemBean("sgfzr","施工负责人","",true,1,1,0))
        list.add(WmSetItemBean("jlfzr","监理负责人","",true,1,1,0))
        list.add(getTempWeatherBean())
        list.add(getTempLocalBean())
        list.add(getTempAltitudeBean())
        list.add(getTempCoordsBean())
        list.add(WmSetItemBean("dec","备注","",true,1,1,0))
        list.add(WmSetItemBean("jsdw","建设单位","",true,1,2,0))
        list.add(WmSetItemBean("jldw","监理单位","",true,1,2,0))
        list.add(WmSetItemBean("sjdw","设计单位","",true,1,2,0))
        list.add(WmSetItemBean("sgdw","施工单位","",true,1,2,0))
        return list
    }
}
