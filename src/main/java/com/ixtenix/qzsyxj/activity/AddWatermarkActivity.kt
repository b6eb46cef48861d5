/*
 * Shows a picked photo with a chosen watermark template laid over it, and saves a copy with the
 * overlay drawn at the photo's full pixel size. onCreate reads the LocalMedia extra and sizes the
 * preview once the layout is measured. A worker thread then reads EXIF time and GPS. GPS
 * coordinates, or device location when there are none, go to a server reverse-geocoding call, and
 * the result is pushed into the selected watermark view. Templates are fetched once and cached.
 * Picking one builds either a scaled draggable StickerView or a tiled full-screen view inside
 * watermarkContainerLayout. savePhoto maps the on-screen positions of that container and of the
 * logo into original-image pixels. A rewarded video ad, or an event-bus "refresh" message, hides
 * the logo layer. The photo coordinate fields are shared state: cleared for each new photo, filled
 * by getLocationInfo, and read by template selection and onLocationChanged.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Context
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.exifinterface.media.ExifInterface
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifSubIFDDirectory
import com.drew.metadata.exif.GpsDirectory
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.AdUnlockBean
import com.ixtenix.qzsyxj.bean.LocationBean
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.bean.UnlockBean
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.bean.WatermarkTemplateBean
import com.ixtenix.qzsyxj.databinding.ActivityAddWatermarkBinding
import com.ixtenix.qzsyxj.event.UnlockLogoEvent
import com.ixtenix.qzsyxj.impl.StickerOperateListener
import com.ixtenix.qzsyxj.util.ADStatus
import com.ixtenix.qzsyxj.util.ActivityStackManager
import com.ixtenix.qzsyxj.util.AppLocationManager
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.PickPhotoUtils
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ScreenUtils
import com.ixtenix.qzsyxj.util.StringUtils
import com.ixtenix.qzsyxj.util.Tools
import com.ixtenix.qzsyxj.util.VideoADLoader
import com.ixtenix.qzsyxj.util.formatedLocation
import com.ixtenix.qzsyxj.view.CustomAdLoadingPop
import com.ixtenix.qzsyxj.view.CustomAdRewardPop
import com.ixtenix.qzsyxj.view.CustomUnlockLogoView
import com.ixtenix.qzsyxj.view.CustomUpdateWmPop
import com.ixtenix.qzsyxj.view.CustomWatermarkListPop
import com.ixtenix.qzsyxj.view.StickerView
import com.ixtenix.qzsyxj.view.TiledBitmapView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.PASTE_TO_PHOTO
import com.ixtenix.qzsyxj.watermark.WatermarkManager
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.toast
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.orhanobut.logger.Logger
import com.qq.e.comm.util.AdError
import com.rxjava.rxlife.lifeOnMain
import java.io.File
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp

/**
 * Intent extra key for the photo; onCreate reads the literal "photo_wm", so both must stay equal.
 */
private const val WM_PHOTO = "photo_wm"
/**
 * Starts the watermark screen for one picked photo, passing the LocalMedia as a Parcelable extra.
 */
fun openWatermarkAddPage(context: Context, mediaBean: LocalMedia) {
    val intent = Intent(context, AddWatermarkActivity::class.java)
    intent.putExtra(WM_PHOTO, mediaBean)
    context.startActivity(intent)
}

class AddWatermarkActivity : BindActivity<ActivityAddWatermarkBinding>(), AppLocationManager.LocationListener {

	/**
	 * Template the user picked; while null, savePhoto refuses to run, and it is handed back to the
	 * list popup to mark the current choice.
	 */
	private var selectedWmBean: WatermarkBean? = null
	/**
	 * View that receives weather, location, altitude and coordinate updates; setWatermark sets it
	 * to null before building a new one.
	 */
	var selectedWatermarkView: BaseWmView? = null
	/**
	 * Wrapper around a non-full-screen template, kept so updateStickerLayoutForCurrentPreview can
	 * rescale it after layout.
	 */
	private var currentStickerView: StickerView? = null
	private var watermarkListPop: BasePopupView? = null
	var photoPath = ""
	/**
	 * Filled on the first successful fetch, so later taps open the popup without a network call.
	 */
	private val templateList = ArrayList<WatermarkTemplateBean>()

