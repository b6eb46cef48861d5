/*
 * Builds a watermark view with two stacked sections: a top bar with an icon beside a vertical
 * title column, and a bottom list of label/content rows. initMainView creates the containers and
 * then fills them through initItemViews, which routes each bean from getSetItemList by its
 * location. refreshSetDataList saves a new list under getWmAlias and rebuilds both sections.
 * addItemView, deleteItemView and hideItem change single bottom rows, which they find by the alias
 * set as the row's tag. Each text view is registered in mapContentViews, and each label in
 * mapLabelViews, keyed by alias, with a null alias stored under an empty key.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Gcjl02View constructor(context: Context) :
    BaseWmView(context) {
    /**
     * Null until initMainView assigns them; before that, the safe calls in initItemViews skip
     * every item without error.
     */
    private var titleLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val topRootView = FrameLayout(context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setBackgroundResource(R.drawable.blue_trans_trc_bg)
        }
        // cc4 uses integer division, so an odd pixel value for 8dp rounds down (for example 21
        // gives 10).
        val cc8 = dpToPx(context, 8)
        val cc4 = cc8 / 2
        val titleLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(cc8, cc8, cc8, cc8)
        }
        val titleRootLayout = LinearLayout(context).apply {
            layoutParams = titleLayoutParams
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_stroke_shape)
            setPadding(cc4, cc4, cc4, cc4)
        }
        val iconImageView = ImageView(context).apply {
            // The height is fixed at 48dp and the width wraps; with adjustViewBounds the width
            // follows the image's aspect ratio.
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, dpToPx(context, 48)).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.gdaq_icon)
            adjustViewBounds = true
        }
        titleLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = cc4
            }
            orientation = LinearLayout.VERTICAL
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, cc8)
            setBackgroundResource(R.drawable.white_trans_brc_bg)
        }
        // Must run after titleLayout and bottomLayout are assigned, or every item would be dropped
        // by the null-safe calls.
        initItemViews()
        orientation = LinearLayout.VERTICAL
        // Clears existing children so a repeated call leaves exactly two sections, topRootView
        // then bottomLayout, instead of adding duplicates.
        removeAllViews()
        topRootView.addView(titleRootLayout)
        titleRootLayout.addView(iconImageView)
        titleRootLayout.addView(titleLayout)
        this.addView(topRootView)
        this.addView(bottomLayout)
    }

    // Location 0 goes to the title bar (the first item is the title, the others show the time),
    // location 1 goes to the bottom list.
    private fun initItemViews() {
        getSetItemList().forEachIndexed { index, bean ->
            when (bean.location) {
                0 -> {
                    titleLayout?.apply {
                        // index counts positions in the whole list, not just location-0 items. The
                        // title view is used only when the first list item has location 0; every
                        // other location-0 item becomes a time view.
                        if (index == 0) {
                            addView(getTitleTextView(bean))
                        } else {
                            addView(getTitleTimeView(bean))
                        }
                    }
                }
                1 -> {
                    val itemView = getBottomItemView(bean)
                    bottomLayout?.addView(itemView)
                    // A hideState of 1 shows the row; any other value sets it to GONE.
                    itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {}
            }
        }
    }

    private fun getTitleTextView(bean: WmSetItemBean): TextView {
        val mTitleView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            text = bean.content
        }
        setTextSizeDp(mTitleView, 18f)
        mTitleView.setTextColor(Color.WHITE)
        // Beans without an alias all map to the empty key, so each one replaces the previous
        // entry.
        mapContentViews[bean.alias ?: ""] = mTitleView
        return mTitleView
    }

    private fun getTitleTimeView(bean: WmSetItemBean): TextView {
        val mTitleTimeView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = dpToPx(context, 2)
            }
            // The time is formatted once, when the view is created, from the base class's format
            // and millis. Nothing here updates it later.
            this.text = SimpleDateFormat(getCurrentTimeFormat(context))
                .format(getCurrentTimeInMillis(context))
        }
        setTextSizeDp(mTitleTimeView, 14f)
        mTitleTimeView.setTextColor(Color.WHITE)
        mapContentViews[bean.alias ?: ""] = mTitleTimeView
        return mTitleTimeView
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val dp12 = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val itemView = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                marginStart = dp12
                marginEnd = dp12
                // Integer division, so with 12dp = 36px the row gets 6px above and 6px below.
                bottomMargin = dp12 / 6
                topMargin = dp12 / 6
            }
            this.orientation = LinearLayout.HORIZONTAL
        }
        val labelTextView = CharJustifyTextView(context).apply {
            // The fixed 72dp width lines up every row's content column regardless of label length.
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
            text = bean.label
        }
        setTextSizeDp(labelTextView, 14f)
        labelTextView.setTextColor(Color.BLACK)
        mapLabelViews[alias] = labelTextView
        val contentTextView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = isEmptyOrElse(bean.content, "点击编辑内容")
        }
        setTextSizeDp(contentTextView, 14f)
        contentTextView.setTextColor(Color.parseColor("#1F4185"))
        mapContentViews[alias] = contentTextView
        itemView.addView(labelTextView)
        itemView.addView(contentTextView)
        // This tag is what deleteItemView and hideItem search for, so it must stay equal to the
        // alias.
        itemView.tag = alias
        return itemView
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves a copy of the incoming list under this watermark's alias before the views are
        // rebuilt from it.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // Both containers are emptied before initItemViews runs again; otherwise the rebuilt rows
        // would be appended after the old ones.
        titleLayout?.removeAllViews()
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
        // Looks only inside bottomLayout, matching the tag by equality with the bean's alias.
        val view: View? = bottomLayout?.findViewWithTag(alias)
        bottomLayout?.removeView(view)
        // Drops the map entries too, so nothing refers to the removed row's views.
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view tree. Title views are never tagged, so only bottom rows can
        // match.
        val itemView: View? = findViewWithTag(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    /**
     * This alias also serves as the storage key for the saved list in refreshSetDataList.
     */
    override fun getWmAlias(): String = "gcjl_002"

    /**
     * List order is display order: initItemViews adds views in this sequence, and index 0 is the
     * only one eligible for the title view.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList = ArrayList<WmSetItemBean>()
        defaultList.add(getTempTitleBean("工地安全记录"))
        defaultList.add(getTempTimeBean(false))
        defaultList.add(WmSetItemBean("sgqy", "施工区域", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("sgfzr", "施工负责人", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("jlfzr", "监理负责人", "", true, 1, 1, 0))
        defaultList.add(getTempWeatherBean())
        defaultList.add(getTempLocalBean())
        defaultList.add(getTempAltitudeBean())
        defaultList.add(getTempCoordsBean())
        defaultList.add(WmSetItemBean("jsdw", "建设单位", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("jldw", "监理单位", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("sjdw", "设计单位", "", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("sgdw", "施工单位", "", true, 1, 1, 0))
        return defaultList
    }
}
