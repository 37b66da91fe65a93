package com.tencent.qs.kuaibao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout first (none when getContentViewLayoutId returns 0), then calls initView before
 * initListener, so listeners can use the views set up in initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewLayoutId() != 0) {
            setContentView(getContentViewLayoutId());
        }
        initView();
        initListener();
    }

    protected abstract void initView();

    /**
     * Optional hook; it does nothing by default.
     */
    protected void initListener() {
    }

    protected abstract int getContentViewLayoutId();
}
