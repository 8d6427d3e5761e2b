/*
 * Checks the JSON built by CommonParams.INSTANCE after setting up the application Context, a
 * stored session, shadowed telephony and Wi-Fi values, and no active network. It expects the SDK
 * version under ve, android under os, the API level, manufacturer, model and release under fr, and
 * the session under si. Under ex it expects a pipe-separated list of key:value pairs ending in
 * netType:0 and net:unknown.
 */
package cn.uc.gamesdk.network.params;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.AppContext;
import cn.uc.gamesdk.SdkVersion;

import com.ta.utdid2.device.UTUtdid;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsTest {

    // INSTANCE is built once per class loader, so this is the only test that reads it.
    @Test
    public void readsSessionAndDeviceWithoutNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        app.getSharedPreferences("cn.uc.gamesdk", Context.MODE_PRIVATE).edit().putString(CommonParams.SESSION_KEY, "session-7").commit();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Robolectric's telephony shadow throws SecurityException without this grant, and
        // DeviceIds would then return empty IMEI and IMSI.
        shadowOf(telephony).setReadPhoneStatePermission(true);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setSubscriberId("460001234567890");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:00:00:aa:bb:cc");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // With no active network, NetworkUtils.getNetworkInfo returns null; the test expects this
        // to appear as netType:0 and net:unknown.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        JSONObject json = CommonParams.INSTANCE.toJsonObject();

        assertEquals(SdkVersion.getVersion(), json.getString("ve"));
        assertEquals("android", json.getString("os"));
        // The level 35 is written out literally, so this passes only when Robolectric emulates API
        // level 35.
        assertEquals("API Level-35 - " + Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE, json.getString("fr"));
        assertEquals("session-7", json.getString("si"));
        // The utdid is read from the same per-process UTUtdid singleton and preferences, so it
        // matches whatever id the parameters picked up.
        assertEquals("imei:356938035643809|imsi:460001234567890|mac:02:00:00:aa:bb:cc|model:" + Build.MODEL
                + "|utdid:" + UTUtdid.instance(app).getValue() + "|netType:0|net:unknown", json.getString("ex"));
    }
}
