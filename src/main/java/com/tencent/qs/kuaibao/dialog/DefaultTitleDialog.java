/*
 * Builds and shows a modal dialog with an optional title, HTML-rendered message, optional link or
 * custom view, and one or two buttons. It also defines the AlignType constants that
 * DefaultNoTitleDialog uses too. The static show overloads dismiss the dialog in this class's own
 * static sDialog, build a new instance with chained setters that return the same instance, store
 * it and show it. The dismiss and cancel overrides clear sDialog only while it still refers to the
 * closing instance. close dismisses the tracked dialog from outside. The view is inflated in the
 * constructor, and onCreate attaches it and sets the window width.
 */
package com.tencent.qs.kuaibao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.utils.DrawableUtils;
import com.tencent.qs.kuaibao.utils.ResUtils;
import com.tencent.qs.kuaibao.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultTitleDialog extends Dialog {

    /**
     * SOURCE retention means lint checks the allowed values but nothing enforces them at runtime;
     * setMsgTextAlign simply ignores other ints.
     */
    @IntDef({ALIGN_LEFT, ALIGN_HORIZONTAL_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignType {
    }

    /**
     * Read by both dialog classes' setMsgTextAlign and setLinkTextAlign switches.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_HORIZONTAL_CENTER = 2;

    /**
     * Separate from DefaultNoTitleDialog's field, so one dialog of each class can be tracked at
     * the same time.
     */
    private static DefaultTitleDialog sDialog;

    /**
     * Single button with outside-touch cancelling on and a null listener, so the button only
     * dismisses.
     */
    public static DefaultTitleDialog show(@NonNull Activity activity, @NonNull String title, @NonNull String msg, @NonNull String leftBtnText) {
        return show(activity, title, msg, leftBtnText, true, null);
    }

    public static DefaultTitleDialog show(@NonNull Activity activity, @NonNull String title, @NonNull String msg, @NonNull String leftBtnText
            , View.OnClickListener onClickListener) {
        return show(activity, title, msg, leftBtnText, true, onClickListener);
    }

    /**
     * The button text colour goes on the left button, since it is the only one visible.
     */
    public static DefaultTitleDialog show(@NonNull Activity activity, @NonNull String title, @NonNull String msg, @NonNull String leftBtnText, boolean
            canTouchOutsideCancel, View.OnClickListener onClickListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (sDialog != null) {
                    // The dismiss override clears sDialog before the new instance is assigned.
                    sDialog.dismiss();
                }

                sDialog = new DefaultTitleDialog(activity).setTitleText(title).setMsgText(msg).setLeftBtnText(leftBtnText)
                        .setLeftBtnTextColor(ResUtils.getColor(R.color.color_46b450))
                        .setCanCancelOnTouchOutsider(canTouchOutsideCancel).setOnSingleBtnClickListener(onClickListener);
                // If the activity began finishing after the first check, the dialog is stored and
                // returned but not shown.
                if (activity != null && !activity.isFinishing()) {
                    sDialog.show();
                }
                return sDialog;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Dropping the reference on failure means the next show or close will not touch the
            // broken instance.
            sDialog = null;
        }

        return null;
    }

    /**
     * Defaults to a centred message.
     */
    public static DefaultTitleDialog show(@NonNull Activity activity, @NonNull String title, @NonNull String msg, @NonNull String leftBtnText,
                                          @NonNull String rightBtnText, OnTwoBtnClickListener onClickListener) {
        return show(activity, title, msg, leftBtnText, rightBtnText, ALIGN_HORIZONTAL_CENTER, onClickListener);
    }

    /**
     * This form always allows outside-touch cancelling; use the boolean form to turn it off.
     */
    public static DefaultTitleDialog show(@NonNull Activity activity, @NonNull String title, @NonNull String msg, @NonNull String leftBtnText,
                                          @NonNull String rightBtnText, @AlignType int align, OnTwoBtnClickListener onClickListener) {
        try {

            if (activity != null && !activity.isFinishing()) {

                if (sDialog != null) {
                    sDialog.dismiss();
                }

                sDialog = new DefaultTitleDialog(activity).setTitleText(title).setMsgText(msg)
                        .setMsgTextAlign(align)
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
     * No alignment call here, so the message keeps the layout's gravity.
     */
    public static DefaultTitleDialog show(@NonNull Activity activity, @NonNull String title, @NonNull String msg, @NonNull String leftBtnText,
                                          @NonNull String rightBtnText, boolean canTouchOutsideCancel, OnTwoBtnClickListener onClickListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (sDialog != null) {
                    sDialog.dismiss();
                }

                sDialog = new DefaultTitleDialog(activity).setTitleText(title)
                        .setMsgText(msg)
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

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears only its own entry, so a late dismiss of a replaced dialog does not forget the
        // newer one.
        if (sDialog == this) {
            sDialog = null;
        }
    }

    @Override
    public void cancel() {
        // Back-key and outside-touch closing go through cancel, so this keeps sDialog in step
        // there as well.
        super.cancel();
        if (sDialog == this) {
            sDialog = null;
        }
    }

    public static void close(Activity activity) {
        if (activity != null) {
            // A dialog that is tracked but not showing, such as one built while the activity was
            // finishing, is left in sDialog.
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
                sDialog = null;
            }
        }
    }

    private View mRootView;
    private TextView mTvTitle, mTvMsg;
    private TextView mBtnLft, mBtnRight;
    private View mDividerLine;
    private TextView mTvLink;
    /**
     * Counterpart of mTvLink; setLinkText always shows exactly one of the two.
     */
    private View mMargin;

    /**
     * Inflation happens at construction so setters can run before show.
     */
    public DefaultTitleDialog(Context context) {
        super(context, R.style.default_dialog_style);
        initView();
    }

    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.default_dialog_with_title, null);
        mRootView.setBackgroundDrawable(DrawableUtils.getCornorDrawable(ResUtils.getColor(R.color.white), 0,
                ResUtils.getDimensionPixelOffset(R.dimen._4dp)));
        mTvTitle = mRootView.findViewById(R.id.default_dialog_with_title_tv_title);
        mTvMsg = mRootView.findViewById(R.id.default_dialog_with_title_tv_msg);
        mMargin = mRootView.findViewById(R.id.default_dialog_title_margin);
        mTvLink = mRootView.findViewById(R.id.default_dialog_title_tv_link);
        mBtnLft = mRootView.findViewById(R.id.default_dialog_with_title_tv_left_btn);
        mDividerLine = mRootView.findViewById(R.id.default_dialog_with_title_divider_line);
        // Starts in the one-button state; setRightBtnText reveals the divider and the right
        // button.
        mDividerLine.setVisibility(View.GONE);
        mBtnRight = mRootView.findViewById(R.id.default_dialog_with_title_tv_right_btn);
        mBtnRight.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        // 80% of the screen width, for example 720 px gives 576; it is set in onCreate, before
        // show adds the window.
        getWindow().getAttributes().width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8f);
    }

    /**
     * 设置标题文本内容
     *
     * @param title 文本内容
     * @return
     */
    public DefaultTitleDialog setTitleText(@NonNull String title) {
        // An empty title leaves the title view's visibility and text unchanged, which is how the
        // title stays out of the dialog.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(Html.fromHtml(title));
        }
        return this;
    }

    /**
     * 添加自定义内容部分
     *
     * @param contentLayout
     * @return
     */
    public DefaultTitleDialog setCustomView(View contentLayout) {
        // Hides the message and inserts the view as the root's second child, right after its first
        // child. Repeated calls stack views rather than replace them, and a null view is ignored.
        if (contentLayout != null) {
            mTvMsg.setVisibility(View.GONE);
            if (mRootView instanceof ViewGroup) {
                ((ViewGroup) mRootView).addView(contentLayout, 1);
            }
        }
        return this;
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 文字颜色
     * @return
     */
    public DefaultTitleDialog setTitleTextColor(@ColorInt int color) {
        // 0 means "keep the current colour", so fully transparent text cannot be chosen.
        if (color != 0) {
            mTvTitle.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置消息内容
     *
     * @param msg 文本内容
     * @return
     */
    public DefaultTitleDialog setMsgText(@NonNull String msg) {
        // The message is parsed as HTML, so markup in msg is rendered.
        mTvMsg.setText(Html.fromHtml(msg));
        return this;
    }

    /**
     * 设置内容对齐方式
     *
     * @param align
     * @return
     */
    public DefaultTitleDialog setMsgTextAlign(@AlignType int align) {
        // Any value besides the two constants leaves the gravity as it was.
        switch (align) {
            case ALIGN_LEFT:
                mTvMsg.setGravity(Gravity.LEFT);
                break;
            case ALIGN_HORIZONTAL_CENTER:
                mTvMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 设置左边按钮文字
     *
     * @param text 文本内容
     * @return
     */
    public DefaultTitleDialog setLeftBtnText(@NonNull String text) {
        // Empty text keeps the layout's default label.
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
    public DefaultTitleDialog setLeftBtnTextColor(@ColorInt int color) {
        if (color != 0) {
            mBtnLft.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置右边按钮文字
     *
     * @param text 文本内容
     * @return
     */
    public DefaultTitleDialog setRightBtnText(@NonNull String text) {
        // Switches to two buttons and shows the divider; empty text is applied as given.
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
    public DefaultTitleDialog setRightBtnTextColor(@ColorInt int color) {
        if (color != 0) {
            mBtnRight.setTextColor(color);
        }
        return this;
    }

    /**
     * 是否可以点击外部取消
     *
     * @param canceled true为可取消
     * @return
     */
    public DefaultTitleDialog setCanCancelOnTouchOutsider(boolean canceled) {
        // One flag drives both: false stops the back key and outside touches from closing the
        // dialog.
        this.setCancelable(canceled);
        this.setCanceledOnTouchOutside(canceled);
        return this;
    }

    /**
     * 设置两个按钮的点击事件
     *
     * @param listener 点击事件
     * @return
     */
    public DefaultTitleDialog setOnBtnClickListener(final OnTwoBtnClickListener listener) {
        // Dismisses first, so a tracked sDialog is already null when the callback runs.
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
     * @param listener 点击事件
     * @return
     */
    public DefaultTitleDialog setOnSingleBtnClickListener(final View.OnClickListener listener) {
        // With a null listener the button just dismisses. A supplied listener replaces that and
        // runs without an automatic dismiss.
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
     * 当只显示一个按钮时，设置按钮文字
     *
     * @param text 文本内容
     * @return
     */
    public DefaultTitleDialog setSingleBtnText(@NonNull String text) {
        // Goes through setLeftBtnText, so empty text keeps the old label; unlike the no-title
        // version it does not force the left button visible.
        setLeftBtnText(text);
        mDividerLine.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置链接文字
     *
     * @param text 文本内容
     * @param onClickListener 点击事件
     * @return
     */
    public DefaultTitleDialog setLinkText(String text, View.OnClickListener onClickListener) {
        // An empty text hides the link and shows the margin; a null listener keeps any earlier
        // link listener.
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
     * 按钮事件接口
     */
    public static abstract class OnTwoBtnClickListener {
        /**
         * Empty by default, so a subclass overrides only what it needs; both run after the dialog
         * has been dismissed.
         */
        public void onLeftBtnClick(View v) {

        }

        public void onRightBtnClick(View v) {

        }
    }

}
