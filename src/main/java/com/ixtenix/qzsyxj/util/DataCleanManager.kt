/*
 * Empties the internal and external cache directories but keeps the directories themselves; a null
 * external cache is skipped.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import java.io.File

object DataCleanManager {

    /**
     * 清除缓存：内部和外部缓存目录下的所有文件（含CommonUtil.getRepairCacheDir）
     */
    fun clearAllCache(context: Context) {
        deleteDirContent(context.cacheDir)
        deleteDirContent(context.externalCacheDir)
    }

    private fun deleteDirContent(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
