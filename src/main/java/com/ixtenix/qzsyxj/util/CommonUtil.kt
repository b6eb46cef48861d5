/*
 * Gathers app-wide helpers in one singleton: it builds file paths under the app's cache, files and
 * DCIM folders, loads typefaces, captures views into bitmaps, publishes photos and videos to the
 * shared gallery, reads and writes files, shares content, keeps the login session in Preferences,
 * starts third-party SDKs, sets up the function tab bar and renders photo collages. Gallery saving
 * runs in a fixed order: scanFile or scanVideoFile checks the file, then saveXToGallery inserts a
 * pending MediaStore row, copies the bytes in, rewrites timestamps, clears the pending flag and
 * finally asks the media scanner to index the item. The only mutable state is fontCache, shared by
 * asset-name and alias lookups. refreshUserInfo posts through RxHttp, and initSDK sets up that
 * client's timeouts and the headers it adds to POST requests. mergePhotos works on its own thread
 * and reports back through its callback on that thread.
 */
package com.ixtenix.qzsyxj.util

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.activity.CommonWebAct
import com.ixtenix.qzsyxj.activity.openVideoWatermarkAddPage
import com.ixtenix.qzsyxj.activity.openWatermarkAddPage
import com.ixtenix.qzsyxj.adapter.CompositionListAdapter
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.bean.PhotoCompositionBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.push.PushManager
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.view.ScaleTransitionPagerTitleView
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.tencent.bugly.crashreport.CrashReport
import com.xuexiang.xupdate.XUpdate

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.R as MagicIndicatorR
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator

import okhttp3.OkHttpClient

import rxhttp.RxHttp
import rxhttp.RxHttpPlugins

/**
 * Singleton holder, so fontCache and every helper are shared by the whole process; most helpers
 * take the Context they need rather than holding one.
 */
object CommonUtil {

