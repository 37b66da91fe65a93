/*
 * Shows a short toast through the application Context, so callers need no Activity.
 */
package com.tencent.qs.kuaibao.utils;

import android.widget.Toast;

import com.tencent.qs.kuaibao.GameDownloadApplication;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(GameDownloadApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
