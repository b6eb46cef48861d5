/*
 * Builds a vertical watermark card: a rounded header with an icon and title, a time row with
 * hour:minute beside the date and weekday, and a list of label/content rows below. initMainView
 * puts together the three parts and then calls initItemViews. initItemViews reads getSetItemList,
 * fills the header and time, and adds one row per remaining item to bottomLayout.
 * refreshSetDataList saves the list under this view's alias and rebuilds only bottomLayout, while
 * addItemView, deleteItemView and hideItem change single rows found by their alias tag. Label and
 * content views are also kept in the base class maps, keyed by alias.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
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
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat

//物业保洁水印
@SuppressLint("ViewConstructor")
class Wygl16View(context: Context) : BaseWmView(context) {
    /**
     * These views stay null until initMainView creates them, so every later use goes through a
     * null-checked call.
     */
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        // 8dp in pixels is the base unit for sizes here: the header is 7 of them (56dp) high and
        // the icon is 5 of them (40dp) square.
        val paddingEx8 = context.dpToPx(8)
        this.apply {
            val titleLayout = FrameLayout(context)
            titleLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, paddingEx8 * 7)
            titleLayout.setBackgroundResource(R.drawable.wygl16_title_drawable)
            val imgBg = RoundedImageView(context)
            imgBg.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            imgBg.scaleType = ImageView.ScaleType.CENTER_CROP
            // The header image is cropped to fill the frame, and its corners are rounded by 8dp.
            imgBg.cornerRadius = paddingEx8.toFloat()
            imgBg.setImageResource(R.mipmap.wygl16_title_bg)
            val titleLayoutIn = LinearLayout(context)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The icon and title sit together as one block centred in the header frame.
            params.gravity = Gravity.CENTER
            titleLayoutIn.layoutParams = params
            titleLayoutIn.orientation = LinearLayout.HORIZONTAL
            val iconIv = ImageView(context)
            val bbbParams = LayoutParams(paddingEx8 * 5, paddingEx8 * 5)
            bbbParams.gravity = Gravity.CENTER_VERTICAL
            iconIv.layoutParams = bbbParams
            iconIv.scaleType = ImageView.ScaleType.FIT_CENTER
            iconIv.setImageResource(R.mipmap.wygl16_title_icon)
            titleTv = TextView(context)
            val bbParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            bbParams.gravity = Gravity.CENTER_VERTICAL
            bbParams.marginStart = paddingEx8
            titleTv?.layoutParams = bbParams
            titleTv?.maxLines = 1
            titleTv?.setTextSizeDp(32f)
            titleTv?.setTypeface(Typeface.DEFAULT_BOLD)
            titleTv?.gravity = Gravity.CENTER
            titleTv?.compoundDrawablePadding = paddingEx8
            titleTv?.setTextColor(Color.WHITE)
            titleLayoutIn.addView(iconIv)
            titleLayoutIn.addView(titleTv)
            titleLayout.addView(imgBg)
            titleLayout.addView(titleLayoutIn)

            val timeViewGroup = LinearLayout(context)
            val timeViewGroupParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            timeViewGroup.layoutParams = timeViewGroupParams
            timeViewGroup.orientation = LinearLayout.HORIZONTAL
            // This tag lets hideItem("set_time") find the whole time row through findViewWithTag.
            timeViewGroup.tag = "set_time"
            // 16dp on the left and right, 8dp above and nothing below, so the rows under it set
            // the gap.
            timeViewGroup.setPadding(paddingEx8 * 2, paddingEx8, paddingEx8 * 2, 0)
            timeHourMinTv = TextView(context)
            val timeLeftParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            timeLeftParams.gravity = Gravity.CENTER_VERTICAL
            timeHourMinTv?.layoutParams = timeLeftParams
            timeHourMinTv?.setTextSizeDp(32f)
            // Removing font padding lets the 32dp digits line up vertically with the 28dp divider
            // and the two-line date block.
            timeHourMinTv?.includeFontPadding = false
            timeHourMinTv?.setTextColor(Color.WHITE)
            timeHourMinTv?.setTypeface(Typeface.DEFAULT_BOLD)
            val lineView = View(context)
            val lineViewParams =
                LinearLayout.LayoutParams(context.dpToPx(1), context.dpToPx(28))
            lineViewParams.gravity = Gravity.CENTER_VERTICAL
            // The divider has 8dp on each side.
            val lineNum = paddingEx8
            lineViewParams.marginStart = lineNum
            lineViewParams.marginEnd = lineNum
            lineView.layoutParams = lineViewParams
            lineView.setBackgroundColor(Color.WHITE)
            timeYmdTv = TextView(context)
            val timeYmdParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            timeYmdParams.gravity = Gravity.CENTER_VERTICAL
            timeYmdTv?.layoutParams = timeYmdParams
            timeYmdTv?.setTextSizeDp(12f)
            timeYmdTv?.setTextColor(Color.WHITE)
            // Adds 2dp between the date line and the weekday line.
            timeYmdTv?.setLineSpacing(context.dpToPx(2).toFloat(), 1f)
            timeViewGroup.addView(timeHourMinTv)
            timeViewGroup.addView(lineView)
            timeViewGroup.addView(timeYmdTv)

            bottomLayout = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            }
            bottomLayout?.orientation = LinearLayout.VERTICAL
            // 16dp at the bottom gives the card its lower edge; the rows set their own vertical
            // gaps.
            bottomLayout?.setPadding(paddingEx8 * 2, 0, paddingEx8 * 2, paddingEx8 * 2)
            // This must run after titleTv, the time views and bottomLayout exist. Otherwise its
            // null-checked writes would skip them and no rows would be added.
            initItemViews()
            this.orientation = VERTICAL
            // Clears any children already present so the order is always header, time row, then
            // bottom list.
            this.removeAllViews()
            this.addView(titleLayout)
            this.addView(timeViewGroup)
            this.addView(bottomLayout)
        }
    }


    /**
     * 初始化子项
     */
    private fun initItemViews() {
        // The title item fills the header text, and set_time only sets the time row's visibility
        // because the time row already shows it. Every other item becomes one row in bottomLayout,
        // in list order.
        val timeMillis = getCurrentTimeInMillis(context)
        // The same formatter is reused with two patterns; for example, 9:05 in the evening prints
        // as 21:05.
        val df = SimpleDateFormat("HH:mm")
        timeHourMinTv?.text = df.format(timeMillis)
        // The newline puts the weekday name, spelled out in the default locale, on a second line
        // under the date.
        df.applyPattern("yyyy.MM.dd\nEEEE")
        timeYmdTv?.text = df.format(timeMillis)
        for (itemBean in getSetItemList()) {
            if (itemBean.alias == "title") {
                titleTv?.text = itemBean.content
                titleTv?.also {
                    // The header text view is registered as the content view for "title", so the
                    // base class can update it like any row.
                    getMapContentViews()[itemBean.alias ?: ""] = it
                }
                continue
            }
            if (itemBean.alias == "set_time") {
                (timeHourMinTv?.parent as? View)?.visibility =
                    if (itemBean.hideState == 1) VISIBLE else GONE
                continue
            }
            // Rows are appended in list order, so callers must empty bottomLayout first or rows
            // will repeat.
            val itemView = getBottomItemView(itemBean)
            bottomLayout?.addView(itemView)
            itemView.visibility = if (itemBean.hideState == 1) VISIBLE else GONE
        }
    }

    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val paddingEx12 = context.dpToPx(12)
        val itemAlias = itemBean.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    // 12dp divided by 3 gives 4dp above and below each row, so neighbouring rows
                    // sit 8dp apart.
                    it.topMargin = paddingEx12 / 3
                    it.bottomMargin = paddingEx12 / 3
                }
            orientation = HORIZONTAL
            addView(CharJustifyTextView(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        context.dpToPx(72),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                text = itemBean.label
                setTextSizeDp(14f)
                this.setJustifyLength(3)
                setTextColor(Color.WHITE)
                // Keyed by alias, with "" for a null alias, so two items without an alias
                // overwrite each other's entry.
                getMapLabelViews()[itemAlias] = this
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Content goes through isEmptyOrElse with a prompt to tap and edit as the fallback
                // text.
                text = itemBean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
                getMapContentViews()[itemAlias] = this
            })
            // The alias tag is how deleteItemView and hideItem find this row again.
            tag = itemAlias
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val wmAlias = getWmAlias()
        val tempList = ArrayList<WmSetItemBean>()
        // The list is copied into a new ArrayList before saving, so the saved list is a separate
        // instance from the caller's.
        tempList.addAll(list)
        Preferences.saveWatermarkSetList(context, wmAlias, tempList)
        // Title and time are only updated in place by initItemViews, but the rows are rebuilt, so
        // they are removed first to avoid duplicates.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        // The new row goes to the end of the list. Nothing is saved here, so a later
        // refreshSetDataList decides the saved order.
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // The search covers bottomLayout only, so the title and time row are never removed here.
        val view = bottomLayout?.findViewWithTag<View>(tag)
        bottomLayout?.removeView(view)
        // Dropping the map entries stops later updates from writing to a detached view.
        getMapLabelViews().remove(tag)
        getMapContentViews().remove(tag)
    }

    /**
     * Uses the same two patterns as initItemViews but leaves the rows untouched, so it can run
     * repeatedly.
     */
    override fun refreshTime() {
        //现在时间
        val timeMillis = getCurrentTimeInMillis(context)
        //24小时制
        val sdf = SimpleDateFormat("HH:mm")
        timeHourMinTv?.text = sdf.format(timeMillis)
        sdf.applyPattern("yyyy.MM.dd\nEEEE")
        timeYmdTv?.text = sdf.format(timeMillis)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view, so it reaches the time row ("set_time") and any bottom row.
        // The header title has no tag and is not found.
        val view = findViewWithTag<View>(alias)
        view?.visibility = if (isHide) GONE else VISIBLE
    }

    override fun getWmAlias(): String {
        // This alias is the key under which refreshSetDataList saves the settings list.
        return "wygl_016"
    }

    /**
     * The list order sets the row order. Title and time are handled specially by initItemViews,
     * and every other entry becomes a bottom row.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val tempList = arrayListOf<WmSetItemBean>()
        //title
        tempList.add(getTempTitleBean("物业保洁"))
        //时间
        tempList.add(getTempTimeBean())
        //天气
        tempList.add(getTempWeatherBean())
        //负责人、岗位
        tempList.add(WmSetItemBean("wydkr", "负责人", "张三", true, 1, 1, 0))
        tempList.add(WmSetItemBean("wydkgw", "岗位", "保洁", true, 1, 1, 0))
        //定位
        tempList.add(getTempLocalBean())
        //坐标
        tempList.add(getTempCoordsBean())
        //描述
        tempList.add(WmSetItemBean("des", "备注", "", true, 1, 1, 0))
        return tempList
    }
}
