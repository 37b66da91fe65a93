/*
 * Shows a fixed-width, non-cancelable reminder dialog whose title, body and tip come from a
 * DialogReminderEntity passed in through setData. The layout is inflated and the buttons are wired
 * once in the constructor, but the texts are filled in each time show runs, so setData must be
 * called before show to take effect. The tip ends in a tappable permission phrase that opens
 * either an installed app's link or a web page. Confirm opens the auto-start settings and cancel
 * closes the dialog.
 */
package com.tencent.qs.kuaibao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.constants.CommonConstants;
import com.tencent.qs.kuaibao.entities.DialogReminderEntity;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.utils.AppUtil;
import com.tencent.qs.kuaibao.utils.DrawableUtils;
import com.tencent.qs.kuaibao.utils.MobileInfoUtils;
import com.tencent.qs.kuaibao.utils.ResUtils;
import com.tencent.qs.kuaibao.utils.ScreenUtils;
import com.tencent.qs.kuaibao.view.MediumBoldTextView;

public class SettingDialog extends Dialog {
    /**
     * Fraction of the screen width the window takes: onCreate multiplies it by the screen width,
     * so a 1080 px screen gives an 864 px wide dialog.
     */
    private float layoutWidth = 0.8F;

    private View view;
    private Context mContext;
    private TextView mBtnCancel;//取消
    private TextView mBtnConfirm;//确定
    private MediumBoldTextView mTextTitle;//标题
    private TextView mTextContent;//提示内容
    private TextView mTextTips;//启动提示内容

    /**
     * Read only in show; while it is null, the texts keep whatever the layout defines.
     */
    private DialogReminderEntity mDialogReminderEntity;//动态文本

    public void setData(DialogReminderEntity entity) {
        this.mDialogReminderEntity = entity;
    }

    public SettingDialog(@NonNull Context context) {
        this(context, R.style.default_dialog_style);
    }

    /**
     * initView runs here rather than in onCreate so the views exist before show fills them and
     * before onCreate sets them as content.
     */
    public SettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        Window window = getWindow();
        // The int cast truncates, e.g. 0.8 × 1081 = 864.8 becomes 864.
        window.getAttributes().width = (int) (layoutWidth * ScreenUtils.getScreenWidth(mContext));//设置宽度
        window.setGravity(Gravity.CENTER);
        // With cancel disabled, the back key does not close the dialog; the cancel button's
        // dismiss is the way out.
        this.setCancelable(false);
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.dialog_setting, null);
        // White background with corners rounded by the 10dp dimension.
        view.setBackground(DrawableUtils.getCornorDrawable(ResUtils.getColor(R.color.white), 0, ResUtils.getDimensionPixelOffset(R.dimen._10dp)));
        mTextTitle = view.findViewById(R.id.dialog_setting_text_title);
        mTextContent = view.findViewById(R.id.dialog_setting_text_content);
        mTextTips = view.findViewById(R.id.dialog_setting_text_tips);
        mBtnCancel = view.findViewById(R.id.btn_dialog_cancel);
        mBtnConfirm = view.findViewById(R.id.btn_dialog_confirm);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog open; it only launches the auto-start settings screen.
                MobileInfoUtils.startToAutoStartSetting(mContext);
            }
        });
    }

    @Override
    public void show() {
        if (mDialogReminderEntity != null) {
            // A null title or content becomes an empty string, so a value from an earlier show is
            // cleared.
            mTextTitle.setText(mDialogReminderEntity.getTitle() == null ? "" : mDialogReminderEntity.getTitle());
            mTextContent.setText(mDialogReminderEntity.getContent() == null ? "" : mDialogReminderEntity.getContent());
            mTextTips.setHighlightColor(Color.TRANSPARENT);//设置点击后的颜色为透明，否则会一直出现高亮
            String permission = mDialogReminderEntity.getPermission();
            // The tip text is followed directly by the permission phrase, and only that trailing
            // phrase becomes clickable.
            final String str = mDialogReminderEntity.getTips() + permission;
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // If the app is not installed, the link falls back to a web page opened
                        // with ACTION_VIEW; otherwise a custom-scheme link opens the post inside
                        // the app.
                        if (!AppUtil.isInstallApp(CommonConstants.HYKB_PACKAGE)) {
                            // 未安装
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(WxshConstant.POST_DEF_URL));
                            mContext.startActivity(intent);
                        } else {
                            // 已安装
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                    "hykb://openpostdetail?postId=4841282"));
                            mContext.startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Colors the clickable phrase and drops the default link underline.
                    ds.setColor(ResUtils.getColor(R.color.font_0aac3c));
                    ds.setUnderlineText(false);//去除下划线
                }
            }, str.length() - permission.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTips.setMovementMethod(LinkMovementMethod.getInstance());//必须加上不然点击事件无效
            mTextTips.setLongClickable(false);
            mTextTips.setText(spannableString);
        }
        // Texts are applied before super.show, so the dialog appears with them already set.
        super.show();
    }
}
