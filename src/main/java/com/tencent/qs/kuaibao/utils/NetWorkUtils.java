/*
 * Answers connectivity questions from the active network ConnectivityManager reports; with no
 * active network, both checks return false instead of throwing.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    //是否有网络连接
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    //当前连接是否为WiFi
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checks only the network type, not whether it is connected, so it can be true while
        // isConnected is false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
