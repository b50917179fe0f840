package com.ss.android.socialbase.downloader.g;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings singleton: boolean switches set by the host app's config.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    /**
     * ConcurrentHashMap rejects null keys, so a(null, …) or b(null, …) throws a
     * NullPointerException.
     */
    private final Map<String, Boolean> settings = new ConcurrentHashMap<>();

    private a_2() {
    }

    public static a_2 c() {
        return instance;
    }

    public void a(String key, boolean value) {
        // A later call for the same key overwrites the earlier value.
        this.settings.put(key, value);
    }

    /**
     * The setting under the key, or the default when it was never set.
     */
    public boolean b(String key, boolean def) {
        Boolean value = this.settings.get(key);
        return value == null ? def : value;
    }
}
