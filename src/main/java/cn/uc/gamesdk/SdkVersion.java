/*
 * Holds the fixed SDK version string, read through one static getter.
 */
package cn.uc.gamesdk;

public final class SdkVersion {
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
