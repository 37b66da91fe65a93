/*
 * Robolectric tests for the app's dialogs: the one- and two-button message dialogs with and
 * without a title, the auto-start settings dialog and the WiFi prompt. Before each test, the
 * activity's data request is pointed at /none.json on the test server, so the screen starts with
 * no download data bound. Assertions read dialog views by id, and listeners log into mCalls,
 * noting whether the dialog had already been dismissed when each callback fired.
 */
package com.tencent.qs.kuaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.qs.kuaibao.constants.CommonConstants;
import com.tencent.qs.kuaibao.dialog.DefaultNoTitleDialog;
import com.tencent.qs.kuaibao.dialog.DefaultTitleDialog;
import com.tencent.qs.kuaibao.dialog.SettingDialog;
import com.tencent.qs.kuaibao.entities.DialogReminderEntity;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;
import com.tencent.qs.kuaibao.qsmy.dialog.IsWifiDialog;
import com.tencent.qs.kuaibao.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Launched fresh for each test by setUp; some tests finish it to check that show returns null.
     */
    private QSMYActivity mActivity;
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty log.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must be set before launch because the activity starts fetching from this URL in
        // initView.
        WxshConstant.GET_INSTALL_PACKAGE_URL = TestHelper.url(TestHelper.server(), "/none.json");
        mActivity = TestHelper.launch().get();
    }

    /**
     * Casts the found view to TextView; an id missing from the dialog gives a
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Records each click, with whether the dialog was already dismissed. */
    private void record(String button) {
        // Reads Robolectric's most recent dialog, so the result is only meaningful while the
        // dialog under test is the latest one shown.
        mCalls.add(button + (ShadowDialog.getLatestDialog().isShowing() ? " while showing" : " after dismiss"));
    }

    @Test
    public void defaultNoTitleDialog() {
        DefaultNoTitleDialog single = DefaultNoTitleDialog.show(mActivity, "消息", "知道了");
        // The class-level showing flag is true right after show and false once the single button
        // has dismissed the dialog.
        assertTrue(DefaultNoTitleDialog.isShowDialogState());
        assertEquals("消息", text(single, R.id.default_dialog_no_title_tv_msg));
        assertEquals("知道了", text(single, R.id.default_dialog_no_title_tv_left_btn));
        // With one button, the right button is hidden and the left one carries the given label.
        assertFalse(shown(single, R.id.default_dialog_no_title_tv_right_btn));
        single.findViewById(R.id.default_dialog_no_title_tv_left_btn).performClick();
        assertFalse(single.isShowing());
        assertFalse(DefaultNoTitleDialog.isShowDialogState());

        DefaultNoTitleDialog two = DefaultNoTitleDialog.show(mActivity, "消息", "取消", "确定",
                new DefaultNoTitleDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onRightBtnClick(View v) {
                        record("right");
                    }
                });
        assertTrue(shown(two, R.id.default_dialog_no_title_tv_right_btn));
        assertEquals("确定", text(two, R.id.default_dialog_no_title_tv_right_btn));
        two.findViewById(R.id.default_dialog_no_title_tv_right_btn).performClick();
        // "after dismiss" proves the dialog closes itself before it runs the right-button
        // listener.
        assertEquals("[right after dismiss]", mCalls.toString());

        DefaultNoTitleDialog.show(mActivity, "消息", "知道了");
        // close on the activity dismisses the current dialog and resets the shared flag.
        DefaultNoTitleDialog.close(mActivity);
        assertFalse(DefaultNoTitleDialog.isShowDialogState());

        mActivity.finish();
        // On a finishing activity show returns null instead of a dialog.
        assertNull(DefaultNoTitleDialog.show(mActivity, "消息", "知道了"));
    }

    @Test
    public void defaultTitleDialog() {
        DefaultTitleDialog single = DefaultTitleDialog.show(mActivity, "标题", "消息", "知道了");
        assertTrue(shown(single, R.id.default_dialog_with_title_tv_title));
        assertEquals("标题", text(single, R.id.default_dialog_with_title_tv_title));
        assertEquals("消息", text(single, R.id.default_dialog_with_title_tv_msg));
        // The one-button form hides the right button here too, while the title stays visible.
        assertFalse(shown(single, R.id.default_dialog_with_title_tv_right_btn));
        single.findViewById(R.id.default_dialog_with_title_tv_left_btn).performClick();
        assertFalse(single.isShowing());

        DefaultTitleDialog two = DefaultTitleDialog.show(mActivity, "标题", "消息", "取消", "确定",
                new DefaultTitleDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View v) {
                        record("left");
                    }
                });
        assertTrue(shown(two, R.id.default_dialog_with_title_tv_right_btn));
        two.findViewById(R.id.default_dialog_with_title_tv_left_btn).performClick();
        // The left-button listener also runs after dismissal, like the right button of the
        // untitled dialog.
        assertEquals("[left after dismiss]", mCalls.toString());

        DefaultTitleDialog shownDialog = DefaultTitleDialog.show(mActivity, "标题", "消息", "知道了");
        DefaultTitleDialog.close(mActivity);
        // close dismisses the instance that show returned.
        assertFalse(shownDialog.isShowing());

        mActivity.finish();
        // As with the untitled dialog, show returns null once the activity is finishing.
        assertNull(DefaultTitleDialog.show(mActivity, "标题", "消息", "知道了"));
    }

    @Test
    public void settingDialog() {
        SettingDialog dialog = new SettingDialog(mActivity);
        // Built from JSON because DialogReminderEntity has no setters.
        dialog.setData(StringUtils.fromJson("{\"title\":\"标题\",\"content\":\"内容\",\"tips\":\"不会设置？\","
                + "\"permission\":\"查看教程\"}", DialogReminderEntity.class));
        dialog.show();
        assertEquals("标题", text(dialog, R.id.dialog_setting_text_title));
        assertEquals("内容", text(dialog, R.id.dialog_setting_text_content));
        // Tips and permission are joined in one view with no separator between them.
        assertEquals("不会设置？查看教程", text(dialog, R.id.dialog_setting_text_tips));
        dialog.onBackPressed();
        // Back does not dismiss the dialog; only its buttons do.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirm starts the app details settings page with the same action and package: URI that
        // MobileInfoUtils builds.
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + mActivity.getPackageName(), settings.getDataString());

        TextView tips = dialog.findViewById(R.id.dialog_setting_text_tips);
        Spanned spanned = (Spanned) tips.getText();
        // Takes the first ClickableSpan and checks that it covers exactly the permission text.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("查看教程", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        link.onClick(tips);
        // Without the HYKB package installed, the link opens POST_DEF_URL.
        assertEquals(WxshConstant.POST_DEF_URL, shadowOf(mActivity).getNextStartedActivity().getDataString());
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = CommonConstants.HYKB_PACKAGE;
        shadowOf(mActivity.getPackageManager()).installPackage(hykb);
        link.onClick(tips);
        // Once Robolectric's package manager reports the HYKB package installed, the same link
        // opens that app's own deep link.
        assertEquals("hykb://openpostdetail?postId=4841282", shadowOf(mActivity).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel dismisses the dialog, unlike back.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isWifiDialog() {
        IsWifiDialog dialog = new IsWifiDialog(mActivity);
        dialog.setOnChooseListenter(new IsWifiDialog.WifiChooseListener() {
            @Override
            public void isDownloadContinue(boolean isContinue) {
                mCalls.add(String.valueOf(isContinue));
            }
        });
        dialog.show();
        dialog.findViewById(R.id.text_dialog_iswifi_stop).performClick();
        dialog.findViewById(R.id.text_dialog_iswifi_continue).performClick();
        // Stop and continue both report to the listener, in tap order, but neither closes the
        // dialog.
        assertEquals("[false, true]", mCalls.toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image_iswifi_close).performClick();
        // Only the close image dismisses the WiFi dialog.
        assertFalse(dialog.isShowing());
    }
}
