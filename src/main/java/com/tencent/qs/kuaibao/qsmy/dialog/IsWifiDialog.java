/*
 * Shows a centered dialog that cannot be cancelled, with a close icon and stop and continue
 * choices, and reports the choice through WifiChooseListener. Each constructor inflates the layout
 * and wires the clicks at once, so the views exist before onCreate attaches mRootView. The stop
 * and continue buttons only call the listener and leave dismissing to it. The close icon dismisses
 * without calling the listener.
 */
package com.tencent.qs.kuaibao.qsmy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qs.kuaibao.R;
import com.tencent.qs.kuaibao.utils.ScreenUtils;

public class IsWifiDialog extends Dialog {
    /**
     * Fraction of the screen width that onCreate uses for the dialog width.
     */
    private float layoutWidth = 0.4f;
    private View mRootView;
    private Activity mContext;
    private ImageView mImageClose;
    private TextView mTextStop;
    private TextView mTextContinue;
    private WifiChooseListener mListenter;

    public IsWifiDialog(@NonNull Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here,
        // before the view is built.
        this.mContext = (Activity) context;
        // initView must run before initClick, because initClick sets listeners on the views that
        // initView finds.
        initView();
        initClick();
    }

    public IsWifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = (Activity) context;
        initView();
        initClick();
    }

    public IsWifiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = (Activity) context;
        initView();
        initClick();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        // With both flags off, back presses and outside taps leave the dialog open, so only the
        // buttons or closeDialog end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        try {
            // If the title divider id resolves to nothing, findViewById returns null and the
            // resulting exception is caught and printed, so display continues.
            findViewById(mContext.getResources()
                    .getIdentifier("android:id/titleDivider", null, null))
                    .setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window win = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 40% of the screen width, and height is two thirds of that with integer division
        // done first: a 1000 px screen gives 400, and 400 / 3 * 2 = 266.
        lp.width = (int) (layoutWidth * ScreenUtils.getScreenWidth(mContext));
        lp.height = lp.width / 3 * 2;
        win.setGravity(Gravity.CENTER);
    }

    public void setOnChooseListenter(WifiChooseListener listenter) {
        this.mListenter = listenter;
    }

    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.dialog_iswifi, null);
        mImageClose = mRootView.findViewById(R.id.image_iswifi_close);
        mTextStop = mRootView.findViewById(R.id.text_dialog_iswifi_stop);
        mTextContinue = mRootView.findViewById(R.id.text_dialog_iswifi_continue);
    }

    public void closeDialog() {
        try {
            // Dismisses only while the activity is not finishing, and prints any failure instead
            // of throwing it.
            if (mContext instanceof Activity && !mContext.isFinishing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initClick() {
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        mTextStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the stop and continue taps do nothing.
                if (mListenter != null) {
                    mListenter.isDownloadContinue(false);
                }
            }
        });

        mTextContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenter != null) {
                    mListenter.isDownloadContinue(true);
                }
            }
        });
    }

    public interface WifiChooseListener {
        void isDownloadContinue(boolean isContinue);
    }
}
