/*
 * Reports whether a package is installed by asking PackageManager for its info through the
 * application Context; NameNotFoundException means it is not installed.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.pm.PackageManager;

import com.tencent.qs.kuaibao.GameDownloadApplication;

public class AppUtil {

    /**
     * 该包名的应用是否已安装
     */
    public static boolean isInstallApp(String packageName) {
        try {
            GameDownloadApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
