/*
 * A download button built on RelativeLayout that drives one FileDownloader task through
 * SingleTaskDownloadManager and shows its progress bar, status text and tip icon. startDownload
 * and restartDownload check the game state, the network and Wi-Fi, and ask through a dialog when
 * on mobile data, before the manager starts or pauses the task. The entity set through
 * bindDownloadInfo supplies the URL and path for each start, and its download state decides
 * between start and pause. The shared listener receives the task callbacks and switches to the
 * hosting QSMYActivity's UI thread. There it updates the entity's state and finish flag, stores
 * progress, speed and completion in SPManager, posts a foreground notification for each task id,
 * and forwards each event to the optional DownloadCallbackInterface.
 */
package com.tencent.qs.kuaibao.filedownload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.qs.kuaibao.GameDownloadApplication;
import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.callback_interface.DownloadCallbackInterface;
import com.tencent.qs.kuaibao.constants.CommonConstants;
import com.tencent.qs.kuaibao.dialog.DefaultNoTitleDialog;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;
import com.tencent.qs.kuaibao.utils.NetWorkUtils;
import com.tencent.qs.kuaibao.utils.NotificationUtil;
import com.tencent.qs.kuaibao.utils.ResUtils;
import com.tencent.qs.kuaibao.utils.SPManager;
import com.tencent.qs.kuaibao.utils.StringUtils;
import com.tencent.qs.kuaibao.utils.ToastUtils;

public class DownloadTextView extends RelativeLayout {

    /**
     * Item data whose download state chooses start or pause in startDownload, and which the
     * listener callbacks update; every callback checks it for null before touching it.
     */
    private BaseDownloadEntity mDownloadEntity;//下载所需数据
    /**
     * Created once in initView; each start rebuilds its task, so it only tracks the most recently
     * started task id.
     */
    private SingleTaskDownloadManager mDownloadManager;//下载管理器
    private ProgressBar mProgressDownload;//下载条
    private TextView mTextDownload;//文字按钮效果
    private ImageView mImageDownloadTipIcon;//提示图标
    private DownloadCallbackInterface mListener;//回调接口
    private DefaultNoTitleDialog mWifiDialog;//无WiFi时提示弹框

    /**
     * Defaults to GAME_STATE_UN; startDownload ignores clicks in GAME_STATE_PRE and GAME_STATE_UP,
     * and only GAME_STATE_UN gets the null-entity and already-finished checks.
     */
    private int mGameState = CommonConstants.GameState.GAME_STATE_UN;//游戏状态

    /**
     * Reused buffers for the notification title and text; sendNotifi clears and refills them on
     * every update.
     */
    private StringBuilder title = new StringBuilder();
    private StringBuilder content = new StringBuilder();

    //保存多通知栏
    private SparseArray<NotificationCompat.Builder> mNotificationBuilders = new SparseArray<>();

    //判断杀死事件是否由暂停引起
    private boolean isKillCausePause;

