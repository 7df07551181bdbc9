/*
 * Runs a task on the main thread every period milliseconds, first after one period; repeat false
 * runs it once.
 */
package com.xd.loop;

import android.os.Handler;
import android.os.Looper;

public class LoopUtils {
    public static void addLoop(final Runnable task, final long period, final boolean repeat) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                if (repeat) {
                    handler.postDelayed(this, period);
                }
            }
        }, period);
    }
}
