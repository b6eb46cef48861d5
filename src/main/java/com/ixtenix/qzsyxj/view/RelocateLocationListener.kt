/*
 * Location listener that accepts only the first fix: a BooleanRef flag shared with the timeout
 * runnable lets only one side act. On a fix it cancels the pending timeout so no timeout message
 * follows, unregisters itself and passes the location to
 * CustomCameraView.requestLocationAndWeatherInfo.
 */
package com.ixtenix.qzsyxj.view

import android.location.Location
import android.os.Bundle
import android.os.Handler

import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.util.AppLocationManager

import kotlin.jvm.internal.Ref

class RelocateLocationListener(
    private val isLocationHandled: Ref.BooleanRef,
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val locationManager: AppLocationManager,
    private val cameraView: CustomCameraView, private val act: BaseActivity
) : AppLocationManager.LocationListener {
    /**
     * The provider and status callbacks keep the interface's default behaviour.
     */
    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    override fun onLocationChanged(location: Location) {
        if (isLocationHandled.element) return

        isLocationHandled.element = true
        handler.removeCallbacks(timeoutRunnable)
        locationManager.removeLocationListener(this)

        // 传递获取到的位置信息到 CameraView 进行处理
        cameraView.requestLocationAndWeatherInfo(act, location)
    }
}
