package cn.uc.gamesdk;

import android.content.Context;

/**
 * The application Context that the SDK's caller hands in.
 */
public final class AppContext {
    private static Context context;

    public static void set(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
