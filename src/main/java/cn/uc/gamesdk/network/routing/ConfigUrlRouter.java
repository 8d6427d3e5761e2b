package cn.uc.gamesdk.network.routing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A router built from the routing configuration's JSON text: an array of
 * {"type": "service" or "prefix", "scope": [...], "url": ...}.
 */
public class ConfigUrlRouter extends UrlRouter {
    private final String config;

    public ConfigUrlRouter(String config) {
        this.config = config;
    }

    /**
     * Returns null when the configuration can't be parsed.
     */
    @Override
    List<UrlEntry> loadEntries() {
        try {
            JSONArray array = new JSONArray(config);
            List<UrlEntry> entries = new ArrayList<UrlEntry>();
            for (int i = 0; i < array.length(); i++) {
                UrlEntry entry = new UrlEntry();
                entry.fromJsonObject(array.getJSONObject(i));
                entries.add(entry);
            }
            return entries;
        } catch (JSONException e) {
            return null;
        }
    }
}
