/*
 * Callback contract through which the download button reports each download event with byte
 * counts, plus a hook for opening the game's detail page when it holds no download data.
 */
package com.tencent.qs.kuaibao.callback_interface;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * DownloadTextView 的下载回调
 */
public interface DownloadCallbackInterface {

    //无下载数据时打开游戏详情
    void openGameDetail();

    void pending(BaseDownloadTask task, long soFarBytes, long totalBytes);

    void progress(BaseDownloadTask task, long soFarBytes, long totalBytes);

    void paused(BaseDownloadTask task, long soFarBytes, long totalBytes);

    void completed(BaseDownloadTask task);

    void error(BaseDownloadTask task, Throwable e);

    void warn(BaseDownloadTask task);
}
