/*
 * Classifies the active connection through ConnectivityManager and returns it as a name and a
 * numeric type, or null when nothing is connected. Wi-Fi becomes type 1 with the name wifi. Mobile
 * becomes type 2, named by its lowercased subtype. Any other kind becomes type 3, named by its
 * lowercased type name.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.uc.gamesdk.AppContext;

public final class NetworkUtils {
    // 0 stands for an unknown network, so no connection gets it.
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_OTHER = 3;

    /**
     * The active connection, or null when there is none.
     */
    @SuppressWarnings("deprecation")
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = null == manager ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no connection, and the caller
        // gets null.
        if (null == info || !info.isConnected()) {
            return null;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new NetworkInfo("wifi", TYPE_WIFI);
            case ConnectivityManager.TYPE_MOBILE:
                String subtype = info.getSubtypeName();
                // A subtype of "LTE" gives the name "lte" with type 2; a null or empty subtype
                // gives "mobile".
                return new NetworkInfo(null == subtype || subtype.isEmpty() ? "mobile" : subtype.toLowerCase(), TYPE_MOBILE);
            default:
                return new NetworkInfo(info.getTypeName().toLowerCase(), TYPE_OTHER);
        }
    }

    /**
     * Immutable result pair; its constructor is package-private, so only getNetworkInfo creates
     * instances.
     */
    public static class NetworkInfo {
        private final String name;
        private final int type;

        NetworkInfo(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
