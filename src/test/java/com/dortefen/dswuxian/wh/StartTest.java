/*
 * Checks startup: what the application sets up when it is created, what SplashActivity does with
 * and without a stored worker, and the keep-alive job of JobSchedulerService. The job test builds
 * JobParameters by hand and drives the service directly. It reads and sets state through
 * Robolectric's shadows of the application and ActivityManager.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.dortefen.dswuxian.wh.activity.MainFragmentActivity;
import com.dortefen.dswuxian.wh.application.MaintenanceApplication;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.WorkHourProvider;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IWorkHourProvider;
import com.ralsario.keeplive.JobSchedulerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class StartTest extends JobTest {
    @Test
    public void theApplicationRegistersWithTheHostAndKeepsNoWorker() {
        // Creating the application registers WorkHourProvider with ProviderHelper under the key
        // baojie, points UserStore at the application context and fills
        // MaintenanceApplication.imei. No user id is stored yet.
        assertTrue(ProviderHelper.instance().getPluginProvider("baojie", IWorkHourProvider.class) instanceof WorkHourProvider);
        assertEquals(RuntimeEnvironment.getApplication(), UserStore.getInstance().appContext);
        assertTrue(MaintenanceApplication.imei != null);
        assertNull(UserStore.getInstance().getUser().getUserId());
    }

    @Test
    public void splashWithoutAStoredWorkerJustCloses() {
        play("open SplashActivity");
        // With no stored worker the splash finishes and no activity is left on top.
        assertNull(phone.top());
    }

    @Test
    public void splashWithAStoredWorkerOpensTheMainScreen() {
        logIn();
        play("open SplashActivity");
        assertTrue(phone.top() instanceof MainFragmentActivity);
    }

    @Test
    public void theKeepAliveJobStartsItsServiceOnlyWhenNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        JobSchedulerService service = Robolectric.setupService(JobSchedulerService.class);
        // The servicename extra names the service the job keeps alive. The job id is 1 and the
        // other parameters are left empty.
        PersistableBundle extras = new PersistableBundle();
        extras.putString("servicename", JobSchedulerService.class.getName());
        JobParameters job = new JobParameters(null, "", 1, extras, null, null, 0, false, false, false, null, null, null);

        // onStartJob returns false, so the job is done once started. With nothing running it asks
        // to start the named service.
        assertFalse(service.onStartJob(job));
        assertEquals(new ComponentName(app, JobSchedulerService.class), shadowOf(app).getNextStartedService().getComponent());

        // Once the ActivityManager shadow lists that service as running, a second onStartJob makes
        // no further start request.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, JobSchedulerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        service.onStartJob(job);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
