/*
 * Builds rounded or plain rectangle GradientDrawables with optional fill and stroke, tints
 * drawable resources, and makes two-color gradients. Most corner overloads pass through to the
 * seven-argument getCornorDrawable, filling in 0 for any missing color, stroke width, stroke color
 * or size. The four-argument overload builds its own fixed three-corner shape. The CornorType and
 * DirectionType annotations are source-only and let tooling check the int constants passed in.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableUtils {

    /**
     * With source retention, lint checks arguments against ALL..BOTTOM, but nothing enforces them
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {ALL, LEFT, TOP, RIGHT, BOTTOM})
    public @interface CornorType {
    }


    /**
     * Same as CornorType but without ALL, naming the sides of a TextView.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {LEFT, TOP, RIGHT, BOTTOM})
    public @interface DirectionType {
    }

    public static final int ALL = 0; // 四个角都是圆弧
    public static final int LEFT = 1; // 左边两个角是圆弧
    public static final int TOP = 2; // 上边两个角是圆弧
    public static final int RIGHT = 3; // 右边
    public static final int BOTTOM = 4; // 下边

    /**
     * 透明背景的圆角
     *
     * @param cornorType
     * @param radius
     * @return
     */
    public static GradientDrawable getCornorDrawable(int cornorType, int radius) {

        // Color 0 turns into transparent in the full overload, so this sets corners with no
        // visible fill.
        return getCornorDrawable(0, cornorType, radius);
    }

    /**
     * 获取圆角背景
     *
     * @param color
     * @param cornorType
     * @param radius
     * @return
     */
    public static GradientDrawable getCornorDrawable(@ColorInt int color, @CornorType int cornorType, int radius) {
        return getCornorDrawable(color, cornorType, radius, 0, 0);
    }
    public static GradientDrawable getSizedCornorDrawable(@ColorInt int color, @CornorType int cornorType, int radius, int width, int height) {
        return getCornorDrawable(color, cornorType, radius, 0, 0,width,height);
    }

    /**
     * 获取圆角背景
     *
     * @param color
     * @param cornorType
     * @param radius
     * @param strokeWidth
     * @param strokeColor
     * @return
     */
    public static GradientDrawable getCornorDrawable(@ColorInt int color, @CornorType int cornorType, int radius,
                                                     float strokeWidth, @ColorInt int strokeColor) {
        return getCornorDrawable(color, cornorType, radius, strokeWidth, strokeColor, 0, 0);
    }

    public static GradientDrawable getRectangleDrawable(@ColorInt int color,float strokeWidth, @ColorInt int strokeColor) {
        // Corner type 0 is ALL, but radius 0 skips the corner step, so the result has square
        // corners with the given fill and stroke.
        return getCornorDrawable(color, 0, 0, strokeWidth, strokeColor, 0, 0);
    }

    /**
     * 获取圆角背景
     *
     * @param color
     * @param cornorType
     * @param radius
     * @param strokeWidth
     * @param strokeColor
     * @param width
     * @param height
     * @return
     */
    public static GradientDrawable getCornorDrawable(@ColorInt int color, @CornorType int cornorType, int radius,
                                                     float strokeWidth, @ColorInt int strokeColor, int width, int height) {
        // Stays null if the constructor throws; any later exception is swallowed and the partly
        // configured drawable is returned.
        GradientDrawable gradientDrawable = null;
        try {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // Every overload but getSizedCornorDrawable passes 0 x 0 here, so the drawable takes
            // its size from the view bounds.
            gradientDrawable.setSize(width, height);

            // A radius of 0 or less, or a corner type outside ALL..BOTTOM, leaves every corner
            // square.
            if (radius > 0) {
                if (cornorType == ALL) gradientDrawable.setCornerRadius(radius);
                else if (cornorType == LEFT)
                    gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});// 左边是圆弧
                else if (cornorType == TOP)
                    gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});// 上边是圆弧
                else if (cornorType == RIGHT) {
                    gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});// 右边是圆弧

                } else if (cornorType == BOTTOM) {
                    gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});// 下边是圆弧
                }
            }
            // A color of 0 gives no visible fill; Color.TRANSPARENT is itself 0.
            if (color == 0) {
                gradientDrawable.setColor(Color.TRANSPARENT);

            } else {
                gradientDrawable.setColor(color);
            }

            // Width is rounded to whole pixels, so 1.5f gives 2 and 2.4f gives 2; widths of 0 or
            // less draw no border.
            if (strokeWidth > 0) {
                gradientDrawable.setStroke(Math.round(strokeWidth), strokeColor);
            }
        } catch (Exception e) {
        }
        return gradientDrawable;
    }


    /***
     * 修改drawable颜色
     * @param resId
     * @param colorResId
     * @return
     */
    public static Drawable getChangeColorDrawable(Context mContext, @DrawableRes int resId, @ColorRes int colorResId) {
        // DrawableCompat.wrap makes the resource tintable through DrawableCompat on every API
        // level.
        Drawable resourceDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, resId));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the tint is applied through setTint. Older levels mutate the drawable
            // and apply an SRC_IN color filter, which keeps the shape's alpha and replaces its
            // color.
            DrawableCompat.setTint(resourceDrawable, ContextCompat.getColor(mContext, colorResId));
        } else {
            // mutate gives this drawable its own state, so other users of the same resource keep
            // their original color.
            if (resourceDrawable != null && resourceDrawable.mutate() != null) {
                resourceDrawable.mutate().setColorFilter(mContext.getResources().getColor(colorResId), PorterDuff.Mode.SRC_IN);
            }
        }
        return resourceDrawable;
    }

    /**
     * 设置textview显示drawable，并修改drawable颜色
     *
     * @param mContext     上下文
     * @param resId        id
     * @param colorResId   颜色id
     * @param directorType 方向
     * @param textView     目标Textview
     */
    public static void setImageDrawable(Context mContext, @DrawableRes int resId, @ColorRes int colorResId, @DirectionType int directorType, TextView textView) {
        Drawable resourceDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, resId));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(resourceDrawable, ContextCompat.getColor(mContext, colorResId));
        } else {
            resourceDrawable.mutate().setColorFilter(mContext.getResources().getColor(colorResId), PorterDuff.Mode.SRC_IN);
        }
        // One side gets the drawable and the other three are set to null, which clears any
        // existing compound drawables. A directorType outside LEFT..BOTTOM leaves the TextView
        // untouched.
        if (directorType == LEFT) {
            textView.setCompoundDrawablesWithIntrinsicBounds(resourceDrawable, null, null, null);
        } else if (directorType == TOP) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, resourceDrawable, null, null);
        } else if (directorType == RIGHT) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resourceDrawable, null);
        } else if (directorType == BOTTOM) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, resourceDrawable);
        }
    }

    /**
     * 左下角以外的三个角为圆角
     *
     * @param radius      圆角弧度
     * @param strokeWidth 边线宽度 0为无
     * @param strokeColor 边线颜色
     * @return
     */
    public static GradientDrawable getCornorDrawable(@ColorInt int color, int radius, int strokeWidth, @ColorInt int strokeColor) {

        GradientDrawable gradientDrawable = null;
        try {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            // In this overload the second argument is the radius, not a corner type, and the radii
            // are applied even when radius is 0.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, 0, 0});

            if (color == 0) {
                gradientDrawable.setColor(Color.TRANSPARENT);
            } else {
                gradientDrawable.setColor(color);
            }

            if (strokeWidth > 0) {
                // strokeWidth is already an int here, so it is not rounded as in the
                // seven-argument overload.
                gradientDrawable.setStroke(strokeWidth, strokeColor);
            }
        } catch (Exception e) {
        }
        return gradientDrawable;
    }


    /**
     * 渐变颜色 从下到上
     *
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     * @return
     */
    public static GradientDrawable getGradientDrawable(int startColor, int endColor) {
        // BOTTOM_TOP puts startColor at the bottom and endColor at the top.
        return getGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, startColor, endColor);
    }

    public static GradientDrawable getGradientDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor) {
        // Builds a new instance on each call, so callers can change it without affecting other
        // drawables.
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }
}
