// Stand-in for the publisher's customer service plugin, whose support service can't be reached
// here: what the support screen and its float menu would do is written to the log under the tag
// "CustomService".
package com.qk.plugin.customservice;

import android.app.Activity;
import android.util.Log;

public class QKCustomService {

    private static final String TAG = "CustomService";
    private static final QKCustomService instance = new QKCustomService();

    public static QKCustomService getInstance() {
        return instance;
    }

    public void launch(Activity activity, CustomServiceBean bean) {
        Log.i(TAG, "launch " + bean);
    }

    public void showCustomService(Activity activity, CustomServiceBean bean) {
        Log.i(TAG, "showCustomService " + bean);
    }

    public void showFloatMenu(Activity activity) {
        Log.i(TAG, "float menu shown");
    }

    public void closeFloatMenu(Activity activity) {
        Log.i(TAG, "float menu hidden");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
