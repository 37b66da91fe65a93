/*
 * Reads the display width in pixels from the given Context's resource metrics.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度，单位px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
