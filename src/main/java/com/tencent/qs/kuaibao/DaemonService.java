/*
 * Keeps WorkService running from a foreground service: each start command puts this service in the
 * foreground and binds WorkService. If that binding is lost, the connection callback starts and
 * rebinds WorkService. The same connection object is used to bind and to unbind in onDestroy.
 * Clients that bind here get an empty IProcessConnection stub.
 */
package com.tencent.qs.kuaibao;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class DaemonService extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, new Notification());
        bindService(new Intent(this, WorkService.class), mServiceConnection, BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and restores the binding.
        return START_STICKY;

    }

    private ServiceConnection mServiceConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        // Restart and rebind the work service whenever it goes away
        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService(new Intent(DaemonService.this,WorkService.class));

            bindService(new Intent(DaemonService.this, WorkService.class),
                    mServiceConnection, BIND_IMPORTANT);

        }
    };

    @Override
    public void onDestroy() {
        // Releases the binding made in onStartCommand; a restarted service binds again there.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new stub with no methods overridden is returned on each bind.
        return new IProcessConnection.Stub(){};
    }
}
