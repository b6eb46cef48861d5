/*
 * Builds a watermark card with a top row and a column of label/content rows below it. The top row
 * holds a fixed-size title badge and a bold HH:mm clock. initMainView creates the containers, and
 * initItemViews then walks the set item list. The item aliased "title" only fills the badge, and
 * every other item becomes a row tagged with its alias and registered in the label and content
 * maps. refreshTime, deleteItemView and hideItem later find views by those alias keys and tags,
 * and refreshSetDataList saves the list, clears the rows and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Rcdk17View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var timeTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8dp is the base unit, so the title badge below is 20×5 units, or 160dp by 40dp, sized to
        // its background image.
        val padding = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(padding * 20, padding * 5)
            gravity = Gravity.CENTER
            textSize = 18f
            typeface = CommonUtil.getFileFontByAlias(context, "eryajingsihei")
            setTextColor(Color.WHITE)
            setBackgroundResource(R.mipmap.rcdk17_title_bg)
            setLeftDrawable(getDrawableByRes(context, R.mipmap.rcdk17_title_icon))
            setPadding(padding, 0, padding, 0)
        }
        timeTv = TextView(context).apply {
            // Zero width with weight 1 makes the clock fill whatever width the badge leaves and
            // centre itself in it.
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.CENTER
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }
        topLayout.addView(titleTv)
        topLayout.addView(timeTv)
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(padding * 2, padding * 2, padding * 2, padding * 2)
        }
        // Must run after titleTv, timeTv and bottomLayout exist, because it writes to them through
        // safe calls that would otherwise silently do nothing.
        initItemViews()
        orientation = VERTICAL
        // Clears any children already present, so the card holds exactly the top row and the item
        // column.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
        setBackgroundResource(R.drawable.white_rc8_shape)
    }

    private fun initItemViews() {
        val itemList = getSetItemList()
        itemList.forEach {
            // The "title" item gets no row; it only sets the badge text and maps the badge under
            // "title" so later content edits reach it.
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { tv -> getMapContentViews()[it.alias ?: ""] = tv }
            } else {
                val itemView = getBottomItemView(it)
                bottomLayout?.addView(itemView)
                // A hideState of 1 shows the row; any other value, including 0, sets GONE so the
                // row takes no space.
                itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        refreshTime()
    }

    override fun refreshTime() {
        // Returns without updating anything if the view has no context.
        val context = context ?: return
        val calendar = getCurrentTimeInMillis(context)
        timeTv?.text =
            SimpleDateFormat("HH:mm").format(calendar)
        getMapContentViews()["set_time"]?.text = SimpleDateFormat(getCurrentTimeFormat(context)).format(calendar)
    }

    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        // Throws if the view has no context.
        val context = context!!
        val padding = dpToPx(context, 12)
        // A null alias becomes the empty string, which is then used as both map key and tag.
        var alias = item.alias ?: ""
        val vLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding / 3
                bottomMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val labelTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = "${item.label}："
            setTextSizeDp(14f)
            setTextColor(Color.BLACK)
        }
        // Map entries are keyed by alias, so a second item with the same alias replaces the first
        // entry.
        getMapLabelViews()[alias] = labelTv
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // Empty content shows the prompt text so the row stays visible and tappable for
            // editing.
            text = isEmptyOrElse(item.content, "点击编辑内容")
            setTextSizeDp(14f)
            setTextColor(Color.BLACK)
        }
        getMapContentViews()[alias] = contentTv
        vLayout.addView(labelTv)
        vLayout.addView(contentTv)
        // deleteItemView and hideItem find the row through this tag.
        vLayout.tag = alias
        return vLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList before it is saved under this watermark's alias.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the rows are cleared; the title badge and clock stay and are re-texted by
        // initItemViews.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        // Overrides the tag with bean.alias, which stays null for a null alias, unlike the
        // empty-string tag set in getBottomItemView.
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val itemTag = bean.alias
        // findViewWithTag returns the first matching view, so with duplicate aliases only one row
        // is removed.
        val preView = bottomLayout?.findViewWithTag<View>(itemTag)
        bottomLayout?.removeView(preView)
        getMapLabelViews().remove(itemTag)
        getMapContentViews().remove(itemTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card, not just bottomLayout, so the first view anywhere with this tag
        // is toggled.
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        return "rcdk_017"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // Defaults in display order: title, time, location, weather and coordinates from the base
        // helpers, then a description row built directly with alias "rcdes".
        return arrayListOf(//旅行记录
            getTempTitleBean("旅行记录", false),//时间
            getTempTimeBean(),//所在地
            getTempLocalBean(),//天气
            getTempWeatherBean(),//经纬度坐标
            getTempCoordsBean(),//描述
            WmSetItemBean(
                "rcdes", "感悟",
                "追赶一场海边日落\uD83C\uDF05", true, 1, 1, 0
            )
        )
    }

}
