/*
 * Checks and requests Android runtime permissions in fixed groups through the XXPermissions
 * library, one group per feature such as photos, video, camera, audio, location and notifications.
 * Every group has a check method that returns a Boolean at once and a request method that builds
 * the same permission list and reports the outcome later through a (Boolean) -> Unit callback. The
 * notification pair skips the library below Android 13. The last method opens this app's system
 * notification settings and falls back to the app details page when that screen cannot be
 * launched.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists

/**
 * 权限申请工具类
 */
object PermissionUtil {

    /**
     * 同时读取相册照片与媒体地址
     */
    fun isReadPhotoAndAccessMediaLocationGranted(context: Context): Boolean {
        // The check passes only when all three permissions are granted, so one missing entry, for
        // example media location, makes the whole result false.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getWriteExternalStoragePermission(),
                PermissionLists.getAccessMediaLocationPermission()
            )
        )
    }

    fun requestReadPhotoAndAccessMediaLocationPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // This list is the same as the one the check above uses, so a true callback here and a
        // later call to the check method agree.
        val permissions =
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getWriteExternalStoragePermission(),
                PermissionLists.getAccessMediaLocationPermission()
            )
        // The granted list is ignored and only the denied list decides the result; for example,
        // with two of three granted the denied list has one entry and the callback receives false.
        XXPermissions.with(context)
            .permissions(permissions)
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 读取照片
     */
    fun isReadPhotoGranted(context: Context): Boolean {
        // Same as the first check without media location, so it needs only image reading and
        // external storage writing.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getWriteExternalStoragePermission()
            )
        )
    }

    /**
     * Requests the same two permissions the photo check tests and reports true only if neither is
     * denied.
     */
    fun requestReadPhotoPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        val permissions =
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getWriteExternalStoragePermission()
            )
        XXPermissions.with(context)
            .permissions(permissions)
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 读取视频
     */
    fun isReadVideoGranted(context: Context): Boolean {
        // Video reading is checked alone here; the storage permission that the photo checks
        // include is not part of this group.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(PermissionLists.getReadMediaVideoPermission())
        )
    }

    fun requestReadVideoPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // A single-item list, so the callback is true exactly when this one permission ends up
        // granted.
        val permissions = listOf(PermissionLists.getReadMediaVideoPermission())
        XXPermissions.with(context)
            .permissions(permissions)
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 同时读取照片视频和媒体地址
     */
    fun isReadPhotoAndVideoAndMediaLocationGranted(context: Context): Boolean {
        // This group pairs images and video with media location and leaves out external storage
        // writing, unlike the image and video group further down.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission(),
                PermissionLists.getAccessMediaLocationPermission()
            )
        )
    }

    fun requestReadPhotoAndVideoAndMediaLocationPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // The list matches the check above, and the callback reports true only when none of the
        // three are denied.
        val permissions = listOf(
            PermissionLists.getReadMediaImagesPermission(),
            PermissionLists.getReadMediaVideoPermission(),
            PermissionLists.getAccessMediaLocationPermission()
        )

        XXPermissions.with(context)
            .permissions(permissions)
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 同时读取照片和视频
     */
    fun isReadPhotoAndVideoGranted(context: Context): Boolean {
        // Images and video plus external storage writing, without media location; all three are
        // needed for true.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission(),
                PermissionLists.getWriteExternalStoragePermission()
            )
        )
    }

    /**
     * Requests the same three permissions as the check above and passes true to the callback only
     * on an empty denied list.
     */
    fun requestReadPhotoAndVideoPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        val permissions =
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission(),
                PermissionLists.getWriteExternalStoragePermission()
            )
        XXPermissions.with(context)
            .permissions(permissions)
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 相机权限
     */
    fun isCameraGranted(context: Context): Boolean {
        // Camera is always checked together with external storage writing, so a granted camera
        // alone still gives false.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getCameraPermission(),
                PermissionLists.getWriteExternalStoragePermission()
            )
        )
    }

    fun requestCameraPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // The list is built inline but holds the same two permissions as the camera check.
        XXPermissions.with(context)
            .permissions(
                listOf(
                    PermissionLists.getCameraPermission(),
                    PermissionLists.getWriteExternalStoragePermission()
                )
            )
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 录音权限
     */
    fun isRecordAudioGranted(context: Context): Boolean {
        // Audio recording is paired with external storage writing, and both must be granted.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getRecordAudioPermission(),
                PermissionLists.getWriteExternalStoragePermission()
            )
        )
    }

    fun requestRecordAudioPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        XXPermissions.with(context)
            .permissions(
                listOf(
                    PermissionLists.getRecordAudioPermission(),
                    PermissionLists.getWriteExternalStoragePermission()
                )
            )
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 位置权限
     */
    fun isLocationGranted(context: Context): Boolean {
        // Fine and coarse location are both required; a user who grants only approximate location
        // makes this return false.
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(
                PermissionLists.getAccessFineLocationPermission(),
                PermissionLists.getAccessCoarseLocationPermission()
            )
        )
    }

    fun requestLocationPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // The callback gets false when either location permission is denied, matching the check
        // above.
        XXPermissions.with(context)
            .permissions(
                listOf(
                    PermissionLists.getAccessFineLocationPermission(),
                    PermissionLists.getAccessCoarseLocationPermission()
                )
            )
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 通知权限
     */
    fun isNotificationGranted(context: Context): Boolean {
        // Before Android 13 (TIRAMISU) there is no runtime notification permission, so the check
        // reports it as granted without asking the library.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return XXPermissions.isGrantedPermissions(
            context,
            listOf(PermissionLists.getPostNotificationsPermission())
        )
    }

    fun requestNotificationPermission(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // On older versions the callback runs at once with true, before this method returns, and
        // no request is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback(true)
            return
        }
        XXPermissions.with(context)
            .permissions(listOf(PermissionLists.getPostNotificationsPermission()))
            .request { _, deniedList ->
                callback(deniedList.isEmpty())
            }
    }

    /**
     * 打开通知设置页，失败时退回应用详情页
     */
    fun openAppNotificationSettings(context: Context) {
        val packageName = context.packageName
        // EXTRA_APP_PACKAGE names this app, so the settings screen opens on its own notification
        // page rather than a global list.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        try {
            // Any exception from this launch, such as no activity handling the action, sends
            // control to the fallback below.
            context.startActivity(intent)
        } catch (e: Exception) {
            val fallbackIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package: URI scheme with the package name selects this app's details page.
                data = Uri.parse("package:$packageName")
            }
            // This second launch is not wrapped in a try, so an exception here passes to the
            // caller.
            context.startActivity(fallbackIntent)
        }
    }
}
