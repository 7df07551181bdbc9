/*
 * The framework's log, written to android.util.Log.
 */
package com.xd.log;

import android.util.Log;

public class XLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