    /**
     * Each of the three constructors calls initView, so the child views, manager and dialog exist
     * however the view is created, including from XML.
     */
    public DownloadTextView(Context context) {
        super(context);
        initView();
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 绑定使用该控件的item数据
     *
     * @param entity
     */
    public void bindDownloadInfo(BaseDownloadEntity entity) {
        this.mDownloadEntity = entity;
    }

    /**
     * 绑定游戏状态
     *
     * @param gameState
     */
    public void bindGameState(int gameState) {
        this.mGameState = gameState;
    }

    /**
     * 设置杀死事件是否由暂停引起
     *
     * @param pause
     */
    public void setKillCausePause(boolean pause) {
        isKillCausePause = pause;
    }

    /**
     * 设置下载回调
     *
     * @param mListener
     */
    public void setListener(DownloadCallbackInterface mListener) {
        this.mListener = mListener;
    }

    /**
     * 设置下载文字默认效果，
     * 可能存在的情况：数据加载中、下载失败、数据获取失败等
     */
    public void setText(boolean isLoadingData, String errorTip) {
        // A null tip leaves the current text and icon as they are; while data is loading the tip
        // icon is hidden, otherwise it is shown beside the message.
        if (errorTip == null) {
            return;
        }
        mImageDownloadTipIcon.setVisibility(isLoadingData ? View.GONE : View.VISIBLE);
        mTextDownload.setVisibility(View.VISIBLE);
        mTextDownload.setText(errorTip);
    }

    /**
     * 设置下载进度条底色
     */
    public void setProgressEnable(boolean isPending) {
        // True selects the in-progress track drawable; false selects the completed drawable that
        // completed() also uses.
        mProgressDownload.setProgressDrawable(isPending ? ResUtils.getDrawable(R.drawable.progressbar_bg) : ResUtils.getDrawable(R.drawable.progressbar_complete_bg));
    }

    /**
     * 设置进度值
     *
     * @param progressInt
     */
    public void setProgressInteger(int progressInt) {
        mProgressDownload.setProgress(progressInt);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below find them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_download_button, this);
        mProgressDownload = view.findViewById(R.id.view_download_button_pb_download);
        mTextDownload = view.findViewById(R.id.view_download_button_text_download);
        mImageDownloadTipIcon = view.findViewById(R.id.view_download_button_image_download_tipicon);
        mDownloadManager = new SingleTaskDownloadManager();
        mWifiDialog = new DefaultNoTitleDialog(getContext());

    }

    /**
     * 初始化下载管理类
     *
     * @param url 资源地址
     */
    public void initDownloadManager(String path, String url) {
        // Creates the task with the shared fileDownloadListener but does not start it, so getPath
        // works before any click; onStartDownload later rebuilds the task from the entity's own
        // URL and path.
        mDownloadManager.initDownloadManager(path, url, fileDownloadListener);
    }

    /**
     * 下载按钮点击事件
     */
    public void startDownload() {
        // Clicks in the PRE or UP game states do nothing at all.
        if (mGameState == CommonConstants.GameState.GAME_STATE_PRE ||
                mGameState == CommonConstants.GameState.GAME_STATE_UP) {
            return;
        }

        // Only in the UN state: with no entity the game detail page opens instead of a download,
        // and an entity already marked finished ends the click here.
        if (mGameState == CommonConstants.GameState.GAME_STATE_UN) {
            //无下载数据——打开应用详情页
            if (mDownloadEntity == null) {
                mListener.openGameDetail();
                return;
            }
            if (mDownloadEntity.isDownloadFinish() && mListener != null) {
                return;
            }
        }

        // With no connection a toast is shown and neither the task nor the entity changes.
        if (!NetWorkUtils.isConnected(GameDownloadApplication.getContext())) {
            ToastUtils.show(ResUtils.getString(R.string.tips_network_error2));
            return;
        }
        // NONE, PENDING, PAUSED, COMPLETED and ERROR all start a new task, so a completed or
        // failed download is fetched again; DOWNLOAD_ING pauses instead, and any other state is
        // ignored.
        if (mDownloadEntity.getDownloadState() == CommonConstants.DownloadState.NONE ||
                mDownloadEntity.getDownloadState() == CommonConstants.DownloadState.PENDING ||
                mDownloadEntity.getDownloadState() == CommonConstants.DownloadState.PAUSED ||
                mDownloadEntity.getDownloadState() == CommonConstants.DownloadState.COMPLETED ||
                mDownloadEntity.getDownloadState() == CommonConstants.DownloadState.ERROR) {
            //点击了开始下载按钮
            if (!NetWorkUtils.isWifi(GameDownloadApplication.getContext())) {
                //无wifi情况下弹框
                mWifiDialog.setMsgText(ResUtils.getString(R.string.download_tips))
                        .setLeftBtnText(ResUtils.getString(R.string.cancel_download))
                        .setRightBtnText(ResUtils.getString(R.string.continue_download))
                        .setOnBtnClickListener(new DefaultNoTitleDialog.OnTwoBtnClickListener() {
                            // On mobile data only the confirm button starts the task; cancelling
                            // leaves the text and the task as they were.
                            @Override
                            public void onRightBtnClick(View view) {
                                super.onRightBtnClick(view);
                                mTextDownload.setText("正在请求数据，请稍等");
                                mDownloadManager.onStartDownload(mDownloadEntity, fileDownloadListener);
                            }
                        })
                        .show();
            } else {
                // On Wi-Fi the task starts at once, with the tip icon hidden and a loading message
                // shown until the listener callbacks replace it.
                mImageDownloadTipIcon.setVisibility(GONE);
                mTextDownload.setText("正在加载数据，请稍等");
                mDownloadManager.onStartDownload(mDownloadEntity, fileDownloadListener);
            }
        } else if (mDownloadEntity.getDownloadState() == CommonConstants.DownloadState.DOWNLOAD_ING) {
            //点击了暂停下载按钮
            mDownloadManager.pauseSingleTask();
        }
    }

