/*
 * Tests URL resolution through ConfigUrlRouter. A service entry naming the whole URI wins, and
 * URIs under a prefix entry's scope take that entry's URL. An entry of any other type is ignored,
 * and an unreadable configuration gives the default URL. The default is read from UrlRouter
 * itself, so the test follows whatever value it holds.
 */
package cn.uc.gamesdk.network.routing;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigUrlRouterTest {
    private final String defaultUrl;

    public ConfigUrlRouterTest() throws Exception {
        // DEFAULT_URL is read reflectively with setAccessible, so the expected value is never
        // copied into the test.
        Field field = UrlRouter.class.getDeclaredField("DEFAULT_URL");
        field.setAccessible(true);
        defaultUrl = (String) field.get(null);
    }

    @Test
    public void resolvesServiceThenPrefixThenDefault() {
        UrlRouter router = new ConfigUrlRouter("[{\"type\":\"service\",\"scope\":[\"account.login\"],\"url\":\"http://login.test\"},"
                + "{\"type\":\"prefix\",\"scope\":[\"account\",\"pay\"],\"url\":\"http://account.test\"},"
                + "{\"type\":\"other\",\"scope\":[\"gift\"],\"url\":\"http://gift.test\"}]");

        assertEquals("http://login.test", router.resolveUrl("account.login"));
        assertEquals("http://account.test", router.resolveUrl("account.logout"));
        // A URI with more than one dotted part still matches the pay prefix.
        assertEquals("http://account.test", router.resolveUrl("pay.order.create"));
        // The only gift entry has type other, which is not used for matching, so gift.list gets
        // the default URL.
        assertEquals(defaultUrl, router.resolveUrl("gift.list"));
    }

    @Test
    public void unreadableConfigGivesDefaultAndIsReadAgain() {
        final int[] loads = {0};
        // The anonymous subclass counts loadEntries calls while keeping the real parsing.
        UrlRouter router = new ConfigUrlRouter("{not json") {
            @Override
            List<UrlEntry> loadEntries() {
                loads[0]++;
                return super.loadEntries();
            }
        };

        assertEquals(defaultUrl, router.resolveUrl("account.login"));
        assertEquals(defaultUrl, router.resolveUrl("account.login"));
        // Two loads for two lookups show that a failed parse is not cached: each resolve tries the
        // configuration again.
        assertEquals(2, loads[0]);
    }
}
