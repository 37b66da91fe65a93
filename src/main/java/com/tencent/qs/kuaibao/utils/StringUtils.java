/*
 * Shares one Gson instance for JSON conversion and formats floats with one decimal in Locale.US,
 * so 3.14159f becomes "3.1" with a dot on every device locale.
 */
package com.tencent.qs.kuaibao.utils;

import com.google.gson.Gson;

import java.util.Locale;

public class StringUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 保留一位小数
     */
    public static String getOneDecimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
