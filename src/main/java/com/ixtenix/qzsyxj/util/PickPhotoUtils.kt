/*
 * Opens the PictureSelector gallery for single-item picks and turns the chosen item into a file
 * path. Every public pick method hands its launch code to a private permission gate as a lambda.
 * If access is already granted, the gate runs the lambda at once. Otherwise it shows an XPopup
 * confirm dialog, requests the permission, and launches only on a grant, showing a toast on
 * refusal. All pickers share the style built by getPictureSelectorStyle and differ in MIME filter,
 * crop engine and compress engine. The two getPickPhotoPath overloads read the result from a
 * LocalMedia or an Intent.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.toast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.lxj.xpopup.XPopup
import java.util.ArrayList

/**
 * Holds no fields, so calls from different screens share no state. Each launch builds its own
 * style object.
 */
object PickPhotoUtils {

    /**
     * Returns a new style on every call and sets only the bottom bar, main and title bar
     * sub-styles, leaving everything else at library defaults. The 48 is in dp and is turned into
     * pixels for the given context's density.
     */
    private fun getPictureSelectorStyle(context: Context): PictureSelectorStyle {
        val selectorStyle = PictureSelectorStyle()
        val bottomNavBarStyle = BottomNavBarStyle()
        //设置底部导航的高度
        bottomNavBarStyle.bottomNarBarHeight = dpToPx(context, 48)
        val selectMainStyle = SelectMainStyle()
        //完成按钮在顶部
        selectMainStyle.isCompleteSelectRelativeTop = true
        //预览选择在底部
        selectMainStyle.isPreviewSelectRelativeBottom = true
        val titleBarStyle = TitleBarStyle()
        //隐藏取消按钮
        titleBarStyle.isHideCancelButton = true
        selectorStyle.selectMainStyle = selectMainStyle
        selectorStyle.titleBarStyle = titleBarStyle
        selectorStyle.bottomBarStyle = bottomNavBarStyle
        return selectorStyle
    }

