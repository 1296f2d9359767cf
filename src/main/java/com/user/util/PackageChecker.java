/*
 * Checks whether a package is installed by asking PackageManager for its info.
 */
package com.user.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = true;
        try {
            // Only the thrown NameNotFoundException matters; the returned info, activities
            // included, is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            installed = false;
        }
        return installed;
    }

}
