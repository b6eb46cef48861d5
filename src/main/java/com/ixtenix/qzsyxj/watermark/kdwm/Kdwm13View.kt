/*
 * Builds a vertical watermark card with a title block on top and, below it, a padded column that
 * holds a time-and-weather line followed by one label/value row per settings item. Each row is
 * registered in mapLabelViews and mapContentViews under its alias and is also tagged with that
 * alias. The location, delete and hide paths find rows through those keys. Subclasses restyle the
 * card by overriding the logo, the title drawables and the default title hooks.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import java.text.SimpleDateFormat

open class Kdwm13View(context: Context) : BaseWmView(context) {

    protected var centerLayout: LinearLayout? = null

    protected var timeTv: TextView? = null
    protected var titleTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)

        val titleLayout = getTitleLayout()

        val padding = dpToPx(context, 4)
        timeTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                marginStart = padding
            }
            setTextSizeDp(this, 13f)
            setTextColor(Color.WHITE)
            tag = "set_time"
        }

        centerLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT
            )
        }
        centerLayout?.orientation = LinearLayout.VERTICAL
        centerLayout?.setBackgroundResource(R.drawable.black_trans_brc_shape)
        centerLayout?.setPadding(padding, padding, padding, padding)

        // This call must come after titleTv, timeTv and centerLayout exist. The calls inside it
        // are null-safe, so running it earlier would silently add nothing.
        initItemViews()
        orientation = VERTICAL
        removeAllViews()
        addView(titleLayout)
        addView(centerLayout)
    }

    /**
     * All sizes are multiples of an 8dp unit. The logo is 6 units (48dp) tall with a 1-unit bottom
     * margin. The title is 5 units (40dp) tall with 1-unit top and bottom margins. Both therefore
     * span 56dp, and the 1-unit strip pinned to the bottom fills the last 8dp beneath them.
     */
    open fun getTitleLayout(): View {
        val context = context
        val padding = dpToPx(context, 8)
        val titleLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        val logoImage = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, padding * 6).apply {
                bottomMargin = padding
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(getLogoRes())
            setBackgroundResource(getLogoBg())
            val p = padding / 2
            setPadding(p, p, p, 0)
        }

        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                MATCH_PARENT,
                padding * 5
            ).apply {
                // The title starts 5 units in and pads its text 3 more units, which keeps the text
                // clear of the start edge where the logo sits.
                marginStart = padding * 5
                topMargin = padding
                bottomMargin = padding
            }
            setTextSizeDp(this, 20f)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            setTextColor(Color.WHITE)
            setBackgroundResource(getTitleBgRes())
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding * 3, 0, 0, 0)
        }

        val bottomView = View(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(MATCH_PARENT, padding).apply { gravity = Gravity.BOTTOM }
            setBackgroundResource(getTitleBottomRes())
        }

        // FrameLayout draws later children over earlier ones, so the logo covers the start of the
        // title and the strip lies over both.
        titleLayout.addView(titleTv)
        titleLayout.addView(logoImage)
        titleLayout.addView(bottomView)

        return titleLayout
    }

    open fun getLogoRes(): Int {
        return R.mipmap.kdwm13_logo
    }

    open fun getLogoBg(): Int {
        return R.drawable.kd13_logo_bg
    }

    open fun getTitleBgRes(): Int {
        return R.drawable.blue_top_rc_shape
    }

    open fun getTitleBottomRes(): Int {
        return R.drawable.blue_gradient_bg
    }

    /**
     * Handles each settings bean by its alias. The "title" bean only sets titleTv's text and
     * registers titleTv in mapContentViews, and "set_time" only toggles the time line. Any other
     * alias becomes a new row. A hideState of 1 means visible, and any other value hides the view.
     * If two beans share an alias, the later row replaces the earlier one in both maps.
     */
    private fun initItemViews() {
        centerLayout?.addView(timeTv)
        for (bean in getSetItemList()) {
            val alias = bean.alias
            if (alias == "title") {
                titleTv?.text = bean.content
                titleTv?.let {
                    mapContentViews[alias] = it
                }
            } else if (alias == "set_time") {
                timeTv?.apply {
                    visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
                }
            } else {
                val itemLayout = getCenterItemView(bean)
                centerLayout?.addView(itemLayout)
                itemLayout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            }
        }

        refreshTime()
    }

    /**
     * Returns a horizontal row that pairs a 72dp-wide label with a value text. The row is
     * registered in both maps and tagged under its alias, which becomes an empty string when the
     * alias is null.
     */
    private fun getCenterItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val padding = dpToPx(context, 12)
        val alias = bean.alias ?: ""

        val layout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // Margins are integer divisions of a 12dp pixel value. For example, 36px at 3x
                // density gives a 12px start margin and 6px top and bottom margins.
                marginStart = padding / 3
                bottomMargin = padding / 6
                topMargin = padding / 6
            }
            orientation = LinearLayout.HORIZONTAL
        }

        val labelTv = CharJustifyTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, 72), WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(this, 13f)
            setTextColor(Color.WHITE)
        }

        mapLabelViews[alias] = labelTv

        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSizeDp(this, 13f)
            setTextColor(Color.WHITE)

            when (alias) {
                // Latitude and longitude rows ignore the saved bean content and read the current
                // location instead, so they show live coordinates rather than stored ones.
                ALIAS_LAT, ALIAS_LNG -> {
                    //如果当前需要展示的信息是带有经纬度信息的
                    val locationInfo = getCurrentAddress(context)
                    text = isEmptyOrElse(
                        if (alias == ALIAS_LNG) locationInfo?.longitude else locationInfo?.latitude,
                        "获取中..."
                    )
                }

                else -> {
                    text = isEmptyOrElse(bean.content, "点击编辑内容")
                }
            }
        }

        mapContentViews[alias] = contentTv

        layout.addView(labelTv)
        layout.addView(contentTv)
        layout.tag = alias

        return layout
    }

    /**
     * Saves the new list under this watermark's alias, then rebuilds the column. removeAllViews
     * also detaches timeTv, which initItemViews adds back first.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        val context = context
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        centerLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Returns early, leaving every text unchanged, when no location is available. Otherwise it
     * rewrites the latitude and longitude rows, then chooses what changeLocation shows. The
     * shooting-location mode decides this in PASTE_TO_SHOOT mode, and the photo-location mode
     * decides it otherwise. A mode of 1 selects the saved custom location's name, which may be
     * null.
     */
    override fun refreshLocation() {
        //刷新位置
        val context = context
        val locationInfo = getCurrentAddress(context)
        locationInfo ?: return

        mapContentViews[ALIAS_LNG]?.let {
            it.text = isEmptyOrElse(locationInfo.longitude, "获取中...")
        }
        mapContentViews[ALIAS_LAT]?.let {
            it.text = isEmptyOrElse(locationInfo.latitude, "获取中...")
        }

        //改变中间的位置 看是真实位置还是自定义位置
        if (pasteMode == PASTE_TO_SHOOT) {
            val isCustomLocation = Preferences.getLocalMode(context) == 1
            changeLocation(
                if (isCustomLocation) Preferences.getCustomLocation(
                    context
                )?.name else locationInfo.address
            )
        } else {
            val isCustomLocation = Preferences.getLocalPhotoMode(context) == 1
            changeLocation(
                if (isCustomLocation) Preferences.getCustomPhotoLocation(context)?.name
                else locationInfo.address
            )
        }
    }

    /**
     * Formats the time as year.month.day with a 24-hour hour:minute, then appends a space and the
     * stored weather text.
     */
    override fun refreshTime() {
        //刷新时间
        val context = context
        val currentTimeInMillis = getCurrentTimeInMillis(context)
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
        val format = sdf.format(currentTimeInMillis)
        timeTv?.text = "$format ${Preferences.getCurrentWeather(context)}"
    }

    override fun changeWeather() {
        // Weather is part of the time line, so redrawing the time is what updates it.
        refreshTime()
    }

    override fun getWmAlias(): String
        = "kdwm_013"

    /**
     * Lists the default items in display order: the title and the time, then three empty fields
     * for plate number, driver name and driver phone, then longitude, latitude and the location
     * item. The coordinate items are seeded from the current location.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val context = context
        val curLocationInfo = getCurrentAddress(context)
        val list = arrayListOf<WmSetItemBean>()
        list.add(getTempTitleBean(getTitlePreContent()))
        list.add(getTempTimeBean())
        list.add(WmSetItemBean("cph", "车牌号", "", true))
        list.add(WmSetItemBean("sjxm", "司机姓名", "", true))
        list.add(WmSetItemBean("sjdh", "司机电话", "", true))
        list.add(
            WmSetItemBean(
                ALIAS_LNG,
                "经度",
                isEmptyOrElse(curLocationInfo?.longitude, "获取中..."),
                true,
                1,
                0,
                1
            )
        )
        list.add(
            WmSetItemBean(
                ALIAS_LAT,
                "纬度",
                isEmptyOrElse(curLocationInfo?.latitude, "获取中..."),
                true,
                1,
                0,
                1
            )
        )
        list.add(getTempLocalBean())
        return list
    }

    open fun getTitlePreContent(): String {
        return "冷链配送"
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemLayout = getCenterItemView(bean)
        val alias = bean.alias
        itemLayout.tag = alias
        centerLayout?.addView(itemLayout)
        itemLayout.apply {
            visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Removes the row found by its alias tag and drops its map entries, so later location
     * refreshes no longer write to it.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        val itemView = centerLayout?.findViewWithTag<View>(alias)
        centerLayout?.removeView(itemView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    /**
     * Searches the whole view tree by tag, so it reaches both the rows and the "set_time" line.
     * Here true means hidden, the reverse of hideState.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val itemView = findViewWithTag<View>(alias)
        itemView?.visibility = if (isHide) View.GONE else View.VISIBLE
    }
}
