/*
 * Permission helpers: hasNetPermission checks INTERNET through the PackageManager, and
 * requestPermissions collects every manifest-requested permission whose base protection level is
 * dangerous and not yet granted, then asks for all of them in one request tagged REQUEST_CODE.
 */
package com.jc.jinchanlib.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * A permission-result handler can match on this value to pick out the request made here.
     */
    public static final int REQUEST_CODE = 1024;

    public static boolean hasNetPermission(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.INTERNET, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请清单中声明、且尚未授予的危险权限
     */
    public static void requestPermissions(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the list stays empty and nothing is requested.
            CommonLogUtil.e("jcExtlog>", "[requestPermissions] package not found: " + e.getMessage());
        }
        CommonLogUtil.i("jcExtlog>", "[requestPermissions] missing " + missing);
        // Skipped when every dangerous permission is already granted, so no empty request is sent.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Masks off the flag bits so only the base level is compared; a permission the system
            // does not know counts as not dangerous and is never requested.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
