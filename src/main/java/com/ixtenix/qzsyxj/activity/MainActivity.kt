/*
 * Runs the main camera screen. It wires the shutter, album, watermark, composition and settings
 * controls to the camera view, starts the location, server-time and rewarded-ad services, and
 * sends finished photos and videos to preview or to the local album. Most controls first refuse in
 * scan mode and then ask a logged-out user to log in. Shooting depends on shootType: 1 records
 * video, 2 collects shots in photoCompositionList for merging, and any other value takes single
 * photos. shootCallback brings results back and posts UI work to a view. Lifecycle methods start
 * and stop location updates, the server clock and the camera in pairs.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.AdUnlockBean
import com.ixtenix.qzsyxj.bean.HomeExtraBean
import com.ixtenix.qzsyxj.bean.LocationBean
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.bean.PhotoCompositionBean
import com.ixtenix.qzsyxj.bean.ServerTimeBean
import com.ixtenix.qzsyxj.bean.ShootSettingData
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.bean.UnlockBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.bean.VersionBean
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.bean.WatermarkTemplateBean
import com.ixtenix.qzsyxj.bean.WeatherBean
import com.ixtenix.qzsyxj.databinding.ActivityMainBinding
import com.ixtenix.qzsyxj.event.LoadNetFailEvent
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.event.UnlockLogoEvent
import com.ixtenix.qzsyxj.impl.PhotoCompositionCallback
import com.ixtenix.qzsyxj.impl.SimpleCameraRunCallback
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.openAct
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.toJson
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.ADStatus
import com.ixtenix.qzsyxj.util.ActivityStackManager
import com.ixtenix.qzsyxj.util.AntiCounterfeitManager
import com.ixtenix.qzsyxj.util.AppLocationManager
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.DateUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.PermissionUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ServerTimeTicker
import com.ixtenix.qzsyxj.util.VideoADLoader
import com.ixtenix.qzsyxj.util.calculateDistance
import com.ixtenix.qzsyxj.view.CustomAdLoadingPop
import com.ixtenix.qzsyxj.view.CustomAdRewardPop
import com.ixtenix.qzsyxj.view.CustomConfirmPop
import com.ixtenix.qzsyxj.view.CustomPhotoCompositionPop
import com.ixtenix.qzsyxj.view.CustomUnlockLogoView
import com.ixtenix.qzsyxj.view.CustomWatermarkListPop
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.result.AuthAccount
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.orhanobut.logger.Logger
import com.qq.e.comm.util.AdError
import com.rxjava.rxlife.lifeOnMain
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.utils.UpdateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp
import java.io.File
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import kotlin.collections.first
import kotlin.collections.lastOrNull
import kotlin.math.max
import kotlin.math.min

/**
 * One minute in milliseconds, 60 000.
 */
const val LOCATION_MIN_TIME = 1000L * 60
private const val REWARD_LOGO = 100
private const val REWARD_VIP = 200

class MainActivity : BindActivity<ActivityMainBinding>(), AppLocationManager.LocationListener {
    /**
     * Last ratio type reported by the camera view. It is written into the stored composition
     * settings when the user leaves composition mode.
     */
    private var currentRatioType: Int = 0
    /**
     * Counts saves made by this activity instance. checkTimesToComment shows a store review prompt
     * on every fifth save. The count is not persisted, so each new activity starts again at zero.
     */
    private var shootTimes: Int = 0
    /**
     * True for two seconds after a first back press, and a second press inside that window
     * finishes the activity. A timer task on the timer thread sets it back to false.
     */
    var isQuit: Boolean = false
    /**
     * Runs the back-press reset task. It is cancelled in onDestroy and cannot schedule tasks after
     * that.
     */
    private val timer = Timer()
    private var shootSettingData: ShootSettingData = ShootSettingData()
    /**
     * Watermark templates fetched from the server. While this list is non-empty,
     * getWatermarkTemplateList reuses it and makes no network call.
     */
    private val templateList = ArrayList<WatermarkTemplateBean>()
    /**
     * Created lazily by onResume, initDefaultWatermark or a watermark pick, whichever runs first.
     * It is reused after that.
     */
    private var locationManager: AppLocationManager? = null
    /**
     * Current watermark. It is loaded from preferences, replaced on each pick in the list popup,
     * and passed to that popup as its default item.
     */
    private var selectedWmBean: WatermarkBean? = null

    /**
     * Ticker that advances currentTime after a successful server time fetch. Every getServerTimer
     * call rebuilds it.
     */
    private var serverTimer: ServerTimeTicker? = null
    private var orientationListener: OrientationEventListener? = null
    /**
     * Server-aligned clock in milliseconds. The ticker adds 1000 per tick and
     * getCurrentTimeInMillis adds 5 per call. It stays 0 until the first successful server time
     * response.
     */
    var currentTime: Long = 0
    /**
     * Device rotation in degrees: 0, 90, 180 or 270. It is read from the display when the camera
     * starts and updated by MainActivityOrientationListener.
     */
    var rotateType: Int = 0
    /**
     * Receives results from the camera view. Each UI change in these callbacks is posted to
     * mainTitleLayout so that it runs on the main thread.
     */
    private val shootCallback = object : SimpleCameraRunCallback() {
        override fun onError(type: Int, msg: String) {
            binding.mainTitleLayout.post {
                toast(msg)
            }
        }

        // A photo taken while video is recording is saved straight to the album. Otherwise,
        // composition mode caches the watermarked shot for merging. A single photo opens preview
        // when shoot-confirm is on, or is saved together with its original.
        override fun onPhotoCompleted(originPath: String, wmPath: String) {
            val currentTime = System.currentTimeMillis()
            if (binding.mainCameraView.isVideoRecording()) {
                savePhotoToAlbum(wmPath, originPath)
                showCenteredToast("已保存到相册")
            } else {
                if (shootType == 2) {
                    cachePhotoToMerge(wmPath)
                } else {
                    if (Preferences.isShootConfirm(this@MainActivity)) {
                        openPreviewPage(
                            this@MainActivity,
                            MediaBean(wmPath, currentTime, surfaceRatio, originPath),
                            PAGE_HOME
                        )
                    } else {
                        savePhotoToAlbum(wmPath, originPath)
                    }
                }
            }
        }

        override fun onVideoCompleted(path: String, width: Int, height: Int) {
            val currentTime = System.currentTimeMillis()
            // Sets the file's modified time to the same instant stored in the MediaBean, so the
            // two agree.
            File(path).setLastModified(currentTime)
            var mediaBean = MediaBean(
                path, videoDuration, 1, DateUtil.formatYmdDate(currentTime), currentTime
            )
            // Width divided by height, with height clamped to at least 1 so that 0 cannot divide.
            // For example, 1080x1920 gives 0.5625.
            val ratioWh = width / max(1f, height.toFloat())
            mediaBean.ratioWH = ratioWh
            // With shoot-confirm on, the preview page handles saving. Otherwise the video is
            // stored in the app album and, when auto-save is on, scanned into the system gallery.
            if (Preferences.isShootConfirm(this@MainActivity)) {
                openPreviewPage(this@MainActivity, mediaBean, PAGE_HOME)
            } else {
                Preferences.saveMediaToAlbum(this@MainActivity, mediaBean)
                if (Preferences.isSaveSysAlbumAuto(this@MainActivity)) {
                    CommonUtil.scanVideoFile(this@MainActivity, path, currentTime)
                }
                binding.mainTitleLayout.post {
                    toast("保存成功！")
                    checkTimesToComment()
                }
            }
        }

        // Stores the elapsed seconds as the duration for onVideoCompleted. The label uses a fixed
        // 00 for hours and does not wrap minutes: 125 s shows 00:02:05 and 3700 s shows 00:61:40.
        override fun onVideoRecordTimeTick(currentSeconds: Int) {
            videoDuration = currentSeconds
            binding.mainTitleLayout.post {
                binding.videoRecordTimeTv.text = "00:" + String.format(
                    "%02d", (currentSeconds / 60)
                ) + ":" + String.format("%02d", currentSeconds.mod(60))
            }
        }

        // Converts the ratio type to width over height: 1 gives 1, 2 gives 9/16 = 0.5625, and any
        // other value gives 3/4. surfaceRatio is then stored in each photo MediaBean.
        override fun onRatioChange(ratioType: Int) {
            currentRatioType = ratioType
            surfaceRatio = when (ratioType) {
                1 -> {
                    1f
                }

                2 -> {
                    9f / 16f
                }

                else -> {
                    3f / 4f
                }
            }
            binding.mainTitleLayout.post {
                // Ratio type 2 gives the title bar a translucent dark background with white icons.
                // Every other ratio uses white with black icons.
                if (ratioType == 2) {
                    binding.mainTitleLayout.setBackgroundColor(Color.parseColor("#55000000"))
                    binding.mainLogoIv.setImageTintList(ColorStateList.valueOf(Color.WHITE))
                    binding.mainSettingIv.setImageTintList(ColorStateList.valueOf(Color.WHITE))
                } else {
                    binding.mainTitleLayout.setBackgroundColor(Color.WHITE)
                    binding.mainLogoIv.setImageTintList(ColorStateList.valueOf(Color.BLACK))
                    binding.mainSettingIv.setImageTintList(ColorStateList.valueOf(Color.BLACK))
                }
            }
        }

        override fun onZoomChange(zoomLevel: Float) {
            binding.mainTitleLayout.post {
                // Truncates the zoom to one decimal: 2.37 becomes 23.7, then 23, then 2.3, shown
                // as 2.3x.
                binding.photoZoomTv.text = "${(zoomLevel * 10).toInt() / 10f}x"
            }
        }
    }

