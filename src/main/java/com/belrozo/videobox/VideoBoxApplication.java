package com.belrozo.videobox;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import java.util.List;

/**
 * Application base class of the videobox library part, written from its callers
 * (util.ServiceHelper): the instance is reachable through getInstance() once onCreate ran, and it
 * tells whether the app is in the foreground and whether it runs services in other processes.
 * The app's SchoolApplication extends it.
 */
public class VideoBoxApplication extends Application {

    private static VideoBoxApplication instance;

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** True when this process is the foreground process. */
    public boolean isAppInFront() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** True when a service of this app is declared to run in a process of its own. */
    public boolean isMultiProcess() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    if (!getApplicationInfo().processName.equals(service.processName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
