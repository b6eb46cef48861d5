/*
 * Handles a reverse-geocoding result. It fills the cached SimpleLocationInfo with a formatted
 * address, coordinates marked by hemisphere, and altitude, then saves it and sets local mode from
 * the address type. Finally it refreshes the watermark and requests weather. A result without
 * addressComponent changes nothing.
 */
package com.ixtenix.qzsyxj.activity

import com.ixtenix.qzsyxj.bean.LocationBean
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.util.formatedLocation
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.StringUtils

import io.reactivex.rxjava3.functions.Consumer
import kotlin.math.abs

/**
 * 获取地址成功 保存数据
 */
class MainActivityLocationConsumer(
    private val locationInfo: SimpleLocationInfo,
    private val latitude: Float,
    private val longitude: Float,
    private val activity: MainActivity,
) : Consumer<LocationBean> {
    override fun accept(it: LocationBean) {
        if (it.addressComponent == null) return

        locationInfo.address = formatedLocation(it.addressComponent!!, locationInfo.addressFormat)
        locationInfo.location = it.addressComponent!!

        //经纬度（小数点后3位）
        val northOrSouth = if (latitude < 0) "°S" else "°N"
        val eastOrWest = if (longitude < 0) "°W" else "°E"
        locationInfo.latitude =
            "${String.format("%.3f", abs(latitude))}$northOrSouth".isEmptyOrElse("")
        locationInfo.longitude =
            "${String.format("%.3f", abs(longitude))}$eastOrWest".isEmptyOrElse("")

        // 海拔又叫绝对高度
        locationInfo.altitude = StringUtils.subZeroAndDot(
            String.format(
                "%.3f", it.addressComponent!!.altitude?.toFloatOrNull().isNullZeroOrElse(0f)
            )
        )
        // Keeps the raw fix so that getLocationInfo can compare the next fix against it.
        locationInfo.originLat = latitude
        locationInfo.originLong = longitude

        Preferences.saveAddress(activity, locationInfo)

        // Address type "custom" sets local mode 1. Anything else, null included, sets 0.
        val currentIsAuto = !"custom".equals(it.addressType)
        Preferences.setLocalMode(activity, if (currentIsAuto) 0 else 1)

        // 重新刷新水印内容
        activity.binding.mainCameraView.refreshLocation()

        // ui更新后 可获取天气信息
        val province = it.addressComponent!!.province ?: ""
        val city = it.addressComponent!!.city
        //当城市为空时让区县成为市
        val area = it.addressComponent!!.county
        val cityAndArea = city.isEmptyOrElse(area ?: "")
        this.activity.getWeatherInfo(latitude, longitude, province, cityAndArea)
    }
}
