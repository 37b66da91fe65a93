/*
 * Shared package names, channel name, state codes, click intervals and a permission request code,
 * all held as static fields.
 */
package com.tencent.qs.kuaibao.constants;

public class CommonConstants {


    /**
     * 快报包名
     */
    public static String HYKB_PACKAGE = "com.xmcy.hykb";
    /**
     * 游戏包名
     */
    public static String GAME_PACKAGE = "com.tencent.toaa";


    public static String CHANNEL = "kuaibao";

    public static class GameState {

        public static int GAME_STATE_UN = 0;
        public static int GAME_STATE_UP = 1;
        public static int GAME_STATE_PRE = 2;

    }

    /**
     * Download states kept in the saved record; ProcessProvider maps PENDING, DOWNLOAD_ING and
     * PAUSED to its waiting code, and COMPLETED to done or deleted.
     */
    public static class DownloadState {

        public static int NONE = 0;
        public static int PENDING = 1;
        public static int DOWNLOAD_ING = 2;
        public static int PAUSED = 3;
        public static int COMPLETED = 4;
        public static int ERROR = 5;
        public static int DELETE = 6;

    }

    public static final int CLICK_INTERVAL = 1500;
    public static final int CLICK_INTERVAL_1000 = 1000;

    public static int CODE_FOR_WRITE_PERMISSION=1;
}
