/*
 * Restarts a service named in a scheduled job's extras when the system runs that job. onStartJob
 * loads the class by name and scans the running services for one with the same class name. It
 * calls startService only if none matches. Both callbacks return false, so each run counts as
 * finished at once.
 */
package com.ralsario.keeplive;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Iterator;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    /*
     * onStartJob：就是执行所传递进来的Job
     * onStopJob这个方法是在JobShedulerService在Job还没执行完的情况下就被系统要求停止，可以通过这个方法做一些后续的工作，比如重新再跑个Job
     */

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String servicename = jobParameters.getExtras().getString("servicename");
                // A name the class loader cannot resolve throws, lands in the catch block, and the
                // method still returns false.
                Class cls = getClassLoader().loadClass(servicename);
                if (cls != null) {
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    boolean isServiceRunning = false;
                    // Integer.MAX_VALUE asks for the whole list instead of a capped number of
                    // entries.
                    for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
                        if (cls.getName().equals(service.service.getClassName())) {
                            isServiceRunning = true;
                            break;
                        }
                    }
                    if (!isServiceRunning) {
                        Intent i = new Intent(getApplicationContext(), cls);
                        startService(i);
                    }
                    // False tells the scheduler no work is still running for this job, because
                    // startService has already been called.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
