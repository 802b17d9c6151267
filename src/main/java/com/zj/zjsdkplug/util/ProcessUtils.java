/*
 * Finds the current process's name by matching its pid against the running processes the
 * ActivityManager reports. If the manager or its list is missing, or no entry matches, it falls
 * back to the name in the application info.
 */
package com.zj.zjsdkplug.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {
    /**
     * The name of the process this runs in; the application's process name when the system does
     * not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
