package com.teltalin.util.model;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * This model class is designed for holding information of connected network stage
 */
public class NetworkStateObject {
    /**
     * Constant holding network type information
     */
    public enum TNetwork  {
        /**
         * 2G network state
         */
        NETWORK_2G,

        /**
         * 3G network state
         */
        NETWORK_3G,

        /**
         * 4G network state
         */
        NETWORK_4G,

        /**
         * Wifi
         */
        NETWORK_WIFI,

        /**
         * No network state
         */
        NETWORK_NO_NETWORK
    }

    /**
     * Network type of device
     */
    private int networkType = -1;

    /**
     * Network subtype of device
     */
    private int networkSubtype = -1;

    /**
     * Whether device is connected
     */
    private boolean connected = false;

    /**
     * Wifi signal level
     */
    private TMoWifiSignalLevel wifiSignalLevel = TMoWifiSignalLevel.EUnknow;

    /**
     * GSM signal strength
     */
    private TMoGSMSignalStrength gsmSignalStrength = TMoGSMSignalStrength.EUnknow;

    /**
     * Set network type for current state
     *
     * @param networkType Network type for state
     */
    public void setNetworkType(int networkType) {
        // Compared against ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; stays -1 until set.
        this.networkType = networkType;
    }

    /**
     * Set GSM signal strength
     *
     * @param gsmSignalStrength GSM signal strength
     */
    public void setGsmSignalStrength(TMoGSMSignalStrength gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    /**
     * Set Wifi signal level
     *
     * @param wifiSignalLevel Wifi signal level
     */
    public void setWifiSignalLevel(TMoWifiSignalLevel wifiSignalLevel) {
        this.wifiSignalLevel = wifiSignalLevel;
    }

    /**
     * Set whether device is connected or not
     *
     * @param connected Whether device is connected or not
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Indicate whether device is connected or not
     *
     * @return Whether device is connected or not
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Retrieve Wifi signal level
     *
     * @return Wifi signal level
     */
    public TMoWifiSignalLevel getWifiSignalLevel() {
        return wifiSignalLevel;
    }

    /**
     * Set network subtype
     * <p/>
     * network subtype is used only when network type is {@link android.net.ConnectivityManager#TYPE_MOBILE}
     *
     * @param networkSubtype Network subtype
     */
    public void setNetworkSubtype(int networkSubtype) {
        // Read only by getSocketConnectTimeOut, and only when the type is TYPE_MOBILE; compared
        // against TelephonyManager NETWORK_TYPE_* values.
        this.networkSubtype = networkSubtype;
    }

    /**
     * Retrieve GSM signal strength
     *
     * @return GSM signal strength
     */
    public TMoGSMSignalStrength getGsmSignalStrength() {
        return gsmSignalStrength;
    }

    /**
     * Retrieve appropriate socket connection timeout according to current network state
     *
     * @return Appropriate socket connection timeout according to current network state
     */
    public int getSocketConnectTimeOut() {
        // A disconnected state, or a connected type other than mobile or Wi-Fi, falls through to
        // the final 30000.
        if (this.isConnected()) {
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // Only GPRS, EDGE and CDMA get 30000; any other mobile subtype, including an unset
                // -1, gets 10000.
                switch (networkSubtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 30000;

                    default:
                        return 10000;
                }
            } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                return 10000;
            }
        }

        // Example: connected Wi-Fi gives 10000, but the same state with connected false gives
        // 30000.
        return 30000;
    }

    /**
     * Create a copy of current {@link NetworkStateObject} object
     */
    public NetworkStateObject copy() {
        // Copies all five fields so the copy equals this object; a new field must be added here
        // and in equals.
        NetworkStateObject copyObject = new NetworkStateObject();
        copyObject.networkType = this.networkType;
        copyObject.networkSubtype = this.networkSubtype;
        copyObject.connected = this.connected;
        copyObject.wifiSignalLevel = this.wifiSignalLevel;
        copyObject.gsmSignalStrength = this.gsmSignalStrength;
        return copyObject;
    }

    /**
     * Compare two objects of {@link NetworkStateObject} and see whether these two objects have same
     * value or not.
     *
     * @param o the object to compare this instance with
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        // instanceof also rejects null, so the check above only returns early.
        if (!(o instanceof NetworkStateObject))
            return false;

        NetworkStateObject compareObject = (NetworkStateObject) o;
        // All five fields must match; the enum fields compare by constant identity with ==.
        return (compareObject.networkType == this.networkType
                && compareObject.networkSubtype == this.networkSubtype
                && compareObject.connected == this.connected
                && compareObject.wifiSignalLevel == this.wifiSignalLevel
                && compareObject.gsmSignalStrength == this.gsmSignalStrength);
    }

    /**
     * Returns a string containing a concise, human-readable description of this state.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mNetworkType = ");
        builder.append(networkType);
        builder.append("; ");

        builder.append("mNetworkSubtype = ");
        builder.append(networkSubtype);
        builder.append("; ");

        builder.append("mIsConnected = ");
        builder.append(connected);
        builder.append("; ");

        builder.append("mMoWifiSignalLevel = ");
        builder.append(wifiSignalLevel);
        builder.append("; ");

        builder.append("mMoGSMSignalStrength = ");
        builder.append(gsmSignalStrength);
        builder.append("; ");

        // The timeout is derived, so every toString call recomputes it from the fields above.
        builder.append("getSocketConnectTimeOut = ");
        builder.append(getSocketConnectTimeOut());

        return builder.toString();
    }
}
