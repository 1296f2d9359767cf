package com.user.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isInstalled(Context context, String uri) {
        PackageManager localPackageManager = context.getPackageManager();
        boolean mm = true;
        try {
            localPackageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            mm = false;
        }
        return mm;
    }

}
