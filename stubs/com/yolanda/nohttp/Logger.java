/*
 * Stand-in for the NoHttp library's Logger (the library is not served here): writes to the
 * Android log under the tag that the app sets, while debugging is on.
 */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void e(String message) {
        if (debug) {
            Log.e(tag, message);
        }
    }
}