    /**
     * Only JPEG, PNG and WebP photos and MP4 videos (by MIME type) are queried, and videos longer
     * than 10 * 60 = 600 seconds are filtered out.
     */
    fun pickPhotoAndVideo(context: BaseActivity, callBack: OnResultCallbackListener<LocalMedia>) {
        // The selector is built only inside the gate's lambda, so nothing opens while photo, video
        // or media-location access is missing. The MP4 filter and the 600-second limit are set on
        // this builder. isDirectReturnSingle(true) together with single mode and a maximum of one
        // means a single tap returns the result. isPageStrategy is true only below Android R (API
        // 30).
        checkPhotoAndVideoPermissionAndTip(context) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setQueryOnlyMimeType(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG(), PictureMimeType.ofWEBP(), PictureMimeType.ofMP4())
                .setSelectorUIStyle(getPictureSelectorStyle(context))
                .setMaxSelectNum(1)//最大选择数量
                .setFilterVideoMaxSecond(10 * 60)//视频选择最大10分钟
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(true)
                .isWithSelectVideoImage(false)
                .isDisplayCamera(false)
                .isPageStrategy(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) //是否开启分页策略
                .forResult(callBack)
        }
    }

    /**
     * purpose is inserted into both the dialog and the refusal toast, so it should read as the end
     * of a sentence. When cropEnable is true, direct single return is turned off and an
     * ImageFileCropEngine is attached; when false, no crop engine is passed. A compress engine is
     * attached only when compress is true. With the defaults, this behaves like the no-crop
     * overload except for which permission gate it uses.
     */
    fun pickPhoto(context: BaseActivity, purpose: String, compress: Boolean = false,cropEnable:Boolean=false, callBack: OnResultCallbackListener<LocalMedia>) {
        checkPhotoPermissionAndTip(context, purpose) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(getPictureSelectorStyle(context))
                .setMaxSelectNum(1)//最大选择数量
                .isWithSelectVideoImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(!cropEnable)
                .setCropEngine(if (cropEnable) ImageFileCropEngine() else null)
                .setCompressEngine(if (compress) ImageCompressEngine() else null)
                .isDisplayCamera(false)
                .isPageStrategy(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) //是否开启分页策略
                .forResult(callBack)
        }
    }

    /**
     * 选择照片不压缩不裁剪
     */
    fun pickPhoto(context: BaseActivity,  callBack: OnResultCallbackListener<LocalMedia>) {
        // Uses the gate that also covers media-location access, unlike the purpose overload, which
        // checks photo access only.
        checkPhotoAndMediaLocationPermissionAndTip(context) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(getPictureSelectorStyle(context))
                .setMaxSelectNum(1)//最大选择数量
                .isWithSelectVideoImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(true)
                .isDisplayCamera(false)
                .isPageStrategy(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) //是否开启分页策略
                .forResult(callBack)
        }
    }

    /**
     * Takes a plain Context rather than a BaseActivity, and so does its gate. A positive
     * cropRatio, for example 2f, builds ImageFileCropEngine(2f, 1f). A cropRatio of zero or less
     * falls back to the engine's no-argument constructor. Compression is always attached.
     */
    fun pickLogoPhoto(context: Context, cropRatio:Float, callBack: OnResultCallbackListener<LocalMedia>) {
        checkLogoPermissionAndTip(context) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(getPictureSelectorStyle(context))
                .setMaxSelectNum(1)//最大选择数量
                .isWithSelectVideoImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(true)
                .setCropEngine(if (cropRatio>0) ImageFileCropEngine(cropRatio,1f) else ImageFileCropEngine())
                .setCompressEngine(ImageCompressEngine())
                .isDisplayCamera(false)
                .isPageStrategy(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) //是否开启分页策略
                .forResult(callBack)
        }
    }

    /**
     * Always crops with ImageFileCropEngine(1f, 1f) and always compresses.
     */
    fun pickHeaderPhoto(context: BaseActivity, callBack: OnResultCallbackListener<LocalMedia>) {
        checkHeaderPermissionAndTip(context) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(getPictureSelectorStyle(context))
                .setMaxSelectNum(1)//最大选择数量
                .isWithSelectVideoImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(true)
                .setCropEngine(ImageFileCropEngine(1f,1f))
                .setCompressEngine(ImageCompressEngine())
                .isDisplayCamera(false)
                .isPageStrategy(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) //是否开启分页策略
                .forResult(callBack)
        }
    }

    /**
     * Always crops with the engine's default constructor and always compresses.
     */
    fun pickFeedbackPhoto(context: BaseActivity, callBack: OnResultCallbackListener<LocalMedia>) {
        checkFeedbackPermissionAndTip(context) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(getPictureSelectorStyle(context))
                .setMaxSelectNum(1)//最大选择数量
                .isWithSelectVideoImage(false)
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isDirectReturnSingle(true)
                .setCropEngine(ImageFileCropEngine())
                .setCompressEngine(ImageCompressEngine())
                .isDisplayCamera(false)
                .isPageStrategy(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) //是否开启分页策略
                .forResult(callBack)
        }
    }

    /**
     * The gate pattern that the other check methods repeat with different text and permission
     * calls. When access is granted, the listener runs synchronously. When it is not, the listener
     * runs only from the request callback with it == true. Only a confirm action is passed to
     * asConfirm, so dismissing the dialog runs neither the request, the listener nor the toast.
     */
    private fun checkFeedbackPermissionAndTip(context: BaseActivity, listener:()->Unit) {
        if (!PermissionUtil.isReadPhotoGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册权限，以用来选择照片上传给客服人员了解信息。"){
                PermissionUtil.requestReadPhotoPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册权限，以用来选择照片上传给客服人员了解信息。。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }

    /**
     * Same flow as the feedback gate, with avatar-upload wording.
     */
    private fun checkHeaderPermissionAndTip(context: BaseActivity, listener:()->Unit) {
        if (!PermissionUtil.isReadPhotoGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册权限，以用来选择照片上传头像信息。"){
                PermissionUtil.requestReadPhotoPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册权限，以用来选择照片上传头像信息。。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }

    /**
     * Same flow for logo or brand images. It accepts any Context because pickLogoPhoto passes one.
     */
    private fun checkLogoPermissionAndTip(context: Context, listener:()->Unit) {
        if (!PermissionUtil.isReadPhotoGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册权限，以用来选择照片上传品牌图。"){
                PermissionUtil.requestReadPhotoPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册权限，以用来选择照片上传品牌图。。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }

    /**
     * The dialog and toast text come from the caller's purpose string. Only photo read access is
     * checked and requested.
     */
    private fun checkPhotoPermissionAndTip(context: BaseActivity, purpose: String, listener:()->Unit) {
        if (!PermissionUtil.isReadPhotoGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册权限，以用来${purpose}。"){
                PermissionUtil.requestReadPhotoPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册权限，以用来${purpose}。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }


    /**
     * 添加水印需要读取相册权限，以及读取图片位置权限
     */
    private fun checkPhotoAndMediaLocationPermissionAndTip(context: BaseActivity, listener:()->Unit) {
        // Both the check and the request cover photo reading plus media-location access, so a
        // grant of photo access alone still shows the dialog.
        if (!PermissionUtil.isReadPhotoAndAccessMediaLocationGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册权限，以用来给图片加水印。"){
                PermissionUtil.requestReadPhotoAndAccessMediaLocationPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册权限，以用来给图片加水印。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }

    /**
     * Checks and requests video read access only, with video-upload wording.
     */
    private fun checkVideoPermissionAndTip(context: BaseActivity, listener:()->Unit) {
        if (!PermissionUtil.isReadVideoGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册权限，以用来选择视频上传。"){
                PermissionUtil.requestReadVideoPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册权限，以用来选择视频上传。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }

    /**
     * Checks and requests photo, video and media-location access together. Any one of them missing
     * brings up the dialog.
     */
    private fun checkPhotoAndVideoPermissionAndTip(context: BaseActivity, listener:()->Unit) {
        if (!PermissionUtil.isReadPhotoAndVideoAndMediaLocationGranted(context)) {
            XPopup.Builder(context).asConfirm("温馨提示","请同意获取读取相册以及读取图片位置的权限，以用来给选择的视频或者图片加水印。"){
                PermissionUtil.requestReadPhotoAndVideoAndMediaLocationPermission(context){
                    if (it){
                        listener.invoke()
                    }else{
                        toast(context,"请同意获取读取相册以及读取图片位置的权限，以用来给选择的视频或者图片加水印。")
                    }
                }
            }.show()

        }else{
            listener.invoke()
        }
    }

    /**
     * Picks the first non-blank path, in this order: crop path, compress path, real path, then the
     * platform path. For example, a blank cutPath with compressPath "/x/c.jpg" returns "/x/c.jpg".
     * A null media returns null, but a media with no usable path can return "" instead.
     */
    fun getPickPhotoPath(media:LocalMedia?):String? {
        if (media == null) return null
        val path =  if (!media.cutPath.isNullOrBlank()) {
            //如果裁剪了，先取裁剪路径
            media.cutPath
        }else if (!media.compressPath.isNullOrBlank()){
            //如果压缩了，取压缩路径
            media.compressPath
        }else if (!media.realPath.isNullOrBlank()){
            // This branch is reached only when realPath is non-blank, so the elvis fallback never
            // applies here.
            media.realPath ?: ""
        }else{
            // Below Android Q (API 29) the raw path is used, and from Q onward availablePath is
            // used. A null from either becomes "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 1. Api Q之前取 path
                media.path ?: ""
            } else {
                // 2. Api Q及以后取可用路径
                media.availablePath ?: ""
            }
        }
        // Any path ending in ".0" is reported as null. For example, "/a/b.0" gives null while
        // "/a/b.jpg" is returned unchanged. An empty path passes through as "".
        return if (path.endsWith(".0")) null else path
    }

    fun getPickPhotoPath(data: Intent?):String? {
        // Reads the selection list that PictureSelector stored in the result Intent.
        val selectList: ArrayList<LocalMedia?> = PictureSelector.obtainSelectorList(data)
        // An empty list returns "" rather than null. Callers therefore see "" for no selection and
        // null for a null first entry or a ".0" path.
        if (selectList.isNullOrEmpty()) {
            return ""
        }
        // Only the first entry is used, which matches the single-select pickers. Because the list
        // is not empty here, a null can come only from a null element.
        val media = selectList.firstOrNull()
        return getPickPhotoPath(media)

    }
}
