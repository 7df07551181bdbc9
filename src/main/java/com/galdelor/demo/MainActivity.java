/*
 * The demo game's activity: it starts the SDK layer and forwards its lifecycle, intents and
 * activity results to XdManager.
 */
package com.galdelor.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;

/**
 * The activity keeps no SDK state of its own. It hands itself to XdManager once and then mirrors
 * its lifecycle callbacks, so the SDK side only hears of the activity events that are forwarded
 * here.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init gets this activity in onCreate, before onStart forwards anything. The listener only
        // logs the outcome, so the game carries on whether the SDK starts or not.
        XdManager.get().init(this, new XdInitListener() {
            @Override
            public void onSucceed() {
                XLog.d(TAG, "SDK init succeeded");
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d(TAG, "SDK init failed: " + errorMsg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each override calls super first and then XdManager, so the SDK sees each event after the
        // platform has handled it.
        XdManager.get().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XdManager.get().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XdManager.get().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XdManager.get().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XdManager.get().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XdManager.get().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XdManager.get().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, whatever its request code.
        XdManager.get().onActivityResult(requestCode, resultCode, data);
    }
}
