package com.norrenex.lib_ui_base.common;

import android.util.Log;

/**
 * Breadcrumb log of the engine. Safe from any thread; never throws. LogSend marks the fatal paths
 * that end in the error message; it is logged at error level and sent nowhere.
 */
public final class CrashLog {
    /**
     * Both levels use this tag, so one logcat filter shows the breadcrumbs and the fatal paths.
     */
    private static final String TAG = "Planets3D";

    private CrashLog() {
    }

    public static void Log(String msg) {
        Log.i(TAG, msg);
    }

    public static void LogSend(String msg) {
        Log.e(TAG, msg);
    }
}
