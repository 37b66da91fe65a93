/*
 * Bound service that returns a new anonymous IProcessConnection.Stub on every bind and adds no
 * behaviour of its own.
 */
package com.tencent.qs.kuaibao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 被 DaemonService 绑定、被 JobWakeUpService 拉起的工作服务，运行在自己的进程中
 */
public class WorkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IProcessConnection.Stub() {
        };
    }
}
