/*
 * Combines a GL camera preview with an overlay layer that holds a draggable text watermark
 * sticker, an optional image sticker or a tiled full-screen watermark, a logo badge and an
 * anti-counterfeit QR code. initCamera must run first: it stores the shared ShootSettingData,
 * sizes the preview for the ratio and opens the camera 200 ms later. To shoot, worker threads
 * render the overlays to bitmaps with positions normalised to the preview size and post them to
 * shootCameraView before the picture is taken or recording starts; the QR code is then drawn into
 * the photo file or the first video frame. Sticker layouts persist per "rotation_ratio" key.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.CustomStickerBean
import com.ixtenix.qzsyxj.bean.LocationBean
import com.ixtenix.qzsyxj.bean.PhotoCompositionBean
import com.ixtenix.qzsyxj.bean.ShootSettingData
import com.ixtenix.qzsyxj.bean.UnlockBean
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.bean.WeatherBean
import com.ixtenix.qzsyxj.bean.WmLayoutState
import com.ixtenix.qzsyxj.bean.WmParamsBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.getDrawableByRes
import com.ixtenix.qzsyxj.impl.SimpleCameraRunCallback
import com.ixtenix.qzsyxj.impl.StickerOperateListener
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setLeftDrawable
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.setTopDrawable
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.AntiCounterfeitManager
import com.ixtenix.qzsyxj.util.AppLocationManager
import com.ixtenix.qzsyxj.util.CameraUtils
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.FileCommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Mp4FastStartUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ScreenUtils
import com.ixtenix.qzsyxj.util.Tools
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.WatermarkManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rxhttp.RxHttp

/**
 * The three flash codes stored in ShootSettingData.flash and passed to
 * shootCameraView.setFlashMode; switchFlashMode cycles ON to AUTO to OFF to ON, and any other
 * stored value shows the OFF icon and moves to ON on the next tap.
 */
const val FLASH_MODE_OFF = 0x0a
const val FLASH_MODE_ON = 0x0c
const val FLASH_MODE_AUTO = 0x0f

/**
 * The JvmOverloads constructor lets the view be created from XML; every child view comes from
 * custom_camera_view_layout, which init inflates directly into this FrameLayout.
 */
class CustomCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * WM_LOCATION_UNSET marks a left or top that has no custom value; resolveLayoutPosition, the
     * legacy migrations, the reset methods and the sticker listeners all compare against it, so it
     * has to stay out of the range of real sticker coordinates.
     */
    private companion object {
        /** 水印位置未设置标识 */
        val WM_LOCATION_UNSET = 123456789
    }

    /**
     * Preview area resized by initShootRatio; its measured size is the denominator of every
     * normalised watermark parameter and the snapshot size for full-screen watermarks.
     */
    private var cameraPreviewLayout: FrameLayout? = null
    /**
     * Overlay layer shared by the text watermark and the full-screen watermark (both inserted at
     * index 0) and by the image sticker and logo container (both brought to front), so the latter
     * two draw on top.
     */
    private var watermarkContainer: FrameLayout? = null

    /**
     * The logo container and its two children are created together in refreshCameraLogo and nulled
     * together when the logo is hidden or the ratio changes, which is what makes refreshCameraLogo
     * build a new container.
     */
    private var logoContainerLayout: FrameLayout? = null
    private var logoImageView: ImageView? = null
    private var logoCloseButton: ImageView? = null

    private var qrcodeVerifyIv: VerifyQrcodeView? = null
    private var shootCameraView: Camera2GLRecorderView? = null
    private var guidelineView: GridLineView? = null
    private var photoFlashTv: TextView? = null
    private var photoRotateTv: TextView? = null
    private var cameraFunctionLayout: LinearLayout? = null
    private var simpleCallback: SimpleCameraRunCallback? = null
    /**
     * Quality value applied by switchQuality; the more-functions popup writes its index here
     * directly, and onRotateClick drops 1440 to 1080 when leaving direction 1.
     */
    private var photoQuality = 1080
    /**
     * Countdown length in seconds; this class only stores it and exposes it through
     * countdownSeconds, and startShoot applies no delay of its own.
     */
    private var delaySeconds = 0
    /**
     * Set to 1 on the main thread before the background start sequence posts startRecording, so
     * isVideoRecording is true from the moment recording is requested; the stop branch of
     * dealVideoRecord tests shootCameraView.isRecording instead.
     */
    private var recordingState = 0 // RecordingState: 0=NOT_RECORDING, 1=RECORDING
    /**
     * Written both by the GL view's zoom listener and by the stepping loop in changeZoom, which
     * runs on an IO coroutine.
     */
    private var mCurrentZoomLevel = 1f
    private var flashMode = FLASH_MODE_OFF // 10=关闭, 12=开启, 15=自动
    /**
     * Output path assigned in the same post that calls startRecording and read back by the stop
     * branch of dealVideoRecord for fast-start and the completion callback.
     */
    private var currentVideoPath = ""
    /**
     * View rotation in degrees (0, 90, 180 or 270), set only by applyOrientation; it selects the
     * layout key, sticker snapping, logo placement and QR overlay rotation.
     */
    private var currentRotate: Float = 0f
    /**
     * Aspect mode used by initShootRatio: 1 is square, 2 is width to height 9:16, anything else
     * 3:4; it is also the second half of the layout key.
     */
    private var ratioType = 0
    /**
     * Starts at 1080 and becomes 228 dp in pixels in setWatermark; setImageWatermark sizes its
     * icon to half of it.
     */
    private var watermarkWidth = 1080
    /**
     * Preview size from the last initShootRatio run, used as a fallback when the logo is sized or
     * placed before layout.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Makes initCamera open the camera and initialise the labels only once per view.
     */
    private var isCameraInitialized = false
    private var shootSettingData: ShootSettingData? = null
    /**
     * Open sticker-list popup, cleared in its dismiss callback only when it is still the same
     * instance.
     */
    private var stickerListPop: BasePopupView? = null
    /**
     * Alias of the active watermark, empty when none; it is reported with each shot through
     * countTemplateUse.
     */
    private var watermarkAlias: String = ""
    /**
     * Watermark view whose content the stickers display; null means no watermark, which the QR
     * status, shot rendering and the location setters check.
     */
    private var currentWatermarkView: BaseWmView? = null
    /**
     * Sticker wrapping a normal watermark; full-screen watermarks do not set it.
     */
    private var currentWatermarkSticker: StickerView? = null
    /**
     * 12 px until a sticker is created, when it becomes 12 dp in pixels; used as the snapping
     * margin for both stickers.
     */
    private var stickerMargin = 12

    /**
     * At most one image sticker exists; setImageWatermark removes the previous one before adding
     * another.
     */
    private var currentImageWatermarkSticker: StickerView? = null
    /**
     * Selected sticker read from preferences in initCamera and handed to the sticker popup as the
     * current choice.
     */
    private var currentStickerBean: CustomStickerBean? = null
    /**
     * Logo bitmap decoded once from resources and reused both for the overlay and for the GL view.
     */
    private var currentCameraLogo: android.graphics.Bitmap? = null
    private var photoCompositionGridView: CustomGridView? = null
    /**
     * Shoot type 2 shows the composition grid and, while the grid holds shots, blocks ratio
     * changes in switchRatio.
     */
    private var currentShootType: Int = 0
    private var soundPlayer: SoundPool? = null
    /**
     * Sample id returned by SoundPool.load; playSound plays it only when the shoot-sound
     * preference is on.
     */
    private var soundId: Int = 0
    /**
     * Created on the first relocate, reused afterwards and destroyed in release.
     */
    private var reLocationManager: AppLocationManager? = null

    /**
     * Wires the inflated children and their click handlers; the QR view gets its rotation and
     * default bitmap before updateQrcodeVerifyStatus, which at this point sees no watermark view.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_camera_view_layout, this)
        if (view != null) {
            cameraPreviewLayout = view.findViewById(R.id.camera_preview_layout)
            watermarkContainer = view.findViewById(R.id.watermark_container_layout)
            qrcodeVerifyIv = view.findViewById(R.id.qrcode_verify_iv)
            qrcodeVerifyIv?.updateRotation(currentRotate)
            qrcodeVerifyIv?.resetToDefaultQrcode()
            updateQrcodeVerifyStatus()
            shootCameraView = view.findViewById(R.id.shoot_camera_view)
            guidelineView = view.findViewById(R.id.shoot_grid_line)
            photoFlashTv = view.findViewById(R.id.photo_flash_tv)
            photoRotateTv = view.findViewById(R.id.photo_rotate_tv)
            cameraFunctionLayout = view.findViewById(R.id.camera_function_layout)
            photoCompositionGridView = view.findViewById(R.id.photo_composition_grid_view)
            // The relocate button needs login and location permission, see relocate.
            view.findViewById<View>(R.id.photo_re_location_tv)?.setOnClickListener { relocate() }
            view.findViewById<View>(R.id.photo_tool_box_tv)?.setOnClickListener {
                // The toolbox popup reports one of three status strings: the brand entry opens the
                // image-sticker list, and the two QR entries store the preference and refresh the
                // QR view.
                XPopup.Builder(context)
                    .asCustom(CustomToolBoxPop(context, Preferences.isShowQrcode(context)) { status ->
                        when (status) {
                            "TOOL_BRAND" -> showStickerListPop()
                            "TOOL_QRCODE_OFF" -> {
                                Preferences.setShowQrcode(context, false)
                                updateQrcodeVerifyStatus()
                            }

                            "TOOL_QRCODE_ON" -> {
                                Preferences.setShowQrcode(context, true)
                                updateQrcodeVerifyStatus()
                            }
                        }
                    }).show()
            }
            // The more-functions popup needs a logged-in user; it receives the current settings
            // and returns (type, index) pairs that dealCustomFunClick handles.
            view.findViewById<View>(R.id.photo_more_tv)?.setOnClickListener {
                if (!isLogin(context)) {
                    showLoginPop(context)
                    return@setOnClickListener
                }
                XPopup.setNavigationBarColor(-1)
                XPopup.Builder(context).animationDuration(100)
                    .asCustom(CustomMoreFunPop(context, shootSettingData) { type, index ->
                        dealCustomFunClick(type, index)
                    }).show()
            }
        }
        photoFlashTv?.setOnClickListener { switchFlashMode() }
        photoRotateTv?.setOnClickListener { onRotateClick() }
        // SoundPool.load returns at once and loads in the background, so a shot taken right after
        // construction may play no sound.
        soundPlayer = SoundPool.Builder().build()
        soundId = soundPlayer?.load(context, R.raw.take_photo, 1) ?: 1
    }

    /**
     * Switches between direction 0 and 1 and asks the GL view to switch cameras. The quality check
     * reads the direction from before the toggle, so it fires when leaving direction 1: direction
     * 1 with quality 1440 becomes direction 0 with quality 1080, applied before switchCamera.
     */
    private fun onRotateClick() {
        resetRotateClick()
        val direction = shootSettingData?.direction ?: 0
        shootSettingData?.direction = if (direction == 0) {
            1
        } else {
            0
        }
        if (direction == 1 && photoQuality == 1440) {
            photoQuality = 1080
            shootSettingData?.quality = photoQuality
            shootCameraView?.switchQuality(photoQuality)
        }
        shootCameraView?.switchCamera()
    }

    /**
     * Disables the rotate button for 350 ms so repeated taps cannot queue several camera switches.
     */
    private fun resetRotateClick() {
        photoRotateTv?.isEnabled = false
        photoRotateTv?.postDelayed({
            photoRotateTv?.isEnabled = true
        }, 350)
    }

    /**
     * Routes popup choices: type 0 uses index as the quality value, 1 as the ratio, 2 shows the
     * guideline only for index 1, and 3 as countdown seconds. Quality, guideline and countdown are
     * written to shootSettingData here or in switchQuality, and the ratio is persisted by
     * initShootRatio.
     */
    private fun dealCustomFunClick(type: Int, index: Int) {
        when (type) {
            0 -> {
                photoQuality = index
                switchQuality()
            }

            1 -> {
                switchRatio(index)
            }

            2 -> {
                guidelineView?.setShowGuideline(index == 1)
                shootSettingData?.guideline = index
            }

            3 -> {
                delaySeconds = index
                shootSettingData?.countdown = index
            }
        }
    }

    /**
     * Later calls only swap in the new settings and, if a text watermark sticker exists, re-snap
     * the stickers without animation on the next frame; quality, flash, ratio and the GL view are
     * not re-initialised then.
     */
    fun initCamera(data: ShootSettingData) {
        context ?: return
        shootSettingData = data
        if (isCameraInitialized) {
            if (currentWatermarkSticker != null) {
                post {
                    refreshWatermarkAndImageSticker(0)
                }
            }
            return
        }
        shootCameraView?.initData(data)
        isCameraInitialized = true
        photoQuality = data.quality
        // initFlashLabelRes and initCountdownLabelRes read shootSettingData, so they have to
        // follow the assignment above.
        initFlashLabelRes()
        initCountdownLabelRes()
        guidelineView?.setShowGuideline(data.guideline == 1)
        photoCompositionGridView?.initData(
            Preferences.getPhotoCompositionBean(context) ?: PhotoCompositionBean()
        )
        // ratioType has to be set before initShootRatio, which sizes the preview for it and writes
        // it back into the settings.
        ratioType = data.ratio
        currentStickerBean = Preferences.getSelectedImageSticker(context)
        initShootRatio()
        // The camera is opened and the logo built 200 ms later, which gives the layout change from
        // initShootRatio a chance to apply first.
        photoRotateTv?.postDelayed({
            shootCameraView?.openCamera()
            refreshCameraLogo()
        }, 200)
        // Zoom gestures in the GL view update the stored level, which changeZoom steps from, and
        // are forwarded to the callback.
        shootCameraView?.setOnZoomChangeListener { zoomLevel ->
            mCurrentZoomLevel = zoomLevel
            simpleCallback?.onZoomChange(zoomLevel)
        }
    }

    /**
     * Shows or removes the logo badge according to the logo preference. When shown, the container
     * is built once at 20 % of the preview width and later calls only reposition it; positioning
     * is delayed 200 ms so a new container has a real size for adjustLogoLocation.
     */
    fun refreshCameraLogo() {
        // 检查是否显示Logo
        if (!Preferences.isShowLogo(context)) {
            // 移除Logo及其关闭按钮容器
            logoContainerLayout?.let {
                watermarkContainer?.removeView(it)
            }
            logoContainerLayout = null
            logoImageView = null
            logoCloseButton = null
            return
        }

        val act = getActivity() ?: return
        val previewLayout = cameraPreviewLayout ?: return

        // 预加载Logo图片
        if (currentCameraLogo == null) {
            currentCameraLogo = BitmapFactory.decodeResource(
                context.resources, R.mipmap.wm_logo_icon
            )
        }

        // 如果已存在Logo容器，直接更新位置
        if (logoContainerLayout != null) {
            val timber = Logger.t("Logo")
            timber.i("Logo container already exists, skipping")

            watermarkContainer?.postDelayed({
                adjustLogoLocation(previewLayout)
            }, 200)
            return
        }

        // 计算Logo尺寸和位置
        val logoSizeWidth = ((surfaceWidth.takeIf { it > 0 } ?: 1080) * 0.2f).toInt()
        // Example: with surfaceWidth 1080 the logo is 216 px wide, and a 200x100 bitmap gives 216
        // * 100 / 200 = 108 px high; while surfaceWidth is still 0, 1080 is assumed.
        val logoSizeHeight = logoSizeWidth * (currentCameraLogo?.height
            ?: 1) / (currentCameraLogo?.width ?: 1)

        // 创建容器（包含Logo和关闭按钮）- 动态边距由adjustLogoLocation方法处理
        var logoIv: ImageView? = null
        var closeIv: ImageView? = null
        // Tapping the container, the logo or the close button all lead to getRemoveLogoCondition.
        val logoContainer = FrameLayout(act).apply {
            tag = "logoContainer"
            setOnClickListener { getRemoveLogoCondition() }

            // 创建Logo图片
            val logoView = ImageView(act).apply {
                setImageBitmap(currentCameraLogo)
                scaleType = ImageView.ScaleType.FIT_XY
                tag = "cameraLogo"
                setOnClickListener { getRemoveLogoCondition() }

                layoutParams = FrameLayout.LayoutParams(logoSizeWidth, logoSizeHeight).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                }
            }

            val closeView = ImageView(act).apply {
                setImageResource(R.mipmap.close_logo_icon)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                tag = "logoCloseButton"

                val closeButtonSize = context.dpToPx(16)
                layoutParams = FrameLayout.LayoutParams(closeButtonSize, closeButtonSize).apply {
                    gravity = Gravity.TOP or Gravity.END
                    marginEnd = context.dpToPx(4)
                }
                setOnClickListener { getRemoveLogoCondition() }
            }
            // 添加子视图到容器中
            addView(logoView)
            addView(closeView)
            // 设置容器尺寸 - 宽=Logo宽+左右边距，高=Logo高+上边距+底边距
            val marginPx = context.dpToPx(4)
            // The container adds 4 dp on each side and five times 4 dp vertically so the 16 dp
            // close button fits above the bottom-aligned logo; at 3x density a 216x108 logo gives
            // a 240x168 container.
            val containerWidth = logoSizeWidth + marginPx * 2
            val containerHeight = logoSizeHeight + marginPx * 5
            layoutParams = FrameLayout.LayoutParams(containerWidth, containerHeight)
            logoIv = logoView
            closeIv = closeView
        }
        logoImageView = logoIv
        logoCloseButton = closeIv
        logoContainerLayout = logoContainer
        // bringToFront keeps the logo above the watermark stickers, which are inserted at index 0.
        watermarkContainer?.addView(logoContainer)
        logoContainer.bringToFront()

        // 调整容器位置
        watermarkContainer?.postDelayed({
            adjustLogoLocation(previewLayout)
        }, 200L)
    }

    /**
     * Offers ways to remove the logo. Nothing happens while recording, and without login the login
     * popup shows. The unlock methods are fetched behind the progress dialog, which is dismissed
     * on success and on error; the unlock popup opens only when at least one method has status 0.
     */
    private fun getRemoveLogoCondition() {
        if (isVideoRecording()) return
        if (!isLogin(context)) {
            showLoginPop(context)
            return
        }
        getActivity()?.progressDialog?.show()
        RxHttp.postJson("app/branding/removalMethods").addAll(ParamsString().param)
            .toObservableResponseList(UnlockBean::class.java)
            .lifeOnMain(this).subscribe({ unlockBeans ->
                getActivity()?.progressDialog?.dismiss()
                // 过滤出status=0的解锁方式（可解锁的方式）
                val availableUnlockMethods = unlockBeans.filter { it.status == 0 }
                if (availableUnlockMethods.isNotEmpty()) {
                    XPopup.Builder(getContext())
                        .asCustom(CustomUnlockLogoView(getContext(), availableUnlockMethods))
                        .show()
                }
            }, {
                getActivity()?.progressDialog?.dismiss()
            })
    }

    /**
     * Counts use of the current watermark template, then type 1 toggles video recording (start or
     * stop) and any other type takes a photo.
     */
    fun startShoot(type: Int) {
        CommonHttpUtil.countTemplateUse(context, watermarkAlias, type)
        if (type == 1) {
            dealVideoRecord()
        } else {
            dealPhotoShoot()
        }
    }

    /**
     * returns seconds
     */
    val countdownSeconds get() = delaySeconds

    /**
     * Disables each direct child of the function bar; ViewGroup.setEnabled does not reach nested
     * children.
     */
    fun forbidCameraFunction() {
        val viewGroup: ViewGroup? = cameraFunctionLayout
        if (viewGroup != null) {
            val it: Iterator<View> = viewGroup.children.iterator()
            while (it.hasNext()) {
                val view: View = it.next()
                view.isEnabled = false
            }
        }
    }


    /**
     * Counterpart of forbidCameraFunction that re-enables the same direct children.
     */
    fun freeCameraFunction() {
        val viewGroup: ViewGroup? = cameraFunctionLayout
        if (viewGroup != null) {
            val it: Iterator<View> = viewGroup.children.iterator()
            while (it.hasNext()) {
                val view: View = it.next()
                view.isEnabled = true
            }
        }
    }


    /**
     * Toggles recording based on shootCameraView.isRecording. Stopping unlocks the stickers,
     * restores the function bar, stops the recorder, clears the QR overlay, runs fast-start on a
     * non-empty file and reports path and size. Starting hides and locks the controls, marks the
     * state and leaves the slow preparation to a worker thread.
     */
    fun dealVideoRecord() {
        if (shootCameraView?.isRecording() == true) {
            setWatermarkLock(false)
            cameraFunctionLayout?.visibility = View.VISIBLE
            freeCameraFunction()
            recordingState = 0 // NOT_RECORDING

            // 停止录制
            shootCameraView?.stopRecording()
            shootCameraView?.setVideoQrcode(null)

            // 视频录制完成后，对MP4进行faststart处理 - 将moov box移至文件头部
            val videoFile = java.io.File(currentVideoPath)
            Logger.t("frag")
                .i("dealVideoRecord - STOP RECORDING. File path: $currentVideoPath, exists: ${videoFile.exists()}, length: ${videoFile.length()} bytes")

            // Fast-start runs on the calling thread and is skipped for a missing or zero-length
            // file; onVideoCompleted fires either way.
            if (videoFile.exists() && videoFile.length() > 0) {
                Mp4FastStartUtil.processFastStart(videoFile)
            }

            // callback
            val videoSize = shootCameraView?.videoSize ?: Pair(1080, 1080)
            // The reported size falls back to 1080x1080 when the GL view is missing.
            simpleCallback?.onVideoCompleted(currentVideoPath, videoSize.first, videoSize.second)
            return
        }
        forbidCameraFunction()
        cameraFunctionLayout?.visibility = View.GONE
        setWatermarkLock(true)
        recordingState = 1 // RECORDING

        thread {
            dealVideoRecordBackground()
        }
    }

    /**
     * Runs on a worker thread. It renders both stickers, posts them and the logo to the GL view,
     * optionally prepares the QR code for the preview and the first frame, and finally posts
     * startRecording. All of these go through the main queue in order, and the QR steps block this
     * thread, so every overlay is set before recording starts.
     */
    private fun dealVideoRecordBackground() {
        val act = getActivity()
        if (act != null && Preferences.isShowLogo(act) && currentCameraLogo == null) {
            currentCameraLogo = BitmapFactory.decodeResource(
                act.getResources(),
                R.mipmap.wm_logo_icon
            )
        }
        // Get watermark data before posting
        val wmResult = getWatermarkBmAndParams(false)
        // includeQrcode is false so the QR code stays out of the watermark bitmap; the video
        // receives it separately through setVideoQrcode.
        val watermarkBitmap = wmResult.first
        val watermarkParams = wmResult.second
        // 添加图片水印
        val imageWmResult = getImageWatermarkBmAndParams()
        val imageWatermarkBitmap = imageWmResult.first
        val imageWatermarkParams = imageWmResult.second


        // The logo preference is read again on the main thread; the bitmap above is decoded only
        // when an activity is available.
        post {
            if (Preferences.isShowLogo(context)) {
                shootCameraView?.setLogo(currentCameraLogo)
            } else {
                shootCameraView?.setLogo(null)
            }
            shootCameraView?.setWatermark(watermarkBitmap, watermarkParams)
            // 添加图片水印到视频
            shootCameraView?.setImageWatermark(
                imageWatermarkBitmap,
                imageWatermarkParams
            )
        }
        // video first frame add qrcode
        if (act != null && Preferences.showQrcode(act)) {
            // Runs only when the QR preference is on; unlike the photo path, the QR view's
            // visibility is not consulted.
            val videoSize = shootCameraView?.videoSize ?: Pair(1080, 1080)
            val w = videoSize.first
            val h = videoSize.second
            val previewW = cameraPreviewLayout?.measuredWidth ?: 1080
            val previewH = cameraPreviewLayout?.measuredHeight ?: 1080
            // The frame size is oriented to the preview: a 1920x1080 video in a portrait preview
            // (height greater than width) becomes 1080 wide and 1920 high.
            val orientedSize = if (previewH > previewW) {
                Pair(min(w, h), max(w, h))
            } else {
                Pair(max(w, h), min(w, h))
            }
            val videoWidth = orientedSize.first
            val videoHeight = orientedSize.second

            val loc = Preferences.getCurrentAddress(act)
            val lat = loc?.originLat?.toDouble() ?: 0.0
            val lng = loc?.originLong?.toDouble() ?: 0.0
            // edtState is 1 when the time mode or the location mode preference is 1, otherwise 0;
            // the photo paths derive it the same way.
            val edtState =
                if (Preferences.getTimeMode(act) == 1 || Preferences.getLocalMode(act) == 1) 1 else 0

            // runOnUiSync blocks this worker until the QR view has been refreshed on the main
            // thread.
            runOnUiSync(act) {
                updateQrcodeVerifyStatus()
            }

            // A clean frame is captured with the overlays hidden; if every capture route fails, a
            // blank ARGB bitmap of the video size is used so QR generation still has a base.
            var capturedBitmap = capturePreRecordCameraBitmap(act, videoWidth, videoHeight)
            if (capturedBitmap == null) {
                capturedBitmap = android.graphics.Bitmap.createBitmap(
                    videoWidth,
                    videoHeight,
                    android.graphics.Bitmap.Config.ARGB_8888
                )
            }

            // A null QR bitmap skips the rest of this block, so recording starts without a QR
            // overlay or a composed first frame.
            val qrBitmap = AntiCounterfeitManager.generateVerifyQrcodeBitmap(
                context = act,
                baseBitmap = capturedBitmap,
                lat = lat,
                lng = lng,
                isNotPositionDetermined = false,
                edtState = edtState,
                maxContentWidth = act.dpToPx(180)
            )

            if (qrBitmap != null) {
                runOnUiSync(act) {
                    qrcodeVerifyIv?.setQrcodeBitmap(qrBitmap)
                    qrcodeVerifyIv?.visibility = View.VISIBLE
                }

                // The overlay is built on the main thread because it measures and draws a
                // temporary view; the same block hands it to the GL view.
                var overlayBitmap: android.graphics.Bitmap? = null
                runOnUiSync(act) {
                    overlayBitmap = generateVideoQrcodeOverlayBitmap(
                        act, qrBitmap, videoWidth, videoHeight
                    )
                    shootCameraView?.setVideoQrcode(overlayBitmap)
                }

                // Composition happens back on the worker; a null overlay leaves the captured frame
                // unchanged.
                val composedBitmap =
                    synthesizeQrcodeToBitmap(act, capturedBitmap, overlayBitmap)
                shootCameraView?.setVideoFrame0Bitmap(composedBitmap)
            }
        }


        // The output path is chosen in the same post that starts recording, so the stop branch
        // reads the path of this recording.
        post {
            currentVideoPath =
                FileCommonUtil.getPromptFileVideoPath(context).absolutePath
            Logger.t("frag")
                .i("dealVideoRecord - READY & startRecording at path: $currentVideoPath")
            shootCameraView?.startRecording(currentVideoPath, currentRotate.toInt()) { currentSeconds ->
                simpleCallback?.onVideoRecordTimeTick(currentSeconds)
            }
        }
    }

    fun pauseVideoRecord() {
        shootCameraView?.pauseRecording()
    }

    fun resumeVideoRecord() {
        shootCameraView?.resumeRecording()
    }

    /**
     * Returns false when the GL view is missing.
     */
    fun isVideoPaused(): Boolean =
        shootCameraView?.isPaused() ?: false

    /**
     * recordingShoot suppresses the shutter sound. The white flash starts on the calling thread,
     * then the capture work moves to a worker.
     */
    fun dealPhotoShoot(recordingShoot: Boolean = false) {
        if (!recordingShoot) {
            playSound()
        }
        // Show flash animation
        showFlashView()
        thread {
            dealPhotoShootBackground()
        }
    }

    /**
     * During recording the GL view already holds the overlays set at record start, so only
     * takePicture is posted; otherwise the overlays are rendered fresh here and passed to
     * dealPhotoShootLogo.
     */
    private fun dealPhotoShootBackground() {
        if (shootCameraView?.isRecording() == true) {
            // Photo shoot during video recording
            photoRotateTv?.post {
                shootCameraView?.takePicture { success, origin, msg ->
                    if (success) {
                        val act = getActivity()
                        // The QR code is drawn into the saved file only when the QR view is
                        // visible and the QR preference is on; that file work runs on another
                        // thread, and the completion callback is posted to the main thread after
                        // the file has been rewritten.
                        if (act != null && qrcodeVerifyIv?.visibility == View.VISIBLE && Preferences.showQrcode(
                                act
                            )
                        ) {
                            thread {
                                val loc = Preferences.getCurrentAddress(act)
                                val lat = loc?.originLat?.toDouble() ?: 0.0
                                val lng = loc?.originLong?.toDouble() ?: 0.0
                                val edtState =
                                    if (Preferences.getTimeMode(act) == 1 || Preferences.getLocalMode(
                                            act
                                        ) == 1
                                    ) 1 else 0
                                synthesizeQrcodeToPhotoFile(act, msg, lat, lng, edtState)
                                photoRotateTv?.post {
                                    qrcodeVerifyIv?.resetToDefaultQrcode()
                                    simpleCallback?.onPhotoCompleted(origin, msg)
                                }
                            }
                            // Returning here keeps onPhotoCompleted from being called twice; the
                            // thread above calls it instead.
                            return@takePicture
                        }
                        qrcodeVerifyIv?.resetToDefaultQrcode()
                        simpleCallback?.onPhotoCompleted(origin, msg)
                    } else {
                        // A failed capture shows the message from takePicture as a toast.
                        photoRotateTv?.post {
                            getActivity()?.toast(msg)
                        }
                    }
                }
            }
            return
        }

        // Normal photo shoot (not recording)
        val wmResult = getWatermarkBmAndParams(false)
        val watermarkBitmap = wmResult.first
        val watermarkParams = wmResult.second
        // 获取图片水印Bitmap和参数
        val imageWmResult = getImageWatermarkBmAndParams()
        val imageWatermarkBitmap = imageWmResult.first
        val imageWatermarkParams = imageWmResult.second
        photoRotateTv?.post {
            dealPhotoShootLogo(watermarkBitmap, watermarkParams, imageWatermarkBitmap, imageWatermarkParams)
        }
    }

    /**
     * Sets the logo, then the watermark, then the image watermark, each step in the previous one's
     * completion callback, so the picture is taken only after both overlays have been handed to
     * the GL view. QR handling after capture mirrors the recording branch.
     */
    private fun dealPhotoShootLogo(
        watermarkBitmap: android.graphics.Bitmap?,
        paramsBean: WmParamsBean,
        imageWmBitmap: android.graphics.Bitmap?,
        imageWmParams: WmParamsBean
    ) {
        if (Preferences.isShowLogo(context)) {
            // refreshCameraLogo decodes the logo when it is missing, provided an activity and the
            // preview are available; otherwise null goes to setLogo.
            if (currentCameraLogo == null) {
                refreshCameraLogo()
            }
            shootCameraView?.setLogo(currentCameraLogo)
        } else {
            shootCameraView?.setLogo(null)
        }

        shootCameraView?.setWatermark(watermarkBitmap, paramsBean) {
            // 水印合成完成后，再合成图片水印
            shootCameraView?.setImageWatermark(imageWmBitmap, imageWmParams) {
                // 图片水印合成完成后，拍照
                shootCameraView?.takePicture { success, origin, msg ->
                    if (success) {
                        val act = getActivity()
                        if (act != null && qrcodeVerifyIv?.visibility == View.VISIBLE && Preferences.showQrcode(
                                act
                            )
                        ) {
                            thread {
                                val loc = Preferences.getCurrentAddress(act)
                                val lat = loc?.originLat?.toDouble() ?: 0.0
                                val lng = loc?.originLong?.toDouble() ?: 0.0
                                val edtState =
                                    if (Preferences.getTimeMode(act) == 1 || Preferences.getLocalMode(
                                            act
                                        ) == 1
                                    ) 1 else 0
                                synthesizeQrcodeToPhotoFile(act, msg, lat, lng, edtState)
                                photoRotateTv?.post {
                                    qrcodeVerifyIv?.resetToDefaultQrcode()
                                    simpleCallback?.onPhotoCompleted(origin, msg)
                                }
                            }
                            return@takePicture
                        }
                        qrcodeVerifyIv?.resetToDefaultQrcode()
                        simpleCallback?.onPhotoCompleted(origin, msg)
                    } else {
                        photoRotateTv?.post {
                            getActivity()?.toast(msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the device rotation to the view rotation, swapping 90 and 270 (90 gives 270, 270 gives
     * 90), keeping 180 and turning anything else into 0. Only the GL view and the QR view are
     * updated; the stickers stay where they are.
     */
    fun applyOrientation(rotateType: Int) {
        currentRotate = when (rotateType) {
            90 -> 270f
            180 -> 180f
            270 -> 90f
            else -> 0f
        }
        shootCameraView?.setCurrentRotation(currentRotate.toInt())
        adjustQrcodeVerifyLocation()
    }

    /**
     * Like applyOrientation, but also re-snaps the logo and stickers for the new rotation with the
     * default 300 ms animation.
     */
    fun changeOrientation(rotateType: Int) {
        applyOrientation(rotateType)
        refreshWatermarkAndImageSticker()
    }

    // ========== 多布局（分辨率+方向）水印持久化 ==========
    private fun normalizedRotateKey() =
        (((currentRotate.toInt() % 360) + 360) % 360).let { r ->
            when (r) { 90, 180, 270 -> r; else -> 0 }
        }

    /**
     * The key is "<rotation>_<ratio>" with the rotation folded into 0, 90, 180 or 270 (for example
     * -90 gives 270 and 45 gives 0), so rotation 90 with ratio 2 reads and writes "90_2".
     */
    private fun layoutKey(): String = "${normalizedRotateKey()}_$ratioType"

    /** 纯角度 key 统一迁移到 "<角度>_0" */
    private fun normalizeLayoutMapKeys(map: HashMap<String, WmLayoutState>) {
        // Each bare-angle key is removed; its value moves to "<angle>_0" only if that key is still
        // empty, so an existing ratio-0 entry wins.
        listOf("0", "90", "180", "270").forEach { legacy ->
            map.remove(legacy)?.let { map.putIfAbsent("${legacy}_0", it) }
        }
    }

    /**
     * Creates the map on first use and migrates the legacy single layout into it once; key
     * normalisation runs on every call, so callers only see keys in the "<angle>_<ratio>" form.
     */
    private fun ensureWmLayoutMap(data: ShootSettingData): HashMap<String, WmLayoutState> {
        if (data.wmLayoutMap == null) {
            data.wmLayoutMap = hashMapOf()
            migrateLegacyWmLayout(data)
        }
        normalizeLayoutMapKeys(data.wmLayoutMap!!)
        return data.wmLayoutMap!!
    }

    /**
     * Same as ensureWmLayoutMap, for the image-watermark map.
     */
    private fun ensureImageWmLayoutMap(data: ShootSettingData): HashMap<String, WmLayoutState> {
        if (data.imageWmLayoutMap == null) {
            data.imageWmLayoutMap = hashMapOf()
            migrateLegacyImageWmLayout(data)
        }
        normalizeLayoutMapKeys(data.imageWmLayoutMap!!)
        return data.imageWmLayoutMap!!
    }

    /**
     * 从旧版单一 left/top/scale 迁移到 "0_0"（0° 方向、比例 0）。
     * 仅在 map 空 && 旧字段有效时执行一次。
     */
    private fun migrateLegacyWmLayout(data: ShootSettingData) {
        val map = data.wmLayoutMap ?: return
        if (map.isNotEmpty()) return
        // Legacy data counts as present when left or top differs from the sentinel or the scale is
        // non-negative, so a scale of -1 with an unset position migrates nothing.
        val hasLegacy = (data.wmLeft ?: WM_LOCATION_UNSET) != WM_LOCATION_UNSET ||
                (data.wmTop ?: WM_LOCATION_UNSET) != WM_LOCATION_UNSET ||
                data.wmScale >= 0f
        if (!hasLegacy) return
        map["0_0"] = WmLayoutState(
            left = data.wmLeft ?: WM_LOCATION_UNSET,
            top = data.wmTop ?: WM_LOCATION_UNSET,
            scale = data.wmScale
        )
    }

    /**
     * Image-watermark counterpart of migrateLegacyWmLayout, with the same validity rule.
     */
    private fun migrateLegacyImageWmLayout(data: ShootSettingData) {
        val map = data.imageWmLayoutMap ?: return
        if (map.isNotEmpty()) return
        val hasLegacy = (data.imageWmLeft ?: WM_LOCATION_UNSET) != WM_LOCATION_UNSET ||
                (data.imageWmTop ?: WM_LOCATION_UNSET) != WM_LOCATION_UNSET ||
                data.imageWmScale >= 0f
        if (!hasLegacy) return
        map["0_0"] = WmLayoutState(
            left = data.imageWmLeft ?: WM_LOCATION_UNSET,
            top = data.imageWmTop ?: WM_LOCATION_UNSET,
            scale = data.imageWmScale
        )
    }

    /**
     * Null when no settings are loaded or nothing is saved for the current rotation and ratio.
     */
    private fun getWmLayoutForCurrentRotate(): WmLayoutState? {
        val data = shootSettingData ?: return null
        return ensureWmLayoutMap(data)[layoutKey()]
    }

    private fun getImageWmLayoutForCurrentRotate(): WmLayoutState? {
        val data = shootSettingData ?: return null
        return ensureImageWmLayoutMap(data)[layoutKey()]
    }

    /**
     * Writes the layout under the current key; at rotation 0 and ratio 0 it also copies it into
     * wmLeft, wmTop and wmScale so those fields match the "0_0" entry.
     */
    private fun saveWmLayoutForCurrentRotate(left: Int, top: Int, scale: Float) {
        val data = shootSettingData ?: return
        ensureWmLayoutMap(data)[layoutKey()] = WmLayoutState(left, top, scale)
        // 0° 方向、比例 0 时同步到旧字段
        if (normalizedRotateKey() == 0 && ratioType == 0) {
            data.wmLeft = left
            data.wmTop = top
            data.wmScale = scale
        }
    }

    /**
     * Image-watermark version of saveWmLayoutForCurrentRotate, mirroring "0_0" into the imageWm
     * fields.
     */
    private fun saveImageWmLayoutForCurrentRotate(left: Int, top: Int, scale: Float) {
        val data = shootSettingData ?: return
        ensureImageWmLayoutMap(data)[layoutKey()] = WmLayoutState(left, top, scale)
        if (normalizedRotateKey() == 0 && ratioType == 0) {
            data.imageWmLeft = left
            data.imageWmTop = top
            data.imageWmScale = scale
        }
    }

    /** 自定义位置若已越界，重置为默认吸附；同时统一解析缩放与位置 */
    private fun resolveLayoutPosition(
        layout: WmLayoutState?, view: View?, container: FrameLayout, scale: Float?
    ): Pair<Float?, Float?> {
        // A null layout or one without a custom position returns (null, null), meaning default
        // snapping. If only one of left or top is set, or the view is missing, the stored values
        // come back unchecked.
        if (layout == null || !layout.hasCustomPosition()) return null to null
        val x = layout.left.takeIf { it != WM_LOCATION_UNSET }?.toFloat()
        val y = layout.top.takeIf { it != WM_LOCATION_UNSET }?.toFloat()
        if (x == null || y == null) return x to y
        if (view == null) return x to y
        // The bounds check uses the saved scale when given, else the view's current scaleX; a
        // position that would leave the container falls back to (null, null).
        val s = scale ?: view.scaleX
        if (CameraUtils.isCustomPositionInParent(view, container, x, y, s, currentRotate.toInt())) {
            return x to y
        }
        return null to null
    }

    /** 保存的缩放：无效或未移动过的默认值(1)返回 null，让其走默认吸附大小 */
    private fun resolveSavedWmScale(scale: Float?, hasCustomPosition: Boolean): Float? = when {
        // Example: -1 gives null (no saved scale), 1 without a custom position gives null (default
        // size), while 1 with a position, or 1.5, is kept.
        scale == null || scale < 0f -> null
        scale == 1f && !hasCustomPosition -> null
        else -> scale
    }

    /** 同步当前贴纸位置/缩放到 shootSettingData */
    fun syncWatermarkSettingsToShootData() {
        // Stores both stickers' current x, y and scaleX under the current key; switchRatio calls
        // this before ratioType changes so the values land under the old ratio.
        shootSettingData ?: return
        currentWatermarkSticker?.let {
            saveWmLayoutForCurrentRotate(
                it.x.toInt(), it.y.toInt(), it.scaleX
            )
        }
        currentImageWatermarkSticker?.let {
            saveImageWmLayoutForCurrentRotate(
                it.x.toInt(), it.y.toInt(), it.scaleX
            )
        }
    }

    /**
     * Re-snaps the logo, text watermark and image watermark for the current rotation and ratio,
     * and does nothing while recording so the overlays keep matching what the GL view was given.
     * Saved layouts are used only when they still fit inside the preview.
     */
    private fun refreshWatermarkAndImageSticker(animaDuration: Long = 300) {
        if (isVideoRecording()) return
        val container = cameraPreviewLayout ?: return
        adjustLogoLocation(container)

        // 调整文字水印位置（按当前方向取其专属布局；未定义则走默认吸附）
        watermarkContainer?.findViewWithTag<View>("watermark")?.let { wmView ->
            val wmLayout = getWmLayoutForCurrentRotate()
            val hasCustomWm = wmLayout?.hasCustomPosition() == true
            val wmScale = resolveSavedWmScale(wmLayout?.scale, hasCustomWm)
            val (wmLeft, wmTop) = resolveLayoutPosition(wmLayout, wmView, container, wmScale)
            CameraUtils.moveChildToParentBottomLeftOnRotation(
                wmView, container, stickerMargin, currentRotate.toInt(), 2,
                customScale = wmScale, customX = wmLeft, customY = wmTop
            )
        }

        // 调整图片水印位置（按当前方向取其专属布局；未定义则走默认吸附）
        currentImageWatermarkSticker?.let { imageSticker ->
            val textWmH = watermarkContainer?.findViewWithTag<View>("watermark")?.let { it.height * it.scaleY }?.toInt() ?: 0
            val imageWmLayout = getImageWmLayoutForCurrentRotate()
            val hasCustomImg = imageWmLayout?.hasCustomPosition() == true
            val imgScale = resolveSavedWmScale(imageWmLayout?.scale, hasCustomImg)
            val (imgLeft, imgTop) = resolveLayoutPosition(imageWmLayout, imageSticker, container, imgScale)
            // The image sticker is stacked above the text watermark using the latter's on-screen
            // height, for example 200 px at scaleY 1.5 gives 300 px; without a text watermark 0 is
            // used.
            CameraUtils.moveImageWatermarkAboveWatermark(
                imageSticker, container, stickerMargin, currentRotate.toInt(), textWmH,
                12, animaDuration, imgScale, imgLeft, imgTop
            )
        }
        // 移动结束后再持久化位置/缩放
        watermarkContainer?.postDelayed({ persistWatermarkScaleToSettings() }, animaDuration + 50)
        updateQrcodeVerifyStatus()
    }

    /**
     * 补间动画结束后，保存当前真实位置/缩放至shootSettingData
     */
    private fun persistWatermarkScaleToSettings() {
        // Runs animation time plus 50 ms after a re-snap, so the final x, y and scale are saved
        // rather than values from mid-animation.
        currentWatermarkSticker?.let {
            saveWmLayoutForCurrentRotate(
                it.x.toInt(), it.y.toInt(), it.scaleX
            )
        }
        currentImageWatermarkSticker?.let {
            saveImageWmLayoutForCurrentRotate(
                it.x.toInt(), it.y.toInt(), it.scaleX
            )
        }
    }

    /**
     * 根据当前方向调整Logo容器位置和角度，并限制在水印容器范围内
     */
    private fun adjustLogoLocation(container: FrameLayout) {
        // Places the logo container by rotation in the watermark layer's coordinates, using the
        // preview's offset inside the layer as origin. Sizes fall back from width to measured size
        // to surfaceWidth/Height, and an unlaid container is taken as square, 30 % of the preview
        // plus 8 px. Example at rotation 0, preview and layer both 1080x1440 at one origin,
        // container 240x168, offset 36: x = 1080 - 240 - 36 = 804 and y = 1440 - 168 - 36 = 1236.
        logoContainerLayout?.let {

            val offsetPx = context.dpToPx(12)
            val containerWidth = container.let { v ->
                v.width.takeIf { w -> w > 0 } ?: v.measuredWidth.takeIf { mw -> mw > 0 }
                ?: surfaceWidth
            }
            val containerHeight = container.let { v ->
                v.height.takeIf { h -> h > 0 } ?: v.measuredHeight.takeIf { mh -> mh > 0 }
                ?: surfaceHeight
            }
            // 容器宽高（包含Logo和关闭按钮）
            val containerW = it.width.takeIf { w -> w > 0 } ?: (containerWidth * 0.3f + 8).toInt()
            val containerH = it.height.takeIf { h -> h > 0 } ?: containerW

            val watermarkContainLeft = watermarkContainer?.left ?: 0
            val watermarkContainTop = watermarkContainer?.top ?: 0

            val left = container.left - watermarkContainLeft.toFloat()
            val top = container.top - watermarkContainTop.toFloat()
            val watermarkContainHeight = watermarkContainer?.height ?: 1440

            val bottomContainerTop =
                watermarkContainHeight - containerH - offsetPx // 底部容器Y坐标
            val watermarkContainWidth = watermarkContainer?.width ?: 1080
            val (newX, newY) = when (currentRotate.toInt()) {
                0 -> Pair(left + containerWidth - containerW - offsetPx.toFloat(), top + containerHeight - containerH.toFloat() - offsetPx)
                90 -> Pair(left + offsetPx - containerH, containerHeight - containerW + offsetPx.toFloat())
                180 -> Pair(left + offsetPx / 2f, offsetPx.toFloat())
                270 -> Pair(
                    left + containerWidth - containerW + offsetPx,
                    (containerH + offsetPx).toFloat()
                )

                else -> Pair(left + containerWidth - containerW - offsetPx.toFloat(), top + containerHeight - containerH.toFloat() - offsetPx)
            }
            // Y 方向的上限
            val containerTop = if(currentRotate.toInt() == 90) watermarkContainHeight.toFloat() else bottomContainerTop.toFloat()

            // 应用位置限制确保容器不超出边界
            val clampedX = newX.coerceIn(0f, max(1f, watermarkContainWidth.toFloat()))
            // X is clamped to the layer width and Y to the bottom limit, or the full layer height
            // at 90, both with a floor of 0; max(1f, ...) keeps coerceIn's range valid when the
            // layer has no size yet.
            val clampedY = newY.coerceIn(0f, max(1f, containerTop))
            // 设置容器位置
            it.x = clampedX
            it.y = clampedY
            // 应用旋转到容器
            it.rotation = currentRotate
            Logger.t("Logo").i("Logo container: x=${it.x}, y=${it.y}, rotation=${it.rotation}")
        }
    }


    /**
     * Set this before initCamera if the first onRatioChange from initShootRatio should reach the
     * caller; zoom callbacks read the field at call time.
     */
    fun setOnCameraRunCallback(cameraCallback: SimpleCameraRunCallback) {
        simpleCallback = cameraCallback
    }

    /**
     * Type 2 shows the composition grid; any other type hides it.
     */
    fun setShootType(type: Int) {
        currentShootType = type
        photoCompositionGridView?.visibility = if (type == 2) View.VISIBLE else View.GONE
    }

    val compositionGridView: CustomGridView? get() = photoCompositionGridView

    /**
     * Reflects this view's own flag rather than the GL view, so it turns true as soon as recording
     * is requested.
     */
    fun isVideoRecording(): Boolean = recordingState == 1 // RecordingState.RECORDING

    /**
     * Stops an active recording without fast-start and without onVideoCompleted, resets the
     * controls and the QR view, then pauses rendering in every case.
     */
    fun pauseShoot() {
        if (isVideoRecording()) {
            setWatermarkLock(false)
            cameraFunctionLayout?.visibility = View.VISIBLE
            freeCameraFunction()
            recordingState = 0 // NOT_RECORDING
            shootCameraView?.stopRecording()
            shootCameraView?.setVideoQrcode(null)
            qrcodeVerifyIv?.resetToDefaultQrcode()
        }
        shootCameraView?.pauseRendering()
    }

    /**
     * Only rendering resumes; a recording stopped by pauseShoot is not restarted.
     */
    fun resumeShoot() {
        shootCameraView?.resumeRendering()
    }

    /**
     * deal quality
     */
    private fun switchQuality() {
        // Persists photoQuality into the settings and applies it to the GL view.
        val data = shootSettingData
        data?.quality = photoQuality

        shootCameraView?.switchQuality(photoQuality)
    }

    /**
     * deal ratio,ui and preview size
     */
    fun switchRatio(rt: Int = -1) {
        // 切走前先把当前拖动/缩放结果保存到对应 "角度_比例" key
        syncWatermarkSettingsToShootData()
        // 外部指定比例：直接调整，跳过拼图校验
        if (rt >= 0) {
            // Example: rt = 1 switches to the square ratio at once; with the default -1 the
            // current ratio is re-applied, but only when no composition shots are pending.
            ratioType = rt
            applyRatioLayoutChange()
            return
        }
        if (currentShootType == 2 && (photoCompositionGridView?.getShootItemCount() ?: 0) > 0) {
            context.toast("拼图中，不能切换比例")
            return
        }
        applyRatioLayoutChange()
    }

    /**
     * Resizes the preview, drops the logo so refreshCameraLogo rebuilds it for the new width, then
     * waits for a laid-out preview (one more frame if its size is still 0) before re-snapping logo
     * and stickers without animation.
     */
    private fun applyRatioLayoutChange() {
        initShootRatio()
        // Reset logo references
        logoContainerLayout?.let {
            watermarkContainer?.removeView(it)
        }
        logoContainerLayout = null
        logoImageView = null
        logoCloseButton = null
        cameraPreviewLayout?.let { layout ->
            layout.post {
                // Check if layout is laid out (not zero size)
                if (layout.width != 0 && layout.height != 0) {
                    refreshAfterRatioChange()
                } else {
                    layout.post {
                        refreshAfterRatioChange()
                    }
                }
            }
        }
    }

    private fun refreshAfterRatioChange() {
        refreshCameraLogo()
        refreshWatermarkAndImageSticker(0)
    }

    /**
     * Cycles ON to AUTO to OFF to ON, with any other value going to ON, then updates the icon,
     * stores the mode and applies it to the GL view.
     */
    private fun switchFlashMode() {
        when (flashMode) {
            FLASH_MODE_ON -> {
                flashMode = FLASH_MODE_AUTO
                photoFlashTv?.setTopDrawable(R.mipmap.camera_flash_auto_icon)
            }

            FLASH_MODE_AUTO -> {
                flashMode = FLASH_MODE_OFF
                photoFlashTv?.setTopDrawable(R.mipmap.camera_flash_off_icon)
            }

            else -> {
                flashMode = FLASH_MODE_ON
                photoFlashTv?.setTopDrawable(R.mipmap.camera_flash_on_icon)
            }
        }
        shootSettingData?.flash = flashMode
        shootCameraView?.setFlashMode(flashMode)
    }

    /**
     * The icon follows the stored mode, showing the OFF icon for anything other than ON or AUTO.
     */
    private fun initFlashLabelRes() {
        flashMode = shootSettingData?.flash.isNullZeroOrElse(FLASH_MODE_OFF)
        photoFlashTv?.setTopDrawable(
            when (flashMode) {
                FLASH_MODE_ON -> R.mipmap.camera_flash_on_icon
                FLASH_MODE_AUTO -> R.mipmap.camera_flash_auto_icon
                else -> R.mipmap.camera_flash_off_icon
            }
        )
    }

    /**
     * The countdown comes from the settings, 0 when none are loaded.
     */
    private fun initCountdownLabelRes() {
        delaySeconds = shootSettingData?.countdown ?: 0
    }

    //  zoom gesture===============================================================================
    val zoomLevel get() = mCurrentZoomLevel

    /**
     * Toggles zoom between about 1x and 2x in 0.1 steps on an IO coroutine tied to the activity's
     * lifecycle. Zooming out spreads the steps over roughly 500 ms: at 2.0 stepCount is 10, so
     * each step waits 50 ms; zooming in waits 30 ms per step. Nothing happens when the context is
     * not a BaseActivity.
     */
    fun changeZoom() {
        getActivity()?.lifecycleScope?.launch(Dispatchers.IO) {
            if (mCurrentZoomLevel >= 2f) {
                val stepCount = ((mCurrentZoomLevel - 1f) * 10f).toInt()
                while (mCurrentZoomLevel > 1f) {
                    mCurrentZoomLevel -= 0.1f
                    shootCameraView?.updateZoom(mCurrentZoomLevel)
                    delay(500L / stepCount)
                }
            } else {
                while (mCurrentZoomLevel < 2f) {
                    mCurrentZoomLevel += 0.1f
                    shootCameraView?.updateZoom(mCurrentZoomLevel)
                    delay(30L)
                }
            }
        }
    }

    /**
     * Fits the preview to the ratio inside this view's measured size; ratio 2 is top-aligned, the
     * others centred. In a 1080x2000 view ratio 0 gives 1080x1440, ratio 2 gives 1080x1920 and
     * ratio 1 gives 1080x1080; in a 1080x1800 view ratio 2 exceeds the height, so the width
     * becomes 1800 * 9 / 16 = 1012.
     */
    private fun initShootRatio() {
        var w = measuredWidth.isNullZeroOrElse(1080)
        var h = measuredHeight.isNullZeroOrElse(1080)
        val lp = cameraPreviewLayout?.layoutParams as? FrameLayout.LayoutParams
        when (ratioType) {
            1 -> {
                lp?.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                if (w > h) {
                    w = h
                } else {
                    h = w
                }
            }

            2 -> {
                lp?.gravity = Gravity.CENTER_HORIZONTAL
                val targetH = w * 16 / 9
                if (targetH > h) {
                    w = h * 9 / 16
                } else {
                    h = targetH
                }
            }

            else -> {
                lp?.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                val targetH = w * 4 / 3
                if (targetH > h) {
                    w = h * 3 / 4
                } else {
                    h = targetH
                }
            }
        }
        // The callback hears the new ratio before the layout params change.
        simpleCallback?.onRatioChange(ratioType)
        guidelineView?.transparentWidth = w.toFloat()
        guidelineView?.transparentHeight = h.toFloat()
        lp?.width = w
        lp?.height = h
        cameraPreviewLayout?.layoutParams = lp
        // Notify GL view of aspect ratio change
        shootCameraView?.setAspectRatio(w.toFloat() / h)
        // 持久化比例
        shootSettingData?.ratio = ratioType
        // Stored for the logo code, which may run before the preview is laid out.
        surfaceWidth = w
        surfaceHeight = h
    }

    /**
     * Locks or unlocks both stickers; recording start locks them, and dealVideoRecord's stop
     * branch and pauseShoot unlock them.
     */
    fun setWatermarkLock(isLock: Boolean) {
        currentWatermarkSticker?.setLocked(isLock)
        currentImageWatermarkSticker?.setLocked(isLock)
    }

    /**
     * 全屏水印：平铺显示
     */
    private fun setFullScreenWatermark(
        act: BaseActivity, bean: WatermarkBean, watermarkView: BaseWmView
    ) {
        // The watermark view is rendered on a worker thread, and a null bitmap leaves no
        // full-screen watermark. The tiled view is a square whose side is the screen height,
        // inserted at index 0 below the other overlays with the alpha saved for this alias.
        thread {
            val bitmap = watermarkView.getViewBitmap() ?: return@thread
            val screenSize = ScreenUtils.getScreenHeight(context)
            val srcAlpha = Preferences.getWatermarkAlpha(context, bean.alias)
            act.runOnUiThread {
                val fullWmView = TiledBitmapView(act).apply {
                    layoutParams = FrameLayout.LayoutParams(screenSize, screenSize)
                    tag = "fullWatermark"
                }
                watermarkContainer?.addView(fullWmView, 0)
                fullWmView.alpha = srcAlpha
                fullWmView.setBitmap(bitmap)
                fullWmView.setOnClickListener {
                    onFullWatermarkClick(act, bean, watermarkView, fullWmView)
                }
            }
        }
    }

    /**
     * Editing the full-screen watermark is refused while recording and needs a login; the popup's
     * alpha goes straight to the tiled view, and the bitmap is re-rendered after the watermark
     * items change.
     */
    private fun onFullWatermarkClick(
        act: BaseActivity,
        bean: WatermarkBean,
        watermarkView: BaseWmView,
        fullWmIv: TiledBitmapView
    ) {
        if (isVideoRecording()) return
        if (!isLogin(context)) {
            showLoginPop(context)
            return
        }
        XPopup.Builder(context).enableDrag(false).dismissOnTouchOutside(false)
            .asCustom(CustomUpdateWmPop(
                context,
                bean,
                watermarkView.setDataList
            ) { setDataList, newAlpha ->
                // 更新水印子项目
                watermarkView.refreshSetDataList(setDataList)
                // 全屏水印透明度直接作用于视图
                fullWmIv.alpha = newAlpha
                refreshFullWatermarkView(fullWmIv, watermarkView)
            }).show()
    }

    /**
     * 更新全屏水印视图bitmap
     */
    private fun refreshFullWatermarkView(fullWmView: TiledBitmapView, watermarkView: BaseWmView) {
        // Re-rendering happens off the main thread and the result is set through a post on the
        // watermark layer.
        thread {
            // Get the child bitmap after update
            val bitmap = watermarkView.getViewBitmap() ?: return@thread
            watermarkContainer?.post {
                fullWmView.setBitmap(bitmap)
            }
        }
    }

    /**
     * Removes the text and full-screen watermark views by tag, forgets the watermark view and
     * refreshes the QR status for the empty state.
     */
    private fun clearAllWatermarkView() {
        watermarkContainer?.findViewWithTag<View>("watermark")?.let {
            watermarkContainer?.removeView(it)
        }
        watermarkContainer?.findViewWithTag<View>("fullWatermark")?.let {
            watermarkContainer?.removeView(it)
        }
        currentWatermarkView = null
        // 移除水印后，更新验伪二维码状态
        updateQrcodeVerifyStatus()
    }

    /**
     * 设置水印
     */
    fun setWatermark(bean: WatermarkBean?) {
        // Replaces the current watermark. A null bean, or an alias WatermarkManager has no view
        // for, leaves none; full-screen aliases become a tiled view; the rest become a 228 dp
        // sticker at the bottom of the layer, placed by refreshWatermarkAndImageSticker on a later
        // main-loop pass. Without an activity nothing changes.
        val act = getActivity() ?: return
        clearAllWatermarkView()
        // The alias is updated even for a null bean, so later shots report an empty alias.
        watermarkAlias = bean?.alias ?: ""
        bean ?: run {
            // 水印被移除后，更新验伪二维码状态
            updateQrcodeVerifyStatus()
            return
        }
        val watermarkView =
            WatermarkManager.getWatermarkViewByAlias(context, watermarkAlias) ?: run {
                // 水印被移除后，更新验伪二维码状态
                updateQrcodeVerifyStatus()
                return
            }
        currentWatermarkView = watermarkView

        // Full-screen watermark branch
        if (WatermarkManager.isFullWatermark(watermarkAlias)) {
            setFullScreenWatermark(act, bean, watermarkView)
            updateQrcodeVerifyStatus()
            return
        }

        // Normal watermark
        watermarkWidth = context.dpToPx(228)
        watermarkView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 添加水印view，使水印子view延伸出来
        val watermarkLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                watermarkWidth, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            clipChildren = false
        }
        watermarkLayout.addView(watermarkView)
        // The verification label is 24 dp high (2 dp times 12) and turns INVISIBLE rather than
        // GONE when the time or location mode is 1, so the sticker keeps its height.
        if (WatermarkManager.hasCheckLabel(watermarkAlias)) {
            val padding = context.dpToPx(2)
            val checkedTimeAndLocalTv = TextView(context).apply {
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, padding * 12
                )
                lp.topMargin = padding
                layoutParams = lp
                text = "已验证 | 时间地点真实"
                setTextSizeDp(12f)
                tag = "checkTimeLocal"
                setBackgroundResource(R.drawable.black_trans_rc8_shape)
                setTextColor(Color.parseColor("#CCFFFFFF"))
                gravity = Gravity.CENTER_VERTICAL
                typeface = CommonUtil.getFontByName(context, "erya_black.ttf")
                setLeftDrawable(context.getDrawableByRes(R.mipmap.checked_time_local_icon))
                compoundDrawablePadding = padding * 2
                setPadding(padding * 3, 0, padding * 3, padding)
            }
            watermarkLayout.addView(checkedTimeAndLocalTv)
            checkedTimeAndLocalTv.visibility =
                if (Preferences.getTimeMode(context) == 1 || Preferences.getLocalMode(context) == 1) View.INVISIBLE else View.VISIBLE
        }
        val stickerView = StickerView(context, watermarkLayout).apply {
            setOnOperateListener(object : StickerOperateListener {
                // Taps open the editor unless recording is active, no user is logged in, or the
                // alias is marked not editable.
                override fun onStickerSelect(stickerId: String, isSelect: Boolean) {
                    if (isVideoRecording()) return
                    if (!isLogin(context)) {
                        showLoginPop(context)
                        return
                    }
                    if (WatermarkManager.isUneditable(watermarkAlias)) {
                        // 不允许编辑的水印
                        watermarkContainer?.post {
                            context.toast("该水印不可编辑")
                        }
                        return
                    }
                    XPopup.Builder(context).enableDrag(false).dismissOnTouchOutside(false)
                        .asCustom(CustomUpdateWmPop(
                            context,
                            bean,
                            watermarkView.setDataList
                        ) { setDataList, _ ->
                            // 更新水印子项目
                            currentWatermarkView?.refreshSetDataList(setDataList)
                            // 水印内容显示了地点或时间时，隐藏"时间地点真实"标识
                            val isLocalShowed = setDataList.find { it.alias == "set_local" }?.hideState == 0
                            val isTimeShowed = setDataList.find { it.alias == "set_time" }?.hideState == 0
                            // Either item with hideState 0 counts as shown and hides the label, as
                            // do time mode 1 and location mode 1.
                            watermarkContainer?.findViewWithTag<View>("checkTimeLocal")?.visibility =
                                if (Preferences.getTimeMode(act) == 1 || Preferences.getLocalMode(act) == 1 || isLocalShowed || isTimeShowed) View.INVISIBLE else View.VISIBLE
                            updateQrcodeVerifyStatus()
                        }).show()
                }

                // A scale change keeps the saved left and top when present and otherwise takes the
                // sticker's current x and y, so the stored entry carries a position next to the
                // new scale.
                override fun onStickerScale(scale: Float) {
                    // 持久化完整位置+缩放至当前布局
                    saveWmLayoutForCurrentRotate(
                        getWmLayoutForCurrentRotate()?.left?.takeIf { it != WM_LOCATION_UNSET } ?: (currentWatermarkSticker?.x?.toInt() ?: WM_LOCATION_UNSET),
                        getWmLayoutForCurrentRotate()?.top?.takeIf { it != WM_LOCATION_UNSET } ?: (currentWatermarkSticker?.y?.toInt() ?: WM_LOCATION_UNSET),
                        scale
                    )
                }

                // A move keeps a saved non-negative scale, else the current scaleX, else -1 for no
                // scale.
                override fun onStickerMove(x: Int, y: Int) {
                    saveWmLayoutForCurrentRotate(
                        x, y,
                        getWmLayoutForCurrentRotate()?.scale?.takeIf { it >= 0f } ?: currentWatermarkSticker?.scaleX ?: -1f
                    )
                }
            })
            stickerMargin = context.dpToPx(12)
            layoutParams = FrameLayout.LayoutParams(watermarkWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
            clipChildren = false
            tag = "watermark"
        }
        // Index 0 keeps the text watermark under the image sticker and the logo.
        watermarkContainer?.addView(stickerView, 0)
        currentWatermarkSticker = stickerView
        // A delay of 0 defers snapping to a later main-loop pass, after this call has added the
        // sticker.
        watermarkContainer?.postDelayed({
            refreshWatermarkAndImageSticker()
        }, 0)
    }

    /**
     * capture a bitmap of the current camera preview for anti-counterfeit
     * synthesis
     */
    private fun capturePreRecordCameraBitmap(
        act: BaseActivity,
        targetW: Int,
        targetH: Int,
    ): android.graphics.Bitmap? {
        // Save watermark and qrcode visibility, then temporarily hide them
        // so we capture a clean camera frame without any overlays
        val savedWatermarkVis = watermarkContainer?.visibility ?: View.VISIBLE
        val savedQrVis = qrcodeVerifyIv?.visibility ?: View.GONE
        // Has to run off the main thread: the GL and PixelCopy routes wait on latches, and the
        // hide and restore steps use runOnUiSync.
        runOnUiSync(act) {
            watermarkContainer?.visibility = View.GONE
            qrcodeVerifyIv?.visibility = View.GONE
        }
        // 1. Capture the pre-record frame from the GL view
        var result: android.graphics.Bitmap? = null
        // Three routes are tried in order, each only while result is still null: the GL view's
        // pre-record frame, PixelCopy of the GL view (or the preview, or this view), then a
        // drawing-cache snapshot of the preview; the first two wait at most 1 s each.
        val latch = java.util.concurrent.CountDownLatch(1)
        shootCameraView?.capturePreRecordFrame(targetW, targetH, currentRotate.toInt()) { bmp ->
            result = bmp
            latch.countDown()
        }
        latch.await(1, java.util.concurrent.TimeUnit.SECONDS)

        // 2. PixelCopy fallback
        if (result == null) {
            val sourceView = shootCameraView ?: cameraPreviewLayout ?: this
            val latch2 = java.util.concurrent.CountDownLatch(1)
            act.runOnUiThread {
                // PixelCopy is started on the main thread while this worker waits on the second
                // latch.
                CommonUtil.viewToBitmapWithPixelCopySafe(act, sourceView, targetW, targetH) { bmp ->
                    result = bmp
                    latch2.countDown()
                }
            }
            latch2.await(1, java.util.concurrent.TimeUnit.SECONDS)
        }

        // 3. viewToBitmapCache fallback
        if (result == null) {
            runOnUiSync(act) {
                result = Tools.viewToBitmapCache(cameraPreviewLayout, targetW, targetH)
            }
        }
        // Restore watermark and qrcode visibility
        runOnUiSync(act) {
            watermarkContainer?.visibility = savedWatermarkVis
            qrcodeVerifyIv?.visibility = savedQrVis
        }
        return result
    }

    /**
     * synthesize the anti-counterfeit QR code bitmap onto a given base
     * bitmap (from capturePreRecordCameraBitmap), return synthesized bitmap
     */
    private fun synthesizeQrcodeToBitmap(
        act: BaseActivity,
        srcBitmap: android.graphics.Bitmap,
        overlayBitmap: android.graphics.Bitmap?,
    ): android.graphics.Bitmap = try {
        // The overlay is drawn at 0,0 over a mutable copy, so it has to match the frame's size;
        // the source comes back unchanged when there is no usable overlay or drawing throws.
        if (overlayBitmap != null && !overlayBitmap.isRecycled) {
            val composed = srcBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true)
            android.graphics.Canvas(composed).drawBitmap(overlayBitmap, 0f, 0f, null)
            composed
        } else {
            srcBitmap
        }
    } catch (e: Exception) {
        Logger.t("frag").e("synthesizeQrcodeToBitmap error: ${e.message}")
        srcBitmap
    }

    /**
     * Builds a transparent frame-sized bitmap with the QR view in the top-right corner. A
     * temporary VerifyQrcodeView is measured at 80 dp wide with free height and snapshotted; width
     * and height swap at 90 and 270. The QR scales by frame width / 1080, at least 1: a 1080-wide
     * frame keeps a 240x300 snapshot at 804,36 with a 36 px margin, and 2160 doubles both. Bad
     * input, a zero-size view or any exception gives null.
     */
    private fun generateVideoQrcodeOverlayBitmap(
        act: BaseActivity,
        qrBitmap: android.graphics.Bitmap?,
        targetW: Int,
        targetH: Int
    ): android.graphics.Bitmap? {
        if (qrBitmap == null || qrBitmap.isRecycled || targetW <= 0 || targetH <= 0) return null
        return try {
            val tempView = VerifyQrcodeView(act)
            tempView.updateStatus(currentWatermarkView, true)
            tempView.setQrcodeBitmap(qrBitmap)

            val widthSpec =
                android.view.View.MeasureSpec.makeMeasureSpec(act.dpToPx(80), android.view.View.MeasureSpec.EXACTLY)
            val heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                0, android.view.View.MeasureSpec.UNSPECIFIED
            )
            tempView.measure(widthSpec, heightSpec)

            val finalW = tempView.measuredWidth
            val finalH = tempView.measuredHeight
            if (finalW <= 0 || finalH <= 0) return null

            tempView.layout(0, 0, finalW, finalH)
            val viewBitmap =
                Tools.viewToBitmapCache(tempView, finalW, finalH) ?: return null

            val actualTargetW = if (currentRotate.toInt() == 90 || currentRotate.toInt() == 270) targetH else targetW
            val actualTargetH = if (currentRotate.toInt() == 90 || currentRotate.toInt() == 270) targetW else targetH
            val overlay = android.graphics.Bitmap.createBitmap(
                actualTargetW, actualTargetH, android.graphics.Bitmap.Config.ARGB_8888
            )
            val canvas = android.graphics.Canvas(overlay)

            val scaleFactor = (actualTargetW / 1080f).coerceAtLeast(1f)
            val scaledW = (finalW * scaleFactor).toInt()
            val scaledH = (finalH * scaleFactor).toInt()
            val margin = (act.dpToPx(12) * scaleFactor).toInt()
            val qrLeft = actualTargetW - scaledW - margin
            val qrTop = margin
            val matrix = android.graphics.Matrix()
            matrix.setRectToRect(
                android.graphics.RectF(0f, 0f, finalW.toFloat(), finalH.toFloat()),
                android.graphics.RectF(
                    qrLeft.toFloat(),
                    qrTop.toFloat(),
                    (qrLeft + scaledW).toFloat(),
                    (qrTop + scaledH).toFloat()
                ),
                android.graphics.Matrix.ScaleToFit.CENTER
            )
            // The angles work out to 0 degrees at 90, 360 degrees at 180 and at 270, and the raw
            // rotation otherwise, each about the QR centre.
            if (currentRotate != 0f) {
                when (currentRotate.toInt()) {
                    90 -> matrix.postRotate(
                        currentRotate - 90f,
                        qrLeft + scaledW / 2f,
                        qrTop + scaledH / 2f
                    )

                    180 -> matrix.postRotate(
                        currentRotate + 180f,
                        qrLeft + scaledW / 2f,
                        qrTop + scaledH / 2f
                    )

                    270 -> matrix.postRotate(
                        currentRotate + 90f,
                        qrLeft + scaledW / 2f,
                        qrTop + scaledH / 2f
                    )

                    else -> matrix.postRotate(
                        currentRotate,
                        qrLeft + scaledW / 2f,
                        qrTop + scaledH / 2f
                    )
                }
            }
            // The snapshot is recycled once drawn; only the overlay is returned.
            canvas.drawBitmap(viewBitmap, matrix, null)
            viewBitmap.recycle()
            overlay
        } catch (e: Exception) {
            Logger.t("frag").e("generateVideoQrcodeOverlayBitmap error: ${e.message}")
            null
        }
    }

    /**
     * 拍照完成后，将二维码合成到照片文件的右上角
     */
    private fun synthesizeQrcodeToPhotoFile(
        act: BaseActivity,
        photoPath: String,
        lat: Double,
        lng: Double,
        edtState: Int
    ) {
        // Runs on a worker thread and rewrites the photo in place as JPEG quality 100 with the QR
        // view in the top-right corner. A blank path, a missing or empty file, an undecodable
        // image or a null QR bitmap return without changes; exceptions are logged.
        if (photoPath.isBlank()) return
        val file = java.io.File(photoPath)
        if (!file.exists() || file.length() <= 0) return

        try {
            val srcBitmap = BitmapFactory.decodeFile(photoPath)
            if (srcBitmap == null) return

            // 生成防伪二维码
            val qrBitmap = AntiCounterfeitManager.generateVerifyQrcodeBitmap(
                context = act,
                baseBitmap = srcBitmap,
                lat = lat,
                lng = lng,
                isNotPositionDetermined = false,
                edtState = edtState,
                maxContentWidth = act.dpToPx(120)
            ) ?: return

            // 更新 qrcodeVerifyIv 与生成的防伪二维码一致
            if (shootCameraView == null || !shootCameraView!!.isRecording()) {
                // The preview QR is updated only outside recording, so during recording it keeps
                // the QR set when recording started.
                runOnUiSync(act) {
                    qrcodeVerifyIv?.setQrcodeBitmap(qrBitmap)
                }
            }

            val imageWidth = srcBitmap.width
            val imageHeight = srcBitmap.height
            val mutableBitmap = srcBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true)
            val canvas = android.graphics.Canvas(mutableBitmap)

            // 将 VerifyQrcodeView 渲染为位图后绘制到右上角
            val tempView = VerifyQrcodeView(act)
            tempView.updateStatus(currentWatermarkView, true)
            tempView.setQrcodeBitmap(qrBitmap)

            val widthSpec =
                android.view.View.MeasureSpec.makeMeasureSpec(act.dpToPx(80), android.view.View.MeasureSpec.EXACTLY)
            val heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                0, android.view.View.MeasureSpec.UNSPECIFIED
            )
            tempView.measure(widthSpec, heightSpec)

            val finalW = tempView.measuredWidth
            val finalH = tempView.measuredHeight
            tempView.layout(0, 0, finalW, finalH)
            val viewBitmap = Tools.viewToBitmapCache(tempView, finalW, finalH)
            if (viewBitmap != null) {
                // Placement matches the video overlay: a 4000-wide photo scales the snapshot and
                // its 12 dp margin by about 3.7.
                val scaleFactor = (imageWidth / 1080f).coerceAtLeast(1f)
                val scaledW = (finalW * scaleFactor).toInt()
                val scaledH = (finalH * scaleFactor).toInt()
                val margin = (act.dpToPx(12) * scaleFactor).toInt()
                val qrLeft = imageWidth - scaledW - margin
                val qrTop = margin
                val qrMatrix = android.graphics.Matrix()
                qrMatrix.setRectToRect(
                    android.graphics.RectF(0f, 0f, finalW.toFloat(), finalH.toFloat()),
                    android.graphics.RectF(
                        qrLeft.toFloat(),
                        qrTop.toFloat(),
                        (qrLeft + scaledW).toFloat(),
                        (qrTop + scaledH).toFloat()
                    ),
                    android.graphics.Matrix.ScaleToFit.CENTER
                )
                if (currentRotate != 0f) {
                    when (currentRotate.toInt()) {
                        90 -> qrMatrix.postRotate(
                            currentRotate - 90f,
                            qrLeft + scaledW / 2f,
                            qrTop + scaledH / 2f
                        )

                        180 -> qrMatrix.postRotate(
                            currentRotate + 180f,
                            qrLeft + scaledW / 2f,
                            qrTop + scaledH / 2f
                        )

                        270 -> qrMatrix.postRotate(
                            currentRotate + 90f,
                            qrLeft + scaledW / 2f,
                            qrTop + scaledH / 2f
                        )

                        else -> {
                            qrMatrix.postRotate(
                                currentRotate,
                                qrLeft + scaledW / 2f,
                                qrTop + scaledH / 2f
                            )
                        }
                    }
                }
                canvas.drawBitmap(viewBitmap, qrMatrix, null)
                viewBitmap.recycle()
            }
            // 保存合成后的照片
            java.io.FileOutputStream(file).use { fos ->
                mutableBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fos)
            }
            srcBitmap.recycle()
            mutableBitmap.recycle()
            Logger.t("frag").i("synthesizeQrcodeToPhotoFile complete, saved to: $photoPath")
        } catch (e: Exception) {
            Logger.t("frag").e("synthesizeQrcodeToPhotoFile error: ${e.message}")
        }
    }

    /**
     * 在UI线程上同步执行操作，若已在主线程则直接执行，否则阻塞等待完成
     */
    private fun runOnUiSync(act: BaseActivity, action: () -> Unit) {
        // The latch is released in finally, so the waiting worker resumes even if the action
        // throws; the wait itself has no timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            val latch = CountDownLatch(1)
            act.runOnUiThread {
                try {
                    action()
                } finally {
                    latch.countDown()
                }
            }
            latch.await()
        }
    }

    /**
     * Draws the live QR view at its own x, y and rotation about its centre, treating the canvas as
     * sharing the QR view's parent coordinates; a hidden or unmeasured view is skipped.
     */
    private fun mergeQrcodeToCanvas(canvas: android.graphics.Canvas) {
        val qrView = qrcodeVerifyIv ?: return
        if (qrView.visibility != View.VISIBLE) return
        val w = qrView.measuredWidth.takeIf { it > 0 } ?: qrView.width
        val h = qrView.measuredHeight.takeIf { it > 0 } ?: qrView.height
        if (w <= 0 || h <= 0) return
        val bmp = Tools.viewToBitmapCache(qrView, w, h) ?: return
        val matrix = android.graphics.Matrix()
        matrix.postRotate(qrView.rotation, w / 2f, h / 2f)
        matrix.postTranslate(qrView.x, qrView.y)
        canvas.drawBitmap(bmp, matrix, null)
    }

    /**
     * Draws the source onto a new srcW x srcH bitmap before merging, leaving the source untouched.
     */
    private fun mergeQrcodeToFullBitmap(
        srcBmp: android.graphics.Bitmap, srcW: Int, srcH: Int
    ): android.graphics.Bitmap {
        val fullBmp = android.graphics.Bitmap.createBitmap(
            srcW, srcH, android.graphics.Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(fullBmp)
        canvas.drawBitmap(srcBmp, 0f, 0f, null)
        mergeQrcodeToCanvas(canvas)
        return fullBmp
    }

    /**
     * 获取水印Bitmap和参数
     */
    private fun getWatermarkBmAndParams(
        includeQrcode: Boolean = true
    ): Pair<android.graphics.Bitmap?, WmParamsBean> {
        // Three outcomes: no watermark gives null with identity params; a full-screen watermark
        // gives a snapshot of the whole layer with params (0, 0, 1, rotation); a normal sticker
        // gives its own snapshot with normalised params. Every caller is a worker thread, which
        // the latch waits and retry sleeps below need.
        if (currentWatermarkView == null) {
            return null to WmParamsBean(0f, 0f, 1f, currentRotate.toInt())
        }
        val watermarkContainerW =
            cameraPreviewLayout?.measuredWidth.isNullZeroOrElse(1080)
        val watermarkContainerH =
            cameraPreviewLayout?.measuredHeight.isNullZeroOrElse(1080)
        // 处理超大水印
        if (WatermarkManager.isFullWatermark(watermarkAlias)) {
            // 超大水印，直接取主父view（截取时临时隐藏图片水印）
            val imageWmView = watermarkContainer?.findViewWithTag<View>("imageWatermark")
            val imageWmVisibility = imageWmView?.visibility ?: View.VISIBLE
            // The latches make the hide take effect before the snapshot and the restore finish
            // before returning; awaiting them on the main thread would block the very post they
            // wait for.
            val hideLatch = java.util.concurrent.CountDownLatch(1)
            val showLatch = java.util.concurrent.CountDownLatch(1)
            watermarkContainer?.post {
                imageWmView?.visibility = View.GONE
                hideLatch.countDown()
            }
            hideLatch.await()
            var mbitmap = Tools.viewToBitmapCache(
                watermarkContainer, watermarkContainerW, watermarkContainerH
            )
            // One retry after 10 ms when the first snapshot fails; the normal branch and the image
            // sticker do the same.
            if (mbitmap == null) {
                Thread.sleep(10)
                mbitmap = Tools.viewToBitmapCache(
                    watermarkContainer, watermarkContainerW, watermarkContainerH
                )
            }
            watermarkContainer?.post {
                imageWmView?.visibility = imageWmVisibility
                showLatch.countDown()
            }
            showLatch.await()
            // 将防伪二维码合成到全屏水印位图中
            if (includeQrcode && qrcodeVerifyIv?.visibility == View.VISIBLE && mbitmap != null) {
                // Only when includeQrcode is set. The photo, video start and recording time
                // refresh paths pass false.
                mbitmap = mergeQrcodeToFullBitmap(mbitmap, watermarkContainerW, watermarkContainerH)
            }
            return mbitmap to WmParamsBean(0f, 0f, 1f, currentRotate.toInt())
        }
        // 普通水印
        val scale = currentWatermarkSticker?.scaleX.isNullZeroOrElse(1f)
        val stickerMw = currentWatermarkSticker?.measuredWidth.isNullZeroOrElse(500)
        val stickerMh = currentWatermarkSticker?.measuredHeight.isNullZeroOrElse(500)
        var watermarkBitmap = Tools.viewToBitmapCache(currentWatermarkSticker, stickerMw, stickerMh)
        if (watermarkBitmap == null) {
            Thread.sleep(10)
            watermarkBitmap = Tools.viewToBitmapCache(currentWatermarkSticker, stickerMw, stickerMh)
        }
        if (watermarkBitmap == null) {
            return null to WmParamsBean(0f, 0f, 1f, currentRotate.toInt())
        }
        // With the QR included, sticker and QR are painted into one preview-sized bitmap and the
        // params become (0, 0, 1, 0), rotation 0 because the sticker's own rotation is already
        // drawn in.
        val hasQrcode =
            includeQrcode && qrcodeVerifyIv?.visibility == View.VISIBLE
        if (hasQrcode) {
            // 当存在防伪二维码时，将贴纸内容直接绘制进一个与预览同尺寸的位图中
            val outW = watermarkContainerW
            val outH = watermarkContainerH
            val composed = android.graphics.Bitmap.createBitmap(
                outW,
                outH,
                android.graphics.Bitmap.Config.ARGB_8888
            )
            val canvas = android.graphics.Canvas(composed)
            val matrix = android.graphics.Matrix()
            val xPx = currentWatermarkSticker?.x ?: 0f
            val yPx = currentWatermarkSticker?.y ?: 0f
            // 按贴纸自身的 x/y/scale/rotation 把内容画到全屏位图上
            matrix.postScale(scale, scale)
            matrix.postRotate(
                currentWatermarkSticker?.rotation ?: 0f,
                stickerMw / 2f,
                stickerMh / 2f
            )
            matrix.postTranslate(xPx, yPx)
            canvas.drawBitmap(watermarkBitmap, matrix, null)
            // 再将防伪二维码绘制进同一张全屏位图中
            mergeQrcodeToCanvas(canvas)
            watermarkBitmap = composed
            return watermarkBitmap to WmParamsBean(0f, 0f, 1f, 0)
        }
        // 普通水印缩放后的宽度，用于归一化
        val scaledWmW = stickerMw * scale
        // 模拟 StickerView 的变换映射，得到缩放/旋转后的真实外接矩形
        var xPx = 0f
        var yPx = 0f
        // View.getMatrix holds the sticker's translation, scale and rotation about its pivot, so
        // left/top plus the mapped rect's corner is its visual top-left in the preview.
        currentWatermarkSticker?.let {
            val matrix = it.getMatrix()
            val rect = android.graphics.RectF(
                0f, 0f, stickerMw.toFloat(), stickerMh.toFloat()
            )
            matrix.mapRect(rect)
            xPx = it.left + rect.left
            yPx = it.top + rect.top
        }
        // The first argument is top / height and the second left / width. Example: visual top-left
        // 100,1200 and width 684 at scale 1 in a 1080x1440 preview give 1200 / 1440 = 0.833, 100 /
        // 1080 = 0.093 and 684 / 1080 = 0.633.
        return watermarkBitmap to WmParamsBean(
            yPx / watermarkContainerH,
            xPx / watermarkContainerW,
            scaledWmW / watermarkContainerW,
            currentRotate.toInt()
        )
    }

    /**
     * Replaces the image sticker with one showing imagePath; a null or blank path only removes the
     * old one. The icon is half the watermark width (684 px gives 342 px), added on top, set
     * INVISIBLE and snapped 200 ms later by refreshWatermarkAndImageSticker.
     */
    fun setImageWatermark(imagePath: String?) {
        val act = getActivity() ?: return
        watermarkContainer ?: return

        // Remove previous image watermark
        currentImageWatermarkSticker?.let {
            watermarkContainer?.removeView(it)
        }
        currentImageWatermarkSticker = null

        imagePath?.takeIf { it.isNotBlank() } ?: return

        val baseWidth = watermarkWidth.takeIf { it > 0 } ?: act.dpToPx(228)

        val iconSize = baseWidth / 2
        val ivIcon = ImageView(context).apply {
            ImageLoader.showOriginImage(this, imagePath)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            layoutParams = FrameLayout.LayoutParams(
                iconSize, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val imageIconLayout = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                iconSize, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(ivIcon)
        }

        val imageWatermarkSticker = StickerView(context, imageIconLayout).apply {
            setOnOperateListener(object : StickerOperateListener {
                // Tapping the image sticker reopens the sticker list, except while recording.
                override fun onStickerSelect(stickerId: String, isSelect: Boolean) {
                    if (isVideoRecording()) return
                    watermarkContainer?.post {
                        showStickerListPop()
                    }
                }

                override fun onStickerScale(scale: Float) {
                    // 持久化完整位置+缩放至当前布局
                    saveImageWmLayoutForCurrentRotate(
                        getImageWmLayoutForCurrentRotate()?.left?.takeIf { it != WM_LOCATION_UNSET } ?: (currentImageWatermarkSticker?.x?.toInt() ?: WM_LOCATION_UNSET),
                        getImageWmLayoutForCurrentRotate()?.top?.takeIf { it != WM_LOCATION_UNSET } ?: (currentImageWatermarkSticker?.y?.toInt() ?: WM_LOCATION_UNSET),
                        scale
                    )
                }

                override fun onStickerMove(x: Int, y: Int) {
                    saveImageWmLayoutForCurrentRotate(
                        x, y,
                        getImageWmLayoutForCurrentRotate()?.scale?.takeIf { it >= 0f } ?: currentImageWatermarkSticker?.scaleX ?: -1f
                    )
                }
            })
            stickerMargin = context.dpToPx(12)
            layoutParams = FrameLayout.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
            clipChildren = false
            tag = "imageWatermark"
        }

        watermarkContainer?.addView(imageWatermarkSticker)
        imageWatermarkSticker.bringToFront()
        currentImageWatermarkSticker = imageWatermarkSticker
        imageWatermarkSticker.setVisibility(View.INVISIBLE)
        watermarkContainer?.postDelayed({ refreshWatermarkAndImageSticker(0) }, 200L)
    }

    /**
     * 获取图片水印Bitmap和参数
     */
    private fun getImageWatermarkBmAndParams(): Pair<android.graphics.Bitmap?, WmParamsBean> {
        // Same normalised params as the text watermark but with no QR or full-screen branch; the
        // snapshot retry sleeps, so this also runs on workers only.
        if (currentImageWatermarkSticker == null) {
            return null to WmParamsBean(0f, 0f, 1f, currentRotate.toInt())
        }
        val watermarkContainerW =
            cameraPreviewLayout?.measuredWidth.isNullZeroOrElse(1080)
        val watermarkContainerH =
            cameraPreviewLayout?.measuredHeight.isNullZeroOrElse(1080)
        val scale = currentImageWatermarkSticker?.scaleX.isNullZeroOrElse(1f)
        val stickerMw = currentImageWatermarkSticker?.measuredWidth.isNullZeroOrElse(500)
        val stickerMh = currentImageWatermarkSticker?.measuredHeight.isNullZeroOrElse(500)
        var xPx = 0f
        var yPx = 0f
        // 截取贴纸视图本身
        var watermarkBitmap = Tools.viewToBitmapCache(currentImageWatermarkSticker, stickerMw, stickerMh)
        if (watermarkBitmap == null) {
            Thread.sleep(10)
            watermarkBitmap = Tools.viewToBitmapCache(currentImageWatermarkSticker, stickerMw, stickerMh)
        }
        if (watermarkBitmap == null) {
            return null to WmParamsBean(0f, 0f, 1f, currentRotate.toInt())
        }
        val scaledWmW = stickerMw * scale
        currentImageWatermarkSticker?.let {
            val matrix = it.getMatrix()
            val rect = android.graphics.RectF(
                0f, 0f, stickerMw.toFloat(), stickerMh.toFloat()
            )
            matrix.mapRect(rect)
            xPx = it.left + rect.left
            yPx = it.top + rect.top
        }
        return watermarkBitmap to WmParamsBean(
            yPx / watermarkContainerH,
            xPx / watermarkContainerW,
            scaledWmW / watermarkContainerW,
            currentRotate.toInt()
        )
    }

    /**
     * 清空文字水印和图片水印已保存的位置/缩放
     */
    fun refreshShootSettingDataLocation() {
        // Clears every saved text-watermark layout and resets the legacy fields to -1 and the
        // sentinel, so migration finds nothing and the next re-snap uses default positions; the
        // image layouts are reset too.
        shootSettingData?.wmLayoutMap?.clear()
        shootSettingData?.wmScale = -1f
        shootSettingData?.wmLeft = WM_LOCATION_UNSET
        shootSettingData?.wmTop = WM_LOCATION_UNSET
        refreshImageWatermarkLocation()
    }

    /**
     * 清空图片水印已保存的位置/缩放
     */
    fun refreshImageWatermarkLocation() {
        // Resets only the image-sticker layouts; a new sticker choice calls this before showing
        // it.
        shootSettingData?.imageWmLayoutMap?.clear()
        shootSettingData?.imageWmScale = -1f
        shootSettingData?.imageWmLeft = WM_LOCATION_UNSET
        shootSettingData?.imageWmTop = WM_LOCATION_UNSET
    }

    /**
     * The list needs a BaseActivity context; its callback saves the choice and swaps the image
     * sticker.
     */
    private fun showStickerListPop() {
        val act = context as? BaseActivity ?: return
        val pop = CustomStickerWmPop(act, currentStickerBean) { item ->
            showStickerListPopResult(act, item)
        }
        stickerListPop = pop
        XPopup.setNavigationBarColor(-1)
        XPopup.Builder(act).enableDrag(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    // Clears the field only when the dismissed popup is the one it holds.
                    if (stickerListPop == popupView) {
                        stickerListPop = null
                    }
                }
            }).asCustom(pop).show()
    }

    /**
     * Old image layouts are cleared before the new sticker is shown so it starts at the default
     * position; a null item removes the sticker.
     */
    private fun showStickerListPopResult(act: BaseActivity, item: CustomStickerBean?) {
        Preferences.saveSelectedImageSticker(act, item)
        refreshImageWatermarkLocation()
        setImageWatermark(item?.picUrl)
        CommonHttpUtil.countSticker(item?.typeId, item?.id)
    }

    /**
     * time watermark
     */
    fun changeWatermarkTime(time: Long) {
        // The visible time refreshes every tick; during recording the sticker is also re-rendered
        // on a worker and pushed to the GL view.
        currentWatermarkView?.refreshTime()
        if (shootCameraView != null && shootCameraView!!.isRecording()) {
            thread {
                changeWatermarkTimeBackground()
            }
        }
    }

    private fun changeWatermarkTimeBackground() {
        // includeQrcode is false, so the bitmap matches the sticker params set when recording
        // started. Only the bitmap is sent, not the params.
        val watermarkParams = getWatermarkBmAndParams(false)
        post {
            shootCameraView?.updateWatermarkBitmap(watermarkParams.first)
        }
    }

    /**
     * location watermark
     */
    fun changeLocation(location: String) {
        // These setters only forward to the active watermark view and do nothing when there is
        // none.
        currentWatermarkView?.changeLocation(location)
    }

    fun changeCoords(coords: String) {
        currentWatermarkView?.changeCoords(coords)
    }

    fun changeAltitude(altitude: String) {
        currentWatermarkView?.changeAltitude(altitude)
    }

    fun refreshWeather() {
        currentWatermarkView?.changeWeather()
    }

    /**
     * Refreshes the location in the watermark view, recomputes the verification label and
     * refreshes the QR status; here the label hides for time mode 1, location mode 1 or a shown
     * set_local item.
     */
    fun refreshLocation() {
        currentWatermarkView?.refreshLocation()
        val act = context
        if (currentWatermarkView == null) {
            updateQrcodeVerifyStatus()
            return
        }
        // 检查是否设置了"时间地点真实"，如果设置则隐藏标识
        val setDataList = currentWatermarkView?.setDataList
        val isShowed = setDataList?.find { it.alias == "set_local" }?.hideState == 0
        watermarkContainer?.findViewWithTag<View>("checkTimeLocal")?.let {
            // 当前水印时间是本机时间或本地时区 || 水印内容设置了显示地点
            it.visibility =
                if (Preferences.getTimeMode(act) == 1 || Preferences.getLocalMode(act) == 1 || isShowed) View.INVISIBLE else View.VISIBLE
        }
        // 位置变化时，更新验伪二维码状态
        updateQrcodeVerifyStatus()
    }

    /**
     * Re-evaluates the QR view from the current watermark and the QR preference, then reapplies
     * its rotation.
     */
    fun updateQrcodeVerifyStatus() {
        qrcodeVerifyIv?.updateStatus(currentWatermarkView, Preferences.isShowQrcode(context))
        adjustQrcodeVerifyLocation()
    }

    fun adjustQrcodeVerifyLocation() {
        qrcodeVerifyIv?.updateRotation(currentRotate)
    }

    /**
     * Adds a white overlay to the preview, fades it to 0.8 in 100 ms and back to 0 in 200 ms, then
     * removes it.
     */
    private fun showFlashView() {
        val flashView = android.view.View(context).apply {
            setBackgroundColor(-1) // White flash
            alpha = 0f
        }
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        cameraPreviewLayout?.addView(flashView, params)

        // Animate: flash in then fade out
        flashView.animate().alpha(0.8f).setDuration(100).withEndAction {
            flashView.animate().alpha(0f).setDuration(200).withEndAction {
                cameraPreviewLayout?.removeView(flashView)
            }
        }
    }

    private fun playSound() {
        if (!Preferences.showShootSound(context)) return
        soundPlayer?.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    /**
     * Stops a running recording without fast-start or onVideoCompleted, then frees the location
     * manager, the sound pool and the GL view.
     */
    fun release() {
        if (isVideoRecording()) {
            recordingState = 0 // NOT_RECORDING
            shootCameraView?.stopRecording()
            shootCameraView?.setVideoQrcode(null)
        }
        this.reLocationManager?.destroy()
        this.reLocationManager = null
        soundPlayer?.release()
        soundPlayer = null
        shootCameraView?.release()
    }

    /**
     * Fetches a new location. It needs a BaseActivity and a login; without permission it only
     * calls startLocationUpdates and returns, and with location services off it shows a message.
     * Otherwise the first fix within 10 s, with updates every 1000 ms, goes to
     * requestLocationAndWeatherInfo.
     */
    private fun relocate() {
        val act = context as? BaseActivity ?: return
        if (!isLogin(act)) {
            showLoginPop(act)
            return
        }
        val locationManager = this.reLocationManager
            ?: AppLocationManager(act).also { this.reLocationManager = it }
        if (!locationManager.hasLocationPermission()) {
            locationManager.startLocationUpdates()
            return
        }
        if (!locationManager.isLocationEnabled()) {
            act.toast("位置功能不可用，请开启位置服务！")
            return
        }
        act.progressDialog.show()

        // 定位监听
        var isLocationHandled = false

        val handler = Handler(Looper.getMainLooper())
        // The timeout runnable is created before the listener and reaches it through this
        // variable; isLocationHandled lets only one of the timeout and the first fix act.
        var timeoutListener: AppLocationManager.LocationListener? = null
        val timeoutRunnable = Runnable {
            if (!isLocationHandled) {
                isLocationHandled = true
                timeoutListener?.let { locationManager.removeLocationListener(it) }
                locationManager.stopLocationUpdates()
                act.progressDialog.dismiss()
                act.toast("重新定位超时，请重试！")
            }
        }
        val listener = object : AppLocationManager.LocationListener {
            override fun onLocationChanged(location: Location) {
                if (isLocationHandled) return
                isLocationHandled = true
                handler.removeCallbacks(timeoutRunnable)
                locationManager.removeLocationListener(this)
                requestLocationAndWeatherInfo(act, location)
            }
        }
        locationManager.addLocationListener(listener)
        timeoutListener = listener
        // 10秒超时检查
        handler.postDelayed(timeoutRunnable, 10000L)

        locationManager.startLocationUpdates(1000L, 0f)
    }

    /**
     * 获取地址以及天气信息
     */
    internal fun requestLocationAndWeatherInfo(act: BaseActivity, location: Location) {
        // Internal so the listener classes can call it; the progress dialog shown by relocate
        // stays open through both requests.
        val latitude = location.latitude
        val longitude = location.longitude
        val altitude = location.altitude
        val params = ParamsString("app/watermarkPosition/reverseGeocoding").add("lon", longitude.toString())
            .add("lat", latitude.toString()).add("alt", altitude.toString())
        // Reverse geocoding is chained into the weather request. A null province or city is sent
        // as an empty string. The dialog closes on either failure, with a message, or after the
        // weather result.
        RxHttp.postJson(params.url).addAll(params.param)
            .toObservableResponse(LocationBean::class.java)
            .lifeOnMain(act).subscribe(LocationAddressSuccessConsumer(act, latitude, longitude, this), LocationAddressFailConsumer<Throwable>(act))
    }

    /**
     * 实时天气
     */
    internal fun getWeatherInfoForRelocate(
        act: BaseActivity, latitude: Float, longitude: Float, province: String, city: String
    ) {
        // Province and city arrive as empty strings when unknown; the weather consumers close the
        // dialog.
        val params = ParamsString("app/watermarkWeather/liveWeather").add("longitude", longitude.toString())
            .add("latitude", latitude.toString()).add("province", province).add("city", city)
        RxHttp.postJson(params.url).addAll(params.param)
            .toObservableResponse(WeatherBean::class.java)
            .lifeOnMain(act).subscribe(WeatherRelocateSuccessConsumer(act, this), WeatherRelocateFailConsumer<Throwable>(act))
    }

    /**
     * Null when the context is not a BaseActivity, which turns off every feature that needs the
     * activity.
     */
    private fun getActivity(): BaseActivity? = context as? BaseActivity
}
