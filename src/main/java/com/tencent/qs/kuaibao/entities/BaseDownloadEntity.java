/*
 * Serializable record of one download: source URL, target folder, file name, checksum, expected
 * and downloaded byte counts, a state code and a finished flag. QSMYActivity fills it from the
 * fetched data, hands it to the download button and writes it out as JSON after each download
 * callback, so its fields are exactly what the stored record contains.
 */
package com.tencent.qs.kuaibao.entities;

import com.tencent.qs.kuaibao.constants.CommonConstants;

import java.io.Serializable;

/**
 * 单个下载任务的数据，也是存给游戏读取的记录（Gson）
 */
public class BaseDownloadEntity implements Serializable {

    /**
     * Gson serialises these fields by name, so renaming one changes the key in the stored JSON
     * record.
     */
    private String apkUrl;
    private String path;//下载目录
    private String fileName;
    private String md5;
    /**
     * Total size in bytes; bindData sets it from the fetched size, and progress and completed
     * later overwrite it with the size the task reports.
     */
    private long fileLength;
    /**
     * Bytes downloaded so far; completed sets it equal to fileLength, so a finished 2048-byte file
     * is stored as 2048 of 2048.
     */
    private long currentLength;
    private int downloadState;//CommonConstants.DownloadState
    private boolean downloadFinish;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isDownloadFinish() {
        return downloadFinish;
    }

    public void setDownloadFinish(boolean downloadFinish) {
        this.downloadFinish = downloadFinish;
    }

    //已删除的记录
    public boolean isFileDelete() {
        // True only for the DELETE code; every other state, including the default 0, counts as not
        // deleted.
        return downloadState == CommonConstants.DownloadState.DELETE;
    }
}
