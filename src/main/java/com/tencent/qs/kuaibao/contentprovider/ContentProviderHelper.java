/*
 * Holds one shared instance, created on the first getContentProviderHelper call and returned by
 * later calls; test returns null.
 */
package com.tencent.qs.kuaibao.contentprovider;

import com.tencent.qs.kuaibao.entities.GameCursor;

import java.util.List;

public class ContentProviderHelper {

    private static ContentProviderHelper
            contentProviderHelper;

    public static ContentProviderHelper getContentProviderHelper() {
        if (contentProviderHelper == null) {
            contentProviderHelper = new ContentProviderHelper();
        }
        return contentProviderHelper;
    }

    public List<GameCursor> test() {
        return null;
    }

}
