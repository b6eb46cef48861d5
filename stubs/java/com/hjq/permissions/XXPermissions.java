// Stand-in for XXPermissions' com.hjq.permissions.XXPermissions (getActivity/XXPermissions, not
// served here): checks with ContextCompat.checkSelfPermission and requests through the host
// activity (a headless fragment's RequestMultiplePermissions launcher), then reports the granted
// and denied permissions on the main thread.
package com.hjq.permissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.hjq.permissions.permission.base.IPermission;

public final class XXPermissions {
    private final Context context;
    private List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permissions(List<IPermission> list) {
        permissions = new ArrayList<>(list);
        return this;
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> list) {
        for (IPermission p : list) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    private static boolean isGranted(Context context, IPermission p) {
        String name = p.getRequestPermissionName();
        return name == null || ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This stub makes no manifest checks: XXPermissions in debug mode throws when a requested
     * permission is not declared in the manifest, while here such a permission is simply requested
     * like any other.
     */
    public void request(OnPermissionCallback callback) {
        LinkedHashSet<String> missing = new LinkedHashSet<>();
        for (IPermission p : permissions) {
            if (!isGranted(context, p)) missing.add(p.getRequestPermissionName());
        }
        FragmentActivity activity = findActivity(context);
        if (missing.isEmpty() || activity == null) {
            report(callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = missing.toArray(new String[0]);
        fragment.onDone = () -> {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            report(callback);
        };
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    private void report(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission p : permissions) {
            (isGranted(context, p) ? granted : denied).add(p);
        }
        callback.onResult(granted, denied);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks the system for the missing permissions once it is created. */
    public static final class RequestFragment extends Fragment {
        String[] request;
        Runnable onDone;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    if (onDone != null) onDone.run();
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system without the request: nothing to ask, just leave.
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(request);
        }
    }
}
