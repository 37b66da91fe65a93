/*
 * Screen that fetches the game package's download description as JSON on a worker thread, copies
 * its fields into the embedded download record and binds that record to the download button. The
 * button then calls back into this activity for each download event; each callback updates the
 * record's byte counts, and pending and progress also its state, before the whole record is stored
 * as JSON through SPManager. Start-up also launches the keep-alive services, and SPManager values
 * carry a running download across restarts: onDestroy pauses it while the running flag stays set,
 * and the next bindData resumes it or shows the stored percentage.
 */
package com.tencent.qs.kuaibao.qsmy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.qs.kuaibao.DaemonService;
import com.tencent.qs.kuaibao.JobWakeUpService;
import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.activity.BaseSingleTaskDownloadActivity;
import com.tencent.qs.kuaibao.callback_interface.DownloadCallbackInterface;
import com.tencent.qs.kuaibao.constants.CommonConstants;
import com.tencent.qs.kuaibao.dialog.SettingDialog;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.filedownload.DownloadTextView;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.entity.WxshEntity;
import com.tencent.qs.kuaibao.utils.SPManager;
import com.tencent.qs.kuaibao.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 游戏包下载页：拉取下载数据，绑定到下载按钮
 */
public class QSMYActivity extends BaseSingleTaskDownloadActivity implements DownloadCallbackInterface {

    /**
     * Registered with this activity as its listener; before data arrives its text doubles as the
     * loading or failure status.
     */
    private DownloadTextView mDownloadTextView;//下载按钮
    /**
     * Set only in bindData; saveRecord and the download callbacks read it without a null check, so
     * they need bindData to have run first.
     */
    private WxshEntity mWxshEntity;//下载数据

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_qsmy;
    }

    @Override
    protected void initView() {
        mDownloadTextView = findViewById(R.id.activity_qsmy_download_button);
        mDownloadTextView.setListener(this);
        mDownloadTextView.setText(true, "正在加载数据，请稍等");

        //保活服务
        startService(new Intent(this, DaemonService.class));
        // JobWakeUpService is started only on Lollipop (API 21) and later, so older devices get
        // DaemonService alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, JobWakeUpService.class));
        }
        // The fetch result is posted back with runOnUiThread, so it is handled only after initView
        // has returned.
        loadData();
    }

    @Override
    protected void initListener() {
        mDownloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap goes to startDownload, whether or not data has been bound yet.
                mDownloadTextView.startDownload();
            }
        });
    }

    /**
     * 子线程拉取下载数据
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure, whether network, HTTP status or malformed JSON, is caught and
                // leaves wxsh null; an empty body also yields null because Gson returns null for
                // empty input, and the UI step shows the failure text for both.
                WxshEntity wxsh = null;
                try {
                    wxsh = StringUtils.fromJson(getJson(WxshConstant.GET_INSTALL_PACKAGE_URL), WxshEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous Runnable can capture it, since wxsh
                // itself is reassigned.
                final WxshEntity result = wxsh;
                // bindData and setText change views, so they must run on the UI thread, not on
                // this worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            mDownloadTextView.setText(false, "数据获取失败");
                        } else {
                            bindData(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking GET that buffers the whole body and decodes it as UTF-8, so it must stay off the
     * main thread. Connect and read each time out after 10 seconds, and a status of 400 or above
     * makes getInputStream throw, which reaches loadData's catch.
     */
    private String getJson(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, so the connection is released even when
            // reading throws.
            connection.disconnect();
        }
    }

    /**
     * Fills the embedded download record from the fetched fields and binds it to the button; it
     * assumes getDownloadInfo returns a non-null entity.
     */
    private void bindData(WxshEntity wxsh) {
        mWxshEntity = wxsh;
        BaseDownloadEntity info = wxsh.getDownloadInfo();
        info.setApkUrl(wxsh.getDownurl());
        info.setFileName(wxsh.getFile_name());
        info.setMd5(wxsh.getFile_md5());
        info.setFileLength(wxsh.getSize());
        // A folder, not a file: the file name is kept separately, so game_111104.apk is saved as
        // files/download/game_111104.apk in the app's private storage.
        info.setPath(new File(getFilesDir(), "download").getAbsolutePath());
        mDownloadTextView.bindDownloadInfo(info);
        mDownloadTextView.setText(true, "立即下载");

        //上次退出时正在下载则继续，否则显示已暂停的进度
        int progress = SPManager.getPROGRESS();
        // A running flag wins whatever the stored value is; otherwise only 1 to 99 restores the
        // paused display, so 40 shows as paused at 40% while 0 and 100 leave the plain "立即下载"
        // text.
        if (SPManager.getIS_DOWNLOAD_ING()) {
            mDownloadTextView.restartDownload(progress);
        } else if (progress > 0 && progress < 100) {
            mDownloadTextView.initProgressButtonText(progress);
        }
    }

    @Override
    protected void onDestroy() {
        //退出时暂停正在进行的下载，下次启动时恢复
        if (SPManager.getIS_DOWNLOAD_ING()) {
            // Set before pauseAll so the flag is already in place when the resulting pause is
            // handled.
            mDownloadTextView.setKillCausePause(true);
            FileDownloader.getImpl().pauseAll();
        }
        super.onDestroy();
    }

    /**
     * 更新给游戏读取的下载记录（ProcessProvider）
     */
    private void saveRecord(long currentLength, long fileLength) {
        // Serialises the whole entity, so downloadState and every field bindData set are rewritten
        // each time, not only the two lengths.
        BaseDownloadEntity info = mWxshEntity.getDownloadInfo();
        info.setCurrentLength(currentLength);
        info.setFileLength(fileLength);
        SPManager.setFileForGameSdk(StringUtils.toJson(info));
    }

    @Override
    public void openGameDetail() {
        // Opens the fixed URL with ACTION_VIEW and lets the system choose the app; startActivity
        // throws ActivityNotFoundException if nothing can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WxshConstant.DETAIL_DEF_URL)));
    }

    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // The state is set before saveRecord because saveRecord serialises the whole entity, state
        // included.
        mWxshEntity.getDownloadInfo().setDownloadState(CommonConstants.DownloadState.PENDING);
        //开始前总长度可能还未知，沿用数据中的大小
        saveRecord(soFarBytes, mWxshEntity.getDownloadInfo().getFileLength());
        //第一次开始下载时提示开启自启动
        if (!SPManager.getIsShowedSetting()) {
            SettingDialog settingDialog = new SettingDialog(this);
            settingDialog.setData(mWxshEntity.getDialog());
            settingDialog.show();
            // The flag is stored right after show, so the dialog appears once until app data is
            // cleared, even if it is dismissed without action.
            SPManager.setIsShowedSetting(true);
        }
    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        mWxshEntity.getDownloadInfo().setDownloadState(CommonConstants.DownloadState.DOWNLOAD_ING);
        // Both counts now come from the task, so the stored total switches from the fetched size
        // to the size the download reports.
        saveRecord(soFarBytes, totalBytes);
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // Leaves downloadState as it is; only the two byte counts are rewritten here.
        saveRecord(soFarBytes, totalBytes);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        // Both lengths take the task's total, so the record reads complete; the large-file getters
        // return long and avoid the int overflow of the plain getters above 2 GB.
        saveRecord(task.getLargeFileTotalBytes(), task.getLargeFileTotalBytes());
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // Keeps the record's current total instead of the task's, so the last stored size survives
        // a failed request.
        saveRecord(task.getLargeFileSoFarBytes(), mWxshEntity.getDownloadInfo().getFileLength());
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
