/*
 * Builds and shows a modal dialog with no title. It holds HTML-rendered message text, an optional
 * tip line, an optional link and either one or two buttons. Each static show overload dismisses
 * the dialog held in the shared static sDialog, builds a new instance through setters that each
 * return that same instance, stores it in sDialog and shows it. The dismiss and cancel overrides
 * clear sDialog only while it still points at the instance being closed, and isShowDialogState and
 * close read it. The layout is inflated in the constructor, so every setter works before show;
 * onCreate attaches that view and sizes the window later.
 */
package com.tencent.qs.kuaibao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qs.kuaibao.GameDownloadApplication;
import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.utils.DensityUtils;
import com.tencent.qs.kuaibao.utils.DrawableUtils;
import com.tencent.qs.kuaibao.utils.ResUtils;
import com.tencent.qs.kuaibao.utils.ScreenUtils;

/**
 * A new instance starts with one button: initView hides the divider and the right button until
 * setRightBtnText reveals them.
 */
public class DefaultNoTitleDialog extends Dialog {

    /**
     * Holds the dialog from the last successful show call. The dismiss and cancel overrides of that
     * dialog set it back to null, and so does a failed show.
     */
    private static DefaultNoTitleDialog sDialog;

    /**
     * Passes canTouchOutsideCancel as true and a null listener, so the single button only
     * dismisses the dialog.
     */
    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, @NonNull String leftBtnText) {
        return show(activity, msg, leftBtnText, true, null);
    }

    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, @NonNull String leftBtnText
    , View.OnClickListener onClickListener) {
        // Keeps outside-touch cancelling on; a non-null listener replaces the default
        // dismiss-on-click, so it must dismiss the dialog itself if that is wanted.
        return show(activity, msg, leftBtnText, true, onClickListener);
    }

    /**
     * Single-button form. It colours the left button, where the two-button forms colour the right
     * one. It returns null when the activity is null or finishing, or when building or showing
     * throws.
     */
    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, @NonNull String leftBtnText, boolean
            canTouchOutsideCancel, View.OnClickListener onClickListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (sDialog != null) {
                    // The dismiss override clears sDialog here, because this instance is the
                    // tracked one. Without this call the earlier dialog would stay on screen, and
                    // close could no longer reach it.
                    sDialog.dismiss();
                }

                // setOnSingleBtnClickListener runs last in the chain, so the caller's listener,
                // when given, is the one bound to the left button.
                sDialog = new DefaultNoTitleDialog(activity).setMsgText(msg).setLeftBtnText(leftBtnText)
                        .setLeftBtnTextColor(ResUtils.getColor(R.color.color_46b450))
                        .setCanCancelOnTouchOutsider(canTouchOutsideCancel).setOnSingleBtnClickListener(onClickListener);
                sDialog.show();
                return sDialog;
            }
        } catch (Exception ex) {
            // Clearing the reference after a failure keeps isShowDialogState from reporting a
            // half-built dialog, and keeps the next show from dismissing it.
            ex.printStackTrace();
            sDialog = null;
        }

        return null;
    }

    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, @NonNull String leftBtnText,
                                            @NonNull String rightBtnText, OnTwoBtnClickListener listener) {
        // Defaults to a horizontally centred message and allows cancelling by outside touch.
        return show(activity, msg, DefaultTitleDialog.ALIGN_HORIZONTAL_CENTER, leftBtnText,
                rightBtnText, true, listener);
    }

    /**
     * align goes to setMsgTextAlign, which reacts only to ALIGN_LEFT and ALIGN_HORIZONTAL_CENTER;
     * any other value keeps the layout's gravity.
     */
    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, int align, @NonNull String leftBtnText,
                                            @NonNull String rightBtnText, boolean canTouchOutsideCancel, OnTwoBtnClickListener onClickListener) {
        try {

            if (activity != null && !activity.isFinishing()) {

                if (sDialog != null) {
                    sDialog.dismiss();
                }

                sDialog = new DefaultNoTitleDialog(activity).setMsgText(msg)
                        .setMsgTextAlign(align)
                        .setLeftBtnText(leftBtnText)
                        .setRightBtnText(rightBtnText)
                        .setRightBtnTextColor(ResUtils.getColor(R.color.color_46b450))
                        .setOnBtnClickListener(onClickListener)
                        .setCanCancelOnTouchOutsider(canTouchOutsideCancel);
                // If the activity has started finishing by this point, the dialog stays built and
                // stored in sDialog but is not shown.
                if (activity != null && !activity.isFinishing()) {
                    sDialog.show();
                }
                // Returned whether or not show ran, so the caller gets the tracked instance either
                // way.
                return sDialog;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            sDialog = null;
        }

        return null;
    }

    /**
     * Two buttons with a left-aligned message and a tip line. The tip appears only if it is
     * non-empty, and outside-touch cancelling is always on.
     */
    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, @NonNull String tip, @NonNull String leftBtnText,
                                            @NonNull String rightBtnText, OnTwoBtnClickListener onClickListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (sDialog != null) {
                    sDialog.dismiss();
                }

                sDialog = new DefaultNoTitleDialog(activity).setMsgText(msg)
                        .setMsgTextAlign(DefaultTitleDialog.ALIGN_LEFT)
                        .setTipText(tip)
                        .setLeftBtnText(leftBtnText)
                        .setRightBtnText(rightBtnText)
                        .setRightBtnTextColor(ResUtils.getColor(R.color.color_46b450))
                        .setOnBtnClickListener(onClickListener)
                        .setCanCancelOnTouchOutsider(true);
                if (activity != null && !activity.isFinishing()) {
                    sDialog.show();
                }
                return sDialog;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sDialog = null;
        }

        return null;
    }

    /**
     * Same as the aligned form except that no alignment is applied, so the message keeps the
     * layout's gravity.
     */
    public static DefaultNoTitleDialog show(@NonNull Activity activity, @NonNull String msg, @NonNull String leftBtnText,
                                            @NonNull String rightBtnText, boolean canTouchOutsideCancel, OnTwoBtnClickListener onClickListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (sDialog != null) {
                    sDialog.dismiss();
                }

                sDialog = new DefaultNoTitleDialog(activity).setMsgText(msg)
                        .setLeftBtnText(leftBtnText)
                        .setRightBtnText(rightBtnText)
                        .setRightBtnTextColor(ResUtils.getColor(R.color.color_46b450))
                        .setOnBtnClickListener(onClickListener)
                        .setCanCancelOnTouchOutsider(canTouchOutsideCancel);
                if (activity != null && !activity.isFinishing()) {
                    sDialog.show();
                }
                return sDialog;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sDialog = null;
        }
        return null;
    }

    /**
     * 判断dialog是否正在显示
     * @return
     */
    public static boolean isShowDialogState(){
        // Reports false when no dialog is tracked, and also when the check throws.
        try{
            if (sDialog == null){
                return false;
            } else{
                return sDialog.isShowing();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The identity check keeps a late dismiss of an older dialog from clearing a newer one. For
     * example, A is shown, then show builds B, so sDialog is B; dismissing A again leaves sDialog
     * as B.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (sDialog == this) {
            sDialog = null;
        }
    }

    @Override
    public void cancel() {
        // Covers closing through cancel, which Dialog uses for the back key and outside touches
        // when those are enabled; the same identity check applies.
        super.cancel();
        if (sDialog == this) {
            sDialog = null;
        }
    }

    /**
     * Acts for any non-null activity, also one that is finishing, so its teardown can close the
     * dialog. The activity is not compared with the one that owns the dialog.
     */
    public static void close(Activity activity) {
        if (activity != null) {
            if (sDialog != null) {
                // Unlike DefaultTitleDialog.close, this dismisses the tracked dialog even when it
                // is not showing.
                sDialog.dismiss();
                sDialog = null;
            }
        }
    }

    /**
     * Inflated once in the constructor and handed to setContentView in onCreate.
     */
    private View mRootView;
    private TextView mTvMsg;
    private TextView mTvTip;
    private TextView mBtnLft, mBtnRight;
    /**
     * Holds the replaceable content area that setCustomeContentLayout empties and refills.
     */
    private LinearLayout mContentContainer;
    private View mDividerLine;
    private TextView mTvLink;
    /**
     * Shown when there is no link text and hidden when a link is shown; setLinkText toggles it
     * opposite to mTvLink.
     */
    private View mMargin;

    /**
     * Inflating here rather than in onCreate lets the chained setters reach the views before the
     * dialog is ever shown.
     */
    public DefaultNoTitleDialog(Context context) {
        super(context, R.style.default_dialog_style);
        initView();
    }

    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.default_dialog_no_title, null);
        // The background is built by DrawableUtils from the white colour, 0 and the _4dp dimension
        // offset.
        mRootView.setBackgroundDrawable(DrawableUtils.getCornorDrawable(ResUtils.getColor(R.color.white), 0,
                ResUtils.getDimensionPixelOffset(R.dimen._4dp)));
        mTvMsg = mRootView.findViewById(R.id.default_dialog_no_title_tv_msg);
        mTvTip = mRootView.findViewById(R.id.default_dialog_no_title_tv_tip);
        // Lets a long message scroll inside its own TextView when the layout limits its height.
        mTvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        mMargin = mRootView.findViewById(R.id.default_dialog_no_title_margin);
        mTvLink = mRootView.findViewById(R.id.default_dialog_no_title_tv_link);
        mBtnLft = mRootView.findViewById(R.id.default_dialog_no_title_tv_left_btn);
        mDividerLine = mRootView.findViewById(R.id.default_dialog_no_title_divider_line);
        mDividerLine.setVisibility(View.GONE);
        mBtnRight = mRootView.findViewById(R.id.default_dialog_no_title_tv_right_btn);
        mBtnRight.setVisibility(View.GONE);
        mContentContainer = mRootView.findViewById(R.id.content_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        // Width is 80% of the screen width, for example 1080 px gives 864. onCreate runs inside
        // show before the window is added, so the changed attributes are in place when it is
        // added.
        getWindow().getAttributes().width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8f);
    }

    /**
     * 设置消息内容
     *
     * @param msg
     * @return
     */
    public DefaultNoTitleDialog setMsgText(@NonNull String msg) {
        // Html.fromHtml renders tags in msg, so a literal '<' or '&' in plain text may not appear
        // as typed.
        mTvMsg.setText(Html.fromHtml(msg));
        return this;
    }

    /**
     * Unlike setMsgTextAlign, align here is a raw Gravity value, so the ALIGN_ constants are not
     * valid input.
     */
    public DefaultNoTitleDialog setMsgText(@NonNull String msg, int align) {
        mTvMsg.setGravity(align);
        mTvMsg.setText(Html.fromHtml(msg));
        return this;
    }

    /**
     * 设置提示文字
     *
     * @param tip
     * @return
     */
    public DefaultNoTitleDialog setTipText(@NonNull String tip) {
        // An empty or null tip leaves the tip view as it was, visible or not.
        if (TextUtils.isEmpty(tip)) {
            return this;
        }
        mTvTip.setText(Html.fromHtml(tip));
        mTvTip.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左边按钮文字
     *
     * @param text
     * @return
     */
    public DefaultNoTitleDialog setLeftBtnText(@NonNull String text) {
        // Empty text keeps the label the layout already has.
        if (!TextUtils.isEmpty(text)) {
            mBtnLft.setText(text);
        }
        return this;
    }

	/**
     * 添加自定义内容部分
     *
     * @param contentLayout
     * @return
     */
    public DefaultNoTitleDialog setCustomeContentLayout(View contentLayout) {
        // Removing first makes each call replace any earlier custom content instead of stacking
        // it.
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentLayout);
        return this;
    }

    /**
     * 当只显示一个按钮时，设置按钮文字
     *
     * @param text
     * @return
     */
    public DefaultNoTitleDialog setSingleBtnText(@NonNull String text) {
        // Brings back the one-button look after an earlier setRightBtnText by hiding the divider
        // and the right button again.
        mBtnLft.setVisibility(View.VISIBLE);
        mDividerLine.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            mBtnLft.setText(text);
        }
        return this;
    }

    /**
     * 设置左边按钮文字颜色
     *
     * @param color 颜色
     * @return
     */
    public DefaultNoTitleDialog setLeftBtnTextColor(@ColorInt int color) {
        // 0 counts as "no colour", so a fully transparent colour cannot be set through this
        // method.
        if (color != 0) {
            mBtnLft.setTextColor(color);
        }
        return this;
    }

    /**
     * 当只显示一个按钮时，设置按钮文字颜色
     *
     * @param color 颜色
     * @return
     */
    public DefaultNoTitleDialog setSingleBtnTextColor(@ColorInt int color) {
        return setLeftBtnTextColor(color);
    }

    /**
     * 设置右边按钮文字
     *
     * @param text
     * @return
     */
    public DefaultNoTitleDialog setRightBtnText(@NonNull String text) {
        // Calling this switches the dialog to two buttons; unlike the left button, empty text is
        // set as given.
        mDividerLine.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(text);
        return this;
    }

    /**
     * 设置右边按钮文字颜色
     *
     * @param color 颜色
     * @return
     */
    public DefaultNoTitleDialog setRightBtnTextColor(@ColorInt int color) {
        if (color != 0) {
            mBtnRight.setTextColor(color);
        }
        return this;
    }

    /**
     * 是否可以点击外部取消
     *
     * @param canceled
     * @return
     */
    public DefaultNoTitleDialog setCanCancelOnTouchOutsider(boolean canceled) {
        // Both flags take one value: false blocks both the back key and outside touches, and true
        // allows both.
        this.setCancelable(canceled);
        this.setCanceledOnTouchOutside(canceled);
        return this;
    }

    /**
     * 设置两个按钮的点击事件
     *
     * @param listener
     * @return
     */
    public DefaultNoTitleDialog setOnBtnClickListener(final OnTwoBtnClickListener listener) {
        // The dialog is dismissed before the callback runs, so a tracked sDialog is already null
        // when the callback fires and the listener can show a new dialog.
        mBtnLft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick(v);
                }
            }
        });

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 设置按钮点击事件，当只显示一个按钮时
     *
     * @param listener
     * @return
     */
    public DefaultNoTitleDialog setOnSingleBtnClickListener(final View.OnClickListener listener) {
        // A null listener gets a default that only dismisses. A non-null one replaces it and runs
        // without any automatic dismiss.
        if (listener == null) {
            mBtnLft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mBtnLft.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置内容对齐方式
     *
     * @param align
     * @return
     */
    public DefaultNoTitleDialog setMsgTextAlign(@DefaultTitleDialog.AlignType int align) {
        // Values outside the two ALIGN_ constants are ignored and leave the current gravity.
        switch (align) {
            case DefaultTitleDialog.ALIGN_LEFT:
                mTvMsg.setGravity(Gravity.LEFT);
                break;
            case DefaultTitleDialog.ALIGN_HORIZONTAL_CENTER:
                mTvMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 设置链接文字
     *
     * @param text 文本内容
     * @param onClickListener 点击事件
     * @return
     */
    public DefaultNoTitleDialog setLinkText(String text, View.OnClickListener onClickListener) {
        // The link and the margin view take turns. A null listener keeps whatever click listener
        // the link had before.
        if(!TextUtils.isEmpty(text)) {
            mMargin.setVisibility(View.GONE);
            mTvLink.setVisibility(View.VISIBLE);
            mTvLink.setText(text);
            if(onClickListener != null) {
                mTvLink.setOnClickListener(onClickListener);
            }
        } else{
            mMargin.setVisibility(View.VISIBLE);
            mTvLink.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 设置链接对齐方式
     *
     * @param align
     * @return
     */
    public DefaultNoTitleDialog setLinkTextAlign(@DefaultTitleDialog.AlignType int align) {
        // Same mapping as setMsgTextAlign, applied to the link view.
        switch (align) {
            case DefaultTitleDialog.ALIGN_LEFT:
                mTvLink.setGravity(Gravity.LEFT);
                break;
            case DefaultTitleDialog.ALIGN_HORIZONTAL_CENTER:
                mTvLink.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 设置内容行间距
     * @param dpValue 单位dp
     * @return
     */
    public DefaultNoTitleDialog setMsgTvSpacingExtra(int dpValue) {
        // Zero or negative values change nothing. Otherwise the dp value is converted to pixels
        // with the application context and added as extra line spacing, with the multiplier kept
        // at 1.0.
        if(dpValue > 0) {
            mTvMsg.setLineSpacing(DensityUtils.dp2px(GameDownloadApplication.getContext(), dpValue), 1.0f);
        }
        return this;
    }

    /**
     * 按钮事件接口
     */
    public static abstract class OnTwoBtnClickListener {
        /**
         * Both callbacks do nothing by default, so a subclass overrides only the button it needs;
         * setOnBtnClickListener calls them after dismissing the dialog.
         */
        public void onLeftBtnClick(View v) {

        }

        public void onRightBtnClick(View v) {

        }
    }



}
