// Stand-in for Firebase Performance's AppStartTrace (not served by any registry): the app-start hooks do nothing.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    private AppStartTrace() {
    }

    /**
     * These record nothing, unlike Firebase Performance.
     */
    public static void setLauncherActivityOnCreateTime(String activity) {
    }

    public static void setLauncherActivityOnStartTime(String activity) {
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
    }
}
