/*
 * Checks two keep-alive paths under Robolectric, with the test's shadows standing in for the
 * system. The first test gives Robolectric WorkService's real binder so that DaemonService's bind
 * connects. It then checks that DaemonService goes foreground, starts and binds WorkService, and
 * does both again when the connection drops. The second test checks that JobWakeUpService
 * schedules one periodic job aimed at itself. Each run of that job starts WorkService only while
 * ActivityManager does not list WorkService as running.
 */
package com.tencent.qs.kuaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void daemonServiceRunsInTheForegroundAndRebindsWorkService() {
        Intent work = new Intent(mApp, WorkService.class);
        // Both asserts depend on this being the IProcessConnection binder that the daemon's bind
        // receives.
        IBinder binder = Robolectric.buildService(WorkService.class, work).create().get().onBind(work);
        assertTrue(binder instanceof IProcessConnection);
        // Without this mapping the shadow has no binder to deliver, and DaemonService's bind would
        // never connect.
        shadowOf(mApp).setComponentNameAndServiceForBindService(work.getComponent(), binder);
        // Flags 0 and start id 1 run onStartCommand once, as a first system start would.
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(daemon).getLastForegroundNotificationId());
        List<ServiceConnection> bound = shadowOf(mApp).getBoundServiceConnections();
        assertEquals(1, bound.size());
        // The daemon's first start queued a start of WorkService alongside its bind, so the next
        // recorded start is WorkService.
        assertEquals(WorkService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());

        // the binding drops: WorkService is started again and bound again
        bound.get(0).onServiceDisconnected(work.getComponent());
        // (Robolectric records a bind as a start too: a start and a bind)
        assertEquals(2, shadowOf(mApp).getAllStartedServices().size());
        // Reading the next started service consumes it, so this is the restart caused by the
        // disconnect.
        assertEquals(WorkService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        // A fresh bind adds a second connection instead of replacing the first.
        assertEquals(2, shadowOf(mApp).getBoundServiceConnections().size());
    }

    @Test
    public void jobWakeUpServiceSchedulesJobOneThatStartsWorkServiceWhenItIsNotRunning() {
        JobWakeUpService service = Robolectric.buildService(JobWakeUpService.class).create().startCommand(0, 1).get();
        // The job is read back from the scheduler itself, so the asserts check what
        // JobWakeUpService actually registered.
        List<JobInfo> jobs = ((JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertTrue(jobs.get(0).isPeriodic());
        assertEquals(JobWakeUpService.class.getName(), jobs.get(0).getService().getClassName());

        // Null job parameters are enough here because the job's run only checks whether
        // WorkService is running.
        service.onStartJob(null);
        assertEquals(WorkService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());

        // Listing WorkService in ActivityManager's running services makes the next job run find it
        // alive.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(mApp, WorkService.class);
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        service.onStartJob(null);
        // No start was queued, so the running check suppressed it.
        assertNull(shadowOf(mApp).getNextStartedService());
    }
}