    /**
     * 扫描文件并添加到媒体索引
     */
    fun scanFile(
        context: Context,
        filePath: String,
        mediaTime: Long,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        // A missing source file reports false at once and returns, so no gallery row is created
        // and no broadcast is sent.
        val file = File(filePath)
        if (!file.exists()) {
            callback?.invoke(false)
            return
        }

        // On Android 10+ the route is chosen by the ".mp4" suffix alone, so any other file, ".png"
        // included, goes through savePhotoToGallery and is labelled image/jpeg; mediaTime is in
        // milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (filePath.endsWith(".mp4")) {
                saveVideoToGallery(context, File(filePath), mediaTime, callback)
            } else {
                savePhotoToGallery(context, File(filePath), mediaTime, callback)
            }
        } else {
            // 旧版本仍使用传统广播方式
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The legacy path only sends the scan broadcast, and the callback's true means the
            // broadcast was sent, not that indexing finished.
            intent.data = Uri.fromFile(File(filePath))
            context.sendBroadcast(intent)
            callback?.invoke(true)
        }
    }

    /**
     * mkdir creates a single level, which is enough because cacheDir already exists; the folder
     * can be emptied by the system when storage runs low.
     */
    fun getRepairCacheDir(context: Context): File {
        val file = File(context.cacheDir, "qzsyxj")
        if (!file.exists()) file.mkdir()
        return file
    }

    /**
     * Only builds a path and creates no file, giving for example qzsyxj_<millis>_<5 random
     * chars>.jpg; the random suffix makes clashes between calls in the same millisecond unlikely,
     * though not impossible.
     */
    fun getRandomPhotoCachePath(context: Context): String {
        return File(
            getRepairCacheDir(context),
            "qzsyxj_" + System.currentTimeMillis() + "_" + StringUtils.getRandomString(5) + ".jpg"
        ).absolutePath
    }

    /**
     * Same naming scheme as getRandomPhotoCachePath, but ends in .png for callers that write
     * lossless output with saveBitmapToPngFile.
     */
    fun getRandomPhotoPngCachePath(context: Context): String {
        return File(
            getRepairCacheDir(context),
            "qzsyxj_" + System.currentTimeMillis() + "_" + StringUtils.getRandomString(5) + ".png"
        ).absolutePath
    }

    /**
     * The files dir survives cache clearing and lasts until the app's data is cleared, so this
     * folder holds results that must persist.
     */
    fun getRepairFileDir(context: Context): File {
        val file = File(context.filesDir, "qzsyxj")
        if (!file.exists()) file.mkdir()
        return file
    }

    /**
     * Downloaded fonts live here, and getRandomFontFilePath names its files inside this folder.
     */
    fun getFontFileDir(context: Context): File {
        val file = File(context.filesDir, "fonts")
        if (!file.exists()) file.mkdir()
        return file
    }


    /**
     * Persistent photo path used as the default output of mergePhotos; like the other path
     * builders, it does not create the file.
     */
    fun getRandomPhotoFilePath(context: Context): String {
        return File(
            getRepairFileDir(context),
            "qzsyxj_photo_" + System.currentTimeMillis() + "_" + StringUtils.getRandomString(5) + ".jpg"
        ).absolutePath
    }

    /**
     * The name depends only on alias, so saving the same alias again points at the same file; the
     * text after the last dot of fontUrl goes to isEmptyOrElse with "ttf" as the alternative, for
     * example ".../a.otf" gives "otf", and a blank or null fontUrl gives "ttf" directly.
     */
    fun getRandomFontFilePath(context: Context, alias: String, fontUrl: String? = null): String {
        val ext = if (fontUrl.isNullOrBlank()) "ttf" else isEmptyOrElse(fontUrl.substringAfterLast("."), "ttf")
        return File(getFontFileDir(context), "qzsyxj_font_$alias.$ext").absolutePath
    }


    /**
     * Persistent .mp4 path in the same folder as getRandomPhotoFilePath, again without creating
     * the file.
     */
    fun getRandomVideoFilePath(context: Context): String {
        return File(
            getRepairFileDir(context),
            "qzsyxj_video_" + System.currentTimeMillis() + "_" + StringUtils.getRandomString(5) + ".mp4"
        ).absolutePath
    }

    /**
     * The extension comes from the text after photoUrl's last dot, for example "x/y.png" gives
     * "png", and it is "jpg" when photoUrl is null or blank; saveBitmapToFile relies on this jpg
     * default when it has no savePath.
     */
    fun getRandomRepairPhotoPath(context: Context, photoUrl: String? = null): String {
        val imageTemplate = if (photoUrl.isNullOrBlank()) "jpg" else isEmptyOrElse(photoUrl.substringAfterLast("."), "jpg")
        val fileName = "qzsyxj_${System.currentTimeMillis()}_${StringUtils.getRandomString(5)}.$imageTemplate"

        // On Android 11+ the file goes to the app-specific external DCIM folder, and the public
        // DCIM/qzsyxj folder is used only if getExternalFilesDir returns null, for example when
        // external storage is unavailable.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用应用专属目录
            val mediaDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                ?: File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "qzsyxj")

            // mkdirs creates any missing parents; its result is not checked, so a failure only
            // shows up later when the file is written.
            if (!mediaDir.exists()) mediaDir.mkdirs()
            File(mediaDir, fileName).absolutePath
        } else {
            // Android 10 及以下使用传统存储
            val mediaDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "qzsyxj")
            // Older versions write straight into public DCIM/qzsyxj; the string template gives the
            // same shape of path as the File-based branch above.
            if (!mediaDir.exists()) mediaDir.mkdirs()
            "$mediaDir/$fileName"
        }
    }

    /**
     * Entries are added by getFontByName (keyed by asset name) and getFileFontByAlias (keyed by
     * alias) and never removed, so a key used by both returns whichever Typeface was cached first.
     */
    private val fontCache = mutableMapOf<String, Typeface>()

    /**
     * A null context or blank name gives Typeface.DEFAULT; a load failure is not cached, so the
     * asset is tried again on every later call.
     */
    fun getFontByName(context: Context? = null, fontName: String?): Typeface {
        if (context == null || fontName.isNullOrBlank()) return Typeface.DEFAULT
        fontCache[fontName]?.let {
            return it
        }
        return try {
            Typeface.createFromAsset(context.assets, fontName).also {
                fontCache[fontName] = it
            }
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    }

    /**
     * No caching here, so every call builds a new Typeface from the file; context is only checked
     * for null and not used further.
     */
    fun getFontByFile(context: Context? = null, filePath: String?): Typeface {
        if (context == null || filePath.isNullOrBlank()) return Typeface.DEFAULT
        return try {
            Typeface.createFromFile(filePath)
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    }

    /**
     * Looks the alias up in the font-path map saved in Preferences; any exception while building
     * the Typeface gives DEFAULT without caching, so a font downloaded later can still be picked
     * up.
     */
    fun getFileFontByAlias(context: Context?, alias: String?): Typeface {
        if (context == null || alias.isNullOrBlank()) return Typeface.DEFAULT
        fontCache[alias]?.let {
            return it
        }
        val fontMap = Preferences.getWatermarkFontsMap(context)
        return try {
            Typeface.createFromFile(fontMap[alias]).also {
                fontCache[alias] = it
            }
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    }


    /**
     * Needs PixelCopy, so API 26+. A view that has not been laid out (zero width or height) gets
     * null synchronously; otherwise the callback fires later on the main looper.
     */
    fun viewToBitmapWithPixelCopySafe(
        activity: Activity,
        view: View,
        maxWidth: Int,
        maxHeight: Int,
        callback: (Bitmap?) -> Unit
    ) {
        val bitmapWidth = view.width
        val bitmapHeight = view.height
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            callback(null)
            return
        }

        // A full-size ARGB_8888 buffer costs 4 bytes per pixel, for example 1080×1920 is about 8.3
        // MB, whether or not it is scaled down afterwards.
        val largeBitmap = Bitmap.createBitmap(
            bitmapWidth,
            bitmapHeight,
            Bitmap.Config.ARGB_8888
        )

        val copyResult = PixelCopy.OnPixelCopyFinishedListener {
            if (it == PixelCopy.SUCCESS) {
                // Scaling happens only when both limits are positive, and it goes to exactly
                // maxWidth×maxHeight, so the aspect ratio changes unless the caller passes
                // matching proportions.
                if (maxWidth > 0 && maxHeight > 0) {
                    // 缩放到目标尺寸
                    val scaledBitmap = Bitmap.createScaledBitmap(largeBitmap, maxWidth, maxHeight, true)
                    callback(scaledBitmap)
                } else {
                    callback(largeBitmap)
                }
            } else {
                callback(null)
            }
        }

        // A SurfaceView draws on its own surface, which the window copy would not capture, so its
        // surface is copied directly.
        if (view is SurfaceView) {
            PixelCopy.request(
                view,
                largeBitmap,
                copyResult,
                Handler(Looper.getMainLooper())
            )
        } else {
            // Window coordinates of the view's top-left corner, for example a 1080×600 view at
            // (0,200) gives the source rect (0,200,1080,800); anything drawn over that area in the
            // window is captured too.
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val rect = Rect(
                location[0],
                location[1],
                location[0] + bitmapWidth,
                location[1] + bitmapHeight
            )
            PixelCopy.request(
                activity.window,
                rect,
                largeBitmap,
                copyResult,
                Handler(Looper.getMainLooper())
            )
        }
    }


    /**
     * Each row gets image/jpeg whatever the file's format. The display name comes from the source
     * file, DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN in milliseconds, for
     * example 1,700,000,000,123 ms is stored as 1,700,000,000 s.
     */
    fun savePhotoToGallery(
        mContext: Context,
        file: File,
        createTime: Long,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        val values = ContentValues()
        val contentResolver = mContext.contentResolver

        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/")
        values.put(MediaStore.Images.Media.DATE_ADDED, createTime / 1000)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, createTime / 1000)
        values.put(MediaStore.Images.Media.DATE_TAKEN, createTime)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10+ this replaces the "DCIM/" value put above, and IS_PENDING hides the
            // row from other apps while its bytes are written.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // If insert returns null, the let block is skipped and the callback is never invoked, so
        // callers must not wait on it as a guaranteed signal.
        val uri: Uri? = contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )

        uri?.let {
            try {
                // The steps run in this order: the bytes are copied in, EXIF is rewritten on the
                // stored copy, and only then is the pending flag cleared, so other apps never see
                // the half-written or pre-EXIF file.
                copyFileToMediaStore(mContext, file, it)
                setExifData(mContext, it, createTime)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentResolver.update(it, values, null, null)
                }

                // The path comes from the row's DATA column and is "" when the query finds
                // nothing; the scan is asynchronous, and the callback reports true before it
                // completes.
                MediaScannerConnection.scanFile(
                    mContext,
                    arrayOf(getImagePathFromUri(mContext, it)),
                    arrayOf("image/*"),
                    null
                )
                callback?.invoke(true)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.invoke(false)
            }
        }
    }


    /**
     * When openOutputStream returns null nothing is copied and no exception is raised, so the
     * caller goes on as if it had succeeded; both streams are closed by use.
     */
    private fun copyFileToMediaStore(context: Context, sourceFile: File, destinationUri: Uri) {
        context.contentResolver.openOutputStream(destinationUri)?.use { outputStream ->
            FileInputStream(sourceFile).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }


    /**
     * Like scanFile, but on Android 10+ it always takes the video route, whatever the file
     * extension.
     */
    fun scanVideoFile(
        context: Context,
        filePath: String,
        createTime: Long,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        val file = File(filePath)
        if (!file.exists()) {
            callback?.invoke(false)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveVideoToGallery(context, File(filePath), createTime, callback)

        } else {
            // 旧版本仍使用传统广播方式
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(File(filePath))
            context.sendBroadcast(intent)
            callback?.invoke(true)
        }
    }


    /**
     * Mirrors savePhotoToGallery using the Video columns and video/mp4. Timestamps are fixed
     * through updateVideoFileTimestamp instead of EXIF, and a null insert result again skips the
     * callback.
     */
    fun saveVideoToGallery(
        mContext: Context,
        file: File,
        createTime: Long,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        val values = ContentValues()
        val contentResolver = mContext.contentResolver

        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/")
        values.put(MediaStore.Video.Media.DATE_ADDED, createTime / 1000)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, createTime / 1000)
        values.put(MediaStore.Video.Media.DATE_TAKEN, createTime)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            values.put(MediaStore.Video.Media.IS_PENDING, 1)
        }

        val uri: Uri? = contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values
        )

        uri?.let {
            try {
                copyFileToMediaStore(mContext, file, it)
                // Runs before IS_PENDING is cleared so that the gallery first shows the item with
                // the intended capture time.
                updateVideoFileTimestamp(mContext, it, createTime)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Video.Media.IS_PENDING, 0)
                    contentResolver.update(it, values, null, null)
                }

                MediaScannerConnection.scanFile(
                    mContext,
                    arrayOf(getVideoPathFromUri(mContext, it)),
                    arrayOf("video/*"),
                    null
                )
                callback?.invoke(true)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.invoke(false)
            }
        }
    }


    /**
     * Errors are swallowed, so a timestamp problem never fails the gallery save; the return value
     * of setLastModified is ignored as well.
     */
    private fun updateVideoFileTimestamp(context: Context, uri: Uri, timestamp: Long) {
        try {
            val path = getVideoPathFromUri(context, uri)
            if (path.isNotEmpty()) {
                val file = File(path)
                if (file.exists()) {
                    file.setLastModified(timestamp)
                }
            }

            // The database fields use the same units as the insert: DATE_MODIFIED in seconds and
            // DATE_TAKEN in milliseconds.
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DATE_MODIFIED, timestamp / 1000)
                put(MediaStore.Video.Media.DATE_TAKEN, timestamp)
            }
            context.contentResolver.update(uri, values, null, null)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * ExifInterface saves only to a file or file descriptor, so the stored image is copied to a
     * temp file in the default temp directory, tagged there and copied back over the MediaStore
     * entry.
     */
    private fun setExifData(context: Context, uri: Uri, timestamp: Long) {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream != null) {
                inputStream.use { input ->
                    val tempFile = File.createTempFile("temp_image", ".jpg")
                    tempFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                    // 设置EXIF信息
                    val exif = ExifInterface(tempFile)
                    // DATETIME, DATETIME_ORIGINAL and DATETIME_DIGITIZED all get the same
                    // timestamp, so viewers that read any one of them agree.
                    exif.setAttribute(ExifInterface.TAG_DATETIME, formatExifDateTime(timestamp))
                    exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, formatExifDateTime(timestamp))
                    exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, formatExifDateTime(timestamp))
                    exif.saveAttributes()
                    val outputStream = context.contentResolver.openOutputStream(uri)
                    outputStream?.use { output ->
                        tempFile.inputStream().use { tempInput ->
                            tempInput.copyTo(output)
                        }
                    }
                    // 清理临时文件
                    tempFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EXIF expects colons in the date part and a 24-hour clock; the value is in the device's local
     * time zone, and a new formatter is built on each call.
     */
    private fun formatExifDateTime(timestamp: Long): String {
        val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    // 从URI获取文件路径
    private fun getImagePathFromUri(context: Context, uri: Uri): String {
        // Returns "" when the cursor is null or has no row, and callers treat "" as "no usable
        // path".
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                return cursor.getString(columnIndex)
            }
        }
        return ""
    }

    // 从URI获取视频文件路径
    private fun getVideoPathFromUri(context: Context, uri: Uri): String {
        // Same lookup as getImagePathFromUri, but against the Video DATA column.
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                return cursor.getString(columnIndex)
            }
        }
        return ""
    }


    /**
     * 读取本地文件
     */
    fun readRawFile(inputStream: InputStream): String {
        // The caller keeps ownership of inputStream, which is not closed here. Every line gets
        // "\n" appended, so "a\r\nb" becomes "a\nb\n", and an IOException partway through returns
        // whatever text was read so far.
        val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        val sb = StringBuilder()
        var line: String?
        try {
            while (reader.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return sb.toString()
    }


    fun readTxtFile(strFilePath: String?): String? {
        // Null is returned only for a blank path or a directory; a missing file makes
        // FileInputStream throw, which is caught and logged, so the result is "" rather than null.
        if (strFilePath.isNullOrBlank()) {
            return null
        }
        val content = StringBuilder("") //以行为单位
        val file = File(strFilePath)
        if (file.isDirectory) { //检查此路径名的文件是否是一个目录(文件夹)
            return null
        } else {
            try {
                val instream = FileInputStream(file)
                val inputreader = InputStreamReader(instream, StandardCharsets.UTF_8)
                val buffreader = BufferedReader(inputreader)
                var line: String?
                //分行读取
                buffreader.use {
                    // Each line ends in "\n", including the last one, as in readRawFile.
                    while (buffreader.readLine().also { line = it } != null) {
                        content.append(line).append("\n")
                    }
                }
                instream.close() //关闭输入流
            } catch (e: java.lang.Exception) {
                val msg: String = e.message ?: ""
                Log.i("frag", msg) //捕捉异常
            }
        }
        return content.toString()
    }


    private fun writeBytes2File(bytes: ByteArray, target: File): File {
        val stream = FileOutputStream(target)
        stream.channel.write(ByteBuffer.wrap(bytes))
        stream.channel.force(true)
        stream.channel.close()
        return target
    }


    /**
     * 复制文本到剪切板
     */
    fun copyTextToClipboard(context: Context, text: String) {
        // "text" is only the clip's label; the copied content is the text argument itself.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
    }


    /**
     * Only the first item is read, and a clip whose first item has no text, such as a URI clip,
     * gives "". From Android 10 on, an app without focus gets no clip at all and also sees "".
     */
    fun getClipboardText(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip != null && clip.itemCount >= 1)
            clip.getItemAt(0).text?.let {
                return it.toString()
            }
        return ""
    }

    /**
     * 检查软件是否安装
     */
    private fun isPkgInstalled(context: Context, pkgName: String): Boolean {
        var packageInfo: PackageInfo?
        try {
            packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            packageInfo = null
            e.printStackTrace()
        }
        return packageInfo != null
    }

    /**
     * 根据文件路径生成Bitmap
     */
    fun getBitmapFromFile(path: String, maxSide: Int = 5000): Bitmap? {
        // Decodes in two passes: the first reads only the size, and the second decodes with the
        // chosen power-of-two sample size.
        try {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, options)
            val rawWidth = options.outWidth
            val rawHeight = options.outHeight
            // Worked example: a 12000×8000 image with maxSide 5000 tries 12000/1 and 6000/2, which
            // are both over the limit, then stops at sampleSize 4 and gives about 3000×2000. An
            // unreadable file reports -1, so the loop is skipped and the decode returns null.
            // maxSide should be positive.
            val rawMax = maxOf(rawWidth, rawHeight)
            var sampleSize = 1
            while (rawMax / sampleSize > maxSide) {
                sampleSize *= 2
            }
            options.apply {
                inJustDecodeBounds = false
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
                // The bitmap is mutable so that callers can draw on it, for example to add
                // watermarks, without copying it first.
                inMutable = true
            }
            return BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun openExternalWeb(context: Context, url: String?, callback: ((success: Boolean) -> Unit)? = null) {
        // A blank URL shows a toast and returns without invoking the callback.
        if (url.isNullOrBlank()) {
            Toast.makeText(context, "跳转链接为空！", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val content_url = Uri.parse(url.trim())
            intent.data = content_url
            // No FLAG_ACTIVITY_NEW_TASK is added, so an Activity context is expected; a missing
            // browser or any start failure is caught, its message is shown, and the callback gets
            // false.
            context.startActivity(intent)
            callback?.invoke(true)
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            callback?.invoke(false)
        }

    }


    fun refreshUserInfo(context: Context, listener: ((UserBean?) -> Unit)? = null) {
        // Returns silently when logged out, so the listener is not called at all in that case.
        if (!isLogin(context)) return
        val params = ParamsString("app/user/refresh")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse(UserBean::class.java)
            .subscribe({
                // The response is saved through initUserInfo before the listener runs, so the
                // listener can already read the updated Preferences.
                initUserInfo(context, it)
                listener?.invoke(it)
            }, {
                listener?.invoke(null)
            })

    }


    fun clearUserInfo(context: Context) {
        // Logs the session out; the device id and other settings are kept.
        Preferences.setIsLogin(context, false)
        Preferences.setUserLevel(context, 0)
        Preferences.setUserInfo(context, "")
        Preferences.setToken(context, "")
        Preferences.setEcKeyUploaded(context, false)
    }


    fun initUserInfo(context: Context, bean: UserBean?) {
        // Only updates a session that is still logged in, so a refresh that arrives after logout
        // cannot restore it; the token is left as it was, unlike in saveUserInfo.
        if (bean != null && Preferences.isLogin(context)) {
            val deviceId = bean.deviceId
            if (!deviceId.isNullOrBlank()) {
                Preferences.setDeviceId(context, deviceId)
            }
            Preferences.setUserInfo(context, Gson().toJson(bean))
            Preferences.setIsLogin(context, true)
            Preferences.setUserLevel(context, bean.vip ?: 0)
            // The logo is shown when unMarks is null or 0, and hidden for any other value.
            Preferences.setShowLogo(context, (bean.unMarks ?: 0) == 0)
        }
    }


    /**
     * Stores a fresh login, including the token, and overwrites the values that initUserInfo also
     * writes.
     */
    fun saveUserInfo(context: Context, bean: UserBean) {
        Preferences.setUserInfo(context, Gson().toJson(bean))
        Preferences.setToken(context, bean.token)
        Preferences.setIsLogin(context, true)
        Preferences.setUserLevel(context, bean.vip ?: 0)
        val deviceId = bean.deviceId
        if (!deviceId.isNullOrBlank()) {
            Preferences.setDeviceId(context, deviceId)
        }

        Preferences.setShowLogo(context, (bean.unMarks ?: 0) == 0)
        // The uploaded flag is reset before the upload is requested, so the new account's public
        // key is sent instead of being skipped because of the previous account's state.
        Preferences.setEcKeyUploaded(context, false)
        AntiCounterfeitManager.ensurePublicKeyUploaded(context, true)
    }


    /**
     * 初始化应用相关的SDK
     */
    fun initSDK(context: Application) {
        //RxHttp配置初始化
        RxHttpPlugins.init(
            OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build()
        ).setOnParamAssembly { p ->
            if (p.method.isPost) {
                // Only POST requests get the header map from StringUtils, so any GET made through
                // RxHttp goes out without those headers.
                p.addAllHeader(StringUtils.getRequestHeaderMap(context))
            }
        }
        //自动升级组件
        XUpdate.get()
            .debug(false)
            .isWifiOnly(false)
            .isGet(false)
            .isAutoMode(false)
            .params(ParamsString().param.toMap())
            .setOnUpdateFailureListener { error ->
                // 2004：没有新版本
                if (error.code != 2004) {
                    // Per the comment above, code 2004 means "no new version", so only other
                    // failures are logged, under the "frag" tag.
                    Logger.t("frag").i("xUpdate----error---->${error.detailMsg}")
                }
            }
            .setIUpdateParser(CustomUpdateParse(context))
            .supportSilentInstall(false)
            .setIUpdateHttpService(OKHttpUpdateHttpService(true))
            .init(context) //必须调用初始化

        //广点通SDK
        GlobalSetting.setEnableCollectAppInstallStatus(false)
        // Registers the ad SDK without starting it; start then runs with empty success and failure
        // handlers, so startup problems are not reported anywhere.
        GDTAdSdk.initWithoutStart(context, "YOUR_GDT_APP_ID")
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {
            }

            override fun onStartFailed(e: Exception) {
            }
        })
        GlobalSetting.setEnableCollectAppInstallStatus(false)
        //bugly初始化
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
        // Tags crash reports with the build channel returned by StringUtils.getChannelName.
        CrashReport.setAppChannel(context, StringUtils.getChannelName(context)) //设置渠道

        //推送初始化
        PushManager.init(context)
    }


    fun openHelpPage(context: Context, alias: String) {
        // Hands the alias straight to CommonWebAct, which decides which page to show.
        CommonWebAct.openFunctionDes(context, alias)
    }

    fun shareText(context: Context, text: String) {
        // The intent is started without a chooser and without FLAG_ACTIVITY_NEW_TASK, so context
        // should be an Activity; if no app handles it, startActivity throws to the caller.
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        context.startActivity(intent) // 启动系统分享
    }


    fun shareSingleFile(context: Context, filePath: String, isPhoto: Boolean = true) {
        // The authority must match the FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for paths outside its configured roots, which is not
        // caught here.
        val authority = "${context.packageName}.fileprovider"
        //创建FileProvider Uri
        val fileToShare = File(filePath)
        val uri = FileProvider.getUriForFile(
            context,
            authority,
            fileToShare
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = if (isPhoto) "image/*" else "video/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "图片分享")
            putExtra(Intent.EXTRA_TEXT, "将我分享给：")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // 创建分享选择器
        val chooser = Intent.createChooser(shareIntent, "分享到")
        // 获取所有可能的应用
        val resInfoList = context.packageManager.queryIntentActivities(
            chooser, PackageManager.MATCH_DEFAULT_ONLY
        )
        // Besides the flag on shareIntent, read access is granted explicitly to every package that
        // queryIntentActivities returns for the chooser intent.
        for (resolveInfo in resInfoList) {
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        // The check uses shareIntent rather than the chooser, because a chooser always resolves
        // and would hide the case where no app can receive the file.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        } else {
            Toast.makeText(context, "没有找到可以分享的应用", Toast.LENGTH_SHORT).show()
        }
    }


    fun shareMultipleFiles(context: Context, files: List<String>) {
        val fileUris = files.map { getFileUri(context, File(it)) }
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*" // 多种文件类型
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(fileUris))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooser = Intent.createChooser(shareIntent, "分享到")
        // An empty list still builds and launches the chooser; only the absence of any receiving
        // app shows the toast.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        } else {
            Toast.makeText(context, "没有找到可以分享的应用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getFileUri(context: Context, file: File): Uri {
        return try {
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file // 直接传入File对象
            )
        } catch (e: IllegalArgumentException) {
            // Logs the rejected path, then falls back to Uri.fromFile.
            Log.e("CommonUtil", "FileProvider 错误，文件路径: ${file.absolutePath}", e)
            Uri.fromFile(file) // 备用方案
        }
    }


    fun skipToAppStore(context: Context, pkgName: String = context.packageName) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=$pkgName")
                // Required because the activity is started from the application context, which has
                // no task of its own.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)  // 在新任务栈中启动
            }
            context.applicationContext.startActivity(intent)
        } catch (e: Exception) {
            toast(context, "找不到应用市场。")
        }
    }


    /**
     * 保存Bitmap文件
     */
    fun saveBitmapToFile(context: Context, bitmap: Bitmap?, savePath: String? = null, callback: ((savePath: String) -> Unit)? = null) {
        // Failure is signalled with an empty string, both here and in the catch block, so callers
        // must check for "" rather than null.
        if (bitmap == null) {
            callback?.invoke("")
            return
        }
        try {
            // Without savePath the image goes to getRandomRepairPhotoPath's gallery folder with a
            // .jpg name; the callback runs synchronously, before this method returns.
            val path = if (savePath.isNullOrBlank()) getRandomRepairPhotoPath(context) else savePath
            val file = File(path)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            callback?.invoke(path)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invoke("")
        }
    }

    /**
     * Synchronous variant that returns the written File, or null for a null bitmap, blank path or
     * any write error; JPEG has no alpha channel, so transparency is lost.
     */
    fun saveBitmapToFile(bitmap: Bitmap?, savePath: String?): File? {
        if (bitmap == null || savePath.isNullOrBlank()) return null
        try {
            val file = File(savePath)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            return file
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 保存Bitmap文件
     */
    fun saveBitmapToPngFile(bitmap: Bitmap?, savePath: String?): File? {
        // PNG keeps the alpha channel, and the quality value of 100 has no effect on lossless PNG
        // output.
        if (bitmap == null || savePath.isNullOrBlank()) return null
        try {
            val file = File(savePath)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.flush()
            bos.close()
            return file
        } catch (e: Exception) {
            return null
        }
    }


    /**
     * 复制单个文件
     */
    fun copyFile(srcPath: String?, destPath: String?, callback: ((success: Boolean) -> Unit)?): Boolean {
        // The callback runs only on the transfer path; null or blank paths and the destination
        // checks below return false without calling it.
        if (srcPath.isNullOrBlank() || destPath.isNullOrBlank()) return false
        val srcFile = File(srcPath)
        val destFile = File(destPath)
        val created = try {
            destFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        // createNewFile returns false when the destination already exists, so the copy never
        // overwrites; its parent folder must already exist, or an IOException makes the method
        // return false.
        if (!created) return false
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            inChannel = FileInputStream(srcFile).channel
            outChannel = FileOutputStream(destFile).channel
            // Copies between the two file channels with transferTo, without an intermediate buffer
            // in app code.
            inChannel.transferTo(0, inChannel.size(), outChannel)
            callback?.invoke(true)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            callback?.invoke(false)
            return false
        } finally {
            try {
                inChannel?.close()
                outChannel?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 初始化Indicators
     */
    fun initIndicators(functionIndicator: MagicIndicator, callback: ((position: Int) -> Unit)? = null) {
        // Tab 0 opens the media picker, and tabs 1 to 3 are reported to callback as pages 0 to 2.
        val titleArray = arrayListOf("加水印", "拍照", "视频","边拍边拼")
        val context = functionIndicator.context
        val commonNavigator = CommonNavigator(context)
        // When adjustMode is false, each tab is as wide as its text and the row can be wider than
        // the screen, instead of the tabs being stretched to fill it.
        commonNavigator.adjustMode = false
        commonNavigator.isEnablePivotScroll = true
        // Half a screen of padding on each side lets even the first and last tab scroll to the
        // centre when selected with pivot scrolling.
        commonNavigator.leftPadding = ScreenUtils.getScreenWidth(context) / 2
        commonNavigator.rightPadding = ScreenUtils.getScreenWidth(context) / 2
        val mFragmentNavigator = FragmentContainerHelper()
        dpToPx(context, 2)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleArray.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView? {
                // The navigator asks only for indices below getCount, so null is returned just for
                // out-of-range values.
                if (index < 0 || index > count - 1) {
                    return null
                }
                val clipPagerTitleView = ScaleTransitionPagerTitleView(context)
                clipPagerTitleView.text = titleArray[index]
                clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                clipPagerTitleView.normalColor = ContextCompat.getColor(
                    context,
                    R.color.black6
                )
                clipPagerTitleView.selectedColor = ContextCompat.getColor(
                    context,
                    R.color.black3
                )
                // Taps do nothing in scan mode and open the login pop-up when logged out; context
                // is cast to BaseActivity, so the indicator must sit inside one.
                clipPagerTitleView.setOnClickListener {
                    if (Preferences.isScanMode(context)) return@setOnClickListener//扫描模式
                    if (!isLogin(context)) {
                        showLoginPop(context)
                    } else {
                        // Tab 0 never calls handlePageSelected, so the highlighted tab stays where
                        // it was while the picker is open.
                        if (index == 0) {
                            PickPhotoUtils.pickPhotoAndVideo(context as BaseActivity, object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                    val media = result?.firstOrNull()
                                    val mediaPath = PickPhotoUtils.getPickPhotoPath(media)
                                    // An empty result, or media with no usable path, shows a toast
                                    // and opens nothing.
                                    if (media == null || mediaPath.isNullOrBlank()) {
                                        toast(context as Activity, "地址为空！")
                                        return
                                    }
                                    val mediaType = PictureMimeType.getMimeType(media.mimeType)
                                    // 2 为视频类型
                                    if (mediaType == 2) {
                                        openVideoWatermarkAddPage(context, media)
                                    } else {
                                        openWatermarkAddPage(context, media)
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                        } else {
                            mFragmentNavigator.handlePageSelected(index)
                            // The index is shifted because tab 0 is not a page: "拍照" gives 0, "视频"
                            // gives 1 and "边拍边拼" gives 2.
                            callback?.invoke(index - 1)
                        }
                    }
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val wrapIndicator = WrapPagerIndicator(context)
                // WrapPagerIndicator fills a rounded background behind the selected title in this
                // light grey.
                wrapIndicator.fillColor = Color.parseColor("#E9EBF0")
                return wrapIndicator
            }
        }
        functionIndicator.navigator = commonNavigator
        mFragmentNavigator.attachMagicIndicator(functionIndicator)
        // Selects "拍照" at start-up without calling the callback, so the caller must show its first
        // page itself.
        mFragmentNavigator.handlePageSelected(1)

        commonNavigator.findViewById<HorizontalScrollView>(MagicIndicatorR.id.scroll_view)?.let {
            // Returning true swallows the drags the scroll view would otherwise act on, so the row
            // moves only through pivot scrolling on selection, while taps still reach the title
            // views.
            it.setOnTouchListener { _, _ -> true }
        }
    }


    /**
     * 获取图片的Matrix
     */
    fun decodeExifOrientation(exifOrientation: Int): Matrix {
        // Each postScale or postRotate is applied after the earlier steps, so in the combined
        // cases the mirror comes first and the rotation second.
        val matrix = Matrix()
        when (exifOrientation) {
            // 1 = Identity
            ExifInterface.ORIENTATION_UNDEFINED,
            ExifInterface.ORIENTATION_NORMAL -> {
            }

            // 2 = Mirrored identity
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                // Scale in X
                matrix.postScale(-1f, 1f)
            }

            // 3 = 180 degree rotation
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
            }

            // 4 = Mirror and rotate 180 degrees
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                // Flipping Y alone gives the same result as mirroring in X and then rotating by
                // 180 degrees.
                matrix.postScale(1f, -1f)
            }

            // 5 = Mirror and rotate 270 CW
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // Reflect across the y axis
                matrix.postScale(-1f, 1f)
                // Rotate 270 degrees clockwise
                matrix.postRotate(270f)
            }
            // 6 = 90 degree rotation
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
            }
            // 7 = Mirror and rotate 90 CW
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                // Reflect across the y axis
                matrix.postScale(-1f, 1f)
                matrix.postRotate(90f)
            }
            // 8 = 270 degree rotation
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                // Rotate 270 degrees clockwise.
                matrix.postRotate(270f)
            }
            else -> {
                // Unknown values are logged and the identity matrix is returned, so the image is
                // left as it is.
                Log.e("frag", "Invalid orientation: $exifOrientation")
            }
        }
        return matrix
    }


    fun isLocationRelatedSet(alias: String?): Boolean {
        // Exact, case-sensitive match against these four aliases; null or any other value gives
        // false.
        return alias == "set_local" || alias == "set_weather" || alias == "set_altitude" || alias == "set_coords"
    }

    fun mergePhotos(context: Context, list: ArrayList<MediaBean>, outPath: String = "", callback: ((filePath: String?, ratio: Float) -> Unit)? = null) {
        // Everything runs on a new background thread, including building the views, and the
        // callback is invoked on that thread, so UI work in it must be posted to the main thread.
        thread {
            val firstPhoto = list.firstOrNull()
            if (firstPhoto == null || firstPhoto.mediaPath.isNullOrBlank()) {
                // Failures report a null path with a ratio of 1.
                callback?.invoke(null, 1f)
                return@thread
            }
            val photoCompositionBean: PhotoCompositionBean = Preferences.getPhotoCompositionBean(context) ?: PhotoCompositionBean()
            val gridNum: Int = photoCompositionBean.gridNum.isNullZeroOrElse(1)//网格数量
            val size = list.size

            val photoTitle = if (photoCompositionBean.addTitle == 1) {
                photoCompositionBean.photoTitle//照片标题
            } else {
                ""
            }
            // Only the first photo's size is read, and every cell is sized from it, so photos with
            // other proportions are fitted into cells shaped like the first one.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(firstPhoto.mediaPath, options)
            // 读取图片的宽高
            val firstPhotoWidth = options.outWidth//图片宽度
            val firstPhotoHeight = options.outHeight//图片高度

            val margin: Int = dpToPx(context, 16)//外边距
            // Worked example with a first photo of 1000×800, gridNum 2 and a 48 px margin: the
            // width is 2×1000+3×48=2144. Four photos give 2 rows and 2×800+3×48=1744; five photos
            // round up to 3 rows and 3×800+4×48=2592.
            val unitWidth = firstPhotoWidth * gridNum + (gridNum + 1) * margin
            val unitHeight = if (size.mod(gridNum) > 0) {
                ((size / gridNum) + 1) * firstPhotoHeight + (((size / gridNum) + 1) + 1) * margin
            } else {
                (size / gridNum) * firstPhotoHeight + (((size / gridNum)) + 1) * margin
            }
            var photoListHeight = unitHeight
            var titleHeight = 0//标题整体高度
            val lloRootView: LinearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
            }
            if (!photoTitle.isNullOrBlank()) {
                val redColor = Color.parseColor("#E21818")
                val titleTv = TextView(context)
                // The title is measured at its real width before layout, so its wrapped height is
                // known and can be added to the bitmap height.
                val titleTextParams = LinearLayout.LayoutParams(unitWidth - (margin * 2), ViewGroup.LayoutParams.WRAP_CONTENT)
                titleTextParams.gravity = Gravity.CENTER_HORIZONTAL//居中
                titleTv.layoutParams = titleTextParams//设置布局
                titleTv.text = photoTitle
                titleTv.setTextSizeDp(72f)
                titleTv.gravity = Gravity.CENTER_HORIZONTAL
                titleTv.setTypeface(Typeface.DEFAULT_BOLD)
                titleTv.setTextColor(redColor)
                titleTv.measure(
                    View.MeasureSpec.makeMeasureSpec(unitWidth - (margin * 2), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val measuredHeight = titleTv.measuredHeight
                //线高
                val lineHeight = (margin / 1.5f).toInt()
                //线1
                val line1View = View(context)
                val line1LayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    lineHeight
                )
                line1LayoutParams.topMargin = margin //顶部外边距
                line1View.layoutParams = line1LayoutParams
                line1View.setBackgroundColor(redColor)
                //线2
                val line2View = View(context)
                val line2LayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    lineHeight * 2
                )
                line2LayoutParams.topMargin = margin / 2 //顶部外边距
                line2View.layoutParams = line2LayoutParams
                line2View.setBackgroundColor(redColor)

                val spaceView = Space(context)
                // The zero-height Space with weight 1 takes up whatever room titleHeight leaves
                // above the text, pushing the title and lines to the bottom of the header.
                spaceView.layoutParams = LinearLayout.LayoutParams(1, 0, 1f)

                // Header height is two margins plus the measured text plus both red lines (one and
                // two times lineHeight).
                titleHeight = margin * 2 + measuredHeight + lineHeight + lineHeight * 2
                val lloTitleRoot = LinearLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, //宽度
                        titleHeight
                    )
                    orientation = LinearLayout.VERTICAL
                    setPadding(margin, 0, margin, 0)
                    addView(spaceView)
                    addView(titleTv)
                    addView(line1View)
                    addView(line2View)
                }
                // The root grows by the header height, so the photo area below keeps the
                // unitHeight worked out above.
                photoListHeight = photoListHeight + titleHeight
                //更新布局
                lloRootView.layoutParams = LinearLayout.LayoutParams(unitWidth, photoListHeight)
                lloRootView.addView(lloTitleRoot)
            } else {
                lloRootView.layoutParams = LinearLayout.LayoutParams(unitWidth, photoListHeight)
            }
            //照片预览区域
            val rvView: RecyclerView = RecyclerView(context)
            // The list's height is the total minus the header, which equals the grid height
            // unitHeight.
            rvView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, //宽度
                photoListHeight - titleHeight
            )
            rvView.setPadding(margin, margin, margin, margin)
            // A single column uses a plain vertical list, and more columns use a grid with gridNum
            // columns.
            rvView.layoutManager = if (gridNum == 1) {
                LinearLayoutManager(context)
            } else {
                //网格布局
                GridLayoutManager(context, gridNum)
            }
            //照片间隔
            DividerDecoration.builder(context)
                .color(Color.WHITE)
                .size(16, TypedValue.COMPLEX_UNIT_DIP)
                .build()
                .addTo(rvView)
            // The adapter receives the first photo's height together with the full list.
            val photoAdapter = CompositionListAdapter(firstPhotoHeight, list)
            rvView.adapter = photoAdapter
            lloRootView.addView(rvView)
            //处理View-->Bitmap
            val bitmap = Tools.viewToBitmap(lloRootView, unitWidth, photoListHeight)
            if (bitmap == null) {
                callback?.invoke(null, 1f)
                return@thread
            }
            val outPhotoPath = if (outPath.isBlank()) getRandomPhotoFilePath(context) else outPath
            // The collage is written as JPEG, to outPath when it is given and otherwise to a new
            // persistent photo path.
            if (saveBitmapToFile(bitmap, outPhotoPath) == null) {
                callback?.invoke(null, 1f)
                return@thread
            }
            // The ratio is width over height, for example 2144/1744 is about 1.23 for four photos
            // in two columns.
            callback?.invoke(outPhotoPath, unitWidth.toFloat() / photoListHeight.toFloat())
        }
    }

    fun getImageSizeWithFilePath(filePath: String): Pair<Int, Int>? {
        try {
            // Reads only the image header, so no pixels are allocated; an unreadable file reports
            // non-positive sizes and gives null.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            if (options.outWidth > 0 && options.outHeight > 0) {
                return Pair(options.outWidth, options.outHeight)
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 计算当前的EXIF方向
     */
    fun computeExifOrientation(rotationDegrees: Int, mirrored: Boolean) = when {
        // Only exact 0, 90, 180 and 270 are matched, so values such as -90 or 360 fall through to
        // UNDEFINED. A mirrored 180 maps to FLIP_VERTICAL, because a horizontal mirror plus a half
        // turn equals a vertical flip.
        rotationDegrees == 0 && !mirrored -> ExifInterface.ORIENTATION_NORMAL
        rotationDegrees == 0 && mirrored -> ExifInterface.ORIENTATION_FLIP_HORIZONTAL
        rotationDegrees == 180 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_180
        rotationDegrees == 180 && mirrored -> ExifInterface.ORIENTATION_FLIP_VERTICAL
        rotationDegrees == 90 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_90
        rotationDegrees == 90 && mirrored -> ExifInterface.ORIENTATION_TRANSPOSE
        rotationDegrees == 270 && mirrored -> ExifInterface.ORIENTATION_TRANSVERSE
        rotationDegrees == 270 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_270
        else -> ExifInterface.ORIENTATION_UNDEFINED
    }

}
