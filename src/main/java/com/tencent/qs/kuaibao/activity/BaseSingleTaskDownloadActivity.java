/*
 * A concrete BaseActivity with no layout, since 0 skips setContentView, and no view setup, so
 * creating it only runs the base lifecycle.
 */
package com.tencent.qs.kuaibao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseSingleTaskDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getContentViewLayoutId() {
        return 0;
    }
}
