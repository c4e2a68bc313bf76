/*
 * Wraps android.util.Log with a threshold: each method logs only when LOG_LEVEL is strictly
 * greater than its own level number, which runs from 1 for e to 5 for v. With the default of 7 all
 * five print. Setting LOG_LEVEL to 3 keeps only e and w, and 1 or below silences everything.
 */
package com.garlerex.traffic.mobile.passenger.common.utils;

import android.util.Log;

public class LoggerUtils {
    private static final int ERROR = 1;
    private static final int WARM = 2;
    private static final int INFO = 3;
    private static final int DEBUG = 4;
    private static final int VERBOSE = 5;
    public static int LOG_LEVEL = 7;


    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARM) {
            Log.w(tag, msg);
        }
    }
    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }
    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOSE) {
            Log.v(tag, msg);
        }
    }
}
