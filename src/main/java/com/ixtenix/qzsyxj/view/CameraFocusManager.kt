/*
 * Drives tap-to-focus for a Camera2 preview shown in a GLSurfaceView. The caller passes in the
 * open device, session, SurfaceTexture, request builder and camera id through initParams, and
 * calls initViews so there is an indicator to place. handleTouchFocus maps a touch to sensor-space
 * metering boxes, shows the indicator, sends an AF cancel, and only once that completes sends an
 * AF start and replaces the repeating request. focusCallback watches AF state on those requests to
 * mark the indicator as succeeded or failed. The flash and zoom values stored by updateFlashMode
 * and updateZoomLevel are written into every request built here, and all of them target one cached
 * preview Surface.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

class CameraFocusManager(
    private val glView: GLSurfaceView,
    private val cameraManager: CameraManager,
    private var previewSize: Size
) {
    /**
     * Handles from initParams; while cameraDevice or captureSession is null, touches are ignored.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var captureBuild: CaptureRequest.Builder? = null
    /**
     * Cached Surface over surfaceTexture, reused as the target of every request built here; it is
     * released only when initParams receives a different texture.
     */
    private var previewSurface: Surface? = null
    private var isFrontCamera: Boolean = false

    private var focusIndicator: FocusIndicatorView? = null
    /**
     * -1 matches no AF state, so the first state reported after construction always counts as a
     * change.
     */
    private var currentAfState = -1
    /**
     * Empty until initParams; while empty, metering mapping returns null and pre-R crop zoom is
     * skipped.
     */
    private var cameraId: String = ""

    /**
     * Holds a CaptureRequest.FLASH_MODE value, not the caller's constant passed to
     * updateFlashMode.
     */
    private var currentFlashMode = CaptureRequest.FLASH_MODE_OFF
    private var currentZoomLevel: Float = 1.0f


    fun initParams(
        cameraDevice: CameraDevice?,
        captureSession: CameraCaptureSession?,
        surfaceTexture: SurfaceTexture?,
        captureBuild: CaptureRequest.Builder?,
        cameraId: String
    ) {
        this.cameraDevice = cameraDevice
        this.captureSession = captureSession
        // Identity check: the same texture keeps the cached Surface, while a new one drops it so
        // previewTarget wraps the new texture on next use.
        if (surfaceTexture !== this.surfaceTexture) {
            previewSurface?.release()
            previewSurface = null
        }
        this.surfaceTexture = surfaceTexture
        this.captureBuild = captureBuild
        this.cameraId = cameraId
    }

    /**
     * The indicator is created detached; showFocusIndicator adds it to glView's parent on the
     * first tap.
     */
    fun initViews() {
        focusIndicator = FocusIndicatorView(glView.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Only getCameraDisplayRect reads this, so it changes where taps land on the sensor, not the
     * stream size.
     */
    fun resetPreviewSize(size: Size) {
        previewSize = size
    }

    fun handleTouchFocus(isFrontCamera: Boolean, x: Float, y: Float) {
        val device = cameraDevice ?: return
        val session = captureSession ?: return
        this.isFrontCamera = isFrontCamera

        // Box sizes are in sensor active-array pixels, not view pixels.
        val AF_WIDTH = 300
        val AE_WIDTH = 450

        // A tap outside the picture, an empty camera id or a missing active array aborts the whole
        // focus with no indicator shown.
        val afRect = mapTouchToMeteringRect(x, y, AF_WIDTH)
            ?: return

        // 测光区域更大，计算失败时退回对焦区域
        val aeRect = mapTouchToMeteringRect(x, y, AE_WIDTH) ?: afRect

        // Posted to the main thread before any capture, so the indicator animates even if the
        // requests below fail.
        showFocusIndicator(x, y)


        try {
            // 第一步：取消之前的AF
            val captureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                surfaceTexture?.let { addTarget(previewTarget(it)) }
                applyFlashSettings(this)
                set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                set(CaptureRequest.CONTROL_AF_REGIONS, null)
                set(CaptureRequest.CONTROL_AE_REGIONS, null)
            }
            // Step two runs in this callback so AF_TRIGGER_START is sent only after the cancel
            // completed; a null handler delivers the callback on the calling thread's looper.
            session.capture(captureBuilder.build(), object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    try {
                        // 第二步：设置对焦和测光区域

                        // 对焦请求
                        val focusBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                            surfaceTexture?.let { addTarget(previewTarget(it)) }
                            applyFlashSettings(this)
                            set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(MeteringRectangle(afRect, 1000)))
                            set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(MeteringRectangle(aeRect, 1000)))
                            set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
                            set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
                        }
                        // One-shot request carrying the START trigger; its results reach
                        // focusCallback.
                        session.capture(focusBuilder.build(), focusCallback, null)

                        // 持续预览请求，保留对焦和测光区域
                        val lockBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                            surfaceTexture?.let { addTarget(previewTarget(it)) }
                            applyFlashSettings(this)
                            set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(MeteringRectangle(afRect, 1000)))
                            set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(MeteringRectangle(aeRect, 1000)))
                            set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
                        }
                        // The repeating request keeps the regions and AUTO mode but has no
                        // trigger, so AF is not restarted every frame.
                        session.setRepeatingRequest(lockBuilder.build(), focusCallback, null)
                        // Stored so the next tap reads this builder's crop region, which is set
                        // only by pre-R zoom in applyFlashSettings.
                        this@CameraFocusManager.captureBuild = lockBuilder

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns a box of areaSize sensor pixels centred on the tapped point, clipped to the crop, or
     * null. Example: crop (0,0,4000,3000) with a tap at the picture centre and no rotation gives
     * sensor (2000,1500) and, for 300, Rect(1850,1350,2150,1650).
     */
    private fun mapTouchToMeteringRect(touchX: Float, touchY: Float, areaSize: Int): Rect? {
        val cameraId = cameraId.takeIf { it.isNotEmpty() } ?: return null
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        // 获取传感器有效区域
        val sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return null
        // 获取传感器方向
        val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        // 获取当前的裁剪区域（如果启用了数字变焦）
        val currentCrop = captureBuild?.get(CaptureRequest.SCALER_CROP_REGION) ?: sensorRect

        // --- 1. 计算相机预览画面在 View 上的显示区域 ---
        val displayRect = getCameraDisplayRect()

        // 检查点击是否在预览画面内
        if (!displayRect.contains(touchX, touchY)) return null

        // --- 2. 将点击坐标映射到传感器坐标 ---

        // 计算点击在显示区域内的相对位置 (0.0 ~ 1.0)
        var xPercent = (touchX - displayRect.left) / displayRect.width()
        var yPercent = (touchY - displayRect.top) / displayRect.height()

        // 前置摄像头镜像
        if (isFrontCamera) {
            // Mirroring is done in view orientation, before rotation into sensor axes.
            xPercent = 1f - xPercent
        }

        // 获取屏幕旋转角度
        val context = glView.context
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayRotation = windowManager.defaultDisplay.rotation
        var degrees = 0
        when (displayRotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        // 计算旋转后的百分比坐标 (Mapping Screen Coords to Sensor Coords based on Orientation)
        // 简化的旋转映射逻辑
        // sensorOrientation - degrees 给出了从屏幕坐标系到传感器坐标系的旋转角度
        val needToRotate = (sensorOrientation - degrees + 360) % 360

        val finalXPercent: Float
        val finalYPercent: Float

        when (needToRotate) {
            90 -> {
                // Example for 90: a tap at the view's top-left (0,0) maps to sensor percent (0,1).
                finalXPercent = yPercent
                finalYPercent = 1f - xPercent
            }

            180 -> {
                finalXPercent = 1f - xPercent
                finalYPercent = 1f - yPercent
            }

            270 -> {
                finalXPercent = 1f - yPercent
                finalYPercent = xPercent
            }

            else -> {
                // Covers 0 and any orientation that is not a multiple of 90.
                finalXPercent = xPercent
                finalYPercent = yPercent
            }
        }


        // Scaling into the crop rather than the full array keeps taps aligned with a digitally
        // zoomed picture.
        val sensorX = (currentCrop.left + finalXPercent * currentCrop.width()).toInt()
        val sensorY = (currentCrop.top + finalYPercent * currentCrop.height()).toInt()

        // --- 3. 构造测光区域 ---
        val halfSize = areaSize / 2
        // Each edge is clamped alone, so near the border the box shrinks instead of shifting;
        // sensorX 50 with half 150 gives left 0 and right 200.
        val left = (sensorX - halfSize).coerceIn(currentCrop.left, currentCrop.right)
        val top = (sensorY - halfSize).coerceIn(currentCrop.top, currentCrop.bottom)
        val right = (sensorX + halfSize).coerceIn(currentCrop.left, currentCrop.right)
        val bottom = (sensorY + halfSize).coerceIn(currentCrop.top, currentCrop.bottom)

        return Rect(left, top, right, bottom)
    }

    /**
     * Attached to both the trigger and the repeating request, so it runs every frame; only the two
     * locked states change the indicator. Because currentAfState persists across taps, a tap
     * ending in the same locked state as the last updates the indicator only if another state was
     * reported in between.
     */
    private val focusCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            val afState = result.get(CaptureResult.CONTROL_AF_STATE) ?: return
            if (afState != currentAfState) {
                currentAfState = afState
                when (currentAfState) {
                    CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED -> focusIndicator?.showSuccess()
                    CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> focusIndicator?.showFailed()
                }
            }
        }
    }

    /**
     * After the first call, this returns the cached Surface even for a different texture;
     * initParams is what clears it.
     */
    private fun previewTarget(texture: SurfaceTexture): Surface =
        previewSurface ?: Surface(texture).also { previewSurface = it }

    /**
     * TORCH and OFF pair with plain AE ON; any other flash value switches AE to auto-flash.
     */
    private fun applyFlashSettings(builder: CaptureRequest.Builder) {
        val flashMode = currentFlashMode
        val aeMode =
            if (flashMode == CaptureRequest.FLASH_MODE_TORCH || flashMode == CaptureRequest.FLASH_MODE_OFF) {
                CaptureRequest.CONTROL_AE_MODE_ON
            } else {
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            }

        builder.set(CaptureRequest.FLASH_MODE, flashMode)
        builder.set(CaptureRequest.CONTROL_AE_MODE, aeMode)

        // 应用缩放比例
        if (currentZoomLevel > 1.0f) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder.set(CaptureRequest.CONTROL_ZOOM_RATIO, currentZoomLevel)
            } else {
                // This return skips only the crop; flash and AE were already set.
                val cameraId = cameraId.takeIf { it.isNotEmpty() } ?: return
                try {
                    val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                    val sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
                    if (sensorRect != null) {
                        // Example: a 4000x3000 array at zoom 2 gives a 2000x1500 crop and
                        // Rect(1000,750,3000,2250).
                        val cropWidth = (sensorRect.width() / currentZoomLevel).toInt()
                        val cropHeight = (sensorRect.height() / currentZoomLevel).toInt()
                        val cropRect = Rect(
                            (sensorRect.width() - cropWidth) / 2,
                            (sensorRect.height() - cropHeight) / 2,
                            (sensorRect.width() + cropWidth) / 2,
                            (sensorRect.height() + cropHeight) / 2
                        )
                        builder.set(CaptureRequest.SCALER_CROP_REGION, cropRect)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * FLASH_MODE_ON and FLASH_MODE_AUTO both become a steady torch in preview; any other value
     * turns flash off.
     */
    fun updateFlashMode(flashMode: Int) {
        currentFlashMode =
            if (flashMode == FLASH_MODE_ON || flashMode == FLASH_MODE_AUTO) {
                CaptureRequest.FLASH_MODE_TORCH
            } else {
                CaptureRequest.FLASH_MODE_OFF
            }
    }

    /**
     * Not validated; values of 1 or below disable the zoom handling in applyFlashSettings.
     */
    fun updateZoomLevel(level: Float) {
        currentZoomLevel = level
    }

    // 按 FitCenter 计算相机预览画面在 GlView 上的显示区域
    private fun getCameraDisplayRect(): RectF {
        val viewWidth = glView.width.toFloat()
        val viewHeight = glView.height.toFloat()
        if (viewWidth == 0f || viewHeight == 0f) return RectF()

        // 竖屏时相机输出是横向的，需要交换宽高
        val cameraWidth: Float
        val cameraHeight: Float
        // A square view takes the else branch and uses previewSize unswapped.
        if (viewHeight > viewWidth) {
            cameraWidth = previewSize.height.toFloat()
            cameraHeight = previewSize.width.toFloat()
        } else {
            cameraWidth = previewSize.width.toFloat()
            cameraHeight = previewSize.height.toFloat()
        }

        val cameraRatio = cameraWidth / cameraHeight
        val viewRatio = viewWidth / viewHeight

        return if (viewRatio > cameraRatio) { // View 更宽，上下填满
            val displayWidth = viewHeight * cameraRatio
            val left = (viewWidth - displayWidth) / 2
            RectF(left, 0f, left + displayWidth, viewHeight)
        } else { // View 更高，左右填满
            val displayHeight = viewWidth / cameraRatio
            val top = (viewHeight - displayHeight) / 2
            RectF(0f, top, viewWidth, top + displayHeight)
        }
    }

    private fun showFocusIndicator(x: Float, y: Float) {
        // handleTouchFocus may be called off the UI thread, and view changes must run on the main
        // thread.
        Handler(Looper.getMainLooper()).post {
            if (focusIndicator?.parent == null) {
                (glView.parent as? ViewGroup)?.addView(focusIndicator)
                // A freshly added view has zero size until laid out, so positioning waits for the
                // first global layout, and the listener removes itself so it runs once.
                focusIndicator?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        focusIndicator?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        focusIndicator?.apply {
                            translationX = x - width / 2f
                            translationY = y - height / 2f
                            centerX = width / 2f
                            centerY = height / 2f
                            startFocusingAnimation()
                        }
                    }
                })
            } else {
                // Once attached, the indicator already has a size and is moved directly.
                focusIndicator?.apply {
                    translationX = x - width / 2f
                    translationY = y - height / 2f
                    centerX = width / 2f
                    centerY = height / 2f
                    startFocusingAnimation()
                }
            }
        }
    }

    /**
     * Touches only the indicator; camera objects and the cached preview Surface are left alone,
     * and initViews must run again before another indicator can appear.
     */
    fun release() {
        focusIndicator?.let {
            if (it.parent != null) {
                (it.parent as? ViewGroup)?.removeView(it)
            }
            it.hide()
        }
        focusIndicator = null
    }
}
