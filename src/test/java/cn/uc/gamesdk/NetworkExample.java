/*
 * Walks through the network layer under Robolectric. It registers the application Context and
 * stores a session value. It then prints the common parameters as JSON, resolves four URIs through
 * a two-entry routing configuration, and prints one encrypted request body. It asserts nothing and
 * only prints.
 */
package cn.uc.gamesdk;

import android.app.Application;
import android.content.Context;

import cn.uc.gamesdk.network.params.CommonParams;
import cn.uc.gamesdk.network.routing.ConfigUrlRouter;
import cn.uc.gamesdk.network.security.HttpSecurity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the SDK caller's part and prints what the network layer gives. Run it with:
 * mvn test -Dtest=NetworkExample
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must come first, because DeviceIds, NetworkUtils and LocalStore all reach Android
        // through AppContext.get.
        AppContext.set(app);
        // commit writes synchronously, so the session is stored before the parameters are built on
        // the next line.
        app.getSharedPreferences("cn.uc.gamesdk", Context.MODE_PRIVATE).edit().putString(CommonParams.SESSION_KEY, "example-session").commit();
        System.out.println("params: " + CommonParams.INSTANCE.toJsonObject());

        ConfigUrlRouter router = new ConfigUrlRouter("[{\"type\":\"service\",\"scope\":[\"account.login\"],\"url\":\"http://login.test/api\"},"
                + "{\"type\":\"prefix\",\"scope\":[\"account\",\"pay\"],\"url\":\"http://account.test/api\"}]");
        // As ConfigUrlRouterTest expects, account.login hits the service entry, account.logout and
        // pay.order hit the prefix entry, and gift.list falls back to the default URL.
        for (String uri : new String[] {"account.login", "account.logout", "pay.order", "gift.list"}) {
            System.out.println(uri + " -> " + router.resolveUrl(uri));
        }

        HttpSecurity security = HttpSecurity.getInstance();
        byte[] body = "{\"service\":\"account.login\"}".getBytes(StandardCharsets.UTF_8);
        // Per HttpSecurityTest, the output is JSON text whose k, i, v and d fields hold the
        // wrapped key, wrapped IV, version and encrypted body.
        System.out.println("encrypted: " + new String(security.encrypt(body, security.getKeySpec()), StandardCharsets.UTF_8));
    }
}
