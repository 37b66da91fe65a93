/*
 * Holds four reassignable static strings used as default addresses: one JSON data source and three
 * web pages for forum, detail and post views.
 */
package com.tencent.qs.kuaibao.qsmy;

public class WxshConstant {
    public static String GET_INSTALL_PACKAGE_URL = "https://w.dataserver.example/game_111104_data.json";
    public static String FORUM_DEF_URL = "https://m.bbs.gamesite.example/forum-219.htm";
    public static String DETAIL_DEF_URL = "https://m.gamesite.example/a/111104.htm";
    public static String POST_DEF_URL = "https://m.bbs.gamesite.example/thread-4841282.htm?from=hykb";
}
