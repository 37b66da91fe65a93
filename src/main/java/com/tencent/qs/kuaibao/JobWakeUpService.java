/*
 * Schedules a periodic job that checks whether WorkService is running and starts it if it is not.
 * onStartCommand builds and schedules the job under a fixed id. onStartJob does the check through
 * serviceAlive, which scans the running-services list for WorkService's class name. The job
 * finishes inside onStartJob, so no work is left running between runs.
 */
package com.tencent.qs.kuaibao;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * Description： Android5.0 及其以上版本的系统的保活实现方式
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobWakeUpService extends JobService {
    private final int jobWakeUpId = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Scheduling again with the same id replaces the earlier job, so repeated start commands
        // leave a single job.
        JobInfo.Builder builder = new JobInfo.Builder(jobWakeUpId, new ComponentName(this,
                JobWakeUpService.class));
        builder.setPeriodic(2000);

        ((JobScheduler) this.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());

        return START_STICKY;

    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!serviceAlive(WorkService.class.getName())) {
            startService(new Intent(this, WorkService.class));
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    //服务是否存活
    private boolean serviceAlive(String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 running services, so a WorkService beyond that count reads as
        // not alive.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() < 0) {
            return isWork;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
