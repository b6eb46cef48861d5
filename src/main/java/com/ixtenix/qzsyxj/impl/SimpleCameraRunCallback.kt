/*
 * Empty open handlers for camera errors, finished photos and videos, record ticks, ratio and zoom;
 * subclasses override only what they need.
 */
package com.ixtenix.qzsyxj.impl

/**
 * 相机运行回调，按需重写
 */
open class SimpleCameraRunCallback {

    open fun onError(type: Int, msg: String) {}

    open fun onPhotoCompleted(originPath: String, wmPath: String) {}

    open fun onVideoCompleted(path: String, width: Int, height: Int) {}

    open fun onVideoRecordTimeTick(currentSeconds: Int) {}

    /**
     * 1 = 1:1, 2 = 9:16, else 3:4
     */
    open fun onRatioChange(ratioType: Int) {}

    open fun onZoomChange(zoomLevel: Float) {}
}