    /**
     * Width over height of the current preview. It is 1 until onRatioChange reports a ratio.
     */
    private var surfaceRatio: Float = 1f
    /**
     * Mode index from the function indicator: 1 records video, 2 is multi-photo composition, and
     * any other value takes single photos.
     */
    var shootType = 0
    /**
     * Shots waiting to be merged in composition mode. The list is written to preferences after
     * each change so that an unfinished set can be resumed.
     */
    private val photoCompositionList = ArrayList<MediaBean>()
    /**
     * Promo button settings filled by getExtraInfo. When the type is "ads", the button plays a
     * rewarded ad instead of opening wishUrl.
     */
    private var wishType = ""
    private var wishUrl = ""
    private var wishTitle = ""
    /**
     * Seconds recorded so far. It is updated on each tick and used as the duration of the finished
     * video.
     */
    private var videoDuration: Int = 0

    override fun getViewBinding(): ActivityMainBinding
        = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Double press to exit. The first press sets isQuit and schedules its reset after 2000 ms,
        // and a press within that window calls finish.
        onBackPressedDispatcher.addCallback(this) {
            if (!isQuit) {
                isQuit = true
                toast(getString(R.string.exit_app_tip))
                val task = object : TimerTask() {
                    override fun run() {
                        isQuit = false
                    }
                }
                timer.schedule(task, 2000)
            } else {
                finish()
            }
        }
        // Keeps the screen on while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val mainHandler = Handler(Looper.getMainLooper())
        // The update check waits 500 ms and is skipped in scan mode or when the user is logged
        // out.
        mainHandler.postDelayed({
            if (Preferences.isScanMode(this)) {
                return@postDelayed
            }
            if (!isLogin(this)) {
                return@postDelayed
            }
            checkNewVersion()
        }, 500)
        // Falls back to default shoot settings when none are stored. The same object is passed to
        // initCamera and saved in onPause.
        this.shootSettingData = Preferences.getShootSettingData(this) ?: ShootSettingData()
        AntiCounterfeitManager.ensurePublicKeyUploaded(this)
        // In scan mode it shows a message. When logged out it asks the user to log in. Otherwise
        // it opens the user page.
        binding.mainSettingIv.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                toast("浏览模式下不可用，请退出重试！")
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            openAct(this, UserActivity::class.java)
        }
        // Button on the permission-denied layout. Once camera permission is granted, it hides that
        // layout and repeats the camera startup from onResume: orientation, initCamera, the
        // default watermark, then the logo.
        binding.skipSettingTv.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                toast("浏览模式下不可用，请退出重试！")
                return@setOnClickListener
            }
            PermissionUtil.requestCameraPermission(this) { granted ->
                if (granted) {
                    binding.permissionDeniedLayout.visibility = View.GONE
                    rotateType = detectCurrentRotateType()
                    binding.mainCameraView.applyOrientation(rotateType)
                    binding.mainCameraView.initCamera(shootSettingData)
                    initDefaultWatermark()
                    binding.mainCameraView.refreshCameraLogo()
                } else {
                    toast("请开启相机权限，全职水印相机才能拍摄")
                }
            }
        }
        // Setting a listener makes the layout clickable, so it consumes taps instead of letting
        // them reach views behind it.
        binding.permissionDeniedLayout.setOnClickListener {}
        // Removes the newest composition shot after confirmation. The file is deleted on a
        // background thread, while the list, its stored copy, the grid and the counter are updated
        // straight away.
        binding.mainRevokeLayout.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            // An empty list only shows a message.
            val lastItem = photoCompositionList.lastOrNull()
            if (lastItem == null) {
                toast("没有可撤销的图片")
                return@setOnClickListener
            }
            XPopup.Builder(this).asCustom(
                CustomConfirmPop(
                    this,
                    getString(R.string.kind_tips),
                    "确认撤销上一张图片？撤销后不可恢复。",
                    callback = { sure ->
                        if (sure) {
                            lastItem.mediaPath?.run {
                                if (isNotBlank()) {
                                    thread { File(this).delete() }
                                }
                            }
                            photoCompositionList.remove(lastItem)
                            Preferences.saveShootPhoto(this, photoCompositionList)
                            binding.mainCameraView.compositionGridView?.removeGridItem()
                            val count = photoCompositionList.size
                            binding.previewNumTv.text = count.toString()
                            binding.mainCameraView.compositionGridView?.setShootPhotoCount(count)
                        }
                    },
                )
            ).show()
        }
        // The promo button follows the same scan-mode and login checks as the other controls.
        binding.mainWishIv.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            // For type "ads" the rewarded ad flow runs. Otherwise, a blank wishUrl makes the tap
            // do nothing.
            if (wishType == "ads") {
                videoADLoader?.loadAndShow()
                return@setOnClickListener
            }
            if (wishUrl.isBlank()) return@setOnClickListener
            CommonWebAct.openWebActivity(this, wishTitle.isEmptyOrElse("心愿清单"), wishUrl)
        }
        binding.mainAlbumLayout.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            openAct(this, AlbumActivity::class.java)
        }
        // Switches between pause and resume only while recording, and changes the icon to show the
        // next action.
        binding.recordPauseIv.setOnClickListener {
            if (!binding.mainCameraView.isVideoRecording()) {
                return@setOnClickListener
            }
            if (binding.mainCameraView.isVideoPaused()) {
                binding.mainCameraView.resumeVideoRecord()
                binding.recordPauseIv.setImageResource(R.mipmap.record_pause_icon)
            } else {
                binding.mainCameraView.pauseVideoRecord()
                binding.recordPauseIv.setImageResource(R.mipmap.record_continue_icon)
            }
        }
        // Takes a still during recording. The resulting onPhotoCompleted sees that recording is
        // active and saves the photo straight to the album.
        binding.recordingShootIv.setOnClickListener {
            if (!binding.mainCameraView.isVideoRecording()) {
                return@setOnClickListener
            }
            binding.mainCameraView.dealPhotoShoot(true)
        }
        // The order of checks matters. A press while recording stops the recording through
        // startShoot and resets the UI. Photo modes, or video with audio permission, start at
        // once. Video without audio permission first explains the need, then requests it.
        binding.mainShootIv.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            if (shootType == 1 && binding.mainCameraView.isVideoRecording()) {
                binding.mainCameraView.startShoot(shootType)
                updateRecordStopUi()
                return@setOnClickListener
            }
            if (shootType != 1 || PermissionUtil.isRecordAudioGranted(this)) {
                startShoot()
                return@setOnClickListener
            }
            XPopup.Builder(this).asCustom(
                CustomConfirmPop(
                    this, getString(R.string.kind_tips),
                    "请同意授权录制音频权限，以用来录制视频",
                    callback = { isAgree ->
                        if (isAgree) {
                            PermissionUtil.requestRecordAudioPermission(this) { granted ->
                                if (!granted) {
                                    binding.mainShootIv.isEnabled = true
                                    toast("请同意授权录制音频权限，以用来录制视频")
                                } else {
                                    startShoot()
                                }
                            }
                        } else {
                            binding.mainShootIv.isEnabled = true
                            toast("请同意授权录制音频权限，以用来录制视频")
                        }
                    },
                )
            ).show()
        }
        // Opens the watermark list, fetching templates on first use.
        binding.mainWatermarkLayout.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            getWatermarkTemplateList()
        }
        // The composite preview needs at least two shots. A progress dialog covers the merge and
        // is dismissed on the UI thread, and an empty path means the merge failed.
        binding.mainPreviewLayout.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            if (photoCompositionList.size < 2) {
                toast("请至少拍摄两张照片")
                return@setOnClickListener
            }
            progressDialog.show()
            getPreviewMergePhoto {
                binding.mainPreviewLayout.post {
                    progressDialog.dismiss()
                    if (it.isBlank()) {
                        toast("地址为空！")
                        return@post
                    }
                    // tempPreviewMedia holds the merged file set by getPreviewMergePhoto.
                    openPreviewPage(this, tempPreviewMedia)
                }
            }
        }
        binding.photoZoomTv.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            // Switches between 1x and 2x: at 2x or above it goes to 1x, otherwise to 2x. The label
            // updates before changeZoom, and the button is locked for 500 ms so that repeated taps
            // are ignored.
            val targetZoom = if (binding.mainCameraView.zoomLevel >= 2f) 1f else 2f
            binding.photoZoomTv.isEnabled = false
            binding.photoZoomTv.text = "${(targetZoom * 10).toInt() / 10f}x"
            binding.mainCameraView.changeZoom()
            binding.photoZoomTv.postDelayed({
                binding.photoZoomTv.isEnabled = true
            }, 500)
        }
        // The selected indicator index becomes the shoot mode through dealIndicatorChange.
        CommonUtil.initIndicators(binding.functionIndicator) { index ->
            dealIndicatorChange(index)
        }
        // Restores from stored settings whether each composition shot is also saved on its own
        // (1). The value is 0 when nothing is stored.
        compositionSaveSingle = Preferences.getPhotoCompositionBean(this)?.saveSingle ?: 0
        binding.photoCompositionTv.setOnClickListener {
            if (Preferences.isScanMode(this)) {
                return@setOnClickListener
            }
            if (!isLogin(this)) {
                showLoginPop(this)
                return@setOnClickListener
            }
            // Drag is disabled. The callback passes grid, item count, title and save-single
            // changes back to this activity.
            XPopup.Builder(this)
                .enableDrag(false)
                .asCustom(
                    CustomPhotoCompositionPop(this, MainActivityCompositionCallback(this))
                ).show()
        }
        // Runs only outside scan mode. It resets local and time mode to 0, updates stored
        // watermark settings, registers shootCallback, and starts server time, orientation
        // tracking, the promo fetch and the rewarded ad loader. Finally it asks for notification
        // permission if needed.
        if (!Preferences.isScanMode(this)) {
            Preferences.setLocalMode(this, 0)
            Preferences.setTimeMode(this, 0)
            refreshOldData()
            CommonHttpUtil.refreshDevice()
            CommonUtil.refreshUserInfo(this)
            binding.mainCameraView.setOnCameraRunCallback(shootCallback)
            getServerTimer()
            initOrientationListener()
            getExtraInfo()
            videoADLoader = VideoADLoader()
            videoADLoader?.initAd(this, object : VideoADLoader.OnRewardCallback() {
                override fun onError(adError: AdError?) {
                    super.onError(adError)
                    Logger.t("frag")
                        .i("Ad----onError----loadAD-->" + adError?.errorCode + "------>" + adError?.errorMsg)
                    if (adError == null) {
                        return
                    }
                    // A null error is ignored. An error whose code equals the LOAD_AND_PLAY
                    // ordinal is logged but not reported to the server.
                    if (adError.errorCode == ADStatus.LOAD_AND_PLAY.ordinal) {
                        return
                    }
                    CommonHttpUtil.reportAdLoadError(adError.errorCode, adError.errorMsg)
                }

                // Keeps the transaction id. The reward is verified only when the ad closes.
                override fun onReward(transId: String) {
                    super.onReward(transId)
                    Logger.t("frag").i("ad----reward----->")
                    rewardTransId = transId
                }

                override fun onADClose() {
                    super.onADClose()
                    Logger.t("frag").i("ad----ad----close----->")
                    // Without an id from onReward, closing the ad skips verification.
                    if (rewardTransId.isEmpty()) {
                        return
                    }
                    verifyReward()
                }

                override fun onVideoShow() {
                    super.onVideoShow()
                    Logger.t("frag").i("ad----show----->")
                    // The loading popup closes once the video starts showing.
                    binding.mainBottomLayout.post {
                        adLoadingPop?.dismiss()
                    }
                }

                override fun onLoadStart() {
                    super.onLoadStart()
                    // Clears any old id so that an earlier reward cannot be verified again.
                    rewardTransId = ""
                    adLoadingPop?.show()
                }
            })
            // Loading popup shown by onLoadStart while an ad loads.
            adLoadingPop = XPopup.Builder(this).asCustom(CustomAdLoadingPop(this))
            if (!PermissionUtil.isNotificationGranted(this)) {
                // 动态申请通知权限
                PermissionUtil.requestNotificationPermission(this) { granted ->
                    Logger.t("Push").i("通知权限申请结果: $granted")
                }
            }
        }
    }

    /**
     * On a background thread, marks each stored watermark setting with alias set_local as
     * hideable, then writes the map back. Every map value must be non-null, or the !! throws on
     * that thread.
     */
    private fun refreshOldData() {
        thread {
            val watermarkSetList = Preferences.getWatermarkSetList(this)
            if (watermarkSetList != null) {
                for ((_, value) in watermarkSetList) {
                    // 旧数据中的定位设置项改为可隐藏
                    value!!.firstOrNull { it.alias == "set_local" }?.canHide = true
                }
            }
            Preferences.saveWatermarkSetList(this, watermarkSetList)
        }
    }

    /**
     * Transaction id from the last onReward. It is empty when no reward is waiting for
     * verification.
     */
    private var rewardTransId = ""

    /**
     * Rewarded video loader. It stays null in scan mode, so the promo button and unlock events
     * cannot play ads there.
     */
    var videoADLoader: VideoADLoader? = null

    /**
     * Posts the transaction id to the verify endpoint. On success it clears the id, shows the
     * reward popup and refreshes user info, and each of these then refreshes the camera logo. On
     * failure only the dialog closes, and the id is kept.
     */
    private fun verifyReward() {
        progressDialog.show()
        var paramsString = ParamsString("app/ylhRewardAdsCall/verify")
        paramsString = paramsString.add("transId", rewardTransId)
        RxHttp.postJson(paramsString.url).addAll(paramsString.param)
            .toObservableResponse(AdUnlockBean::class.java)
            .lifeOnMain(this)
            .subscribe({ bean ->
                progressDialog.dismiss()
                rewardTransId = ""
                XPopup.Builder(this).asCustom(CustomAdRewardPop(this, bean) {
                    binding.mainCameraView.refreshCameraLogo()
                }).show()
                CommonUtil.refreshUserInfo(this) {
                    binding.mainCameraView.refreshCameraLogo()
                }
            }, {
                progressDialog.dismiss()
            })
    }

    /**
     * Converts the display's Surface rotation constant to degrees, for example ROTATION_90 to 90.
     * Any other value falls back to 0.
     */
    private fun detectCurrentRotateType(): Int {
        // rotation: 旋转角度 (0, 1, 2, 3)
        return when (this.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_270 -> 270
            Surface.ROTATION_180 -> 180
            else -> 0
        }
    }

    /**
     * The listener is stored even when the sensor cannot report orientation, so onDestroy can
     * disable it either way.
     */
    private fun initOrientationListener() {
        // 监听屏幕旋转
        val listener = MainActivityOrientationListener(this)
        if (listener.canDetectOrientation()) {
            listener.enable()
        }
        orientationListener = listener
    }

    /**
     * Locks the shutter for 1000 ms so that double taps are ignored. Users with shootPre 1 go to
     * the precondition check, and nothing is shot. A countdown shows one toast per second (3, 2, 1
     * for three seconds), then shoots. In video mode it first locks camera functions and the
     * watermark and shows the recording UI. Without a countdown it shoots at once, and photo modes
     * re-enable the button after 500 ms.
     */
    private fun startShoot() {
        binding.mainShootIv.isEnabled = false
        binding.mainShootIv.postDelayed({
            binding.mainShootIv.isEnabled = true
        }, 1000)
        if (Preferences.getUserInfo(this)?.shootPre?.toInt() == 1) {
            getShootPreCondition()
            return
        } else {
            val seconds = binding.mainCameraView.countdownSeconds
            if (seconds > 0) {
                if (shootType == 1) {
                    binding.mainCameraView.forbidCameraFunction()
                    binding.mainCameraView.setWatermarkLock(true)
                    updateRecordStartUi()
                }
                // Counts on Dispatchers.IO so the delays do not block the UI, and sends every view
                // change through runOnUiThread. lifecycleScope cancels the countdown if the
                // activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    repeat(seconds) { sec ->
                        runOnUiThread {
                            showCenteredToast((seconds - sec).toString())
                        }
                        delay(1000)
                    }
                    runOnUiThread {
                        showCenteredToast("")
                        binding.mainCameraView.startShoot(shootType)
                        if (shootType == 1) {
                            initRecordVideoUi()
                        } else {
                            binding.mainShootIv.postDelayed({
                                binding.mainShootIv.isEnabled = true
                            }, 500)
                        }
                    }
                }
            } else {
                binding.mainCameraView.startShoot(shootType)
                if (shootType == 1) {
                    initRecordVideoUi()
                } else {
                    binding.mainShootIv.postDelayed({
                        binding.mainShootIv.isEnabled = true
                    }, 500)
                }
            }
        }
    }

    /**
     * Fetches unlock tasks and shows those with status 0 in CustomUnlockLogoView. If none are
     * pending, nothing appears and no shot is taken.
     */
    private fun getShootPreCondition() {
        progressDialog.show()
        RxHttp.postJson("app/shootPre/getTask").addAll(ParamsString("app/shootPre/getTask").param)
            .toObservableResponseList(UnlockBean::class.java)
            .lifeOnMain(this)
            .subscribe({ data ->
                progressDialog.dismiss()
                val unlockList = data.filter {
                    it.status?.toInt() == 0
                }
                if (unlockList.isNotEmpty()) {
                    XPopup.Builder(this).asCustom(CustomUnlockLogoView(this, unlockList)).show()
                }
            }, { e ->
                progressDialog.dismiss()
                toast("获取拍摄条件失败：" + e.message.isEmptyOrElse("未知"))
            })
    }

    /**
     * 1 means each composition shot is also saved alone to the album. It is set from stored
     * settings, from the popup callback and when the user leaves or resumes composition mode.
     */
    var compositionSaveSingle: Int = 0
    /**
     * Leaving composition mode first saves its settings with the current ratio and persists the
     * shot list. Entering it shows the composition controls and, if stored shots exist, asks
     * whether to continue. Yes restores the shots, count, grid layout and ratio; no clears the
     * grid and the stored list. Other modes hide those controls.
     */
    private fun dealIndicatorChange(index: Int) {
        if (shootType == 2) {
            Preferences.getPhotoCompositionBean(this).apply {
                compositionSaveSingle = this?.saveSingle ?: 0
                this?.ratioType = currentRatioType
                Preferences.setPhotoCompositionSet(this@MainActivity, this)
            }
            Preferences.saveShootPhoto(this, photoCompositionList)
        }
        // The mode changes only after the save above, which depends on the previous shootType.
        shootType = index
        binding.mainCameraView.setShootType(index)
        if (index == 2) {
            binding.mainRevokeLayout.visibility = View.VISIBLE
            binding.spaceStart.visibility = View.VISIBLE
            binding.mainPreviewLayout.visibility = View.VISIBLE
            binding.spaceEnd.visibility = View.VISIBLE
            binding.photoCompositionTv.visibility = View.VISIBLE
            val shootPhoto = Preferences.getShootPhoto(this)
            shootPhoto?.run {
                if (this.isNotEmpty()) {
                    XPopup.Builder(this@MainActivity).asCustom(
                        CustomConfirmPop(
                            this@MainActivity,
                            getString(R.string.kind_tips),
                            "发现有未保存的图像，是否继续拍摄？",
                            "继续拍摄",
                            "放弃",
                            callback = { sure ->
                                photoCompositionList.clear()
                                val photoCompositionBean =
                                    Preferences.getPhotoCompositionBean(this@MainActivity)
                                        ?: PhotoCompositionBean()
                                compositionSaveSingle = photoCompositionBean.saveSingle ?: 0
                                if (!sure) {
                                    binding.previewNumTv.text = "0"
                                    binding.mainCameraView.compositionGridView?.setShootPhotoCount(0)
                                    binding.mainCameraView.compositionGridView?.initData(
                                        photoCompositionBean
                                    )
                                    Preferences.saveShootPhoto(this@MainActivity, null)
                                    return@CustomConfirmPop
                                }
                                val count = this.size
                                photoCompositionList.addAll(this)
                                binding.previewNumTv.text = count.toString()
                                binding.mainCameraView.compositionGridView?.setShootPhotoCount(count)
                                binding.mainCameraView.compositionGridView?.initData(
                                    photoCompositionBean
                                )
                                binding.mainCameraView.switchRatio(
                                    photoCompositionBean.ratioType ?: 0
                                )
                            },
                        )
                    ).show()
                }
            }
            return
        }
        binding.mainRevokeLayout.visibility = View.GONE
        binding.spaceStart.visibility = View.GONE
        binding.mainPreviewLayout.visibility = View.GONE
        binding.spaceEnd.visibility = View.GONE
        binding.photoCompositionTv.visibility = View.GONE
    }

    /**
     * Calls back with an empty string when fewer than two shots exist or the merge fails.
     * Otherwise it merges into a new cache path, deletes the previous preview file, and sets the
     * new path and ratio on tempPreviewMedia.
     */
    private fun getPreviewMergePhoto(callback: ((String) -> Unit)? = null) {
        if (photoCompositionList.size < 2) {
            callback?.invoke("")
            return
        }
        if (tempPreviewMedia == null) {
            // Created once, with a timestamp from getCurrentTimeInMillis. Later merges reuse it
            // and change only the path and ratio.
            tempPreviewMedia = MediaBean("", getCurrentTimeInMillis(), 1f)
        }
        val path = CommonUtil.getRandomPhotoCachePath(this)
        // The preview button stays disabled until the merge callback posts it back on.
        binding.mainPreviewLayout.isEnabled = false
        CommonUtil.mergePhotos(
            this,
            photoCompositionList, path
        ) { savePath, ratio ->
            binding.mainPreviewLayout.post {
                binding.mainPreviewLayout.isEnabled = true
            }
            if (savePath.isNullOrBlank()) {
                callback?.invoke("")
                return@mergePhotos
            }
            val oldPath = tempPreviewMedia?.mediaPath
            if (!oldPath.isNullOrBlank()) {
                File(oldPath).delete()
            }
            tempPreviewMedia?.mediaPath = savePath
            tempPreviewMedia?.ratioWH = ratio
            callback?.invoke(savePath)
        }
    }

    private var tempPreviewMedia: MediaBean? = null

    /**
     * Saves the unwatermarked original first when a path is given, then the watermarked file. Each
     * gets its own timestamp, matched to the file's modified time. The review prompt check runs
     * once per call, on the UI thread.
     */
    private fun savePhotoToAlbum(path: String, originPhotoPath: String = "") {
        if (originPhotoPath.isNotBlank()) {
            val currentTime = System.currentTimeMillis()
            File(originPhotoPath).setLastModified(currentTime)
            val mediaBean = MediaBean(originPhotoPath, currentTime, surfaceRatio)
            Preferences.saveMediaToAlbum(this, mediaBean)
            if (Preferences.isSaveSysAlbumAuto(this)) {
                CommonUtil.scanFile(this, originPhotoPath, currentTime)
            }
        }
        val currentTime = System.currentTimeMillis()
        File(path).setLastModified(currentTime)
        val mediaBean = MediaBean(path, currentTime, surfaceRatio)
        Preferences.saveMediaToAlbum(this, mediaBean)
        if (Preferences.isSaveSysAlbumAuto(this)) {
            CommonUtil.scanFile(this, path, currentTime)
        }
        binding.mainTitleLayout.post {
            checkTimesToComment()
        }
    }

    /**
     * With save-single on, the shot is also saved by itself. The list changes on the UI thread.
     * When addGridItem reports true, the grid is full, so the set is merged and both counters
     * reset to 0.
     */
    private fun cachePhotoToMerge(path: String) {
        if (compositionSaveSingle == 1) {
            savePhotoToAlbum(path)
        }
        runOnUiThread {
            binding.mainShootIv.isEnabled = true
            photoCompositionList.add(MediaBean(path, System.currentTimeMillis(), surfaceRatio))
            Preferences.saveShootPhoto(this, photoCompositionList)
            val count = photoCompositionList.size
            binding.previewNumTv.text = count.toString()
            binding.mainCameraView.compositionGridView?.addGridItem {
                if (!it) {
                    binding.mainCameraView.compositionGridView?.setShootPhotoCount(count)
                } else {
                    mergePhotoComposition()
                    binding.mainCameraView.compositionGridView?.setShootPhotoCount(0)
                    binding.previewNumTv.text = "0"
                }
            }
        }
    }

    /**
     * Merges all cached shots. The list is cleared in the callback whatever the result. On
     * success, the stored list is cleared and the merged image goes to preview or to the album,
     * just like a single photo.
     */
    private fun mergePhotoComposition() {
        progressDialog.show()
        CommonUtil.mergePhotos(this, photoCompositionList) { path, ratio ->
            photoCompositionList.clear()
            binding.mainShootIv.post {
                progressDialog.dismiss()
                if (path.isNullOrBlank()) {
                    toast("合成失败，请重试！")
                    return@post
                }
                Preferences.saveShootPhoto(this, null)
                val currentTime = System.currentTimeMillis()
                File(path).setLastModified(currentTime)
                val mediaBean = MediaBean(path, currentTime, ratio)
                if (Preferences.isShootConfirm(this)) {
                    openPreviewPage(this, mediaBean, PAGE_HOME)
                } else {
                    Preferences.saveMediaToAlbum(this, mediaBean)
                    if (Preferences.isSaveSysAlbumAuto(this)) {
                        CommonUtil.scanFile(this, path, currentTime)
                    }
                    toast("保存成功！")
                    checkTimesToComment()
                }
            }
        }
    }

    /**
     * After the user accepts the store prompt, it never asks again. Until then it shows the prompt
     * on every fifth save, for example the 5th and the 10th.
     */
    private fun checkTimesToComment() {
        if (Preferences.hasComment(this)) {
            return
        }
        shootTimes++
        if (shootTimes % 5 != 0) {
            return
        }
        skipToAppStoreComment()
    }

    /**
     * Only a yes marks the review as done. Declining leaves the counter running, so the prompt
     * returns at the next fifth save.
     */
    private fun skipToAppStoreComment() {
        XPopup.Builder(this).asCustom(
            CustomConfirmPop(
                this,
                "喜欢这个应用吗？",
                "如果这个应用对您有帮助，请花一点时间给我们评价吧！",
                "立即评价",
                "稍后再说",
                callback = { should ->
                    if (should) {
                        CommonUtil.skipToAppStore(this)
                        Preferences.setHasComment(this, true)
                    }
                },
            )
        ).show()
    }

    /**
     * Does nothing for a logged-out user. A stored watermark is applied, and if no location
     * manager exists yet, one is created and updates start. The selected image sticker is applied
     * 100 ms later.
     */
    private fun initDefaultWatermark() {
        if (!isLogin(this)) {
            return
        }
        selectedWmBean = Preferences.getSelectWatermark(this)
        selectedWmBean?.run {
            binding.mainCameraView.setWatermark(this)
            if (locationManager == null) {
                locationManager = AppLocationManager(this@MainActivity).apply {
                    addLocationListener(this@MainActivity)
                }
                locationManager?.startLocationUpdates(60_000, 0f)
            }
        }
        binding.mainCameraView.postDelayed({
            Preferences.getSelectedImageSticker(this)?.let {
                binding.mainCameraView.setImageWatermark(it.picUrl)
            }
        }, 100)
    }

    /**
     * Posts the toast through mainTitleLayout, so it can be called from any thread.
     */
    private fun showCenteredToast(msg: String) {
        binding.mainTitleLayout.post {
            toast(msg)
        }
    }

    /**
     * Checks the camera's real state. While recording, it hides navigation, shows the timer, pause
     * and snapshot buttons, and locks the shutter for 2000 ms so that a stop cannot follow the
     * start at once. If recording did not start, it restores the photo layout.
     */
    fun initRecordVideoUi() {
        if (binding.mainCameraView.isVideoRecording()) {
            binding.mainShootIv.isEnabled = false
            binding.mainShootIv.postDelayed({
                binding.mainShootIv.isEnabled = true
            }, 2000)
            binding.mainAlbumLayout.visibility = View.GONE
            binding.mainWatermarkLayout.visibility = View.GONE
            binding.functionIndicator.visibility = View.GONE
            binding.mainTitleLayout.visibility = View.GONE
            binding.videoRecordTimeTv.visibility = View.VISIBLE
            binding.recordPauseIv.visibility = View.VISIBLE
            binding.recordPauseIv.setImageResource(R.mipmap.record_pause_icon)
            binding.spacePause.visibility = View.VISIBLE
            binding.recordingShootIv.visibility = View.VISIBLE
            binding.recordingShootIv.setImageResource(R.mipmap.recording_shoot_icon)
            binding.spaceSnapshot.visibility = View.VISIBLE
            binding.mainShootIv.setImageResource(R.mipmap.main_record_icon)
            binding.videoRecordTimeTv.text = "00:00:00"
        } else {
            binding.recordPauseIv.visibility = View.GONE
            binding.spacePause.visibility = View.GONE
            binding.recordingShootIv.visibility = View.GONE
            binding.spaceSnapshot.visibility = View.GONE
            binding.mainAlbumLayout.visibility = View.VISIBLE
            binding.mainWatermarkLayout.visibility = View.VISIBLE
            binding.functionIndicator.visibility = View.VISIBLE
            binding.mainTitleLayout.visibility = View.VISIBLE
            binding.videoRecordTimeTv.visibility = View.GONE
            binding.mainShootIv.setImageResource(R.mipmap.main_shoot_icon)
        }
    }

    /**
     * Shows the recording layout ahead of a video countdown. Unlike initRecordVideoUi, it does not
     * check the camera or lock the shutter.
     */
    private fun updateRecordStartUi() {
        binding.mainAlbumLayout.visibility = View.GONE
        binding.mainWatermarkLayout.visibility = View.GONE
        binding.functionIndicator.visibility = View.GONE
        binding.mainTitleLayout.visibility = View.GONE
        binding.videoRecordTimeTv.visibility = View.VISIBLE
        binding.recordPauseIv.visibility = View.VISIBLE
        binding.recordPauseIv.setImageResource(R.mipmap.record_pause_icon)
        binding.spacePause.visibility = View.VISIBLE
        binding.recordingShootIv.visibility = View.VISIBLE
        binding.recordingShootIv.setImageResource(R.mipmap.recording_shoot_icon)
        binding.spaceSnapshot.visibility = View.VISIBLE
        binding.mainShootIv.setImageResource(R.mipmap.main_record_icon)
        binding.videoRecordTimeTv.text = "00:00:00"
    }

    /**
     * The open watermark popup. It is cleared on dismiss.
     */
    private var watermarkListPop: BasePopupView? = null

    /**
     * Restores the photo layout and re-enables the shutter, but only when the camera no longer
     * reports recording.
     */
    private fun updateRecordStopUi() {
        if (binding.mainCameraView.isVideoRecording()) {
            return
        }
        binding.mainShootIv.isEnabled = true
        binding.recordPauseIv.setImageResource(R.mipmap.record_pause_icon)
        binding.recordPauseIv.visibility = View.GONE
        binding.spacePause.visibility = View.GONE
        binding.recordingShootIv.visibility = View.GONE
        binding.spaceSnapshot.visibility = View.GONE
        binding.mainAlbumLayout.visibility = View.VISIBLE
        binding.mainWatermarkLayout.visibility = View.VISIBLE
        binding.functionIndicator.visibility = View.VISIBLE
        binding.mainTitleLayout.visibility = View.VISIBLE
        binding.videoRecordTimeTv.visibility = View.GONE
        binding.mainShootIv.setImageResource(R.mipmap.main_shoot_icon)
    }

    /**
     * Disables the button until the popup opens or the request fails. Cached templates open the
     * popup at once; otherwise the list is fetched and replaces the cache.
     */
    private fun getWatermarkTemplateList() {
        binding.mainWatermarkLayout.isEnabled = false
        if (templateList.isNotEmpty()) {
            showWatermarkListPop()
            return
        }
        progressDialog.show()
        RxHttp.postJson("app/watermarkTemp/list").addAll(ParamsString("app/watermarkTemp/list").param)
            .toObservableResponseList(WatermarkTemplateBean::class.java)
            .lifeOnMain(this)
            .subscribe({ list ->
                progressDialog.dismiss()
                templateList.clear()
                templateList.addAll(list)
                showWatermarkListPop()
            }, { e ->
                progressDialog.dismiss()
                toast("获取水印模板失败，请重试！")
                binding.mainWatermarkLayout.isEnabled = true
            })
    }

    /**
     * Picking a watermark saves it, refreshes the location in the shoot settings, and applies it
     * to the camera. It then makes sure a location manager exists and restarts location updates.
     * The dismiss callback clears the field only if it still points at the popup being closed.
     */
    private fun showWatermarkListPop() {
        watermarkListPop = CustomWatermarkListPop(
            this,
            defaultItem = selectedWmBean,
            tempList = templateList, callback = { isSelected, bean ->
                selectedWmBean = bean
                Preferences.saveSelectedWatermark(this, bean)
                binding.mainCameraView.refreshShootSettingDataLocation()
                binding.mainCameraView.setWatermark(bean)
                if (locationManager == null) {
                    locationManager = AppLocationManager(this@MainActivity).apply {
                        addLocationListener(this@MainActivity)
                    }
                }
                locationManager?.startLocationUpdates(60_000, 0f)
            },
        )
        // Sets the navigation bar colour for XPopup before the popup is built.
        XPopup.setNavigationBarColor(Color.WHITE)
        XPopup.Builder(this).enableDrag(false).setPopupCallback(object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView?) {
                super.onDismiss(popupView)
                if (watermarkListPop == popupView) {
                    watermarkListPop = null
                }
            }
        }).asCustom(watermarkListPop).show()
        binding.mainWatermarkLayout.isEnabled = true
    }

    /**
     * A status of null or 0 hides the promo button. Otherwise the icon is loaded and the type, url
     * and title are stored. A failed request hides the button and clears url and title, but leaves
     * wishType as it was.
     */
    private fun getExtraInfo() {
        if (!isLogin(this)) {
            return
        }
        val paramsString = ParamsString("app/extra/promo")
        RxHttp.postJson(paramsString.url).addAll(paramsString.param)
            .toObservableResponse(HomeExtraBean::class.java)
            .lifeOnMain(this)
            .subscribe({ data ->
                if (data.status ?: 0 == 0) {
                    binding.mainWishIv.visibility = View.GONE
                } else {
                    binding.mainWishIv.visibility = View.VISIBLE
                    ImageLoader.showOriginImage(binding.mainWishIv, data.iconUrl)
                    wishType = data.type ?: ""
                    val json = data.configJson
                    wishUrl = json?.url ?: ""
                    wishTitle = json?.title ?: ""
                }
            }, {
                wishUrl = ""
                wishTitle = ""
                binding.mainWishIv.visibility = View.GONE
            })
    }

    override fun onLocationChanged(location: Location) {
        updateLocationUI(location)
    }

    /**
     * Runs on a worker thread. Only latitude, longitude and altitude, as floats, go on to
     * getLocationInfo.
     */
    private fun updateLocationUI(location: Location) {
        thread {
            val lat = location.latitude
            val lon = location.longitude
            val alt = location.altitude
            val locationText = """
                纬度: $lat
                经度: $lon
                海拔: $alt
                精度: ${location.accuracy}米
            """.trimIndent()

            getLocationInfo(lat.toFloat(), lon.toFloat(), alt.toFloat())
        }
    }

    /**
     * Measures the distance from the last cached origin, for logging only; a cache without
     * originLat or originLong measures from 0,0. It then sends a reverse-geocoding request.
     * MainActivityLocationConsumer handles the result, and errors are ignored.
     */
    private fun getLocationInfo(latitude: Float, longitude: Float, altitude: Float) {
        var simpleLocationInfo = Preferences.getCurrentAddress(this) ?: SimpleLocationInfo()
        val curr = calculateDistance(
            Pair(latitude, longitude),
            Pair(simpleLocationInfo.originLat ?: 0f, simpleLocationInfo.originLong ?: 0f)
        )
        Logger.t("frag").i(
            "getLocationDistance------->$curr----->${
                Preferences.getCustomLocation(this)?.let { toJson(it) }
            }----->${toJson(simpleLocationInfo)}"
        )
        // A blank custom address means there is no custom location, so the mode goes back to
        // automatic (0).
        if (Preferences.getCustomLocation(this)?.address.isNullOrBlank()) {
            Preferences.setLocalMode(this, 0)
        }
        var param = ParamsString("app/watermarkPosition/reverseGeocoding").add("lon", longitude.toString())
            .add("lat", latitude.toString()).add("alt", altitude.toString())
        RxHttp.postJson(param.url).addAll(param.param)
            .toObservableResponse(LocationBean::class.java)
            .lifeOnMain(this)
            // 逆地理编码成功后更新缓存位置并获取天气
            .subscribe(MainActivityLocationConsumer(simpleLocationInfo, latitude, longitude, this), {
            })
    }

    /**
     * Stores formatStyle1 of the live weather and refreshes the watermark. A failure leaves the
     * stored weather unchanged.
     */
    fun getWeatherInfo(latitude: Float, longitude: Float, province: String, city: String) {
        val paramsString = ParamsString("app/watermarkWeather/liveWeather").add("longitude", longitude.toString())
            .add("latitude", latitude.toString()).add("province", province).add("city", city)
        RxHttp.postJson(paramsString.url).addAll(paramsString.param)
            .toObservableResponse(WeatherBean::class.java)
            .lifeOnMain(this)
            .subscribe({ data ->
                Preferences.saveWeather(this, data.formatStyle1)
                binding.mainCameraView.refreshWeather()
            }, {
            })
    }

    /**
     * The message "ad" plays a rewarded ad only when this activity is on top of the stack. Any
     * other message is treated as a claimed reward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockLogoEvent(event: UnlockLogoEvent) {
        if (event.msg == "ad") {
            if (ActivityStackManager.isActivityOnTop(MainActivity::class.java)) {
                videoADLoader?.loadAndShow()
            }
            return
        }
        refreshLogoState()
    }

    /**
     * Runs on the UI thread, so callers on any thread can use it.
     */
    fun refreshLogoState() {
        runOnUiThread {
            progressDialog.dismiss()
            toast("已领取")
            binding.mainCameraView.refreshCameraLogo()
        }
    }

    /**
     * Always refreshes the camera logo. A successful event with a message, such as the one posted
     * after login, also shows that message and registers the push id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshUserInfoEvent) {
        binding.mainCameraView.refreshCameraLogo()
        if (event.success && event.msg.isNotBlank()) {
            toast(event.msg)
            CommonHttpUtil.registerPushId(this, Preferences.getPushRegId(this))
        }
    }

    /**
     * Error code 401 clears login state, token, user info and device id, shows the logo again and
     * reopens this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadNetFailedEvent(event: LoadNetFailEvent) {
        if (event.errCode == 401) {
            binding.mainLogoIv.post {
                toast("Token无效，请重新登录！")
            }
            Preferences.setIsLogin(this, false)
            Preferences.setUserLevel(this, 0)
            Preferences.setUserInfo(this, "")
            Preferences.setToken(this, "")
            Preferences.setShowLogo(this, true)
            Preferences.setDeviceId(this, "")
            openAct(this, MainActivity::class.java)
            binding.mainCameraView.refreshCameraLogo()
        }
    }

    /**
     * The check is needed because onStart runs again after every onStop. Registration is undone
     * only in onDestroy, so events keep arriving while the activity is stopped.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Outside scan mode, each resume restarts location updates and refetches server time. With
     * camera permission, the camera view shows, the custom location is checked, and the camera,
     * watermark and home popup start 100 ms later. Without it, the denied layout replaces the
     * camera.
     */
    override fun onResume() {
        super.onResume()
        if (Preferences.isScanMode(this)) {
            return
        }
        if (locationManager == null) {
            locationManager = AppLocationManager(this)
        }
        // The listener is added on each resume and removed in onPause, so it is registered once
        // per resume.
        locationManager?.addLocationListener(this)
        locationManager?.startLocationUpdates(60_000, 0f)
        getServerTimer()
        if (PermissionUtil.isCameraGranted(this)) {
            binding.mainCameraView.visibility = View.VISIBLE
            binding.permissionDeniedLayout.visibility = View.GONE
            checkAndUpdateWmLocation()
            rotateType = detectCurrentRotateType()
            binding.mainShootIv.postDelayed({
                binding.mainCameraView.applyOrientation(rotateType)
                binding.mainCameraView.initCamera(shootSettingData)
                initDefaultWatermark()
                CommonHttpUtil.getHomePop(this)
            }, 100)
        } else {
            binding.mainCameraView.visibility = View.GONE
            binding.permissionDeniedLayout.visibility = View.VISIBLE
        }
    }

    /**
     * A local mode other than 0 means a custom location is in use. If the list is now empty, it
     * falls back to mode 0 with no custom location. If the chosen location is no longer in the
     * list, the first entry is used. Each case refreshes the watermark 100 ms later.
     */
    private fun checkAndUpdateWmLocation() {
        if (Preferences.getLocalMode(this) != 0) {
            val customLocationList = Preferences.getCustomLocationList(this)
            if (customLocationList.isNullOrEmpty()) {
                // 如果 地址列表被删空了
                Preferences.setLocalMode(this, 0)
                Preferences.setCustomLocation(this, null)
                binding.mainShootIv.postDelayed({
                    binding.mainCameraView.refreshLocation()
                }, 100)
                return
            }
            val currWmLocation = Preferences.getCustomLocation(this)
            if (!customLocationList.contains(currWmLocation)) {
                // 当前位置不在列表中时，取列表第一个为当前的位置
                Preferences.setCustomLocation(this, customLocationList.first())
                binding.mainShootIv.postDelayed({
                    binding.mainCameraView.refreshLocation()
                }, 100)
                return
            }
        }
    }

    /**
     * Acts only when the server's version code is higher than the installed one. Without a
     * download url, a popup offers the app store; with one, XUpdate runs against the update
     * endpoint path.
     */
    private fun checkNewVersion() {
        val paramsString = ParamsString("app/androidVersion/update")
        RxHttp.postJson(paramsString.url).addAll(paramsString.param)
            .toObservableResponse(VersionBean::class.java)
            .lifeOnMain(this)
            .subscribe({ newVersion ->
                if (newVersion.version > UpdateUtils.getVersionCode(this)) {
                    if (newVersion.url.isNullOrBlank()) {
                        XPopup.Builder(this).asCustom(
                            CustomConfirmPop(
                                this,
                                "",
                                "有新版发布了，快去体验吧",
                                "立即体验",
                                "蒜鸟蒜鸟",
                                callback = {
                                    if (it) {
                                        CommonUtil.skipToAppStore(this)
                                    }
                                },
                            )
                        ).show()
                    } else {
                        XUpdate.newBuild(this).updateUrl("app/androidVersion/update")
                            .update()
                    }
                }
            }, {
            })
    }

    /**
     * Request code 8888 carries the Huawei account sign-in result. On success, the authorization
     * code goes to loginWithHuawei. On failure, the dialog closes and the ApiException status
     * message, or else the exception message, is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 处理华为账号登录结果
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            8888 -> {
                val authAccountTask: Task<AuthAccount> =
                    AccountAuthManager.parseAuthResultFromIntent(data)
                if (authAccountTask.isSuccessful) {
                    // The sign-in is successful, and the user's ID information and authorization code are obtained.
                    val authAccount = authAccountTask.result
                    Logger.t("frag")
                        .i("serverAuthCode received")
                    loginWithHuawei(authAccount.authorizationCode)
                } else {
                    // The sign-in failed.
                    progressDialog.dismiss()
                    val exception = authAccountTask.exception
                    if (exception is ApiException) {
                        Logger.t("frag")
                            .i("loginByHuawei----apiException------>${exception.statusCode}---->${exception.statusMessage}")
                        toast("登录失败：" + exception.statusMessage.isEmptyOrElse("未知"))
                        return
                    }
                    toast("登录失败：" + exception?.message.isEmptyOrElse("未知"))
                    Logger.t("frag")
                        .i("sign in failed:${authAccountTask.exception?.message}")
                }
            }
        }
    }

    /**
     * Saves the returned user and posts RefreshUserInfoEvent. Its handler in this activity
     * refreshes the logo, shows the message and registers the push id.
     */
    private fun loginWithHuawei(code: String) {
        val paramsString = ParamsString("app/auth/loginByHuaWei").add("code", code)
        RxHttp.postJson(paramsString.url).addAll(paramsString.param)
            .toObservableResponse(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({ data ->
                progressDialog.dismiss()
                CommonUtil.saveUserInfo(this, data)
                EventBus.getDefault().post(RefreshUserInfoEvent(true, "登录成功！"))
            }, { e ->
                progressDialog.dismiss()
                toast("登录失败：" + e.message.isEmptyOrElse("未知"))
            })
    }

    /**
     * Outside scan mode, location updates always stop here. For a logged-in user, the camera first
     * copies its watermark settings into shootSettingData, then the object is written on a
     * background thread; this order keeps the saved copy current.
     */
    override fun onPause() {
        super.onPause()
        if (Preferences.isScanMode(this)) {
            return
        }
        locationManager?.removeLocationListener(this)
        locationManager?.stopLocationUpdates()
        if (!isLogin(this)) {
            return
        }
        binding.mainCameraView.syncWatermarkSettingsToShootData()
        thread {
            Preferences.setShootSettingData(this, shootSettingData)
        }
    }

    /**
     * Unregisters from EventBus and releases the ad loader, ticker, back-press timer, orientation
     * listener and camera before super. Location teardown runs after super.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        videoADLoader?.release()
        adLoadingPop = null
        serverTimer?.stop()
        serverTimer?.release()
        serverTimer = null
        timer.cancel()
        orientationListener?.disable()
        orientationListener = null
        binding.mainCameraView.release()
        super.onDestroy()
        locationManager?.removeLocationListener(this)
        locationManager?.destroy()
    }

    /**
     * Drops any old ticker, then fetches server time. On success, currentTime takes the server
     * timestamp (or device time if it is missing), is stored, and a new ticker adds 1000 ms per
     * tick. On failure no ticker runs, and currentTime keeps its value.
     */
    private fun getServerTimer() {
        serverTimer?.release()
        serverTimer = null
        val paramsString = ParamsString("app/standardTime/getTime")
        RxHttp.postJson(paramsString.url).addAll(paramsString.param)
            .toObservableResponse(ServerTimeBean::class.java)
            .lifeOnMain(this)
            .subscribe({ data: ServerTimeBean ->
                currentTime = data.timestamp ?: System.currentTimeMillis()
                Preferences.setCurrentTime(this@MainActivity, currentTime)
                serverTimer?.stop()
                serverTimer?.release()
                serverTimer = ServerTimeTicker {
                    currentTime += 1000
                }
                serverTimer?.syncServerTime(currentTime)
                serverTimer?.start()
            }, {
            })
    }

    /**
     * Adds 5 to currentTime and returns it, capped at 5 ms before the minute that follows the
     * value before the call. For example, 125000 returns 125005, while 179998 returns min(179995,
     * 180003) = 179995, which stays in the same minute.
     */
    private fun getCurrentTimeInMillis(): Long {
        val nextMinuteTimestamp = getNextMinuteTimestamp(currentTime)
        currentTime += 5
        return min(nextMinuteTimestamp - 5, currentTime)
    }

    /**
     * Start of the next whole minute, even on an exact boundary: 125000 and 120000 both give
     * 180000.
     */
    private fun getNextMinuteTimestamp(currentTimestamp: Long): Long {
        val millisPerMinute: Long = 60 * 1000
        return (currentTimestamp / millisPerMinute + 1) * millisPerMinute
    }

    /**
     * Pauses the camera and, if recording has stopped, restores the photo UI. It is skipped in
     * scan mode or when the camera view is hidden for lack of permission.
     */
    override fun onStop() {
        super.onStop()
        if (Preferences.isScanMode(this)) {
            return
        }
        if (binding.mainCameraView.visibility == View.GONE) {
            return
        }
        binding.mainCameraView.pauseShoot()
        updateRecordStopUi()
    }

    private var adLoadingPop: BasePopupView? = null

    /**
     * User info refreshes on every return, scan mode included. The camera resumes only when its
     * view is visible.
     */
    override fun onRestart() {
        super.onRestart()
        CommonUtil.refreshUserInfo(this)
        if (Preferences.isScanMode(this)) {
            return
        }
        if (binding.mainCameraView.visibility == View.GONE) {
            return
        }
        binding.mainCameraView.resumeShoot()
    }

    /**
     * Volume keys act as the shutter only when the camera is visible and the shutter is enabled.
     * Otherwise they keep their normal behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 检查相机界面是否可见
            if (binding.mainCameraView.visibility == View.VISIBLE) {
                // 检查拍摄按钮是否启用
                if (binding.mainShootIv.isEnabled) {
                    // 音量键直接调用拍摄按钮的点击逻辑
                    binding.mainShootIv.performClick()
                    return true // 拦截音量键的默认行为
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Key-up is consumed whenever the camera is visible, even if key-down was passed on because
     * the shutter was disabled.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 检查相机界面是否可见
            if (binding.mainCameraView.visibility == View.VISIBLE) {
                return true // 拦截音量键 Up 事件
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }
}
