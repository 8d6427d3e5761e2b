/*
 * Reads the IMEI, IMSI and Wi-Fi MAC address from system services, reached through the Context
 * stored in AppContext, so AppContext.set must run first. Each getter turns a null value, or a
 * SecurityException from a missing permission, into an empty string.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.AppContext;

/**
 * The device's identifiers; "" where the device or a missing permission gives none.
 */
public final class DeviceIds {

    public static String getImei() {
        try {
            // Only SecurityException is caught; any other runtime exception from the service
            // reaches the caller.
            return orEmpty(telephony().getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac() {
        try {
            WifiManager wifi = (WifiManager) AppContext.get().getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or missing connection info both give an empty string, the same
            // as a denied permission.
            WifiInfo info = null == wifi ? null : wifi.getConnectionInfo();
            return null == info ? "" : orEmpty(info.getMacAddress());
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return null == value ? "" : value;
    }
}