	/**
	 * Formatted coordinates such as "31.234°N". Empty means no location yet; both latitude and
	 * longitude must be non-blank before device location is skipped.
	 */
	var photoLongitude = ""
	var photoLatitude = ""
	var photoAltitude = ""
	var photoLocation = ""

	var videoADLoader: VideoADLoader? = null
	/**
	 * Set by onReward, and reset when an ad starts loading and after verification. If it is still
	 * empty when the ad closes, no reward was earned and nothing is verified.
	 */
	private var rewardTransId = ""
	private var adLoadingPop: BasePopupView? = null

	private var stickerMargin = 12

	/**
	 * Created lazily by the first refreshUserLocation and released in onDestroy.
	 */
	private var locationManager: AppLocationManager? = null

	/**
	 * "ad" plays the rewarded video only when this activity is on top, so an instance buried in
	 * the back stack stays silent. "refresh" hides the logo and rebroadcasts "mainRefresh" for
	 * other screens.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onUnlockLogoEvent(event: UnlockLogoEvent) {
		when (event.msg) {
			"ad" -> {
				if (ActivityStackManager.isActivityOnTop(AddWatermarkActivity::class.java)) {
					videoADLoader?.loadAndShow()
				}
			}

			"refresh" -> {
				toast(this, "已领取")
				binding.wmLogoLayout.visibility = View.GONE
				EventBus.getDefault().post(UnlockLogoEvent("mainRefresh"))
			}
		}
	}

	override fun onProviderDisabled(provider: String) {
		super.onProviderDisabled(provider)
	}

	override fun onProviderEnabled(provider: String) {
		super.onProviderEnabled(provider)
	}

	override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
		super.onStatusChanged(provider, status, extras)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// On API 33 and above the typed getParcelableExtra overload is used; older releases only
		// have the deprecated generic form.
		val mediaBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			intent?.getParcelableExtra("photo_wm", LocalMedia::class.java)
		} else {
			@Suppress("DEPRECATION") intent?.getParcelableExtra<LocalMedia>("photo_wm")
		}

		// An unresolved path leaves this empty, and initPhotoView then shows an error toast
		// instead of sizing the preview.
		this.photoPath = PickPhotoUtils.getPickPhotoPath(mediaBean) ?: ""

		binding.backIv.setOnClickListener { finish() }
		binding.tvSave.setOnClickListener { savePhoto() }
		binding.selectWatermarkTv.setOnClickListener { getWatermarkTemplateList() }
		// Posted so the layout has been measured first; otherwise contentLayout reports 0 and
		// sizing falls back to 1080x1920.
		binding.tvSave.post { initPhotoView(mediaBean) }
		binding.selectPhotoTv.setOnClickListener {
			PickPhotoUtils.pickPhotoAndVideo(this, object : OnResultCallbackListener<LocalMedia> {
				override fun onResult(result: ArrayList<LocalMedia>?) {
					val mediaBean = result?.firstOrNull()
					val path = PickPhotoUtils.getPickPhotoPath(mediaBean)
					when {
						// No selection or a blank path leaves the current photo untouched.
						mediaBean == null || path.isNullOrBlank() -> {
							toast(this@AddWatermarkActivity, "地址为空！")
						}

						else -> {
							// A mime-type value of 2 hands the item to the video watermark page
							// and closes this one; everything else is treated as a photo.
							when (PictureMimeType.getMimeType(mediaBean.mimeType)) {
								2 -> {
									openVideoWatermarkAddPage(this@AddWatermarkActivity, mediaBean)
									finish()
								}

								else -> {
									// Clears the previous photo's location so the new photo's EXIF
									// or a fresh device fix replaces it rather than being skipped
									// by the non-blank checks.
									photoLongitude = ""
									photoLatitude = ""
									photoLocation = ""
									photoAltitude = ""
									this@AddWatermarkActivity.photoPath = path
									initPhotoView(mediaBean)
								}
							}
						}
					}
				}

				override fun onCancel() {
				}
			})
		}
		binding.wmLogoLayout.setOnClickListener { getRemoveLogoCondition() }
		// The logo layer's visibility here also decides later whether savePhoto draws the logo.
		binding.wmLogoLayout.setVisibility(if (Preferences.isShowLogo(this)) View.VISIBLE else View.GONE)


		//视频广告
		videoADLoader = VideoADLoader()
		// Ad callbacks drive the loading popup and the reward flow: onLoadStart shows it,
		// onVideoShow dismisses it, and onReward followed by onADClose triggers verifyReward.
		videoADLoader!!.initAd(this, object : VideoADLoader.OnRewardCallback() {
			override fun onError(adError: AdError?) {
				super.onError(adError)


				Logger.t("frag").i("Ad----onError----loadAD-->${adError?.errorCode}------>${adError?.errorMsg}")
				// Errors whose code equals the LOAD_AND_PLAY ordinal are only logged; any other
				// code is shown to the user.
				if (adError != null && adError.errorCode != ADStatus.LOAD_AND_PLAY.ordinal) {
					toast(this@AddWatermarkActivity, adError.errorMsg)
				}
			}

			override fun onReward(transId: String) {
				super.onReward(transId)
				rewardTransId = transId
			}

			override fun onADClose() {
				super.onADClose()
				if (rewardTransId.isEmpty()) {
					return
				}
				verifyReward()
			}

			//广告开始显示，关闭加载弹窗
			override fun onVideoShow() {
				super.onVideoShow()
				// Dismissal is posted through a view so it runs on the main thread.
				binding.wmLogoIv.post {
					adLoadingPop?.dismiss()
				}
			}

			override fun onLoadStart() {
				super.onLoadStart()
				rewardTransId = ""
				adLoadingPop?.show()
			}
		})
		// The loading popup is built after initAd, so onLoadStart only shows it once this
		// assignment has happened.
		adLoadingPop = XPopup.Builder(this).asCustom(CustomAdLoadingPop(this))
	}

	//查询激励视频是否完成
	private fun verifyReward() {
		progressDialog.show()
		val params = ParamsString("app/ylhRewardAdsCall/verify")
			.add("transId", rewardTransId)
		val call = RxHttp.postJson(params.url).addAll(params.param)
			.toObservableResponse(AdUnlockBean::class.java)
		call.lifeOnMain(this).subscribe({
			progressDialog.dismiss()
			rewardTransId = ""
			XPopup.Builder(this).asCustom(CustomAdRewardPop(this, it) {
				videoADLoader?.loadAndShow()
			}).show()
			//刷新界面，去除水印
			binding.wmLogoLayout.visibility = View.GONE
			EventBus.getDefault().post(UnlockLogoEvent("mainRefresh"))
		}, {
			progressDialog.dismiss()
		})
	}

	/**
	 * Requires login, then fetches logo-removal methods and keeps those with status 0. The unlock
	 * popup opens only if at least one remains; an empty result shows nothing.
	 */
	private fun getRemoveLogoCondition() {
		if (!this.isLogin()) {
			showLoginPop(this)
			return
		}
		progressDialog.show()
		RxHttp.postJson("app/branding/removalMethods").addAll(ParamsString("app/branding/removalMethods").param)
			.toObservableResponseList(UnlockBean::class.java).lifeOnMain(this).subscribe({
				progressDialog.dismiss()
				it.filter {
					it.status == 0
				}.takeIf {
					it.isNotEmpty()
				}?.apply {
					XPopup.Builder(this@AddWatermarkActivity).asCustom(CustomUnlockLogoView(this@AddWatermarkActivity, this)).show()
				}
			}, {
				progressDialog.dismiss()
			})
	}

