/*
 * Shows one media item full-screen, either as a video in a player sized to the item's aspect ratio
 * or as an image, and offers back, share and save actions. onCreate reads the bean and page type
 * from the intent, wires the buttons and calls initViews, which picks the video or image path by
 * mediaType. The page type changes two actions. With PAGE_HOME, back deletes the file and save
 * first records it through Preferences; otherwise save only scans it into the system album. Once a
 * save goes through, the three buttons are disabled and the activity finishes 300 ms later.
 */
package com.ixtenix.qzsyxj.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.databinding.ActivityPreviewBinding
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import java.io.File
import kotlin.concurrent.thread

class PreviewActivity : BindActivity<ActivityPreviewBinding>() {

    /**
     * Stays null when the intent has no "media" extra; every handler then falls through its null
     * check, and the save and share buttons show the empty-path toast.
     */
    private var mediaBean: MediaBean? = null
    /**
     * PAGE_PREVIEW unless the caller passed another value; code only ever compares it with
     * PAGE_HOME, so any other value behaves as preview.
     */
    private var pageType: Int = PAGE_PREVIEW

    override fun getViewBinding(): ActivityPreviewBinding = ActivityPreviewBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 added the typed getParcelableExtra overload; older releases need the deprecated
        // untyped one.
        mediaBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("media", MediaBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("media")
        }
        pageType = intent?.getIntExtra("page_type", pageType) ?: pageType

        binding.previewBackIv.setOnClickListener {
            if (pageType == PAGE_HOME) {
                // Only PAGE_HOME deletes the file on back, on a worker thread so finish() does not
                // wait on disk I/O; the delete result is ignored.
                mediaBean?.mediaPath?.takeUnless { it.isNullOrEmpty() }?.let { mediaFilePath ->
                    thread {
                        File(mediaFilePath).delete()
                    }
                }
            }
            finish()
        }
        binding.previewShareIv.setOnClickListener {
            mediaBean?.mediaPath?.takeUnless { it.isNullOrEmpty() }?.let { mediaFilePath ->
                CommonUtil.shareSingleFile(this, mediaFilePath, mediaBean?.mediaType != 1)
            } ?: toast(this, "文件地址为空！")
        }
        binding.previewDownloadIv.setOnClickListener {
            if (pageType == PAGE_HOME) {
                saveHomeConfirmMedia()
            } else {
                saveMediaToAlbum()
            }
        }
        // The play overlay is hidden after its first tap, so playback is started from here once.
        binding.videoPlayIv.setOnClickListener {
            binding.previewPlayView.startPlayLogic()
            binding.videoPlayIv.visibility = View.GONE
        }

        binding.previewDownloadIv.setImageResource(
            if (pageType == PAGE_HOME) R.mipmap.preview_save_icon else R.mipmap.preview_download_icon
        )

