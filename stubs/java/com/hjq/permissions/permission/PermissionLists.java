// Stand-in for XXPermissions' com.hjq.permissions.permission.PermissionLists (getActivity/
// XXPermissions, not served here). As in the library: the media permissions of Android 13 fall back
// to READ_EXTERNAL_STORAGE below it, WRITE_EXTERNAL_STORAGE is implied from Android 11 (scoped
// storage), ACCESS_MEDIA_LOCATION is implied below Android 10, POST_NOTIFICATIONS below Android 13.
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    private static IPermission of(String name, int sinceSdk, String before, int impliedFromSdk) {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return name;
            }

            @Override
            public String getRequestPermissionName() {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= impliedFromSdk) return null;
                return sdk >= sinceSdk ? name : before;
            }
        };
    }

    private static IPermission of(String name) {
        return of(name, 0, null, Integer.MAX_VALUE);
    }

    public static IPermission getReadMediaImagesPermission() {
        return of(Manifest.permission.READ_MEDIA_IMAGES, 33, Manifest.permission.READ_EXTERNAL_STORAGE, Integer.MAX_VALUE);
    }

    public static IPermission getReadMediaVideoPermission() {
        return of(Manifest.permission.READ_MEDIA_VIDEO, 33, Manifest.permission.READ_EXTERNAL_STORAGE, Integer.MAX_VALUE);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return of(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, null, 30);
    }

    public static IPermission getAccessMediaLocationPermission() {
        return of(Manifest.permission.ACCESS_MEDIA_LOCATION, 29, null, Integer.MAX_VALUE);
    }

    public static IPermission getPostNotificationsPermission() {
        return of(Manifest.permission.POST_NOTIFICATIONS, 33, null, Integer.MAX_VALUE);
    }

    public static IPermission getCameraPermission() {
        return of(Manifest.permission.CAMERA);
    }

    public static IPermission getRecordAudioPermission() {
        return of(Manifest.permission.RECORD_AUDIO);
    }

    public static IPermission getAccessFineLocationPermission() {
        return of(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return of(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