	//获取图片显示尺寸和旋转角度（返回正确的width和height）
	private fun getPhotoDisplaySizeAndRotation(photoPath: String): Triple<Int, Int, Int> {
		try {
			val file = File(photoPath)
			if (!file.exists()) return Triple(1080, 1920, 0)

			// 获取图片原始尺寸
			val options = BitmapFactory.Options()
			options.inJustDecodeBounds = true
			BitmapFactory.decodeFile(photoPath, options)
			var width = options.outWidth
			var height = options.outHeight

			// 获取旋转角度
			val exif = ExifInterface(photoPath)
			val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
			val rotationAngle = when (orientation) {
				ExifInterface.ORIENTATION_ROTATE_90 -> 90
				ExifInterface.ORIENTATION_ROTATE_180 -> 180
				ExifInterface.ORIENTATION_ROTATE_270 -> 270
				else -> 0
			}

			// 根据旋转角度决定返回的width和height
			if (rotationAngle == 90 || rotationAngle == 270) {
				// 旋转后，宽高互换
				val temp = width
				width = height
				height = temp
			}

			return Triple(width, height, rotationAngle)
		} catch (e: Exception) {
			e.printStackTrace()
			return Triple(1080, 1920, 0)
		}
	}

	/**
	 * Returns the decoded bitmap turned upright by its EXIF rotation, or null if decoding fails.
	 * The source is recycled only when createBitmap produced a new object, because it can return
	 * the same instance. If reading EXIF throws, the unrotated bitmap is returned.
	 */
	private fun getRotatedBitmapFromFile(path: String, maxSize: Int = 5000): Bitmap? {
		val original = CommonUtil.getBitmapFromFile(path, maxSize) ?: return null
		try {
			val exif = ExifInterface(path)
			val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
			val rotationAngle = when (orientation) {
				ExifInterface.ORIENTATION_ROTATE_90 -> 90
				ExifInterface.ORIENTATION_ROTATE_180 -> 180
				ExifInterface.ORIENTATION_ROTATE_270 -> 270
				else -> 0
			}
			if (rotationAngle == 0) return original

			val matrix = Matrix()
			matrix.postRotate(rotationAngle.toFloat())
			val rotated = Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
			if (rotated != original) {
				original.recycle()
			}
			return rotated
		} catch (e: Exception) {
			e.printStackTrace()
			return original
		}
	}

