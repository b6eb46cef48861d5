/*
 * Publishes the camera's rotation relative to the device, in degrees, as LiveData, derived from
 * the device's physical orientation and the given camera's characteristics. The orientation
 * listener sorts raw degrees into a Surface rotation, computeRelativeRotation combines that with
 * the sensor orientation and lens facing, and a value is posted only when it changes. The listener
 * runs only while there are active observers.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.LiveData

class OrientationLiveData(context: Context, characteristics: CameraCharacteristics) : LiveData<Int>() {

    private val listener = object : OrientationEventListener(context.applicationContext) {
        override fun onOrientationChanged(orientation: Int) {
            var rotation = Surface.ROTATION_0
            if (orientation > 45 && orientation <= 135) {
                rotation = Surface.ROTATION_90
            } else if (orientation > 135 && orientation <= 225) {
                rotation = Surface.ROTATION_180
            } else if (orientation > 225 && orientation <= 315) {
                rotation = Surface.ROTATION_270
            }

            val relative = computeRelativeRotation(characteristics, rotation)
            if (value != relative) postValue(relative)
        }
    }

    companion object {
        @JvmStatic
        private fun computeRelativeRotation(characteristics: CameraCharacteristics, surfaceRotation: Int): Int {
            val sensorOrientationDegrees = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
            val deviceOrientationDegrees = when (surfaceRotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
            val sign = if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) 1 else -1
            // Example: a back camera with sensor 90 and the device at 270 gives (90 + 270 + 360) %
            // 360 = 0. For a front camera with sensor 90 at 270, the + 360 lifts -180 to 180.
            return (sensorOrientationDegrees - (deviceOrientationDegrees * sign) + 360) % 360
        }
    }

    override fun onActive() {
        super.onActive()
        listener.enable()
    }

    override fun onInactive() {
        super.onInactive()
        listener.disable()
    }
}
