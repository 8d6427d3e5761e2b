/*
 * Builds one shared set of request parameters: SDK version, OS name, a build description, the
 * stored session id and a packed device string. Each value is captured once, when the class loads
 * and creates INSTANCE. The session id is read from LocalStore only in the constructor. The nested
 * DeviceInfo is turned into a JSON object and then flattened into a key:value|key:value string,
 * which is stored in the ex field rather than nested as JSON.
 */
package cn.uc.gamesdk.network.params;

import android.util.Pair;

import cn.uc.gamesdk.AppContext;
import cn.uc.gamesdk.SdkVersion;
import cn.uc.gamesdk.util.DeviceIds;
import cn.uc.gamesdk.util.LocalStore;
import cn.uc.gamesdk.util.NetworkUtils;
import cn.uc.gamesdk.util.NetworkUtils.NetworkInfo;

import com.ta.utdid2.device.UTUtdid;

import java.util.Iterator;

import org.json.JSONObject;

public class CommonParams extends Params {
    private CommonParams() {
        // Reads the stored session with an empty-string default, once, at construction.
        this.sessionId = LocalStore.get(SESSION_KEY, "");
        // Device details are flattened into one string by encodeParams rather than kept as an
        // object.
        extra = new DeviceInfo().encodeParams();
    }

    /*
     * Session标记
     */
    public static final String SESSION_KEY = "cn.uc.gamesdk.si";
    /**
     * Eagerly built singleton, so device and network values reflect the moment the class was first
     * loaded.
     */
    public static final CommonParams INSTANCE = new CommonParams();

    @Key("ve")
    private final String version = SdkVersion.getVersion();
    @Key("os")
    private final String os = "android";
    @Key("fr")
    private final String framework = "API Level-" + android.os.Build.VERSION.SDK + " - " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
            + "-" + android.os.Build.VERSION.RELEASE;

    @Key("si")
    // 服务Session
    private String sessionId;

    @Key("ex")
    // 扩展信息
    private String extra;

    /**
     * 设备信息
     */
    private static class DeviceInfo extends Params {
        @Key("imei")
        final String imei = DeviceIds.getImei();

        @Key("imsi")
        final String imsi = DeviceIds.getImsi();

        @Key("mac")
        final String mac = DeviceIds.getMac();

        @Key("model")
        final String model = android.os.Build.MODEL;

        @Key("utdid")
        final String utdid = getUtdid();

        @Key("netType")
        final String netType;

        @Key("net")
        final String network;

        /**
         * The field initialisers for imei, imsi, mac, model and utdid run before this body; the
         * two network fields are final and so must be assigned here.
         */
        DeviceInfo() {
            Pair<Integer, String> info = getNetworkInfo();
            netType = String.valueOf(info.first);
            network = info.second;
        }

        /**
         * Yields the current network as (type, name), or (0, "unknown") when NetworkUtils returns
         * null.
         */
        Pair<Integer, String> getNetworkInfo() {
            NetworkInfo info = NetworkUtils.getNetworkInfo();
            String name;
            int value;
            if (null != info) {
                name = info.getName();
                value = info.getType();
            } else {
                name = "unknown";
                value = 0;
            }
            return new Pair<Integer, String>(value, name);
        }

        /**
         * 按 key:value 组装字符串，各项之间以 | 分隔
         */
        String encodeParams() {
            // Example: keys imei and model with values a and b give imei:a|model:b, in whatever
            // order the JSONObject's key iterator yields.
            JSONObject jsonObject = toJsonObject();
            @SuppressWarnings("unchecked")
            Iterator<String> iterator = jsonObject.keys();
            String key, value;
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                // The separator goes before every entry but the first, so there is no leading or
                // trailing bar; an empty object gives an empty string.
                if (sb.length() > 0) {
                    sb.append("|");
                }
                key = iterator.next();
                value = jsonObject.optString(key);
                sb.append(key).append(":").append(value);
            }
            return sb.toString();
        }

        private String getUtdid() {
            return UTUtdid.instance(AppContext.get()).getValue();
        }
    }
}
