package com.tencent.qs.kuaibao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout first, then calls initView before initListener, so listeners can use the views
 * set up in initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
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
