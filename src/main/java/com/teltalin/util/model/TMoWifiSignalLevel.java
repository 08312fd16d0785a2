package com.teltalin.util.model;

import android.net.wifi.WifiManager;

/**
 * Constant representing Wifi signal level.
 */
public enum TMoWifiSignalLevel {
    /**
     * Constant indicating that Wifi signal level cannot be retrieved
     */
    EUnknow (-1),

    /**
     * Constant presenting Wifi signal level 0
     */
    EMoWifiSignalLevel_0 (0),

    /**
     * Constant presenting Wifi signal level 1
     */
    EMoWifiSignalLevel_1 (1),

    /**
     * Constant presenting Wifi signal level 2
     */
    EMoWifiSignalLevel_2 (2),

    /**
     * Constant presenting Wifi signal level 3
     */
    EMoWifiSignalLevel_3 (3),

    /**
     * Constant presenting Wifi signal level 4
     */
    EMoWifiSignalLevel_4 (4);

    /**
     * Wifi signal level
     */
    private int level = -1;

    /**
     * Default constructor to initialize signal level
     *
     * @param l Wifi signal level
     */
    TMoWifiSignalLevel(int l) {
        level = l;
    }

    /**
     * Convert Wifi signal level from raw value to level representing signal status information
     *
     * @param rssi Wifi signal strength raw value
     *
     * @return Wifi signal level representing signal status information
     */
    public static TMoWifiSignalLevel fromRssi(int rssi) {
        // EUnknow is not a real level, so it is left out of the level count
        int v = WifiManager.calculateSignalLevel(rssi, values().length - 1);
        // numLevels is values().length - 1 = 5, so v is 0 to 4 and matches one level constant;
        // adding a constant changes that count.
        for (TMoWifiSignalLevel item : values()) {
            if (item.level == v) {
                return item;
            }
        }
        // Reached only if no constant's level equals v.
        return EUnknow;
    }
}
