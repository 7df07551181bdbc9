/*
 * Keeps the activity that the game runs in, for the SDKs that need one.
 */
package com.xd.android;

import android.app.Activity;

public class XAndroidManager {
    private static final XAndroidManager INS = new XAndroidManager();

    private Activity currActivity;

    public static XAndroidManager getIns() {
        return INS;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public void setCurrActivity(Activity activity) {
        this.currActivity = activity;
    }
}
