/*
 * Maps a service URI to the base URL its request should go to, using entries that a subclass
 * supplies through loadEntries. On first use the entries are parsed into two maps, one keyed by
 * exact service name and one keyed by prefix. resolveUrl tries the exact name first, then the text
 * before the first dot. It falls back to DEFAULT_URL when nothing matches or loading has not
 * succeeded.
 */
package cn.uc.gamesdk.network.routing;

import cn.uc.gamesdk.network.params.Params;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口路由器
 * <p>
 * 通过配置来指向服务接口
 */
public abstract class UrlRouter {
    private static final String TYPE_PREFIX = "prefix";
    private static final String TYPE_SERVICE = "service";

    // 默认接口地址
    private static final String DEFAULT_URL = "http://sdknc.9game.cn/ng/client";

    /**
     * Stays false while loadEntries returns null, so each resolveUrl call retries the load until
     * it succeeds.
     */
    private boolean loaded = false;
    private Map<String, String> prefixUrls;
    private Map<String, String> serviceUrls;

    /**
     * 确认数据是否已解析
     *
     * @return true-已解析
     */
    private boolean ensureLoaded() {
        if (!loaded) {
            List<UrlEntry> entries = loadEntries();
            if (null != entries) {
                prefixUrls = new HashMap<String, String>();
                serviceUrls = new HashMap<String, String>();

                // Later entries overwrite earlier ones for the same scope; entries of any other
                // type are ignored.
                for (UrlEntry entry : entries) {
                    for (String scope : entry.scope) {
                        if (TYPE_PREFIX.equals(entry.type)) {
                            prefixUrls.put(scope, entry.url);
                        } else if (TYPE_SERVICE.equals(entry.type)) {
                            serviceUrls.put(scope, entry.url);
                        }
                    }
                }
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * <pre>
     * 解析接口地址
     * 优先查找服务的配置，如果不存在再按前缀匹配
     * </pre>
     */
    public String resolveUrl(String uri) {
        String value = "";
        // When loading has not succeeded, lookup is skipped and value stays empty, so the default
        // is returned.
        if (ensureLoaded()) {
            do {
                if (serviceUrls.containsKey(uri)) {
                    value = serviceUrls.get(uri);
                    break;
                }

                // 寻找第一个点出现的位置，按照前缀寻找
                int pos = uri.indexOf('.');
                // Example: order.create is tried first as a service key, then its prefix order is
                // looked up.
                String prefix = uri.substring(0, pos);
                if (prefixUrls.containsKey(prefix)) {
                    value = prefixUrls.get(prefix);
                    break;
                }
            } while (false);
        }
        // A missing or empty mapped url counts as a miss.
        return (null == value || "".equals(value)) ? DEFAULT_URL : value;
    }

    /**
     * Return null while entries are unavailable; any non-null list, even an empty one, marks the
     * router loaded for good.
     */
    abstract List<UrlEntry> loadEntries();


    public static class UrlEntry extends Params {
        @Key("type")
        String type;// 类型：服务接口，前缀

        @Key("scope")
        List<String> scope;// 范围

        @Key("url")
        String url;// 基础地址
    }
}
