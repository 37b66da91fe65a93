/*
 * Wraps one FileDownloader task for DownloadTextView. Each start builds a fresh task from the
 * entity's URL and directory path, sets its callback pacing and retries, starts it, and keeps its
 * id for pausing. Only the latest task is kept, so pause and getPath act on it.
 */
package com.tencent.qs.kuaibao.filedownload;

import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.utils.ResUtils;
import com.tencent.qs.kuaibao.utils.ToastUtils;

public class SingleTaskDownloadManager {
    public int singleTaskId = 0;
    public BaseDownloadTask singleTask;

    /**
     * 初始化下载管理器
     */
    public void initDownloadManager(String path, String url, FileDownloadLargeFileListener listener) {
        // The true flag makes setPath treat path as a directory.
        singleTask = FileDownloader.getImpl().create(url)
                .setListener(listener)
                .setPath(path, true);
    }

    /**
     * 开始下载
     */
    public void onStartDownload(BaseDownloadEntity entity, FileDownloadLargeFileListener listener) {
        String apkUrl = entity.getApkUrl();
        String path = entity.getPath();
        // An empty URL shows a toast and leaves the previous task and id as they were.
        if (TextUtils.isEmpty(apkUrl)) {
            Log.v("download info", "数据异常");
            ToastUtils.show(ResUtils.getString(R.string.download_data_error));
            return;
        }
        //设置下载路径
        initDownloadManager(path, apkUrl, listener);
        // Progress callbacks arrive at least 10 ms apart, up to 10000 per task, and a failed
        // transfer is retried up to 4 times; start returns the id that pauseSingleTask uses.
        singleTaskId = singleTask.setCallbackProgressMinInterval(10)
                .setCallbackProgressTimes(10000)
                .setAutoRetryTimes(4)
                .start();
    }

    /**
     * 暂停下载的任务
     */
    public void pauseSingleTask() {
        Log.d("singleTask", "pause_single task:" + singleTaskId);
        // Pauses only the most recently started id; earlier tasks are not tracked.
        FileDownloader.getImpl().pause(singleTaskId);
    }

    /**
     * 获取存储在本地的文件路径
     */
    public String getPath() {
        return singleTask.getPath();
    }
}
