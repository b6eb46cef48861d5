/*
 * Builds a watermark with a title banner above a column of rows, one per set item other than
 * "title", each a single TextView with a left icon picked by alias. initMainView creates the
 * banner and column, then initItemViews fills the banner from the "title" item and adds a tagged
 * row for every other item, registering its text view in the content map by alias. No label views
 * are created, so this layout never adds entries to the label map. refreshSetDataList saves the
 * list, clears the rows and rebuilds them, while addItemView and deleteItemView change single rows
 * by alias.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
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

class Rcdk19View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        titleTv = TextView(context).apply {
            // The banner is centred vertically and keeps 8dp of space above the rows.
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                bottomMargin = padding
            }
            setTextSizeDp(18f)
            typeface = CommonUtil.getFileFontByAlias(context, "eryajingsihei")
            gravity = Gravity.CENTER
            // A 40dp left inset keeps the title text clear of the banner background's left part.
            setPadding(padding * 5, 0, 0, 0)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.mipmap.rcdk19_title_bg)
        }
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        // Must come after titleTv and bottomLayout are created, since it writes to both through
        // safe calls.
        initItemViews()
        orientation = VERTICAL
        // Clears any existing children so the view holds just the banner and the row column.
        removeAllViews()
        addView(titleTv)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        val itemList = getSetItemList()
        itemList.forEach {
            // The "title" item only sets the banner text and maps the banner under "title"; it
            // never gets a row.
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { tv -> getMapContentViews()[it.alias ?: ""] = tv }
            } else {
                val itemView = getBottomItemView(it)
                bottomLayout?.addView(itemView)
                // Only a hideState of 1 shows the row; every other value makes it GONE.
                itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
        // Runs after the rows are built, so the new time row is registered and gets the current time.
        refreshTime()
    }

    private fun getBottomItemView(item: WmSetItemBean): LinearLayout {
        // Throws if the view has no context.
        val context = context!!
        val padding = dpToPx(context, 12)
        // A null alias becomes the empty string, used as both map key and tag.
        var alias = item.alias ?: ""
        val vLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = padding / 3
                bottomMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }
        // The row has no separate label; the content text with its icon is the whole row.
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = isEmptyOrElse(item.content, "点击编辑内容")
            setTextSizeDp(12f)
            gravity = Gravity.CENTER_VERTICAL
            // 12dp base here, so there is 6dp between the icon and the text.
            compoundDrawablePadding = padding / 2
            setLeftDrawable(getDrawableByRes(context, getIconResByAlias(alias)))
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[alias] = contentTv
        vLayout.addView(contentTv)
        vLayout.tag = alias
        return vLayout
    }

    /**
     * Any alias not listed, including "set_time", "title" and the empty string, falls back to the
     * time icon.
     */
    private fun getIconResByAlias(alias: String): Int {
        return when (alias) {
            "set_local" -> R.mipmap.rcdk19_location_icon
            "set_weather" -> R.mipmap.rcdk19_weather_icon
            "set_coords" -> R.mipmap.rcdk19_latlng_icon
            "rcdes" -> R.mipmap.rcdk19_des_icon
            else -> R.mipmap.rcdk19_time_icon
        }
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is copied into a new ArrayList and saved under "rcdk_019" before the rows are
        // rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Only the rows are cleared; the banner is kept and re-texted by initItemViews.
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
        // Only the first row carrying this tag is removed, even when aliases repeat.
        val preView = bottomLayout?.findViewWithTag<View>(itemTag)
        bottomLayout?.removeView(preView)
        getMapLabelViews().remove(itemTag)
        getMapContentViews().remove(itemTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole view, so a banner or row tagged with this alias is the one toggled.
        findViewWithTag<View>(alias)?.apply {
            visibility = if (isHide) GONE else VISIBLE
        }
    }

    override fun getWmAlias(): String {
        return "rcdk_019"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // Defaults in display order: banner, time, location, weather and coordinates, then an
        // "rcdes" description row, which gets the description icon.
        return arrayListOf(//旅行日记
            getTempTitleBean("旅行日记"),//时间
            getTempTimeBean(),//所在地
            getTempLocalBean(),//天气
            getTempWeatherBean(),//经纬度坐标
            getTempCoordsBean(),//描述
            WmSetItemBean(
                "rcdes", "描述",
                "追赶一场海边日落\uD83C\uDF05", true, 1, 1, 0
            )
        )
    }

}