    /**
     * 标记下载已完成
     */
    public void setCompletedDownloadState() {
        // Sets only the finish flag, which the UN-state check in startDownload reads; the download
        // state is left unchanged.
        mDownloadEntity.setDownloadFinish(true);
    }

    /**
     * Returns the path held by the manager's current task, as set by initDownloadManager or by the
     * latest start.
     */
    public String getPath() {
        return mDownloadManager.getPath();
    }

    //下载暂停时展示的样式
    public void initProgressButtonText(final int progress) {
        ((QSMYActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the paused look on the UI thread of the hosting QSMYActivity. It flags the
                // entity unfinished and PAUSED so the next startDownload resumes, then draws the
                // given percentage on the in-progress track; any exception is printed and
                // swallowed.
                try {
                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadFinish(false);
                    }

                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadState(CommonConstants.DownloadState.PAUSED);
                    }
                    // For example, progress 42 shows the continue label followed by "  (42%" and
                    // the paused suffix.
                    mTextDownload.setText(ResUtils.getString(R.string.continue_download) + "  (" + progress + "%已暂停)");
                    mProgressDownload.setProgressDrawable(ResUtils.getDrawable(R.drawable.progressbar_bg));
                    mProgressDownload.setProgress(progress);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts, updates or removes the foreground notification for one task, keyed by task id.
     * REMOVE_ALL clears every tracked notification. An ADD below 100% reuses or creates that id's
     * builder and puts the download service in the foreground with it. Any other type, or an ADD
     * at 100%, drops the builder and stops the foreground state.
     */
    public void sendNotifi(BaseDownloadTask singleTask, int progress, boolean isProgress, String text, int type) {
        if (type == NotificationUtil.NOTIFICATION_REMOVE_ALL) {
            //清除全部通知
            clearNotifi();
        } else {
            //发送通知
            int id = singleTask.getId();
            // A task id of 0 gets no notification.
            if (id == 0) return;

            if (type == NotificationUtil.NOTIFICATION_ADD && progress < 100) {
                NotificationCompat.Builder builder = mNotificationBuilders.get(id);
                if (builder == null) {
                    // The builder is created once per id; tapping reopens QSMYActivity with a
                    // clearN extra, and using the id as request code with FLAG_UPDATE_CURRENT
                    // keeps each task's PendingIntent separate.
                    Intent intent = new Intent(GameDownloadApplication.getContext(), QSMYActivity.class);
                    intent.putExtra("clearN", true);
                    PendingIntent pendingIntent = PendingIntent.getActivity(GameDownloadApplication.getContext(),
                            id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder = getNotificationBuilder(GameDownloadApplication.getContext(), pendingIntent);
                    mNotificationBuilders.put(id, builder);
                }
                // The title reads downloading or paused according to isProgress; the maximum of
                // 100 matches the percentage callers pass, so progress 37 fills 37 of 100.
                title.delete(0, title.length());
                title.append(isProgress ? "正在下载  " : "已暂停  ");
                content.delete(0, content.length());
                content.append(text);
                builder.setContentTitle(title).setContentText(content).setProgress(100, progress, false);
                // Failures from startForeground are ignored, so a rejected notification does not
                // interrupt the progress callback.
                try {
                    FileDownloader.getImpl().startForeground(id, builder.build());
                } catch (Exception e) {
                }
            } else {
                // Only an id that is still tracked stops the foreground state, so repeated
                // removals for the same id do nothing.
                if (mNotificationBuilders.get(id) != null) {
                    mNotificationBuilders.remove(id);
                    FileDownloader.getImpl().stopForeground(true);
                }
            }
        }
    }

    private NotificationCompat.Builder getNotificationBuilder(Context context, PendingIntent pendingIntent) {
        // From Android O onward the channel is also registered, since notifications there need
        // one; the builder is high priority, public on the lock screen and ongoing, so it cannot
        // be swiped away.
        NotificationCompat.Builder builder = NotificationUtil.getNotificationBuilder(context, CommonConstants.CHANNEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationUtil.setNotificationChannel(context, CommonConstants.CHANNEL, "下载");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        return builder;
    }

    private void clearNotifi() {
        // Clears each tracked id's notification through NotificationUtil and then empties the map,
        // so later ADD calls build fresh builders.
        for (int i = 0; i < mNotificationBuilders.size(); i++) {
            int key = mNotificationBuilders.keyAt(i);
            NotificationUtil.clear(key);
        }
        mNotificationBuilders.clear();
    }

    //重新开始下载
    public void restartDownload(final int progress) {
        // Resumes with the network and Wi-Fi checks of startDownload but without its game-state
        // and download-state checks; no network shows a toast, and a null entity does nothing.
        if (!NetWorkUtils.isConnected(GameDownloadApplication.getContext())) {
            ToastUtils.show(ResUtils.getString(R.string.tips_network_error2));
            return;
        }

        if (mDownloadEntity != null) {
            if (!NetWorkUtils.isWifi(GameDownloadApplication.getContext())) {
                mWifiDialog.setMsgText(ResUtils.getString(R.string.download_tips))
                        .setLeftBtnText(ResUtils.getString(R.string.cancel_download))
                        .setRightBtnText(ResUtils.getString(R.string.continue_download))
                        .setOnBtnClickListener(new DefaultNoTitleDialog.OnTwoBtnClickListener() {
                            // Cancelling shows the paused label again with the progress passed in;
                            // for example, 55 gives the continue label followed by "  (55%" and
                            // the paused suffix.
                            @Override
                            public void onLeftBtnClick(View view) {
                                super.onLeftBtnClick(view);
                                mTextDownload.setText(ResUtils.getString(R.string.continue_download) + "  (" + progress + "%已暂停)");
                            }

                            @Override
                            public void onRightBtnClick(View view) {
                                super.onRightBtnClick(view);
                                mDownloadManager.onStartDownload(mDownloadEntity, fileDownloadListener);
                            }
                        })
                        .show();
            } else {
                mDownloadManager.onStartDownload(mDownloadEntity, fileDownloadListener);
            }
        }
    }

    public void updateButtonBg(int progress) {
        // Redraws a running download from the given percentage and the last speed saved by
        // progress(); a missing speed shows 0M/s, and at 100 only the bar changes and the text is
        // left unchanged.
        String speed = SPManager.getLAST_SPEED();

        mProgressDownload.setProgressDrawable(ResUtils.getDrawable(R.drawable.progressbar_bg));
        mProgressDownload.setProgress(progress);

        if (progress != 100) {
            mTextDownload.setText(ResUtils.getString(R.string.ing_download) + "  (" + progress + "% " + (speed == null ? "0M/s" : speed) + ")");
        }
    }

    /**
     * 下载过程回调
     */
    private FileDownloadLargeFileListener fileDownloadListener = new FileDownloadLargeFileListener() {

        // One listener is shared by every task this view starts. startTime throttles speed updates
        // and speed holds the last reading. isMobileTraffic limits the mobile-data toast to once
        // after each pending(), and ending cycles the ellipsis shown at 100%.
        long startTime = System.currentTimeMillis();
        float speed;
        private boolean isMobileTraffic;
        String ending = "...";

        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // Runs before the transfer: marks the entity PENDING and unfinished, re-arms the
            // mobile-data toast, and resets the timer so the first speed reading waits more than
            // 0.1 s.
            if (mListener != null) {
                mListener.pending(task, soFarBytes, totalBytes);
            }
            mTextDownload.setVisibility(View.VISIBLE);

            if (mDownloadEntity != null) {
                mDownloadEntity.setDownloadFinish(false);
            }
            isMobileTraffic = false;
            if (mDownloadEntity != null) {
                mDownloadEntity.setDownloadState(CommonConstants.DownloadState.PENDING);
            }
            startTime = System.currentTimeMillis();
        }


        @Override
        protected void progress(final BaseDownloadTask task, final long soFarBytes, final long totalBytes) {
            ((QSMYActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.progress(task, soFarBytes, totalBytes);
                    }
                    mImageDownloadTipIcon.setVisibility(GONE);

                    // Warns once for each start whose transfer is not on Wi-Fi.
                    if (!isMobileTraffic && !NetWorkUtils.isWifi(GameDownloadApplication.getContext())) {
                        isMobileTraffic = true;
                        ToastUtils.show("请注意，当前正在使用移动流量下载");
                    }

                    //更新进度条、下载进度百分比、下载速度
                    String s = "";
                    // Percentage as a double: 3,145,728 of 10,485,760 bytes gives 30.0. The int
                    // cast truncates it for the saved progress, the bar and the notification.
                    double v = soFarBytes * 1.0 / totalBytes * 100;
                    String progressD = String.format("%.1f", v);
                    SPManager.setPROGRESS((int) v);
                    SPManager.setIS_DOWNLOAD_ING(true);
                    // Text, speed and notification refresh only when more than 0.1 s has passed
                    // since the last refresh, however often the library calls back.
                    if ((System.currentTimeMillis() - startTime) / 1000.0 > 0.1) {
                        // The speed is treated as kb/s, and from 1024 up it is divided into M/s,
                        // so 2560 becomes 2.5M/s; the formatted value is saved for updateButtonBg.
                        speed = task.getSpeed();
                        s = "kb/s";
                        if (speed >= 1024) {
                            s = "M/s";
                            speed = speed / 1024;
                        }
                        startTime = System.currentTimeMillis();
                        progressD = "0.0".equals(progressD) ? "0" : progressD;

                        SPManager.setLAST_SPEED(StringUtils.getOneDecimal(speed) + s);
                        String text = ResUtils.getString(R.string.ing_download) + "  (" + progressD + "% " + StringUtils.getOneDecimal(speed) + s + ")";
                        mTextDownload.setVisibility(View.VISIBLE);
                        mTextDownload.setText(text);
                        // An ADD below 100% keeps the notification current; at 100 sendNotifi
                        // removes it instead.
                        sendNotifi(task, (int) v, true, text, NotificationUtil.NOTIFICATION_ADD);
                    }

                    // At 100% the percentage text is replaced by the file-get label with an
                    // ellipsis that cycles on each callback: "..." then "." then ".." then "..."
                    // again.
                    if ((int) v == 100) {
                        mTextDownload.setText(ResUtils.getString(R.string.file_get) + "  " + ending);
                        if (".".equals(ending)) {
                            ending = "..";
                        } else if ("..".equals(ending)) {
                            ending = "...";
                        } else {
                            ending = ".";
                        }
                    }
                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadState(CommonConstants.DownloadState.DOWNLOAD_ING);
                    }
                    mProgressDownload.setProgress((int) v);
                }
            });
        }

        @Override
        protected void paused(final BaseDownloadTask task, final long soFarBytes, final long totalBytes) {
            ((QSMYActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadFinish(false);
                    }

                    //当杀死事件不是由暂停引起的，设置为false
                    if (!isKillCausePause) {
                        // The saved in-progress flag is cleared only when isKillCausePause is
                        // false; while it is set, SPManager keeps reporting a download in progress
                        // after this pause.
                        SPManager.setIS_DOWNLOAD_ING(false);
                    }

                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadState(CommonConstants.DownloadState.PAUSED);
                    }

                    // Same one-decimal percentage as in progress(): 512 of 2048 bytes gives 25.0,
                    // and 0.0 is shown as 0.
                    String progressDB = String.format("%.1f", soFarBytes * 1.0 / totalBytes * 100);//保留一位小数点
                    progressDB = "0.0".equals(progressDB) ? "0" : progressDB;

                    mImageDownloadTipIcon.setVisibility(VISIBLE);
                    mTextDownload.setText(ResUtils.getString(R.string.continue_download) + "  (" + progressDB + "%已暂停)");
                    String s = ResUtils.getString(R.string.continue_download) + "  (" + progressDB + "%已暂停)";
                    // The paused notification stays posted with the truncated percentage, except
                    // at 100, where sendNotifi removes it.
                    sendNotifi(task, (int) (soFarBytes * 1.0 / totalBytes * 100), false, s, NotificationUtil.NOTIFICATION_ADD);

                    if (mListener != null) {
                        mListener.paused(task, soFarBytes, totalBytes);
                    }
                }
            });
        }

        @Override
        protected void completed(final BaseDownloadTask task) {
            // The completed path and the cleared in-progress flag are saved before switching to
            // the UI thread, so they do not wait for the view work.
            SPManager.setCompeletedPath(task.getPath());//设置完成文件地址
            SPManager.setIS_DOWNLOAD_ING(false);

            ((QSMYActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stops the foreground state for any id; the task's builder stays in
                    // mNotificationBuilders until clearNotifi or a later removal.
                    FileDownloader.getImpl().stopForeground(true);
                    SPManager.setPROGRESS(100);
                    mProgressDownload.setProgressDrawable(ResUtils.getDrawable(R.drawable.progressbar_complete_bg));
                    mProgressDownload.setProgress(100);
                    mTextDownload.setText(ResUtils.getString(R.string.file_get));

                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadState(CommonConstants.DownloadState.COMPLETED);
                        mDownloadEntity.setDownloadFinish(true);
                    }

                    if (mListener != null) {
                        mListener.completed(task);
                    }
                }
            });
        }

        @Override
        protected void error(final BaseDownloadTask task, final Throwable e) {
            ((QSMYActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadFinish(false);
                    }

                    if (mDownloadEntity != null) {
                        mDownloadEntity.setDownloadState(CommonConstants.DownloadState.ERROR);
                    }

                    mImageDownloadTipIcon.setVisibility(VISIBLE);
                    // Errors whose message contains "too large" get an out-of-space message; all
                    // others get the generic download error.
                    if (e.getMessage() != null && e.getMessage().contains("too large")) {
                        mTextDownload.setText("内存不足");
                    } else {
                        mTextDownload.setText(ResUtils.getString(R.string.download_err));
                    }

                    if (mListener != null) {
                        mListener.error(task, e);
                    }
                }
            });
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // warn is only forwarded and logged; the view and the entity are left unchanged.
            if (mListener != null) {
                mListener.warn(task);
            }
            Log.d("singleTask", "warn taskId:" + task.getId());
        }
    };
}
