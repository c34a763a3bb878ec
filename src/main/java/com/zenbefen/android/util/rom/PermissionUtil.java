package com.zenbefen.android.util.rom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

/**
 * Runtime permissions. A screen's requestPermission hands over to request, and its
 * onRequestPermissionsResult to onRequestPermissionsResult.
 */
public class PermissionUtil {

    /**
     * Waiting callbacks by request code; a second request with the same code replaces the first.
     */
    private static final SparseArray<IPermissionCallBack> pending = new SparseArray<>();

    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Tells callBack at once when all the permissions are granted, else asks the user for them.
     */
    public static void request(Activity activity, int requestCode, String[] permissions, IPermissionCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            // Below API 23 permissions come with installation, so nothing is checked and all count
            // as granted.
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            pending.put(requestCode, callBack);
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Tells the waiting callBack of requestCode whether the user granted all.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        IPermissionCallBack callBack = pending.get(requestCode);
        // Removed before calling, so each callback hears one result; codes not waiting are
        // ignored.
        pending.remove(requestCode);
        if (callBack == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.permissionsDenied();
                return;
            }
        }
        callBack.permissionsGranted();
    }

    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }
}
