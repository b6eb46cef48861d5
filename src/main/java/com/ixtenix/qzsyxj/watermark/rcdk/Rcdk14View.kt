/*
 * Builds a watermark on a translucent dark rounded background with two rows. The top row holds a
 * large DIN-font clock with a smaller date and weekday to its right, aligned to the bottom. The
 * lower row holds a pin icon and the location text. initMainView builds the tree and then calls
 * initData, which applies setItemList to the location text, the location row and the date
 * visibility, and fills both time labels through refreshTime. The location is shown or hidden as a
 * whole row, including its icon, while only the date label is toggled for time.
 */
package com.ixtenix.qzsyxj.watermark.rcdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Rcdk14View(context: Context) : BaseWmView(context) {

    private var timeTv: TextView? = null
    private var dateTv: TextView? = null
    /**
     * Visibility is set on localLayout rather than localTv, so the pin icon hides along with the
     * text.
     */
    private var localLayout: LinearLayout? = null
    private var localTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val s = dpToPx(context, 8)

        val topLayout = LinearLayout(context)
        topLayout.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        topLayout.orientation = LinearLayout.HORIZONTAL

        timeTv = TextView(context)
        timeTv?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        timeTv?.setTextSizeDp(36f)
        val font = CommonUtil.getFontByName(context, "din_bold.TTF")
        timeTv?.typeface = font
        // Dropping font padding removes extra space above and below the 36dp digits, so the
        // bottom-aligned date sits closer to their lower edge.
        timeTv?.includeFontPadding = false
        timeTv?.setTextColor(Color.WHITE)

        dateTv = TextView(context)
        val bottommargin = s/4
        val dateLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Bottom gravity plus a 2dp bottom margin (8dp / 4) puts the date at the foot of the row,
        // beside the clock's lower edge.
        dateLp.gravity = Gravity.BOTTOM
        dateLp.marginStart = s
        dateLp.bottomMargin = bottommargin
        dateTv?.layoutParams = dateLp
        val font2 = CommonUtil.getFileFontByAlias(context, "eryatianxin-regular")
        dateTv?.typeface = font2
        dateTv?.setTextSizeDp(12f)
        dateTv?.setTextColor(Color.WHITE)

        topLayout.addView(timeTv)
        topLayout.addView(dateTv)

        // 地理位置布局
        localLayout = LinearLayout(context)
        val bottomLp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        bottomLp.topMargin = s
        localLayout?.layoutParams = bottomLp
        localLayout?.orientation = LinearLayout.HORIZONTAL
        // The tag equals the location alias, so hideItem's findViewWithTag lookup hides this whole
        // row.
        localLayout?.tag = "set_local"

        val iconIv = ImageView(context)
        // The icon is 12dp square (1.5 × 8dp), moved down 4dp to sit level with the text line.
        val iconSize = (s * 1.5f).toInt()
        val iconLp = LayoutParams(iconSize, iconSize)
        iconLp.topMargin = s/2
        iconIv.layoutParams = iconLp
        iconIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        iconIv.setImageResource(R.mipmap.rcdk14_location_icon)
        localTv = TextView(context)
        val localParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        localParams.marginStart = s/2
        localTv?.layoutParams = localParams
        localTv?.setTextSizeDp(12f)
        localTv?.setTextColor(Color.WHITE)

        localLayout?.addView(iconIv)
        localLayout?.addView(localTv)

        orientation = LinearLayout.VERTICAL
        // The padding is 8dp at the sides and 16dp at the top and bottom.
        setPadding(s, s * 2, s, s * 2)
        setBackgroundResource(R.drawable.black_trans_rc8_shape)
        // Clearing children first means rebuilding replaces the rows instead of duplicating them.
        removeAllViews()
        addView(topLayout)
        addView(localLayout)

        initData()
    }

    private fun initData() {
        // hideState 1 shows an item and any other value hides it; aliases other than location and
        // time are ignored.
        setItemList.forEachIndexed { _, setItemBean ->
            when(setItemBean.alias) {
                "set_local" -> {
                    localTv?.text = setItemBean.content
                    if (localTv != null) {
                        mapContentViews[setItemBean.alias ?: ""] = localTv!!
                    }
                    localLayout?.visibility = if (setItemBean.hideState == 1) VISIBLE else GONE
                }
                "set_time" -> {
                    dateTv?.visibility = if (setItemBean.hideState == 1) VISIBLE else GONE
                }
            }
        }
        refreshTime()
    }

    override fun refreshTime() {
        // A single format call yields both labels. The pattern puts a hyphen between "yyyy.MM.dd
        // EEEE" and "HH:mm", and split on "-" puts the first part into dateTv and the last into
        // timeTv.
        val formatTime = SimpleDateFormat("yyyy.MM.dd  EEEE-HH:mm").format(getCurrentTimeInMillis(context))
        val split = formatTime.split("-")
        timeTv?.text = split.lastOrNull()
        dateTv?.text = split.firstOrNull().toString()
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The date label is set directly with an early return; any other alias, such as
        // "set_local", goes through the tag lookup.
        if ("set_time" == alias) {
            dateTv?.visibility = if(isHide) GONE else VISIBLE
            return
        }

        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * The items are fixed to time and location, so adding or deleting an item leaves this view
     * unchanged.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // After the base call, a new ArrayList copy of the list is stored under "rcdk_014", then
        // re-applied through initData.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        initData()
    }

    override fun getWmAlias(): String {
        return "rcdk_014"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList = ArrayList<WmSetItemBean>()
        defaultList.add(getTempTimeBean())
        defaultList.add(getTempLocalBean())
        return defaultList
    }

}
