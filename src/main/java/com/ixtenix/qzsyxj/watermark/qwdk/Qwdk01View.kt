/*
 * Renders a watermark of four fixed, stacked lines: a date-time line, a large intro text, a sign
 * line with an icon and a weather line with an icon. initMainView builds and adds them once. It
 * then calls initData, which copies text and visibility from the stored items onto the matching
 * views by alias and registers those views in the base class content map. The set of views never
 * changes, and saving new settings only reapplies them through initData.
 */
package com.ixtenix.qzsyxj.watermark.qwdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Qwdk01View(context: Context) : BaseWmView(context) {

    private var dateTv: TextView? = null
    private var introTv: TextView? = null
    private var extraWeatherTv: TextView? = null
    private var extraSignTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // 8 dp in pixels, reused for top margins and icon padding; half of it separates the date
        // and intro lines.
        val padding = context.dpToPx(8)
        dateTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = padding / 2
                topMargin = padding
            }
            setTextSizeDp(14f)
            typeface = CommonUtil.getFontByName(context, "erya_huoli.ttf")
            includeFontPadding = false
            setTextColor(Color.WHITE)
        }
        introTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                bottomMargin = padding / 2
            }
            setTextSizeDp(24f)
            includeFontPadding = false
            setTextColor(Color.WHITE)
            typeface = CommonUtil.getFileFontByAlias(context, "eryamianhuatang-regular")
        }
        extraSignTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = padding
            }
            setTextSizeDp(14f)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
            setLeftDrawable(context.getDrawableByRes(R.mipmap.qwdk1_sign_icon))
            compoundDrawablePadding = padding
        }

        extraWeatherTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = padding
            }
            // Stays tagged set_local until initData retags it with the set_weather alias, which
            // happens only when that item is present.
            tag = "set_local"
            setTextSizeDp(14f)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
            setLeftDrawable(context.getDrawableByRes(R.mipmap.qwdk1_weather_icon))
            compoundDrawablePadding = padding

        }

        // Clears the children first, so a repeated initMainView does not add the four views twice.
        orientation = VERTICAL
        removeAllViews()
        dateTv?.let { addView(it) }
        introTv?.let { addView(it) }
        extraSignTv?.let { addView(it) }
        extraWeatherTv?.let { addView(it) }
        // Runs last because it writes into the views created above.
        initData()
    }

    /**
     * Skips items with a null alias and ignores any alias other than info, set_weather and sign.
     * dateTv is never put in the content map, so its text comes only from refreshTime. If an alias
     * appears twice, the later item wins. A view with no matching item keeps its current text and
     * visibility.
     */
    private fun initData() {
        for (bean: WmSetItemBean in getSetItemList()) {
            val alias = bean.alias ?: continue
            when (alias) {
                "info" -> {
                    introTv?.text = bean.content
                    introTv?.let { getMapContentViews()[alias] = it }
                    introTv?.tag = alias
                    // hideState 1 shows the view; any other value hides it.
                    introTv?.visibility = if (bean.hideState == 1) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
                "set_weather" -> {
                    extraWeatherTv?.tag=alias
                    extraWeatherTv?.text = bean.content
                    extraWeatherTv?.let { getMapContentViews()[alias] = it }
                    extraWeatherTv?.visibility = if (bean.hideState == 1) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }

                "sign" -> {
                    extraSignTv?.text = bean.content
                    extraSignTv?.let { getMapContentViews()[alias] = it }
                    extraSignTv?.tag = alias
                    extraSignTv?.visibility = if (bean.hideState == 1) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
            }
        }
        // Updates the date line on every pass, including after settings are saved.
        refreshTime()
    }


    override fun refreshTime() {
        val curTimeMillis = getCurrentTimeInMillis(context)
        // Formatted in the default locale: four-digit year, dotted month and day, the full weekday
        // name, then 24-hour time, with two spaces between the parts.
        dateTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE  HH:mm").format(curTimeMillis)
    }


    override fun hideItem(alias: String, isHide: Boolean) {
        // Finds the first view in the tree with this tag; an alias with no tagged view changes
        // nothing.
        findViewWithTag<View>(alias)?.visibility =if (isHide){ GONE }else{ VISIBLE}
    }

    /**
     * Persists a copy of the list under this watermark's alias, then reapplies it to the existing
     * views without creating or removing any.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(
                list
            )
        })
        initData()
    }

    override fun getWmAlias(): String {
        // Key under which the item list is saved to Preferences.
        return "qwdk_001"
    }


    /**
     * The default items are time, an info text, a sign text and weather. Their order does not
     * change the layout, because initData binds each one to a fixed view by alias.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        list.add(getTempTimeBean(false))
        list.add(WmSetItemBean("info", "文案", "宝贝.3个月", false))
        list.add(WmSetItemBean("sign", "星座", "双子宝宝", false))
        list.add(getTempWeatherBean())
        return list
    }

    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {

    }

}
