package com.rennetec.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Named configuration maps that the host app registers before the service starts;
 * ProximityConfig.loadConfig reads the one named "<package>.ProximityConfiguration".
 */
public class ConfigRegistry {

    private static final ConfigRegistry instance = new ConfigRegistry();
    private final HashMap<String, HashMap<String, String>> maps = new HashMap<>();

    public static ConfigRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String name, Map<String, String> config) {
        maps.put(name, new HashMap<>(config));
    }

    /** A copy of the registered map, or null when nothing is registered under that name. */
    public synchronized HashMap<String, String> load(String name) {
        HashMap<String, String> map = maps.get(name);
        return map == null ? null : new HashMap<>(map);
    }
}
