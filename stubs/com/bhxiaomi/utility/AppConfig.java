// Stand-in for the channel SDK's settings: reads the app's appconfig.properties.
package com.bhxiaomi.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties values = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("/appconfig.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("appconfig.properties cannot be read", e);
        }
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }
}
