/*
 * Builds an inspection watermark template with a header bar holding an icon, a bold single-line
 * title and a large hour:minute clock, above a dark record area of white label/value rows.
 * initMainView builds the header and the record area, fills them through initItemViews and makes
 * them this view's only children. It must run first, because the other methods use the fields it
 * sets. Rows are tagged and stored in the base class label and content maps under their alias,
 * which is how deleteItemView and hideItem find them. refreshTime ends every build, writing the
 * date into the "set_time" row and the clock into the header, so the row's own text from
 * getBottomItemView is always overwritten.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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

/**
 * 描述： 模板5 ----- 工程巡检（标题、时间、地点、巡检内容等）
 */
class Gcjl05View(context: Context) : BaseWmView(context) {

    /**
     * The header bar that holds the icon, titleTv and timeHourMinTv. It is null until initMainView
     * runs.
     */
    private var titleLayout: LinearLayout? = null
    private var titleTv: TextView? = null   //标题
    /**
     * Set only by refreshTime, which writes the "HH:mm" part of the current time here.
     */
    private var timeHourMinTv: TextView? = null //时间
    private var bottomLayout: LinearLayout? = null  //记录区域

    /** 添加各项内容 */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val margin = context.dpToPx(8)
        // The height is seven times the 8dp margin, so 56dp, with top padding only, which pushes
        // the icon and texts slightly below centre.
        titleLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                margin * 7
            )
        }.apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.gcjl5_title_drawable)
            setPadding(margin, margin, margin, 0)

            ImageView(context).apply {
                // A 32dp square icon with 8dp on each side.
                layoutParams = LinearLayout.LayoutParams(margin * 4, margin * 4).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = margin
                    marginEnd = margin
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(R.mipmap.gcjl5_title_icon)
            }.let(::addView)

            // A zero width with weight 1 lets the title take all the space left between the icon
            // and the clock. Overlong titles are cut to one line with a trailing ellipsis.
            titleTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1F
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = margin
                }
            }.apply {
                setTextSizeDp(18F)
                setTextColor(Color.BLACK)
                typeface = Typeface.DEFAULT_BOLD
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.also(::addView)

            timeHourMinTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    // The division happens first in integers, so a 21px margin gives 10 × 3 = 30px
                    // rather than 31.5px.
                    marginEnd = margin / 2 * 3
                }
            }.apply {
                setTextSizeDp(20F)
                setTextColor(Color.BLACK)
            }.also(::addView)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, context.dpToPx(8))
            setBackgroundResource(R.drawable.black_trans_brc_shape)
        }

        // Rows are built after the containers exist, because initItemViews writes into titleTv and
        // bottomLayout.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first means a repeated call still leaves exactly two children, the header and
        // the record area.
        removeAllViews()
        addView(titleLayout)
        addView(bottomLayout)
    }


    private fun initItemViews() {
        // The "title" item only fills the header title, and every other item becomes a row. A null
        // alias is treated as an empty string. The method only appends rows, so callers must clear
        // bottomLayout first. A hideState of 1 shows the row, and any other value sets it to GONE.
        getSetItemList().forEach {
            val alias = it.alias ?: ""
            if (alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { tv ->
                    getMapContentViews()[alias] = tv
                }
            } else {
                val view = getBottomItemView(it)
                bottomLayout?.addView(view)
                //显示或者隐藏
                view.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        //时间
        refreshTime()
    }


    /** 获取底部item布局 */
    private fun getBottomItemView(it: WmSetItemBean): LinearLayout {
        val context: Context = context
        // Vertical margins use integer division, so at density 2 the 24px margin gives 4px above
        // and below each row.
        val margin = context.dpToPx(12)
        val alias = it.alias ?: ""
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = margin
                marginEnd = margin
                bottomMargin = margin /6
                topMargin = margin /6
            }
            orientation = LinearLayout.HORIZONTAL
            // A fixed 72dp width keeps all labels in one column. Registering it replaces any
            // earlier label view stored under the same alias.
            CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    context.dpToPx(72),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.apply {
                text = it.label
                setTextSizeDp(14F)
                setTextColor(Color.WHITE)
                getMapLabelViews()[alias] = this
            }.let(::addView)
            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.apply {
                // The "set_time" row also shows this at first, until refreshTime replaces its text
                // with the date.
                text = isEmptyOrElse(it.content, "点击编辑内容")
                setTextSizeDp(14F)
                setTextColor(Color.WHITE)
                getMapContentViews()[alias] = this
            }.let(::addView)
            tag = alias
        }
    }


    /** 刷新列表 */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves the list under getWmAlias() and then rebuilds. Old rows must be removed first,
        // because initItemViews appends.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        bottomLayout?.removeAllViews()
        initItemViews()
    }


    /** 刷新时间 */
    override fun refreshTime() {
        // Reads the current time once, so the date row and the header clock show the same moment.
        context?.let {
            val time = getCurrentTimeInMillis(it)
            // If the "set_time" row was deleted, this lookup is null and only the header clock
            // updates.
            val tv = getMapContentViews()["set_time"]
            // The pattern gives a dotted date, two spaces and the full weekday name in the default
            // locale, for example "2020.01.06  Monday" in English.
            tv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(time)
            timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(time)
        }
    }


    /** 添加一条 */
    override fun addItemView(bean: WmSetItemBean) {
        // Appends to the end of the record area without saving the list. A new "set_time" row
        // shows its stored text until the next refreshTime.
        val itemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }


    /** 删除一条 */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only the record area. The map entries are removed too, so refreshTime and the
        // label lookups stop reaching the detached views.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }


    /** 隐藏一条 */
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark by tag. The header views have no tag, so they cannot be
        // hidden this way.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }


    /**
     * Acts as the storage key for this template's saved settings, kept separate from other
     * templates.
     */
    override fun getWmAlias(): String = "gcjl_005"


    /** 模板的默认数据列表 */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list: ArrayList<WmSetItemBean> = ArrayList()
        // The title helper receives this template's own default title text, and items 1 to 5 come
        // from base class helpers.
        list.add(getTempTitleBean("工程巡检"))            //0. 标题
        list.add(getTempTimeBean())                     //1. 时间
        list.add(getTempWeatherBean())                  //2. 天气
        list.add(getTempLocalBean())                    //3. 地点
        list.add(getTempAltitudeBean())                 //4. 海拔高度
        list.add(getTempCoordsBean())                   //5. 坐标
        list.add(WmSetItemBean("sgqy", "巡检区域", "", true, 1,1,0))         // 6. 巡检区域
        list.add(WmSetItemBean("sgnr", "巡检人员", "", true, 1,1,0))         // 7. 巡检人员
        list.add(WmSetItemBean("sgfzr", "监理单位", "", true, 1,1,0))        // 8. 监理单位
        list.add(WmSetItemBean("jlfzr", "施工单位", "", true, 1,1,0))        // 9. 施工单位
        list.add(WmSetItemBean("xjnr", "巡检内容", "", true, 1,1,0))         // 10. 巡检内容
        return list
    }


}
