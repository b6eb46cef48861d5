/*
 * Wraps the system location service for one activity and fans each update from a single system
 * listener out to any number of app-level listeners kept in a copy-on-write list.
 * startLocationUpdates first checks permission, showing a confirm dialog and retrying after a
 * grant. It then checks that network or GPS is enabled. If both checks pass, it uses a background
 * thread to push a recent last-known fix if asked, then registers the shared system listener for
 * each enabled provider, with callbacks on the main looper. stopLocationUpdates unregisters that
 * listener, and destroy also drops every app listener. The helpers pick the freshest cached fix
 * and reverse-geocode coordinates into one address string.
 */
package com.ixtenix.qzsyxj.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.ixtenix.qzsyxj.toJson
import com.ixtenix.qzsyxj.toast
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * 支持同时存在多个 LocationListener，所有监听者会同时收到 location 更新
 */
class AppLocationManager(
    private val context: AppCompatActivity
) {
    /**
     * Fetched lazily; the safe cast gives null when no service is returned, and every use goes
     * through ?. so calls then do nothing or yield false or null.
     */
    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager }

    // 支持多个监听者，注册、移除都线程安全
    private val locationListeners = CopyOnWriteArrayList<LocationListener>()

    // 用于让 systemLocationListener 可以分发到多个监听者
    private val systemLocationListener = object : android.location.LocationListener {

        // The same listener object is registered for every provider, so passing it to
        // removeUpdates stops all of them at once.
        override fun onLocationChanged(location: Location) {
            Logger.t("frag").i("onLocationChanged---------->")
            notifyAllListeners(location)
        }

        // Batched delivery forwards only the first location; an empty list notifies nobody.
        override fun onLocationChanged(locations: MutableList<out Location>) {
            val location = locations.firstOrNull()
            Logger.t("frag").i("onLocationChanged------locations---->" + locations.toJson())
            if (location != null) {
                notifyAllListeners(location)
            }
        }

        override fun onFlushComplete(requestCode: Int) {
            super.onFlushComplete(requestCode)
            Logger.t("frag").i("onLocationChanged---------->$requestCode")
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Logger.t("frag").i("onStatusChanged---------->")
            // Iterating the copy-on-write list walks a snapshot, so a listener that adds or
            // removes listeners during dispatch does not disturb this loop.
            for (listener in locationListeners) {
                listener.onStatusChanged(provider, status, extras)
            }
        }

        override fun onProviderEnabled(provider: String) {
            Logger.t("frag").i("onProviderEnabled---------->")
            for (listener in locationListeners) {
                listener.onProviderEnabled(provider)
            }
        }

        override fun onProviderDisabled(provider: String) {
            Logger.t("frag").i("onProviderDisabled---------->")
            for (listener in locationListeners) {
                listener.onProviderDisabled(provider)
            }
        }
    }

    // 支持多个监听者，可添加/移除
    fun addLocationListener(listener: LocationListener) {
        // A listener already present (by equals) is not added again, so it is called once per
        // update.
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener)
        }
    }

    fun removeLocationListener(listener: LocationListener) {
        locationListeners.remove(listener)
    }

    // 通知所有监听者
    private fun notifyAllListeners(location: Location) {
        // Callbacks run on the caller's thread: the main looper for system updates, or the worker
        // thread in startLocationUpdates when the last-known fix is emitted.
        for (listener in locationListeners) {
            listener.onLocationChanged(location)
        }
    }

    // 检查权限
    fun hasLocationPermission(): Boolean {
        return PermissionUtil.isLocationGranted(context)
    }

    // 检查位置服务是否可用
    fun isLocationEnabled(): Boolean {
        // True if either network or GPS is enabled; a missing service counts as disabled.
        return locationManager?.let {
            it.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                it.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } ?: false
    }

    // 获取最后已知位置
    fun getLastKnownLocation(maxAgeMillis: Long = 2 * 60 * 1000): Location? {
        if (!hasLocationPermission()) {
            return null
        }
        // Keeps the newest fix across both providers and breaks equal timestamps by the smaller
        // accuracy radius; for example, GPS at time 1000 with accuracy 20 beats network at 1000
        // with accuracy 50.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        var bestLocation: Location? = null
        val now = System.currentTimeMillis()

        for (provider in providers) {
            try {
                val location = locationManager?.getLastKnownLocation(provider)
                if (location != null) {
                    val age = now - location.time
                    // A maxAgeMillis of zero or less turns the age filter off; with the default
                    // 120000, a fix three minutes old is skipped.
                    if (maxAgeMillis > 0 && age > maxAgeMillis) continue
                    if (bestLocation == null || location.time > bestLocation.time ||
                        (location.time == bestLocation.time && location.accuracy < bestLocation.accuracy)
                    ) {
                        bestLocation = location
                    }
                }
            } catch (e: SecurityException) {
                // A provider that throws is skipped, and the loop still checks the other one.
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        return bestLocation
    }

    // 开始监听（广播到所有监听者）
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(
        minTime: Long = 3000, // 最小时间间隔（毫秒）
        minDistance: Float = 0f, // 最小距离（米）
        emitLastKnown: Boolean = false, // 是否先推送最后已知位置
        providers: List<String> = listOf(
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER
        )
    ) {
        // Without permission, a confirm dialog is posted to the main thread; a grant re-enters
        // this method with the same arguments, a denial shows a toast, and no updates start either
        // way.
        if (!hasLocationPermission()) {
            Handler(Looper.getMainLooper()).post {
                XPopup.Builder(context)
                    .asConfirm("温馨提示", "请同意获开启位置权限，以用来展示打卡位置和天气信息。") {
                        PermissionUtil.requestLocationPermission(context) { granted ->
                            if (granted) {
                                startLocationUpdates(minTime, minDistance, emitLastKnown, providers)
                            } else {
                                toast(context, "请同意获开启位置权限，以用来展示打卡位置和天气信息。")
                            }
                        }
                    }.show()
            }
            return
        }
        // Returns early unless network or GPS is on, whatever providers were passed in.
        if (!isLocationEnabled()) {
            Handler(Looper.getMainLooper()).post {
                toast(context, "位置功能不可用！")
            }
            return
        }
        // Each call starts a new thread, but updates are bound to the main looper, so listeners
        // still receive them on the main thread.
        thread {
            // 先推送一次最后已知位置（可选）
            if (emitLastKnown) {
                // Here the last-known fix must be at most one minute old, stricter than the
                // two-minute default.
                val lastLocation = getLastKnownLocation(60_000)
                lastLocation?.let { notifyAllListeners(it) }
            }
            for (provider in providers) {
                // Providers in the list that are disabled are skipped silently, and request
                // failures are only logged.
                if (locationManager?.isProviderEnabled(provider) == true) {
                    try {
                        locationManager?.requestLocationUpdates(
                            provider,
                            minTime,
                            minDistance,
                            systemLocationListener,
                            Looper.getMainLooper()
                        )
                    } catch (e: Exception) {
                        Logger.t("frag").i("requestLocation-------error-------->${e.message}")
                    }
                }
            }
        }
    }

    // 停止监听
    fun stopLocationUpdates() {
        Logger.t("frag").i("remove------listener")
        locationManager?.removeUpdates(systemLocationListener)
    }

    // 获取地址信息
    fun getAddressFromLocation(latitude: Double, longitude: Double): String? {
        val geocoder = Geocoder(context, Locale.getDefault())
        return try {
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            addresses?.firstOrNull()?.let { address ->
                (0..address.maxAddressLineIndex).joinToString(", ") { index ->
                    address.getAddressLine(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 清理资源
    fun destroy() {
        stopLocationUpdates()
        // After clearing, a later start delivers to nobody until listeners are added again.
        locationListeners.clear()
    }

    /**
     * 位置监听器接口
     */
    interface LocationListener {
        /**
         * Only this callback must be implemented; the others default to doing nothing.
         */
        fun onLocationChanged(location: Location)
        fun onProviderDisabled(provider: String) {}
        fun onProviderEnabled(provider: String) {}
        fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }

}
