/*
 * Builds a translucent blue watermark card. Its top strip is split into an outlined title cell and
 * a white HH:mm clock cell, and below it sits a vertical list of label/content rows built from
 * setItemList. Only the "title" alias is routed specially. "set_time" becomes an ordinary row
 * whose content is the time in the format from getCurrentTimeFormat. refreshTime keeps the clock
 * cell and that row current, finding the row through mapContentViews. List refreshes are saved
 * under "hybg_007" and rebuild the rows, while single rows are added, removed and hidden by tag.
 */
package com.ixtenix.qzsyxj.watermark.hybg

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

@SuppressLint("ViewConstructor")
class Hybg07View(context: Context) :
    BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Base unit: the top strip is fixed at 22 by 5 units and the card padding is 2 units. For
        // example, 24 px gives a 528 by 120 px strip and 48 px of padding.
        val padding = context.dpToPx(8)

        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                padding * 22,
                padding * 5
            )
        }
        topLayout.orientation = LinearLayout.HORIZONTAL

        titleTv = TextView(context).apply {
            // Zero width with weight 1 on both cells splits the strip into equal halves whatever
            // the text length.
            layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1F
                )
            setTextSizeDp(15F)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            maxLines = 1
            setBackgroundResource(R.drawable.white_stroke2_shape)
        }

        timeHourMinTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1F
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            setTextSizeDp(22F)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            maxLines = 1
            // This replaces the DEFAULT_BOLD set above, so the loaded font decides how the clock
            // looks.
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            setTextColor("#3C56D7".toColorInt())
            setBackgroundColor(Color.WHITE)
        }

        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = padding
            }
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL

        // Rows are filled before the sections are attached. removeAllViews then clears any
        // existing children, so the strip and the list are added once, in that order.
        initItemViews()

        orientation = VERTICAL
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
        // ARGB value: the same blue as the clock text, with alpha 0xE5 (229 of 255), so the card
        // is slightly see-through.
        setBackgroundColor("#E53C56D7".toColorInt())
        setPadding(padding * 2, padding * 2, padding * 2, padding * 2)
    }

    private fun initItemViews() {
        // On the first build no "set_time" row exists yet, so only the clock cell is updated. The
        // row gets its text from getCurrentTimeStr when it is created.
        refreshTime()
        setItemList.forEach { setBean ->
            if (setBean.alias == "title") {
                titleTv?.text = setBean.content
                // The title cell is registered so lookups by alias find it, but it has no tag and
                // no label entry.
                titleTv?.let { mapContentViews[setBean.alias ?: ""] = it }
            } else {
                val itemView = getBottomItemView(setBean)
                bottomLayout?.addView(itemView)
                // hideState 1 shows the row and any other value, e.g. 0, sets GONE. Hidden rows
                // still keep their place in the list.
                itemView.visibility = if (setBean.hideState == 1) VISIBLE else GONE
            }
        }
    }

    /**
     * Builds one row of label then content in 12dp white text, with vertical margins of a third of
     * 12dp (36 px gives 12 px). A null alias is keyed as "".
     */
    private fun getBottomItemView(setBean: WmSetItemBean): LinearLayout {
        val context = context
        val padding = context.dpToPx(12)
        val aliasStr = setBean.alias ?: ""
        val itemLayout = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = padding / 3
                    bottomMargin = padding / 3
                }
        }
        itemLayout.orientation = HORIZONTAL
        val labelTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            text = "${setBean.label}："
            setTextSizeDp(12F)
            setTextColor(Color.WHITE)
        }
        //标签
        mapLabelViews[aliasStr] = labelTv
        //内容
        val contentTv = TextView(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // The time row ignores the item content and shows the current time, which refreshTime
            // later updates through mapContentViews.
            if (setBean.alias == "set_time") {
                text = getCurrentTimeStr()
            } else {
                text = setBean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(12F)
            setTextColor(Color.WHITE)
        }
        mapContentViews[aliasStr] = contentTv

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        itemLayout.tag = aliasStr
        return itemLayout
    }

    /**
     * Formats the current time with the pattern from getCurrentTimeFormat; it is used only when a
     * "set_time" row is built.
     */
    private fun getCurrentTimeStr(): String {
        val context = context
        val timeFormat = getCurrentTimeFormat(context)
        val simpleDateFormat =
            SimpleDateFormat(timeFormat)
        return simpleDateFormat.format(getCurrentTimeInMillis(context))
    }

    /**
     * 刷新时间
     */
    override fun refreshTime() {
        val context = context
        val timeFormat = getCurrentTimeFormat(context)
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        val simpleDateFormat = SimpleDateFormat("HH:mm")
        val timeStr2 = simpleDateFormat.format(currentTimeInMillis)
        timeHourMinTv?.text = timeStr2

        // Formats the same instant as the clock cell, so the two displays agree. If no "set_time"
        // row is registered, the lookup returns null and nothing changes.
        val timeStr1 = SimpleDateFormat(timeFormat).format(currentTimeInMillis)
        val timeTv = mapContentViews["set_time"]
        timeTv?.text = timeStr1
    }

    /**
     * 刷新数据
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the rows are rebuilt; the top strip views are reused, and initItemViews resets the
        // title text.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * 添加子项
     */
    override fun addItemView(bean: WmSetItemBean) {
        // The new row always goes to the end of bottomLayout, whatever its position in the list.
        val childView = getBottomItemView(bean)
        childView.tag = bean.alias
        bottomLayout?.addView(childView)
        childView.visibility = if (bean.hideState == 1) VISIBLE else GONE
    }

    /**
     * 删除子项
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias
        // Only bottomLayout is searched; both maps then drop the alias.
        val childView: View? = bottomLayout?.findViewWithTag(tag)
        bottomLayout?.removeView(childView)

        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }

    /**
     * 显示/隐藏子项
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card; each row is tagged with its alias, including the "set_time"
        // row.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }


    override fun getWmAlias(): String {
        return "hybg_007"
    }

    /**
     * 初始化设置项数据
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // Apart from the title cell, this order becomes the row order in bottomLayout.
        val dataList = ArrayList<WmSetItemBean>()
        dataList.add(getTempTitleBean("会议记录"))
        dataList.add(getTempTimeBean())
        dataList.add(getTempLocalBean())
        dataList.add(getTempWeatherBean())
        dataList.add(WmSetItemBean("hyry", "人员", "", true, 1, 1, 0))
        dataList.add(WmSetItemBean("hybm", "部门", "", true, 1, 1, 0))

        return dataList
    }
}