        initViews()
    }

    private fun initViews() {
        if (mediaBean?.mediaType == 1) {
            binding.previewVideoLayout.visibility = View.VISIBLE
            binding.previewPicIv.visibility = View.GONE
            // Posted so the container has been laid out and its measured size is real. The box
            // fits the ratio inside the container: for 1080x1920 and ratioWH 0.5625, computeHeight
            // is 1920, which fits, giving 1080x1920; for 2400x1080 and ratio 16/9, computeHeight
            // 1350 exceeds 1080, so height becomes 1080 and width 1920.
            binding.previewContainer.post {
                val maxWidth = (binding.previewContainer.measuredWidth).isNullZeroOrElse(1080)
                val maxHeight = (binding.previewContainer.measuredHeight).isNullZeroOrElse(1080)
                val ratioWH = (mediaBean?.ratioWH).isNullZeroOrElse(1.0F)
                val computeHeight = (maxWidth / ratioWH).toInt()
                val layoutParams = binding.previewVideoLayout.layoutParams
                if (computeHeight <= maxHeight) {
                    layoutParams.width = maxWidth
                    layoutParams.height = computeHeight
                } else {
                    layoutParams.height = maxHeight
                    layoutParams.width = (maxHeight * ratioWH).toInt()
                }
                binding.previewVideoLayout.layoutParams = layoutParams
            }
            initializePlayer()
        } else {
            binding.previewVideoLayout.visibility = View.GONE
            binding.previewPicIv.visibility = View.VISIBLE
            mediaBean?.mediaPath?.takeUnless { it.isNullOrEmpty() }?.let {
                binding.previewPicIv.setImage(ImageSource.uri(it))
            }
        }
    }

    private fun initializePlayer() {
        if (mediaBean?.mediaType == 1) {
            // The same path serves as both the video source and the thumbnail, loaded through
            // ImageLoader into a FIT_XY ImageView.
            mediaBean?.mediaPath?.takeUnless { it.isNullOrEmpty() }?.let { videoPlayUrl ->
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                ImageLoader.showOriginImage(imageView, videoPlayUrl)
                binding.previewPlayView.thumbImageView = imageView
                binding.previewPlayView.setIsTouchWiget(true)
                binding.previewPlayView.backButton.visibility = View.GONE
                binding.previewPlayView.fullscreenButton.visibility = View.GONE
                binding.previewPlayView.setUp(videoPlayUrl, true, "")
            }
        }
    }

    private fun releasePlayer() {
        if (mediaBean?.mediaType == 1) {
            // The callback is cleared and the player released before super.onDestroy() tears down the views.
            binding.previewPlayView.setVideoAllCallBack(null)
            binding.previewPlayView.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the video branch set up the player, so resume and pause skip it for images.
        if (mediaBean?.mediaType == 1) binding.previewPlayView.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        if (mediaBean?.mediaType == 1) binding.previewPlayView.onVideoPause()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    private fun saveHomeConfirmMedia() {
        mediaBean?.mediaPath?.takeUnless { it.isNullOrEmpty() }?.let { mediaFilePath ->
            val context = this
            // A bean without createTime is dated now.
            val createTimeMillis = mediaBean?.createTime ?: System.currentTimeMillis()
            if (mediaBean?.mediaType == 1) {
                CommonHttpUtil.countSaveMedia(false)
                Preferences.saveMediaToAlbum(context, mediaBean)
                if (Preferences.isSaveSysAlbumAuto(context)) {
                    CommonUtil.scanVideoFile(context, mediaFilePath, createTimeMillis) {
                        saveSuccess(it)
                    }
                } else {
                    // Without auto-save to the system album the video is only recorded through
                    // Preferences; disabling the buttons keeps a second tap from landing during
                    // the 300 ms before finish().
                    binding.previewBackIv.isEnabled = false
                    binding.previewDownloadIv.isEnabled = false
                    binding.previewShareIv.isEnabled = false
                    binding.previewBackIv.postDelayed({ finish() }, 300L)
                }
            } else {
                Preferences.saveMediaToAlbum(context, mediaBean)
                // The original photo, when present, is recorded as its own entry; its file's
                // last-modified time and the entry's time come from the same millisecond value so
                // they agree.
                val originPhotoPath = mediaBean?.originPhotoPath
                if (!originPhotoPath.isNullOrBlank()) {
                    val originCreateMillis = System.currentTimeMillis()
                    File(originPhotoPath).setLastModified(originCreateMillis)
                    Preferences.saveMediaToAlbum(
                        context,
                        MediaBean(originPhotoPath, originCreateMillis, (mediaBean?.ratioWH).isNullZeroOrElse(1.0f)),
                    )
                }
                CommonHttpUtil.countSaveMedia()
                if (Preferences.isSaveSysAlbumAuto(context)) {
                    // The original photo is scanned only after the main file succeeds, and without
                    // a callback, so its outcome is neither shown nor waited for.
                    CommonUtil.scanFile(context, mediaFilePath, createTimeMillis) { success ->
                        runOnUiThread {
                            if (!success) {
                                toast(this, "保存失败：请重试！")
                            } else {
                                toast(this, "已保存到相册")
                                if (!originPhotoPath.isNullOrBlank()) {
                                    CommonUtil.scanFile(this, originPhotoPath, System.currentTimeMillis())
                                }
                                binding.previewBackIv.isEnabled = false
                                binding.previewDownloadIv.isEnabled = false
                                binding.previewShareIv.isEnabled = false
                                binding.previewBackIv.postDelayed({ finish() }, 300L)
                            }
                        }
                    }
                } else {
                    binding.previewBackIv.isEnabled = false
                    binding.previewDownloadIv.isEnabled = false
                    binding.previewShareIv.isEnabled = false
                    binding.previewBackIv.postDelayed({ finish() }, 300L)
                }
            }
        } ?: toast(this, "文件地址为空！")
    }

    /**
     * Preview-page save: no Preferences record or save count, only a media scan chosen by type,
     * with saveSuccess reporting the result.
     */
    private fun saveMediaToAlbum() {
        mediaBean?.mediaPath?.takeUnless { it.isNullOrEmpty() }?.let { mediaFilePath ->
            val createTimeMillis = mediaBean?.createTime ?: System.currentTimeMillis()
            if (mediaBean?.mediaType == 1) {
                CommonUtil.scanVideoFile(this, mediaFilePath, createTimeMillis) {
                    saveSuccess(it)
                }
            } else {
                CommonUtil.scanFile(this, mediaFilePath, createTimeMillis) {
                    saveSuccess(it)
                }
            }
        } ?: toast(this, "文件地址为空！")
    }

    /**
     * Wraps its work in runOnUiThread because it is called from scan callbacks whose thread is not
     * fixed here; failure leaves the page open for a retry.
     */
    private fun saveSuccess(isSuccess: Boolean) {
        runOnUiThread {
            if (!isSuccess) {
                toast(this, "保存失败：请重试！")
            } else {
                toast(this, "已保存到相册")
                binding.previewBackIv.isEnabled = false
                binding.previewDownloadIv.isEnabled = false
                binding.previewShareIv.isEnabled = false
                binding.previewBackIv.postDelayed({ finish() }, 300L)
            }
        }
    }
}
