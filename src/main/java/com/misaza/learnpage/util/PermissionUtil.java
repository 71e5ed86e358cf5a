/*
 * Reports whether every permission in a list is usable now, checking each one against its runtime
 * grant and, where the permission maps to an app-op, against that op's mode.
 */
package com.misaza.learnpage.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * 权限工具类
 *
 */

public class PermissionUtil {
    /**
     * 校验当前权限是否允许了
     *
     * @param context     上下文
     * @param permissions 权限
     * @return true: 已经允许该权限; false: 没有允许该权限
     */
    public static boolean hasPermissions(@NonNull Context context,
                                         @NonNull List<String> permissions) {
        /**
         * 6.0 才用动态权限
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 no check is made and true is returned.
            return true;
        }

        /**
         * 检查是否拥有了权限，有任何一个权限没有通过，则返回false
         */
        boolean flag = true;
        // An empty list leaves flag true. The loop stops at the first permission that fails either
        // check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_DENIED) {
                flag = false;
                break;
            }
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // A permission with no matching app-op passes on the grant check alone.
            if (TextUtils.isEmpty(op)) continue;
            // noteProxyOp records the operation for this package. Any mode other than
            // MODE_ALLOWED, such as ignored or errored, counts as not granted.
            int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
            if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                flag = false;
                break;
            }
        }
        return flag;
    }
}
