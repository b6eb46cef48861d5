package com.ixtenix.qzsyxj.activity

import android.content.Context
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia

private const val WM_PHOTO = "photo_wm"
fun openWatermarkAddPage(context: Context, mediaBean: LocalMedia) {
    val intent = Intent(context, AddWatermarkActivity::class.java)
    // The extra is stored under WM_PHOTO; readers of this intent must use that key.
    intent.putExtra(WM_PHOTO, mediaBean)
    context.startActivity(intent)
}
