/*
 * Stores the application object in a static field during onCreate, so static helpers can reach a
 * Context, and sets up FileDownloader at application start; getContext returns null before
 * onCreate.
 */
package com.tencent.qs.kuaibao;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

public class GameDownloadApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        //初始化下载器
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    public static Context getContext() {
        return sContext;
    }
}
