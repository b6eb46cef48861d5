/*
 * Builds display strings from an address bean in one of several layouts chosen by formatType. It
 * also computes great-circle distance in meters with the haversine formula on a sphere. The
 * Float-pair overload widens its inputs and delegates to the Double version.
 */
@file:JvmName("AppLocationManagerKt")

package com.ixtenix.qzsyxj.util

import com.ixtenix.qzsyxj.bean.AddressComBean
import com.ixtenix.qzsyxj.isEmptyOrElse
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Mean Earth radius, used as the sphere radius, so results are spherical approximations.
 */
private const val EARTH_RADIUS = 6371000 // meters

fun formatedLocation(
    location: AddressComBean?,
    formatType: Int? = 0,
    address: String? = "",
    poi: String? = ""
): String {
    // A null bean gives an empty string whatever the other arguments are.
    if (location == null) return ""
    val province = location.province ?: ""
    val cityOrCounty = isEmptyOrElse(location.city, location.county ?: "")
    // Non-blank address or poi arguments override the bean's fields.
    val fullAddress = if (address.isNullOrBlank()) "${location.town}${location.address}" else address
    val poiFinal = if (poi.isNullOrBlank()) "${location.poi}" else poi
    // For example, type 3 with city X and poi Y gives "X · Y"; null or any unlisted type falls to
    // province plus poi.
    return when (formatType) {
        1 -> "$province$cityOrCounty · $poiFinal"
        2 -> "$province$cityOrCounty${location.town} · $poiFinal"
        3 -> "$cityOrCounty · $poiFinal"
        4 -> "$fullAddress · $poiFinal"
        5 -> "$poiFinal"
        else -> "$province · $poiFinal"
    }
}

// 计算两个经纬度之间的距离（米）
// lat1, lon1: 第一个点的纬度和经度（度）
// lat2, lon2: 第二个点的纬度和经度（度）
// 返回: Double (distance in meters)
fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // Only the coordinate differences and the two latitudes enter the formula, all converted to
    // radians.
    val latDistance = Math.toRadians(lat2 - lat1)
    val lonDistance = Math.toRadians(lon2 - lon1)
    val a = sin(latDistance / 2) * sin(latDistance / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(lonDistance / 2) * sin(lonDistance / 2)
    // c is the central angle in radians; for points one degree of latitude apart on one meridian,
    // c ≈ 0.017453 and the result is about 111195 meters.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return EARTH_RADIUS * c
}

// pair1 = Pair<Float, Float>(lat, lng)
// pair2 = Pair<Float, Float>(lat, lng)
// return: Float (distance in meters)
fun calculateDistance(point1: Pair<Float, Float>, point2: Pair<Float, Float>): Float {
    // Each Float becomes a Double for the math, and the result is narrowed back to Float.
    val lat1 = point1.first.toDouble()
    val lon1 = point1.second.toDouble()
    val lat2 = point2.first.toDouble()
    val lon2 = point2.second.toDouble()
    return calculateDistance(lat1, lon1, lat2, lon2).toFloat()
}
