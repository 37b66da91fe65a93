/*
 * Exposes the single saved download record to another process through a content provider. query
 * answers a support probe, or returns the record as a one-row cursor when its file name or md5
 * matches. delete removes completed files and marks the record deleted. Both methods read the
 * record as JSON through SPManager, and both can write it back. On Android N and later, file URIs
 * are handed out as content URIs readable by the game package. insert, update and getType do
 * nothing.
 */
package com.tencent.qs.kuaibao.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qs.kuaibao.GameDownloadApplication;
import com.tencent.qs.kuaibao.constants.CommonConstants;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.utils.SPManager;
import com.tencent.qs.kuaibao.utils.StringUtils;

import java.io.File;

/**
 * Description：跨进程通讯
 */
public class ProcessProvider extends ContentProvider {

    /**
     * Only the res_task path under this authority matches; any other URI gets null from query and
     * 0 from delete.
     */
    private static final int RES_TASK = 1;
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        sUriMatcher.addURI("com.tencent.lm.kb.ProcessProvider", "res_task", RES_TASK);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {

        int code = sUriMatcher.match(uri);

        if (code == RES_TASK) {

            // query=support returns a one-row cursor with support set to 1, query=list looks up
            // the saved record, and any other value returns null.
            String query = uri.getQueryParameter("query");

            if ("support".equals(query)) {
                return createSingleCursor(1);
            } else if ("list".equals(query)) {

                String fileName = uri.getQueryParameter("fileName");
                String md5 = uri.getQueryParameter("md5");
                try {
                    String fileForGameSdk = SPManager.getFileForGameSdk();
                    if (!TextUtils.isEmpty(fileForGameSdk)) {
                        // Only one record is stored, so a list query either matches it or returns
                        // null. fileName is checked before md5, and an exception such as a null
                        // name in the record also ends in null.
                        BaseDownloadEntity baseDownloadEntity = StringUtils.fromJson(fileForGameSdk, BaseDownloadEntity.class);
                        if (baseDownloadEntity != null) {
                            if (!TextUtils.isEmpty(fileName) && baseDownloadEntity.getFileName().equals(fileName)) {
                                Log.e("data", fileForGameSdk);
                                return createDownloadTaskCursor(baseDownloadEntity);
                            } else if (!TextUtils.isEmpty(md5) && baseDownloadEntity.getMd5().equals(md5)) {
                                Log.e("data", fileForGameSdk);
                                return createDownloadTaskCursor(baseDownloadEntity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }


    protected Cursor createSingleCursor(int supports) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"support"}, 1);
        cursor.addRow(new Object[]{supports});
        return cursor;
    }

    protected Cursor createDownloadTaskCursor(BaseDownloadEntity downloadTask) {

        // Column names are what the reading process looks up, so they must stay exactly as
        // written.
        MatrixCursor cursor = new MatrixCursor(new String[]{"fileName", "md5", "fileLength", "state", "currentLenght", "fileUri"}, 1);
        // State codes for the reader: 1 for PENDING, DOWNLOAD_ING or PAUSED, 2 for completed, 3
        // for deleted, and 0 for anything not set below.
        int state = 0;
        int downloadState = downloadTask.getDownloadState();
        if (downloadState == CommonConstants.DownloadState.PENDING ||
                downloadState == CommonConstants.DownloadState.DOWNLOAD_ING ||
                downloadState == CommonConstants.DownloadState.PAUSED) {
            state = 1;//为waiting
        } else if (downloadState == CommonConstants.DownloadState.COMPLETED) {
            // Example: a COMPLETED record whose file is gone from the completed directory reports
            // 3 and is saved back as DELETE with length 0, so later queries see it as deleted too.
            // Without a file name or completed path, it reports 2 without checking.
            if (!TextUtils.isEmpty(downloadTask.getFileName()) && !TextUtils.isEmpty(SPManager.getCompeletedPath())) {
                File file = new File(SPManager.getCompeletedPath(), downloadTask.getFileName());
                if (!file.exists()) {
                    state = 3;
                    // 文件已不存在，标记为已删除
                    downloadTask.setDownloadState(CommonConstants.DownloadState.DELETE);
                    downloadTask.setCurrentLength(0);
                    SPManager.setFileForGameSdk(StringUtils.toJson(downloadTask));

                } else {
                    state = 2;//下载完成
                }
            } else {
                state = 2;//下载完成
            }

        }

        // A record stored as deleted (DELETE) reports 3.
        if(downloadTask.isFileDelete()){
            state=3;
        }

        // fileUri is built from the record's own path, not the completed directory checked above.
        cursor.addRow(new Object[]{downloadTask.getFileName(), downloadTask.getMd5(), downloadTask.getFileLength(), state,
                downloadTask.getCurrentLength(),
                fileToUri(new File(downloadTask.getPath(),
                        downloadTask.getFileName()))});
        return cursor;
    }


    /**
     * From Android N on, a file URI cannot be passed to another app. The file is therefore wrapped
     * through FileProvider, and read access is granted to the game package; older versions get a
     * plain file URI.
     */
    private Uri fileToUri(File file) {
        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(
                        GameDownloadApplication.getContext(),
                        "com.tencent.lm.kb.fileProvider",
                        file);
                GameDownloadApplication.getContext().grantUriPermission(CommonConstants.GAME_PACKAGE, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return uri;
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri,
                      @Nullable ContentValues values) {
        return null;
    }

    /**
     * file=name removes that one file from the completed directory, while finished=true removes
     * every file there; both mark the stored record deleted and return the number of files removed.
     * Errors are swallowed.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        try {
            if (sUriMatcher.match(uri) == RES_TASK) {
                // An empty file value falls through to the finished check, and any finished value
                // other than true returns 0.
                String fileName = uri.getQueryParameter("file");
                String finished = uri.getQueryParameter("finished");
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(SPManager.getCompeletedPath(), fileName);
                    // only files directly inside the completed directory may be deleted
                    if (!file.getCanonicalFile().getParentFile().equals(
                            new File(SPManager.getCompeletedPath()).getCanonicalFile())) {
                        return 0;
                    }
                    if (!file.exists()) {
                        return 0;
                    }
                    // The record is marked deleted before the file is removed, so it reads as
                    // deleted even if file.delete fails.
                    setBaseDownloadEntityDelete();
                    return file.delete() ? 1 : 0;

                } else if ("true".equals(finished)) {
                    // listFiles returns null when the directory is missing or unreadable; control
                    // then falls through to return 0 without touching the record.
                    File []files=new File(SPManager.getCompeletedPath()).listFiles();
                    if(files!=null){
                        int deleted = 0;
                        for (File file:files){
                            if (file.delete()) {
                                deleted++;
                            }
                        }
                        // The record is marked deleted even when no file could be removed.
                        setBaseDownloadEntityDelete();
                        return deleted;
                    }
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Rewrites the saved record with state DELETE and current length 0. When nothing is stored,
     * storage is left unchanged, and any exception is ignored.
     */
    public void setBaseDownloadEntityDelete(){
        try {
            String fileForGameSdk = SPManager.getFileForGameSdk();
            if (!TextUtils.isEmpty(fileForGameSdk)) {
                BaseDownloadEntity baseDownloadEntity = StringUtils.fromJson(fileForGameSdk, BaseDownloadEntity.class);
                if (baseDownloadEntity != null) {
                    baseDownloadEntity.setDownloadState(CommonConstants.DownloadState.DELETE);
                    baseDownloadEntity.setCurrentLength(0);

                }
                SPManager.setFileForGameSdk(StringUtils.toJson(baseDownloadEntity));
            }
        }catch (Exception e){

        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


}
