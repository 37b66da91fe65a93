/*
 * Robolectric tests that drive the download screen end to end. Each test launches QSMYActivity
 * against TestHelper's test server with a chosen package path, taps the download button and polls
 * with waitFor until the button text or the stored JSON record reaches the expected state. They
 * cover WiFi and mobile-data starts, pause and resume by tap, error paths, recovery after the
 * activity is destroyed, the one-time settings dialog and direct calls on the button. setUp
 * prepares the simulated device and download service, and tearDown unbinds FileDownloader so the
 * next test binds its own service.
 */
package com.tencent.qs.kuaibao;

import static com.tencent.qs.kuaibao.TestHelper.buttonText;
import static com.tencent.qs.kuaibao.TestHelper.launchWithData;
import static com.tencent.qs.kuaibao.TestHelper.tap;
import static com.tencent.qs.kuaibao.TestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.qs.kuaibao.constants.CommonConstants;
import com.tencent.qs.kuaibao.dialog.SettingDialog;
import com.tencent.qs.kuaibao.entities.BaseDownloadEntity;
import com.tencent.qs.kuaibao.filedownload.DownloadTextView;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;
import com.tencent.qs.kuaibao.utils.SPManager;
import com.tencent.qs.kuaibao.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

    /**
     * Path requested from the test server; the tests expect the saved file to be named
     * game_111104.apk.
     */
    private static final String APK = "/game_111104.apk";
    /**
     * Download service from setUpDevice, kept so the tests can read its foreground notification.
     */
    private FileDownloadService mService;

    @Before
    public void setUp() {
        mService = TestHelper.setUpDevice();
    }

    @After
    public void tearDown() {
        // FileDownloader keeps its service connection in statics: the next test binds its own service
        FileDownloader.getImpl().unBindService();
    }

    /**
     * Parses the JSON record that QSMYActivity.saveRecord stores through SPManager.
     */
    private static BaseDownloadEntity record() {
        return StringUtils.fromJson(SPManager.getFileForGameSdk(), BaseDownloadEntity.class);
    }

    private static boolean recordIs(int state) {
        // The isEmpty check comes first because Gson turns an empty string into null and
        // getDownloadState would then throw; a missing record simply reads false, so waitFor keeps
        // polling.
        return !SPManager.getFileForGameSdk().isEmpty() && record().getDownloadState() == state;
    }

    private static File downloadFolder() {
        // The same folder bindData uses: download under the app's files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
    }

    private static ProgressBar bar(QSMYActivity activity) {
        // Progress bar inside the download button's layout.
        return activity.findViewById(R.id.view_download_button_pb_download);
    }

    @Test
    public void dataLoadsBindsAndStartsTheKeepAliveServices() throws Exception {
        QSMYActivity activity = launchWithData(APK).get();
        assertEquals("立即下载", buttonText(activity));
        // Order matters: DaemonService must be the first started service and JobWakeUpService the
        // second, as initView starts them; the second needs a Robolectric SDK of Lollipop or
        // later.
        assertEquals(DaemonService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(JobWakeUpService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onWifiATapDownloadsTheFileAndStoresTheRecord() throws Exception {
        QSMYActivity activity = launchWithData(APK).get();
        tap(activity);
        // The foreground notification can lag the progress text, so both are polled together.
        waitFor(() -> buttonText(activity).startsWith("正在下载  (")
                && shadowOf(mService).getLastForegroundNotification() != null);
        // the notification brings back the one running screen
        Intent open = shadowOf(shadowOf(mService).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                activity.getPackageManager().resolveActivity(open, 0).activityInfo.launchMode);
        // Completion is read from the stored record, not from the button text.
        waitFor(() -> recordIs(CommonConstants.DownloadState.COMPLETED));

        assertEquals(100, bar(activity).getProgress());
        assertEquals(activity.getString(R.string.file_get), buttonText(activity));
        // The completed path and the button's path are both the folder, not the file inside it.
        assertEquals(downloadFolder().getAbsolutePath(), SPManager.getCompeletedPath());
        assertEquals(downloadFolder().getAbsolutePath(), ((DownloadTextView) activity
                .findViewById(R.id.activity_qsmy_download_button)).getPath());
        // The saved bytes must equal TestHelper.PACKAGE exactly, so a truncated or corrupted file
        // fails here.
        assertArrayEquals(TestHelper.PACKAGE, Files.readAllBytes(new File(downloadFolder(), "game_111104.apk").toPath()));
        BaseDownloadEntity record = record();
        assertEquals("game_111104.apk", record.getFileName());
        assertEquals(TestHelper.MD5, record.getMd5());
        assertEquals(TestHelper.PACKAGE.length, record.getFileLength());
        // Both lengths equal the package size, as completed writes the task total into both.
        assertEquals(TestHelper.PACKAGE.length, record.getCurrentLength());
    }

    @Test
    public void onMobileDataATapAsksFirst() throws Exception {
        // On mobile data, a tap asks for confirmation instead of downloading.
        TestHelper.setNetwork(ConnectivityManager.TYPE_MOBILE);
        QSMYActivity activity = launchWithData(APK).get();
        tap(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.download_tips),
                ((TextView) dialog.findViewById(R.id.default_dialog_no_title_tv_msg)).getText().toString());

        dialog.findViewById(R.id.default_dialog_no_title_tv_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("立即下载", buttonText(activity));
        // After cancel the text is unchanged and RANGES stays empty, so no download request was
        // made.
        assertTrue(TestHelper.RANGES.isEmpty());

        tap(activity);
        // The confirmation after the second tap is clicked through the dialog reference kept from
        // the first tap.
        dialog.findViewById(R.id.default_dialog_no_title_tv_right_btn).performClick();
        waitFor(() -> recordIs(CommonConstants.DownloadState.COMPLETED));
    }

    @Test
    public void aTapWhileDownloadingPausesAndTheNextResumes() throws Exception {
        QSMYActivity activity = launchWithData(APK).get();
        tap(activity);
        waitFor(() -> buttonText(activity).startsWith("正在下载  ("));
        tap(activity);
        // The paused percentage may carry decimals, so the pattern accepts digits and dots, as in
        // "继续下载  (37.5%已暂停)".
        waitFor(() -> buttonText(activity).matches("继续下载  \\([0-9.]+%已暂停\\)"));
        assertTrue(recordIs(CommonConstants.DownloadState.PAUSED));

        tap(activity);
        waitFor(() -> recordIs(CommonConstants.DownloadState.COMPLETED));
        // The last request must not ask for the range from byte 0, so the resume continued from
        // the partial file.
        assertNotEquals("bytes=0-", TestHelper.RANGES.get(TestHelper.RANGES.size() - 1));
        // The joined parts must still equal the package byte for byte.
        assertArrayEquals(TestHelper.PACKAGE, Files.readAllBytes(new File(downloadFolder(), "game_111104.apk").toPath()));
    }

    @Test
    public void errorPaths() throws Exception {
        // no network
        TestHelper.setNetwork(-1);
        tap(launchWithData(APK).get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_network_error2),
                ShadowToast.getTextOfLatestToast());

        // empty downurl
        TestHelper.setNetwork(ConnectivityManager.TYPE_WIFI);
        // An empty URL is refused at tap time with the data-error toast.
        tap(launchWithData("").get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_data_error),
                ShadowToast.getTextOfLatestToast());

        // a URL that answers 404
        QSMYActivity failing = launchWithData("/missing.apk").get();
        tap(failing);
        // Waits for the exact download_err string, not a prefix of it.
        waitFor(() -> failing.getString(R.string.download_err).equals(buttonText(failing)));

        // no data bound: the game's detail page
        WxshConstant.GET_INSTALL_PACKAGE_URL = TestHelper.url(TestHelper.server(), "/none.json");
        QSMYActivity noData = TestHelper.launch().get();
        waitFor(() -> "数据获取失败".equals(buttonText(noData)));
        tap(noData);
        // With no data bound a tap takes the openGameDetail path, an ACTION_VIEW to
        // DETAIL_DEF_URL.
        Intent detail = shadowOf(noData).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, detail.getAction());
        assertEquals(WxshConstant.DETAIL_DEF_URL, detail.getDataString());
    }

    @Test
    public void relaunchResumesARunningDownloadOrShowsItPaused() throws Exception {
        ActivityController<? extends QSMYActivity> first = launchWithData(APK);
        tap(first.get());
        waitFor(() -> buttonText(first.get()).startsWith("正在下载  ("));
        // Destroying the activity mid-download runs onDestroy's pause: the record turns PAUSED
        // while the running flag stays true.
        first.pause().stop().destroy();
        waitFor(() -> recordIs(CommonConstants.DownloadState.PAUSED));
        assertTrue(SPManager.getIS_DOWNLOAD_ING());

        TestHelper.launch();
        waitFor(() -> recordIs(CommonConstants.DownloadState.COMPLETED));
        // A plain relaunch finishes the download, and the last Range header shows it resumed
        // instead of starting over.
        assertNotEquals("bytes=0-", TestHelper.RANGES.get(TestHelper.RANGES.size() - 1));

        // a stored progress with no running download
        SPManager.setPROGRESS(40);
        QSMYActivity paused = launchWithData(APK).get();
        // A stored 40 gives the paused text and a bar at 40 instead of a new download.
        waitFor(() -> "继续下载  (40%已暂停)".equals(buttonText(paused)));
        assertEquals(40, bar(paused).getProgress());
    }

    @Test
    public void theFirstDownloadStartShowsTheSettingDialogOnce() throws Exception {
        QSMYActivity activity = launchWithData(APK).get();
        // On a fresh device the flag starts unset.
        assertFalse(SPManager.getIsShowedSetting());
        tap(activity);
        // The dialog comes from the pending callback, so it appears only once the download starts.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开启自启动", ((TextView) dialog.findViewById(R.id.dialog_setting_text_title)).getText().toString());
        assertEquals("下载不中断", ((TextView) dialog.findViewById(R.id.dialog_setting_text_content)).getText().toString());
        assertEquals("不会设置？查看教程", ((TextView) dialog.findViewById(R.id.dialog_setting_text_tips)).getText().toString());
        // The flag is already stored while the dialog is still open.
        assertTrue(SPManager.getIsShowedSetting());

        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancelling the dialog does not stop the running download.
        waitFor(() -> buttonText(activity).startsWith("正在下载  ("));
        tap(activity);
        waitFor(() -> buttonText(activity).contains("已暂停"));
        tap(activity);
        waitFor(() -> recordIs(CommonConstants.DownloadState.COMPLETED));
        // After pause and resume the latest dialog is still the same instance, so the second
        // pending did not show it again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadButtonsOtherCalls() throws Exception {
        QSMYActivity activity = launchWithData(APK).get();
        DownloadTextView button = activity.findViewById(R.id.activity_qsmy_download_button);
        // Taps in the UP and PRE game states, and then in UN after a completed state, must show no
        // dialog, keep the text and send no request, as checked after the loop.
        for (int state : new int[]{CommonConstants.GameState.GAME_STATE_UP, CommonConstants.GameState.GAME_STATE_PRE}) {
            button.bindGameState(state);
            tap(activity);
        }
        button.bindGameState(CommonConstants.GameState.GAME_STATE_UN);
        button.setCompletedDownloadState();
        tap(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("立即下载", buttonText(activity));
        assertTrue(TestHelper.RANGES.isEmpty());

        button.setProgressInteger(30);
        // setProgressInteger moves the bar to the given value.
        assertEquals(30, bar(activity).getProgress());
        SPManager.setLAST_SPEED("1.5M/s");
        button.updateButtonBg(50);
        // The running text combines the percentage with the stored last speed: 50 and "1.5M/s"
        // give "正在下载  (50% 1.5M/s)".
        assertEquals("正在下载  (50% 1.5M/s)", buttonText(activity));
        assertEquals(50, bar(activity).getProgress());
        button.setProgressEnable(false);
        // Disabling progress still leaves a progress drawable on the bar.
        assertNotNull(bar(activity).getProgressDrawable());
    }
}
