// Stand-in for a device-id library: an id made once for the device and kept in its preferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTUtdid {
    private static final String KEY = "utdid";
    private static UTUtdid instance;
    private final SharedPreferences prefs;

    private UTUtdid(Context context) {
        prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static synchronized UTUtdid instance(Context context) {
        if (instance == null) {
            instance = new UTUtdid(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String getValue() {
        String value = prefs.getString(KEY, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, value).apply();
        }
        return value;
    }
}
