/*
 * Base for watermark overlays. It holds the list of WmSetItemBean items saved in Preferences under
 * the subclass's alias, falling back to getDefaultList when nothing is stored. It also keeps two
 * maps from item alias to the label and content TextViews that subclasses register as they build
 * item views. The refresh methods look up content views by fixed keys such as "set_time" and write
 * text into them. pasteMode chooses whether shooting-side or photo-side preference values are
 * read. getViewBitmap measures the layout at a fixed width and renders it to a bitmap.
 */
package com.ixtenix.qzsyxj.watermark

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.Tools

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

abstract class BaseWmView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    protected var bitmapLayout: FrameLayout? = null

    /**
     * Holds PASTE_TO_SHOOT or PASTE_TO_PHOTO. Changing it refreshes nothing by itself, so callers
     * must run refreshTime or refreshLocation afterwards. During init it still has this default
     * value.
     */
    var pasteMode = PASTE_TO_SHOOT

    @JvmField protected val setItemList = arrayListOf<WmSetItemBean>()

    /**
     * Returns the same list object as setItemList, not a copy, so changes made by callers affect
     * this view's items.
     */
    val setDataList: ArrayList<WmSetItemBean> get() = setItemList

    // 记录name - view
    @JvmField protected val mapLabelViews = HashMap<String, TextView>()
    /**
     * Both maps are emptied by initMainView and refreshSetDataList. Subclasses must fill them
     * again, or the update and refresh methods find no views and silently do nothing.
     */
    @JvmField protected val mapContentViews = HashMap<String, TextView>()
    protected fun getSetItemList() = setItemList
    protected fun getMapLabelViews() = mapLabelViews
    protected fun getMapContentViews() = mapContentViews

    protected val dp8: Int by lazy {
        this.context.dpToPx(8)
    }

    /**
     * Subclass overrides of initMainView, changeWeather and refreshLocation run here, before the
     * subclass's own property initializers.
     */
    init {
        context?.let {
            initMainView(it)
            changeWeather()
            refreshLocation()
        }
    }

    open fun initMainView(context: Context) {
        // 读取配置文件中的数据
        setItemList.clear()
        // A null result from Preferences counts as an empty list, so the default items are used.
        setItemList.addAll(Preferences.getWatermarkSetListByAlias(context, getWmAlias())?: arrayListOf())
        if (setItemList.isEmpty()) {
            setItemList.addAll(getDefaultList())
        }
        mapLabelViews.clear()
        mapContentViews.clear()
    }

    abstract fun getWmAlias(): String

    /**
     * 更改显示的水印项名称内容
     */
    fun updateLabelView(alias: String, text: String) {
        // A blank alias, or an alias with no registered view, is ignored.
        if (alias.isBlank()) return
        val tv = mapLabelViews[alias]
        if (tv != null) {
            tv.text = text
        }
    }

    /**
     * 更改显示的水印项内容
     */
    open fun updateContentView(alias: String, text: String) {
        if (alias.isBlank()) return
        val tv = mapContentViews[alias]
        if (tv != null) {
            tv.text = text
        }
    }

    /**
     * 刷新时间
     */
    open fun refreshTime() {
        context?.let {
            // Both the time pattern and the time itself come from Preferences according to
            // pasteMode, not from the system clock.
            val tv = mapContentViews["set_time"]
            tv?.text = getCurrentTimeFormat(it).let { f ->
                SimpleDateFormat(f).format(getCurrentTimeInMillis(it))
            }
        }
    }

    protected fun getCurrentTimeFormat(ctx: Context): String =
        if (pasteMode == PASTE_TO_SHOOT) Preferences.getTimeFormat(ctx)
        else Preferences.getTimePhotoFormat(ctx)

    protected fun getCurrentTimeInMillis(ctx: Context): Long =
        if (pasteMode == PASTE_TO_SHOOT) Preferences.getCurrentTime(ctx)
        else Preferences.getCurrentPhotoTime(ctx)

    /**
     * 刷新天气
     */
    open fun changeWeather() {
        changeWeather(Preferences.getCurrentWeather(context).isEmptyOrElse("获取中..."))
    }

    open fun changeWeather(weather: String) {
        val tv = mapContentViews["set_weather"]
        tv?.text = weather
    }

    /**
     * 刷新位置
     */
    open fun refreshLocation() {
        val ctx = context ?: return

        // 本地位置，根据是否自定义位置来设置不同的内容
        val locInfo = getCurrentAddress(ctx)

        // In shoot mode, local mode 1 shows the custom location. In photo mode, photo local mode 1
        // shows the custom photo location. Otherwise the stored address is shown.
        if (pasteMode == PASTE_TO_SHOOT) {
            if (Preferences.getLocalMode(ctx) == 1)
                changeLocation(Preferences.getCustomLocation(ctx)?.address)
            else changeLocation(locInfo?.address)
        } else {
            if (Preferences.getLocalPhotoMode(ctx) == 1)
                changeLocation(
                    if (pasteMode == PASTE_TO_SHOOT) Preferences.getCustomLocation(ctx)?.address
                    else Preferences.getCustomPhotoLocation(ctx)?.address
                )
            else changeLocation(locInfo?.address)
        }

        // 刷新海拔和经纬度
        changeAltitude(locInfo?.altitude)
        val lat = locInfo?.latitude
        val lnt = locInfo?.longitude
        // Coordinates appear as "lat,lng", for example "30.5,114.3", only when both parts are
        // non-blank. The empty string is passed on to changeCoords otherwise.
        if (lat.isNullOrBlank() || lnt.isNullOrBlank()) changeCoords("")
        else changeCoords("${lat},${lnt}")
    }

    protected fun getCurrentAddress(ctx: Context): SimpleLocationInfo? {
        return if (pasteMode == PASTE_TO_SHOOT) {
            Preferences.getCurrentAddress(ctx)
        } else {
            Preferences.getCurrentPhotoAddress(ctx)
        }
    }

    /**
     * 单独刷新地点
     */
    open fun changeLocation(location: String?) {
        val tv = mapContentViews["set_local"]
        tv?.text = location.isEmptyOrElse("获取中...")
    }

    /**
     * 刷新经纬度
     */
    open fun changeCoords(coords: String?) {
        val tv = mapContentViews["set_coords"]
        tv?.text = coords.isEmptyOrElse("获取中...")
    }

    /**
     * 刷新海拔
     */
    open fun changeAltitude(altitude: String?) {
        val tv = mapContentViews["set_altitude"]
        // An altitude of "52" is shown as "52米", and a blank or null altitude shows the loading
        // text.
        tv?.text = if (altitude.isNullOrBlank()) "获取中..." else "${altitude}米"
    }

    open fun changeLogo(logoPath: String) {

    }

    /**
     * 水印的bitmap
     */
    open fun getViewBitmap(): Bitmap {
        // The width is fixed at 228 dp and the height is left unspecified, so measuredHeight is
        // the height the content needs at that width. The !! throws if there is no context.
        val w = context!!.dpToPx(228)
        // 初始化，用于计算高度
        this.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val h = this.measuredHeight
        return Tools.viewToBitmap(this, w, h)
    }

    open fun refreshSetDataList(list: List<WmSetItemBean>) {
        // An empty list is ignored, keeping the current items and views. Otherwise the items are
        // replaced and both view maps are cleared for the subclass to rebuild.
        if (list.isEmpty()) return
        setItemList.clear()
        setItemList.addAll(list)
        mapLabelViews.clear()
        mapContentViews.clear()
    }

    abstract fun addItemView(bean: WmSetItemBean)

    abstract fun deleteItemView(bean: WmSetItemBean)

    /**
     * 隐藏水印子项
     */
    abstract fun hideItem(alias: String, isHide: Boolean)

    open fun getDefaultList() = arrayListOf<WmSetItemBean>()

    fun getTempTitleBean(preContent: String = "工程记录", canHide: Boolean = false) = WmSetItemBean(
        "title", "水印标题", preContent, canHide
    )

    /**
     * The aliases in these template beans are the same keys that the refresh methods use to find
     * their content views.
     */
    fun getTempTimeBean(canHide: Boolean = true, location: Int = 0) = WmSetItemBean(
        "set_time", "时间", "2025.09.04  12:16", canHide,
        1, location, 2
    )

    fun getTempWeatherBean() = WmSetItemBean(
        "set_weather", "天气", "获取中...", true,
        1, 1, 1
    )

    fun getTempLocalBean(canHide: Boolean = true) = WmSetItemBean(
        "set_local", "地点", "获取中...", canHide,
        1, 1, 2
    )

    fun getTempAltitudeBean() = WmSetItemBean(
        "set_altitude", "海拔", "获取中...", true,
        1, 1, 1
    )

    fun getTempCoordsBean() = WmSetItemBean(
        "set_coords", "经纬度", "获取中...", true,
        1, 1, 1
    )
}
