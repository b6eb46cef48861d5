/*
 * Builds a vehicle watermark from the base class's setting items: a plate-number strip, a title
 * bar and a translucent bottom panel of label/value rows. initMainView creates the three
 * containers and then calls initItemViews. That method sends items with alias "cphm" or "title"
 * into the two fixed text views and turns every other alias into a row in the bottom panel. Views
 * are stored in mapContentViews and mapLabelViews by alias, and each row is tagged with its alias
 * so later add, delete and hide calls can find it. refreshSetDataList saves the new list and
 * rebuilds only the bottom rows.
 */
package com.ixtenix.qzsyxj.watermark.car

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 车辆水印05
 */
class Car05View(context: Context) : BaseWmView(context) {

    /**
     * These three stay null until initMainView runs, and the other methods reach them only through
     * safe calls.
     */
    private var carNumTv: TextView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        carNumTv = TextView(context).apply {
            // The height is fixed at dp8 * 7, with a further dp8 gap below before the title.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp8 * 7
            ).apply {
                bottomMargin = dp8
            }
            setTextSizeDp(this, 20f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            setBackgroundResource(R.drawable.car05_num_bg)
        }
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextSizeDp(this, 18f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            typeface = CommonUtil.getFileFontByAlias(context, "NotoSansSC-Medium")
            setBackgroundResource(R.drawable.blue_3f4ca7_trc_bg)
            setPadding(0, dp8, 0, dp8)
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
            setPadding(dp8, dp8, dp8, dp8)
            setBackgroundResource(R.drawable.black_trans_brc8_bg)
        }
        // This must run after the three containers exist, because it writes into them through safe
        // calls; run earlier, the plate, title and rows would be silently dropped.
        initItemViews()

        orientation = VERTICAL
        // Clearing first leaves only these three views, stacked plate, title, panel from top to
        // bottom.
        removeAllViews()
        addView(carNumTv)
        addView(titleTv)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        for (bean in setItemList) {
            val alias = bean.alias
            // A null alias matches neither branch, so that item becomes a bottom row.
            when (alias) {
                "cphm" -> carNumTv?.apply {
                    text = bean.content
                    mapContentViews[alias] = this
                }
                "title" -> titleTv?.apply {
                    text = bean.content
                    mapContentViews[alias] = this
                }
                else -> {
                    val bottomItemView = getBottomItemView(bean)
                    bottomLayout?.addView(bottomItemView)
                    // Only hideState 1 shows the row; any other value creates it as GONE.
                    bottomItemView.visibility = if (bean.hideState == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val padding = dpToPx(context, 12)

        // A null alias becomes the empty string, which is then used as the map key and the row
        // tag.
        val alias = bean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // This uses integer division: at a density where 12dp is 36px, the row gets 6px
                // above and 6px below.
                topMargin = padding / 6
                bottomMargin = topMargin
            }
            orientation = HORIZONTAL

            // The label has a fixed 72dp width so the values line up in one column. It is
            // registered in mapLabelViews even for set_time, where it is never added to the row.
            val labelView = CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(context, 72),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = bean.label
                setJustifyLength(4)
                setTextSizeDp(this, 14f)
                setTextColor(Color.WHITE)
                mapLabelViews[alias] = this
            }
            val contentView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // set_time ignores bean.content and shows the current time, using the format and
                // time supplied by the base class. Other items fall back to the edit placeholder
                // text via isEmptyOrElse.
                text = if (alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                } else {
                    bean.content.isEmptyOrElse("点击编辑内容")
                }
                setTextSizeDp(this, 14f)
                setTextColor(Color.WHITE)
                mapContentViews[alias] = this
            }
            // The time item shows only its value, without a label
            if (alias != "set_time") {
                addView(labelView)
            }
            addView(contentView)
            tag = alias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under getWmAlias() before the rows are
        // rebuilt. Only the bottom panel is cleared; the plate and title views are reused and get
        // new text.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * This alias is the Preferences key for this watermark's saved item list.
     */
    override fun getWmAlias(): String = "car_005"

    /**
     * The list order sets the row order in the bottom panel. The first two items go to the plate
     * strip and title bar instead.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(WmSetItemBean("cphm", "车牌号", "请输入车牌号", false, 1, 1, 0))
            add(getTempTitleBean("道路救援"))
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempCoordsBean())
            add(getTempLocalBean())
            add(WmSetItemBean("jydh", "单号", "", true, 1, 1, 0))
            add(WmSetItemBean("jysg", "救援", "", true, 1, 1, 0))
            add(WmSetItemBean("jyxz", "现状", "", true, 1, 1, 0))
            add(WmSetItemBean("jyry", "施救人", "", true, 1, 1, 0))
            add(WmSetItemBean("jydw", "单位", "", true, 1, 1, 0))
            add(WmSetItemBean("jybz", "备注", "", true, 1, 1, 0))
        }
    }

    /**
     * A new row is appended at the end of the bottom panel. Its tag is set to bean.alias itself,
     * so a null alias gives a null tag here rather than the empty string.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val bottomItemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(bottomItemView)
        bottomItemView.visibility = if (bean.hideState == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        // The search covers only the bottom panel, and the map entries are removed so no stale
        // views stay registered.
        val view = bottomLayout?.findViewWithTag<View>(bean.alias)
        bottomLayout?.removeView(view)

        mapLabelViews.remove(bean.alias)
        mapContentViews.remove(bean.alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // This searches the whole watermark, but only bottom rows carry tags, so "cphm" and
        // "title" match nothing, and an unknown alias changes nothing.
        findViewWithTag<View>(alias)?.visibility = if (isHide) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
