/*
 * Stand-in for a third-party utility SDK that CnSDKService starts with the game's activity (no
 * registry serves it): it keeps the activity it was started with.
 */
package com.sagegame.util;

import android.app.Activity;

public class SdkUtil {
    private static final SdkUtil INSTANCE = new SdkUtil();

    private Activity activity;

    public static SdkUtil getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
