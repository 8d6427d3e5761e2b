// Stand-in for the channel's sign-in SDK: init only logs what it got and does nothing more.
package com.bhxiaomi;

import android.app.Activity;
import android.util.Log;

public class Sdk {
    private static final String TAG = "Sdk";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName() + " code=" + productCode + " key=" + productKey);
    }
}
