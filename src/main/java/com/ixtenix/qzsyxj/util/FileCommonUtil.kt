/*
 * Builds output files: crop results go in the repair cache dir, and recordings take CommonUtil's
 * random video path.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import java.io.File

object FileCommonUtil {

    /**
     * 裁剪输出的缓存文件，沿用原图的扩展名（png保留透明）
     */
    fun getCacheTempPhotoFile(context: Context, srcPath: String): File {
        // A path with no extension, such as a/b, falls back to jpg. The time plus five random
        // characters keeps repeated crops apart.
        val ext = File(srcPath).extension.ifBlank { "jpg" }
        return File(
            CommonUtil.getRepairCacheDir(context),
            "qzsyxj_crop_" + System.currentTimeMillis() + "_" + StringUtils.getRandomString(5) + "." + ext
        )
    }

    /**
     * 录像输出文件，录完直接存入相册，所以放在CommonUtil.getRepairFileDir下
     */
    fun getPromptFileVideoPath(context: Context): File = File(CommonUtil.getRandomVideoFilePath(context))
}
