/*
 * Shows a photo in a crop view, lets the user optionally replace it with a background-removed
 * copy, and returns the cropped result. openCropAct passes the photo path as an extra, onCreate
 * reads it into inputPath, and initCropView loads that path into the crop view. The matting button
 * runs MattingUtils in a lifecycle coroutine; on success it swaps inputPath and reloads the view.
 * The save button crops to PNG, posts a CropPhotoEvent carrying the file path on EventBus, and
 * closes the screen.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.databinding.ActivityMattingCropBinding
import com.ixtenix.qzsyxj.event.CropPhotoEvent
import com.ixtenix.qzsyxj.util.FileCommonUtil
import com.ixtenix.qzsyxj.util.MattingUtils
import com.yalantis.ucrop.callback.BitmapCropCallback

import java.io.File

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Extra key shared by openCropAct, which writes it, and onCreate, which reads it.
 */
private const val CROP_PATH = "crop_path"

/**
 * 描述: 抠图并裁切
 */
class MattingCropActivity : BindActivity<ActivityMattingCropBinding>() {
    /**
     * Path of the image the crop view shows. It is empty when no extra was passed, and it is
     * replaced by the matting output on success.
     */
    private var inputPath = ""
    override fun getViewBinding(): ActivityMattingCropBinding {
        return ActivityMattingCropBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputPath = intent?.getStringExtra(CROP_PATH) ?: ""

        binding.backIv.setOnClickListener { finish() }
        binding.mattingTv.setOnClickListener {
            // Disables the button for 800 ms to absorb repeat taps. startMatting only launches a
            // coroutine, so re-enabling does not wait for matting to finish.
            binding.mattingTv.isEnabled = false
            startMatting()
            binding.mattingTv.postDelayed({ binding.mattingTv.isEnabled = true }, 800)
        }
        binding.saveTv.setOnClickListener {
            binding.saveTv.isEnabled = false
            cropImage()
            binding.saveTv.postDelayed({ binding.saveTv.isEnabled = true }, 800)
        }
        initCropView()
    }

    private fun cropImage() {
        // PNG keeps the transparent background that matting produces, which a JPEG would lose.
        binding.cropView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, object : BitmapCropCallback {
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                val path = resultUri.path
                // Only the file path is sent to listeners. A blank path counts as a failure and
                // leaves the screen open.
                if (!path.isNullOrBlank()) {
                    EventBus.getDefault().post(CropPhotoEvent(path))
                    finish()
                } else {
                    toast(this@MattingCropActivity, "裁剪失败!")
                }
            }

            override fun onCropFailure(t: Throwable) {
                toast(this@MattingCropActivity, "裁剪失败!")
            }
        })
    }

    private fun startMatting() {
        lifecycleScope.launch {
            progressDialog.show()
            // A null result means failure. The dialog is dismissed before the branch, so both
            // outcomes close it.
            val mattingPath = MattingUtils.removeBackground(this@MattingCropActivity, inputPath)
            progressDialog.dismiss()
            if (mattingPath != null) {
                // Later crops and reloads use the background-removed file instead of the original.
                inputPath = mattingPath
                initCropView()
            } else {
                toast(this@MattingCropActivity, "抠图失败！")
            }
        }
    }

    private fun initCropView() {
        val sourceUri: Uri = Uri.fromFile(File(inputPath))
        // The destination is derived from inputPath, so rerunning this after matting also moves
        // the crop output.
        val destinationUri: Uri = Uri.fromFile(FileCommonUtil.getCacheTempPhotoFile(this, inputPath))
        try {
            binding.cropView.cropImageView.apply {
                setImageUri(sourceUri, destinationUri, false)
                isScaleEnabled = true
                isRotateEnabled = false
                isGestureEnabled = true
            }
            binding.cropView.overlayView.setFreestyleCropMode(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun openCropAct(context: Context, photoPath: String) {
    val intent = Intent(context, MattingCropActivity::class.java)
    intent.putExtra(CROP_PATH, photoPath)
    context.startActivity(intent)
}
