/*
 * Handles the reverse-geocoding response for relocate. A missing address component ends with a
 * message; otherwise the saved address gets the formatted address, hemisphere-labelled
 * coordinates, altitude and raw coordinates, is stored with the location mode (1 only for
 * addressType "custom"), is pushed to the camera view, and the weather request starts while the
 * progress dialog stays open.
 */
package com.ixtenix.qzsyxj.view

import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.bean.LocationBean
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.StringUtils
import com.ixtenix.qzsyxj.util.formatedLocation

import io.reactivex.rxjava3.functions.Consumer

import kotlin.math.abs

class LocationAddressSuccessConsumer<T : Any>(private val act: BaseActivity, private val latitude: Double, private val longitude: Double, private val cameraView: CustomCameraView) : Consumer<T> {

    override fun accept(fail: T) {
        fail as LocationBean
        val addressComponent = fail.addressComponent
        if (addressComponent == null) {
            act.progressDialog.dismiss()
            act.toast("重新定位失败：地址信息为空")
        } else {
            // Starting from the saved address keeps fields this response does not set, such as the
            // address format used below.
            val currentAddress = Preferences.getCurrentAddress(act) ?: SimpleLocationInfo()
            currentAddress.address = formatedLocation(addressComponent, currentAddress.addressFormat)
            currentAddress.location = addressComponent

            // Example: latitude -33.8688 becomes "33.869°S" and longitude 151.2093 "151.209°E";
            // zero counts as north or east.
            val unitLatitude = if (latitude < 0) "°S" else "°N"
            val unitLongitude = if (longitude < 0) "°W" else "°E"
            currentAddress.latitude = String.format("%.3f$unitLatitude", abs(latitude)).isEmptyOrElse("")
            currentAddress.longitude = String.format("%.3f$unitLongitude", abs(longitude)).isEmptyOrElse("")

            currentAddress.altitude = StringUtils.subZeroAndDot(String.format("%.3f", addressComponent.altitude?.toFloatOrNull().isNullZeroOrElse(0F)))
            currentAddress.originLat = latitude.toFloat()
            currentAddress.originLong = longitude.toFloat()

            //保存地址信息
            Preferences.saveAddress(act, currentAddress)
            //保存本地模式
            Preferences.setLocalMode(act, if (fail.addressType == "custom") 1 else 0)
            //通知UI刷新定位
            cameraView.refreshLocation()
            //获取天气信息
            cameraView.getWeatherInfoForRelocate(act, latitude.toFloat(), longitude.toFloat(), addressComponent.province ?: "", addressComponent.city.isEmptyOrElse(addressComponent.county ?: ""))
        }
    }
}
