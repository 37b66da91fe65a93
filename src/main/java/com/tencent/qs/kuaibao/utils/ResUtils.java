/*
 * Resolves strings, colors, dimensions and drawables through the application context held by
 * GameDownloadApplication, so callers need no Context of their own. The application context must
 * already be set when any method runs.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tencent.qs.kuaibao.GameDownloadApplication;

public class ResUtils {
    public static String getString(int resId) {
        return getContextResource().getString(resId);
    }

    public static int getColor(int resId) {
        return getContextResource().getColor(resId);
    }

    /**
     * The offset form truncates the pixel value, while getDimensionPixelSize rounds and keeps any
     * non-zero size at least 1 px; for example, 10.6 px gives 10 here and 11 there.
     */
    public static int getDimensionPixelOffset(int resId) {
        return getContextResource().getDimensionPixelOffset(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getContextResource().getDimensionPixelSize(resId);
    }

    public static float getDimension(int resId) {
        return getContextResource().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the application theme resolves any theme attributes inside the drawable.
            return getContextResource().getDrawable(resId, getContext().getTheme());
        }else {
            return getContextResource().getDrawable(resId);
        }
    }

    public static Context getContext() {
        return GameDownloadApplication.getContext();
    }
    public static Resources getContextResource() {
        return getContext().getResources();
    }


}
