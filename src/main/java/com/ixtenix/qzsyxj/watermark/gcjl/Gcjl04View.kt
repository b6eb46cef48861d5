/*
 * Builds a watermark template with a centred white title on a blue strip above a vertical record
 * area holding one label/value row per setting item from getSetItemList(). initMainView creates
 * both containers, fills them through initItemViews and then makes them this view's only children,
 * so it must run before any other method here, since the others use titleTv and bottomLayout. Each
 * row is tagged with its item's alias, and its label and content views are stored under that alias
 * in the base class maps, which is how deleteItemView and hideItem find them later.
 * refreshSetDataList saves the list and rebuilds every row, while addItemView, deleteItemView and
 * hideItem change one row at a time.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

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
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 *  描述： 模板4 ----- 施工记录（标题、时间、地点等）
 */
class Gcjl04View(context: Context) : BaseWmView(context) {

    /**
     * Stays null until initMainView runs, and its text comes only from the item whose alias is
     * "title".
     */
    private var titleTv: TextView? = null   //标题
    private var bottomLayout: LinearLayout? = null  //记录区域

    /** 添加各项内容 */
    override fun initMainView(context: Context) {
        super.initMainView(context)
        // An 8dp value converted to pixels, used as the title's vertical padding and the record
        // area's bottom padding.
        val margin = context.dpToPx(8)
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            setTextSizeDp(18F)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.blue_trans_trc_bg)
            setPadding(0, margin, 0, margin)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, margin)
            setBackgroundResource(R.drawable.white_trans_brc_bg)
        }

        // Rows must be built after both containers exist, because initItemViews writes into
        // titleTv and bottomLayout.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first means a repeated call still leaves exactly two children, the title and
        // the record area.
        removeAllViews()
        addView(titleTv)
        addView(bottomLayout)
    }


    private fun initItemViews() {
        // The "title" item only fills and registers the title view, and every other item becomes a
        // row. A null alias is treated as an empty string, so it still gets a row keyed by that
        // empty string. The method only appends rows, so callers must clear bottomLayout first. A
        // hideState of 1 shows the row, and any other value sets it to GONE so it takes no space.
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
                bottomMargin = margin / 6
                topMargin = margin / 6
            }
            orientation = LinearLayout.HORIZONTAL
            // A fixed 72dp width puts every label in one aligned column. Registering it replaces
            // any earlier label view stored under the same alias.
            CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    context.dpToPx(72),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.apply {
                text = it.label
                setTextSizeDp(14F)
                setTextColor(Color.BLACK)
                getMapLabelViews()[alias] = this
            }.let(::addView)
            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.apply {
                //常规项目用设定的文本内容，时间用时间戳
                val itemContent = if (it.alias == "set_time") {
                    SimpleDateFormat(getCurrentTimeFormat(context))
                        .format(getCurrentTimeInMillis(context))
                } else {
                    // Falls back to the edit prompt when the item has no content.
                    isEmptyOrElse(it.content, "点击编辑内容")
                }
                text = itemContent
                setTextSizeDp(14F)
                setTextColor(Color.BLACK)
                getMapContentViews()[alias] = this
            }.let(::addView)
            // findViewWithTag relies on this tag when a row is deleted or hidden.
            tag = alias
        }
    }


    /** 刷新列表 */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Saves the list under this template's getWmAlias() key before rebuilding.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        // Old rows must go first, because initItemViews appends. The title sits outside
        // bottomLayout, and only its text is reassigned.
        bottomLayout?.removeAllViews()
        initItemViews()
    }


    /** 添加一条 */
    override fun addItemView(bean: WmSetItemBean) {
        // Appends to the end of the record area and does not save the list. Unlike initItemViews,
        // an item with alias "title" would become a row here.
        val itemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }


    /** 删除一条 */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Searches only the record area. The map entries are removed too, so later lookups by
        // alias stop reaching the detached views.
        val itemView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }


    /** 隐藏一条 */
    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark by tag. The title view has no tag, so it cannot be hidden
        // this way.
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }


    /**
     * Acts as the storage key for this template's saved settings.
     */
    override fun getWmAlias(): String = "gcjl_004"


    /** 模板的默认数据列表 */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list: ArrayList<WmSetItemBean> = ArrayList()
        // Items 0, 1 and 5 to 8 come from base class helpers, and the rest are built directly
        // here.
        list.add(getTempTitleBean()) //0. 标题
        list.add(getTempTimeBean()) //1. 时间
        list.add(WmSetItemBean("sgnr", "施工内容", "", true, 1,1,0))    //2. 施工内容
        list.add(WmSetItemBean("sgfzr", "施工负责人", "", true, 1,1,0))   //3. 施工负责人
        list.add(WmSetItemBean("jlfzr", "监理负责人", "", true, 1,1,0))   //4. 监理负责人
        list.add(getTempWeatherBean())  //5. 天气
        list.add(getTempLocalBean())    //6. 地点
        list.add(getTempAltitudeBean()) //7. 海拔高度
        list.add(getTempCoordsBean())   //8. 坐标
        list.add(WmSetItemBean("jsdw", "建设单位", "", true, 1,1,0))    //9. 建设单位
        list.add(WmSetItemBean("jldw", "监理单位", "", true, 1,1,0))    //10. 监理单位
        list.add(WmSetItemBean("sjdw", "设计单位", "", true, 1,1,0))    //11. 设计单位
        list.add(WmSetItemBean("sgdw", "施工单位", "", true, 1,1,0))    //12. 施工单位
        return list
    }


}
