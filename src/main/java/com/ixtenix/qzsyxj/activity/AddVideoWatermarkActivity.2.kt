package com.ixtenix.qzsyxj.activity

import android.content.Context
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia

private const val WM_VIDEO = "video_wm"

fun openVideoWatermarkAddPage(context: Context, mediaBean: LocalMedia) {
    val intent = Intent(context, AddVideoWatermarkActivity::class.java)
    // The extra is stored under WM_VIDEO; readers of this intent must use that key.
    intent.putExtra(WM_VIDEO, mediaBean)
    context.startActivity(intent)
}
