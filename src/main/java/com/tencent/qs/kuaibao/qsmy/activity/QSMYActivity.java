package com.tencent.qs.kuaibao.qsmy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.tencent.qs.kuaibao.DaemonService;
import com.tencent.qs.kuaibao.JobWakeUpService;
import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.activity.BaseSingleTaskDownloadActivity;
import com.tencent.qs.kuaibao.callback_interface.DownloadCallbackInterface;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.filedownload.DownloadTextView;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.entity.WxshEntity;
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

    private DownloadTextView mDownloadTextView;//下载按钮
    private WxshEntity mWxshEntity;//下载数据

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_qsmy;
    }

    @Override
    protected void initView() {
        mDownloadTextView = (DownloadTextView) findViewById(R.id.activity_qsmy_download_button);
        mDownloadTextView.setListener(this);
        mDownloadTextView.setText(true, "正在加载数据，请稍等");

        //保活服务
        startService(new Intent(this, DaemonService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, JobWakeUpService.class));
        }
        loadData();
    }

    @Override
    protected void initListener() {
        mDownloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                WxshEntity wxsh = null;
                try {
                    wxsh = StringUtils.fromJson(getJson(WxshConstant.GET_INSTALL_PACKAGE_URL), WxshEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WxshEntity result = wxsh;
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
            connection.disconnect();
        }
    }

    private void bindData(WxshEntity wxsh) {
        mWxshEntity = wxsh;
        BaseDownloadEntity info = wxsh.getDownloadInfo();
        info.setApkUrl(wxsh.getDownurl());
        info.setFileName(wxsh.getFile_name());
        info.setMd5(wxsh.getFile_md5());
        info.setFileLength(wxsh.getSize());
        info.setPath(new File(getFilesDir(), "download").getAbsolutePath());
        mDownloadTextView.bindDownloadInfo(info);
        mDownloadTextView.setText(true, "立即下载");
    }

    @Override
    public void openGameDetail() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WxshConstant.DETAIL_DEF_URL)));
    }

    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void completed(BaseDownloadTask task) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