	/**
	 * Fits the preview to the container width first, and to the height only if the result would be
	 * too tall. Example: container 1080x1800 and photo 3000x4000 gives height 4000*1080/3000 =
	 * 1440, so the preview is 1080x1440. Photo 1000x3000 would need 3240, so it becomes 600x1800.
	 * Integer division truncates. EXIF and location are then read on a worker thread.
	 */
	internal fun initPhotoView(mediaBean: LocalMedia?) {
		if (photoPath.isNullOrBlank()) {
			toast(this, "获取图片地址失败，请退出重试！")
			return
		}

		//容器
		val screenWidth = binding.contentLayout.measuredWidth.isNullZeroOrElse(1080)
		val screenHeight = binding.contentLayout.measuredHeight.isNullZeroOrElse(1920)

		//图片尺寸
		val photoDisplaySizeAndRotation = getPhotoDisplaySizeAndRotation(photoPath)
		this.photoWidth = photoDisplaySizeAndRotation.first
		this.photoHeight = photoDisplaySizeAndRotation.second

		val targetWidth = screenWidth
		val targetHeight = photoHeight * targetWidth / photoWidth

		val layoutParams = binding.photoContainer.getLayoutParams()
		if (targetHeight > screenHeight) {
			layoutParams.height = screenHeight
			layoutParams.width = photoWidth * screenHeight / photoHeight
		} else {
			layoutParams.width = targetWidth
			layoutParams.height = targetHeight
		}
		binding.photoContainer.setLayoutParams(layoutParams)
		ImageLoader.showOriginImage(binding.photoIv, photoPath)
		thread { getPhotoInfo() }
	}

	/**
	 * Upright dimensions of the current photo, set by initPhotoView and used as the divisor when
	 * sizing the preview.
	 */
	private var photoWidth = 1080
	private var photoHeight = 1920

