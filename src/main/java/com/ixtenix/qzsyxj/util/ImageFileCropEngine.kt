/*
 * Starts uCrop for a PictureSelector crop, with the result delivered to the given fragment under
 * requestCode.
 */
package com.ixtenix.qzsyxj.util

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop
import java.util.ArrayList

/**
 * PictureSelector 的裁剪引擎（uCrop）。无参构造为自由比例，(ratioX, ratioY) 固定裁剪比例。
 */
class ImageFileCropEngine(private val ratioX: Float = 0f, private val ratioY: Float = 0f) : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        var uCrop = UCrop.of(srcUri, destinationUri)
        // Both ratios must be positive to lock the shape, for example (1f, 1f) for a square;
        // otherwise no ratio is set.
        if (ratioX > 0 && ratioY > 0) uCrop = uCrop.withAspectRatio(ratioX, ratioY)
        uCrop.withOptions(UCrop.Options()).start(fragment.requireActivity(), fragment, requestCode)
    }
}
