/*
 * Opens the system details page for this app through a package: URI; FLAG_ACTIVITY_NEW_TASK lets
 * callers pass a non-Activity Context, such as the application.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MobileInfoUtils {

    /**
     * 打开本应用的系统设置页，用户在那里允许自启动
     */
    public static void startToAutoStartSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