	private fun savePhoto() {
		if (selectedWmBean == null) {
			toast(this, "请选择一个水印")
			return
		}

		// Locks the save button for one second to absorb repeated taps.
		binding.tvSave.isEnabled = false
		binding.tvSave.postDelayed({
			binding.tvSave.isEnabled = true
		}, 1000)

		progressDialog.show()
		thread {
			try {
				// 1. 读取原图并纠正旋转（保持原始分辨率）
				val rawBitmap = getRotatedBitmapFromFile(photoPath) ?: run {
					runOnUiThread { progressDialog.dismiss(); toast(this, "加载原图失败") }
					return@thread
				}
				val targetWidth = rawBitmap.width
				val targetHeight = rawBitmap.height

				// 2. 计算显示图 → 原图的缩放比例（用于换算坐标）
				val displayW = binding.photoContainer.width.toFloat()
				val displayH = binding.photoContainer.height.toFloat()
				// Pixels in the original per pixel of the preview. Example: original 3000x4000
				// shown at 1080x1440 gives about 2.778 on both axes, so a 540x300 watermark
				// capture is scaled to about 1500x833.
				val scaleX = targetWidth / displayW
				val scaleY = targetHeight / displayH

				val watermarkBitmap = Tools.viewToBitmapCache(binding.watermarkContainerLayout) ?: run {
					runOnUiThread { progressDialog.dismiss(); toast(this, "水印生成失败") }
					return@thread
				}
				// 将水印图缩放到原图比例
				val wmScaledW = (watermarkBitmap.width * scaleX).toInt()
				val wmScaledH = (watermarkBitmap.height * scaleY).toInt()
				val wmFinalBitmap = Bitmap.createScaledBitmap(watermarkBitmap, wmScaledW, wmScaledH, true)

				// 3. 准备合成画布
				val targetBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true)
				val canvas = Canvas(targetBitmap)

				// ---- 计算水印相对于 photoContainer 的偏移 ----
				val wmLoc = IntArray(2)
				binding.watermarkContainerLayout.getLocationOnScreen(wmLoc)
				val containerLoc = IntArray(2)
				binding.photoContainer.getLocationOnScreen(containerLoc)
				// Watermark position relative to the preview, from the difference of screen
				// coordinates. Example: a relative y of 1000 with scale 2.778 is drawn at y about
				// 2778 in the original.
				val relOffsetX = wmLoc[0] - containerLoc[0]
				val relOffsetY = wmLoc[1] - containerLoc[1]
				// 原图像素偏移
				var offsetX = relOffsetX * scaleX
				var offsetY = relOffsetY * scaleY

				canvas.drawBitmap(wmFinalBitmap, offsetX, offsetY, null)

				// ========== LOGO 处理 ==========
				if (binding.wmLogoLayout.visibility == View.VISIBLE) {
					val logoBitmap = Tools.viewToBitmapCache(binding.wmLogoIv) ?: run {
						runOnUiThread { progressDialog.dismiss(); toast(this, "logo生成失败，请重试！") }
						return@thread
					}
					val logoFinalBitmap = Bitmap.createScaledBitmap(logoBitmap, (logoBitmap.width * scaleX).toInt(), (logoBitmap.height * scaleY).toInt(), true)
					val logoLoc = IntArray(2)
					binding.wmLogoIv.getLocationOnScreen(logoLoc)
					val logoRelX = logoLoc[0] - containerLoc[0]
					val logoRelY = logoLoc[1] - containerLoc[1]
					val logoOffsetX = logoRelX * scaleX
					val logoOffsetY = logoRelY * scaleY
					canvas.drawBitmap(logoFinalBitmap, logoOffsetX, logoOffsetY, null)
				}

				// 保存文件
				val saveFilePath = CommonUtil.getRandomPhotoFilePath(this)
				CommonUtil.saveBitmapToFile(targetBitmap, saveFilePath)
				CommonUtil.scanFile(this, saveFilePath, System.currentTimeMillis()) { success ->
					runOnUiThread {
						progressDialog.dismiss()
						if (success) toast(this, "保存成功！") else toast(this, "保存失败，请重试")
					}
				}
			} catch (e: Exception) {
				runOnUiThread {
					progressDialog.dismiss()
					toast(this, "保存失败：${e.message}")
				}
			}
		}
	}

	/**
	 * Uses the cached list when present. An empty server result leaves the cache empty, so the
	 * next tap fetches again.
	 */
	private fun getWatermarkTemplateList() {
		if (templateList.isNotEmpty()) {
			showWatermarkListPop()
			return
		}
		progressDialog.show()
		RxHttp.postJson("app/watermarkTemp/list").addAll(ParamsString("app/watermarkTemp/list").param)
			.toObservableResponseList(WatermarkTemplateBean::class.java).lifeOnMain(this).subscribe({
				progressDialog.dismiss()
				templateList.clear()
				templateList.addAll(it)
				showWatermarkListPop()
			}, {
				progressDialog.dismiss()
				toast(this, "获取水印模板失败，请重试！")
			})
	}

	/**
	 * On each choice it installs the template, then one second later sets weather to "无". It
	 * either applies the photo's known location or starts device location updates to find one.
	 */
	private fun showWatermarkListPop() {
		val pop = CustomWatermarkListPop(this, selectedWmBean, templateList, PASTE_TO_PHOTO) { isSelected, wmBean ->
			selectedWmBean = wmBean
			this.setWatermark(wmBean)
			//延迟更新水印的天气和位置信息
			binding.photoContainer.postDelayed({
				selectedWatermarkView?.changeWeather("无")
				if (photoLatitude.isNullOrBlank() || photoLongitude.isNullOrBlank()) {
					refreshUserLocation()
				} else {
					selectedWatermarkView?.changeLocation(photoLocation)
					selectedWatermarkView?.changeAltitude(photoAltitude)
					selectedWatermarkView?.changeCoords("${photoLatitude},${photoLongitude}")
				}
			}, 1000)
		}
		watermarkListPop = pop
		XPopup.Builder(this).enableDrag(false).setPopupCallback(object : SimpleCallback() {
			override fun onDismiss(popupView: BasePopupView) {
				super.onDismiss(popupView)
				// Clears the reference only when the dismissed popup is the current one, so
				// closing an older popup cannot drop a newer one.
				if (watermarkListPop == popupView) {
					watermarkListPop = null
				}
			}
		}).asCustom(pop).show()
	}

	/**
	 * Creates the manager and registers this activity as listener only once; later calls just
	 * restart updates.
	 */
	private fun refreshUserLocation() {
		if (locationManager == null) {
			locationManager = AppLocationManager(this).apply {
				addLocationListener(this@AddWatermarkActivity)
			}
		}
		locationManager?.startLocationUpdates(60000L, 0f)
	}

	/**
	 * Rebuilds the overlay from scratch. A null bean, or an alias with no matching view, leaves
	 * the container empty with no selection. Full-screen templates are tiled. Others get a
	 * 228dp-wide vertical wrapper inside a StickerView anchored to the bottom, which is rescaled
	 * 100 ms later once the preview has a measured size.
	 */
	fun setWatermark(wmBean: WatermarkBean?) {
		binding.watermarkContainerLayout.removeAllViews()
		selectedWatermarkView = null
		wmBean?.apply wm@{
			val currentWmView = WatermarkManager.getWatermarkViewByAlias(this@AddWatermarkActivity, alias) ?: return
			currentWmView.pasteMode = PASTE_TO_PHOTO
			currentWmView.refreshTime()
			selectedWatermarkView = currentWmView

			if (WatermarkManager.isFullWatermark(alias)) {
				setFullScreenWatermark(this, currentWmView)
			} else {
				val realWidth = this@AddWatermarkActivity.dpToPx(228)
				currentWmView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
				val tempLayout = LinearLayout(this@AddWatermarkActivity).apply {
					layoutParams = FrameLayout.LayoutParams(realWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
					orientation = LinearLayout.VERTICAL
					clipChildren = false
					addView(currentWmView)
				}
				currentStickerView = StickerView(this@AddWatermarkActivity, tempLayout).apply {
					setOnOperateListener(object : StickerOperateListener {
						override fun onStickerMove(moveX: Int, moveY: Int) {
						}

						override fun onStickerScale(scale: Float) {
						}

						// Uneditable aliases only show a toast. Others open the editor, whose
						// result refreshes the view's data list; the returned alpha is not applied
						// to stickers.
						override fun onStickerSelect(stickerId: String?, selected: Boolean) {
							if (WatermarkManager.isUneditable(alias)) {
								binding.watermarkContainerLayout.post {
									toast(this@AddWatermarkActivity, "该水印不可编辑")
								}
								return
							}
							XPopup.Builder(this@AddWatermarkActivity).enableDrag(false).dismissOnTouchOutside(false).asCustom(
								CustomUpdateWmPop(this@AddWatermarkActivity, this@wm, currentWmView.setDataList, PASTE_TO_PHOTO) { dataList, alpha ->
									currentWmView.refreshSetDataList(dataList)
								}).show()
						}
					})
					this@AddWatermarkActivity.stickerMargin = this@AddWatermarkActivity.dpToPx(12)
					layoutParams = FrameLayout.LayoutParams(realWidth, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
						gravity = Gravity.BOTTOM
					}
					clipChildren = false
				}
				binding.watermarkContainerLayout.addView(currentStickerView)
				binding.photoContainer.postDelayed({
					updateStickerLayoutForCurrentPreview()
				}, 100)
			}
		}
	}

	/**
	 * Keeps the sticker's layout width at 228dp and scales it to half the preview width. Example:
	 * a 1080 px preview with 228dp equal to 684 px gives scale 540/684, about 0.789. The screen
	 * width is used while the preview is unmeasured.
	 */
	private fun updateStickerLayoutForCurrentPreview() {
		val stickerView = currentStickerView ?: return
		val previewWidth = binding.photoContainer.measuredWidth.isNullZeroOrElse(ScreenUtils.getScreenWidth(this))
		val borderWidth = this.dpToPx(228)
		val finalViewWidth = previewWidth / 2f

		//缩放 borderWidth * scale = finalViewWidth
		val scale = finalViewWidth / borderWidth

		stickerView.layoutParams = stickerView.layoutParams?.apply {
			width = borderWidth
		}
		stickerView.scaleX = scale
		stickerView.scaleY = scale
	}

	/**
	 * Renders the template to a bitmap and reads its saved alpha off the main thread, then adds a
	 * square TiledBitmapView whose side is the screen height. If rendering returns null, nothing
	 * is added. Tapping the tile opens the editor; its result updates the data, applies the new
	 * alpha and re-renders the tile.
	 */
	private fun setFullScreenWatermark(wmBean: WatermarkBean, fullWmView: BaseWmView) {
		thread {
			val bitmap = fullWmView.getViewBitmap() ?: return@thread
			val screenHeight = ScreenUtils.getScreenHeight(this)
			val alpha = Preferences.getWatermarkAlpha(this, wmBean.alias)
			runOnUiThread {
				TiledBitmapView(this).apply {
					this@AddWatermarkActivity.binding.watermarkContainerLayout.addView(this, FrameLayout.LayoutParams(screenHeight, screenHeight))
					this.alpha = alpha
					setBitmap(bitmap)
					setOnClickListener {
						XPopup.Builder(this@AddWatermarkActivity).enableDrag(false).dismissOnTouchOutside(false).asCustom(
							CustomUpdateWmPop(this@AddWatermarkActivity, wmBean, fullWmView.setDataList, PASTE_TO_PHOTO) { dataList, alpha ->
								fullWmView.refreshSetDataList(dataList)
								this.alpha = alpha
								this@AddWatermarkActivity.refreshFullWatermarkView(this, fullWmView)
							}).show()
					}
				}
			}
		}
	}

	/**
	 * Re-renders the template off the main thread and swaps the bitmap on the UI thread; a null
	 * render leaves the old tile.
	 */
	private fun refreshFullWatermarkView(fullWmView: TiledBitmapView, wmView: BaseWmView) {
		thread {
			val bitmap = wmView.getViewBitmap() ?: return@thread
			binding.watermarkContainerLayout.post {
				fullWmView.setBitmap(bitmap)
			}
		}
	}

	/**
	 * Ignored once both coordinates are known, so EXIF coordinates or an earlier fix are not
	 * overwritten; until then every fix triggers a geocoding request.
	 */
	override fun onLocationChanged(location: Location) {
		if (photoLatitude.isNotBlank() && photoLongitude.isNotBlank()) {
			return
		}
		getLocationInfo(location.latitude.toFloat(), location.longitude.toFloat(), location.altitude.toFloat())
	}

	/**
	 * The server reverse-geocodes the point. Coordinates are shown as absolute values with three
	 * decimals plus a hemisphere, e.g. -33.8688 becomes "33.869°S" and 151.2093 becomes
	 * "151.209°E". Altitude comes from the server response, not from the altitude argument. A
	 * response without addressComponent changes nothing, and request errors are ignored.
	 */
	private fun getLocationInfo(latitude: Float, longitude: Float, altitude: Float) {
		val params = ParamsString("app/watermarkPosition/reverseGeocoding")
			.add("lon", longitude.toString())
			.add("lat", latitude.toString())
			.add("alt", altitude.toString())
		RxHttp.postJson(params.url).addAll(params.param)
			.toObservableResponse(LocationBean::class.java)
			.lifeOnMain(this).subscribe({
				it.addressComponent?.let { addressComponent ->
					val info = SimpleLocationInfo().apply {
						address = formatedLocation(addressComponent, addressFormat)
						location = addressComponent

						val ns = if (latitude < 0) "°S" else "°N"
						val ew = if (longitude < 0) "°W" else "°E"
						this.latitude = ("%.3f".format(Math.abs(latitude)) + ns).isEmptyOrElse("")
						this.longitude = ("%.3f".format(Math.abs(longitude)) + ew).isEmptyOrElse("")
						this.altitude = StringUtils.subZeroAndDot("%.3f".format(addressComponent.altitude?.toFloatOrNull().isNullZeroOrElse(0f)))
						originLat = latitude
						originLong = longitude
					}
					this@AddWatermarkActivity.photoLatitude = info.latitude ?: ""
					this@AddWatermarkActivity.photoLongitude = info.longitude ?: ""
					this@AddWatermarkActivity.photoAltitude = info.altitude ?: ""
					this@AddWatermarkActivity.photoLocation = info.address ?: ""

					// The address is stored in preferences and then pushed into the current
					// watermark view if one exists.
					Preferences.savePhotoAddress(this@AddWatermarkActivity, info)
					if (selectedWatermarkView != null) {
						selectedWatermarkView?.changeWeather("无")
						selectedWatermarkView?.changeLocation(this@AddWatermarkActivity.photoLocation)
						selectedWatermarkView?.changeAltitude(this@AddWatermarkActivity.photoAltitude)
						if (this@AddWatermarkActivity.photoLatitude.isNotBlank() && this@AddWatermarkActivity.photoLongitude.isNotBlank()) {
							selectedWatermarkView?.changeCoords("${this@AddWatermarkActivity.photoLatitude},${this@AddWatermarkActivity.photoLongitude}")
						} else {
							selectedWatermarkView?.changeCoords("")
						}
					}
				}
			}, {})
	}


	/**
	 * Runs on a worker thread. It resets the time and location preferences for the new photo,
	 * taking the file's modification time (or now, if 0) as the photo time. EXIF original,
	 * digitized or plain datetime then override it, in that order. GPS coordinates are
	 * reverse-geocoded; otherwise device location is requested.
	 */
	private fun getPhotoInfo() {
		photoLongitude = ""
		photoLatitude = ""
		photoAltitude = ""

		val imageFile = File(photoPath)
		Preferences.setTimePhotoMode(this, 0)
		Preferences.setCurrentPhotoTime(this, imageFile.lastModified().isNullZeroOrElse(System.currentTimeMillis()))
		Preferences.setCustomPhotoTime(this, 0L)
		Preferences.setLocalPhotoMode(this, 0)
		Preferences.setCustomPhotoLocation(this, null)
		Preferences.savePhotoAddress(this, null)
		try {
			val metadata = ImageMetadataReader.readMetadata(imageFile)
			if (metadata != null && metadata.directoryCount > 0) {

				val exifDir = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory::class.java)
				if (exifDir != null) {
					val time = exifDir.getDate(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)
						?: exifDir.getDate(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED) ?: exifDir.getDate(ExifSubIFDDirectory.TAG_DATETIME)
					if (time != null) {
						Preferences.setCurrentPhotoTime(this, time.time)
					}
				}
				// 相机获取的地理坐标 并从原始坐标反地理解析
				val gpsDirectory = metadata.getFirstDirectoryOfType(GpsDirectory::class.java)
				val geoLocation = gpsDirectory?.geoLocation
				val gpsLat = geoLocation?.latitude?.toFloat()
				val gpsLon = geoLocation?.longitude?.toFloat()
				// A photo with no GPS directory makes this !! throw, and the catch below then
				// falls back to device location.
				val gpsAlt = this.getAltitudeFromGpsDirectory(gpsDirectory!!)
				if (gpsLat != null && gpsLon != null) {
					getLocationInfo(gpsLat, gpsLon, gpsAlt)
					return
				}

				refreshUserLocation()
				return
			}
			refreshUserLocation()
		} catch (error: Exception) {
			Logger.t("frag").i("getPhotoInfo--geo--error--->${error.message}")
			refreshUserLocation()
		}
	}

	/**
	 * Per EXIF, an altitude ref of 1 means below sea level, so the value is negated: ref 1 with
	 * altitude 12 gives -12.0. A missing ref counts as above sea level, a missing altitude gives
	 * 0, and any read error gives 0.
	 */
	private fun getAltitudeFromGpsDirectory(dirGps: GpsDirectory): Float {
		return try {
			var belowSeaLevel = dirGps.getInteger(GpsDirectory.TAG_ALTITUDE_REF) ?: 0
			val altitude = dirGps.getRational(GpsDirectory.TAG_ALTITUDE)?.toFloat()
			when (belowSeaLevel) {
				1 -> altitude?.let { -it } ?: 0f
				else -> altitude ?: 0f
			}
		} catch (error: Exception) {
			return 0f
		}
	}

	override fun onStart() {
		super.onStart()
		// The isRegistered check stops repeated onStart calls from registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
		// Releases the location manager if one was created.
		locationManager?.destroy()
	}

	override fun getViewBinding(): ActivityAddWatermarkBinding {
		return ActivityAddWatermarkBinding.inflate(layoutInflater)
	}
}
