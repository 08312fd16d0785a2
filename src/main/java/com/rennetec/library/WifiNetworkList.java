/*
 * Keeps one process-wide list of known Wi-Fi networks, together with the current SSID and BSSID,
 * each persisted under its own object store key. The singleton restores all three on first use.
 * Networks are looked up by id or SSID, replaced by id, and summarized either as an overall
 * connection state or as a JSON array of ids whose state is 1 or 2. The methods shown that change
 * state save straight away and are synchronized on the instance.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class WifiNetworkList extends PersistentList<WifiNetwork>
{
    protected static WifiNetworkList instance;
    private String bssid;
    private String ssid;

    private WifiNetworkList(Context context,String key)
    {
        super(context,key);
    }

    /**
     * Restores the list, SSID and BSSID in separate try blocks, so a missing or wrongly typed
     * value for one still leaves the others restored. The restored SSID and BSSID pass through
     * setSsid and setBssid, which write them back to storage. The context is only used on the
     * first call.
     */
    public static WifiNetworkList getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new WifiNetworkList(context,"sw_wnal");

            try
            {
                Object o = new ObjectStore(context).load("sw_wnal");

                String msg = "Wifi List is the wrong type... ";

                if (o instanceof ArrayList)
                {
                    instance.setItems((ArrayList<WifiNetwork>)o);
                    msg = "Wifi List has " + instance.size() + " networks...";
                }

                Log.i("ProximitySDK", msg);
            }
            catch (Exception e)
            {
                Log.i("ProximitySDK","Wifi List is not set." );
            }

            try
            {
                Object o = new ObjectStore(context).load("sw_wncssid");
                String msg = "Wifi current ssid is the wrong type... ";

                if (o instanceof String)
                {
                    instance.setSsid((String) o);
                    msg = "Wifi is currently connected to SSID " + instance.getSsid();
                }

                Log.i("ProximitySDK", msg);
            }
            catch (Exception e)
            {
                Log.i("ProximitySDK","Wifi current ssid is not set." );
            }

            try
            {
                Object o = new ObjectStore(context).load("sw_wncbssid");
                String msg = "Wifi current bssid is the wrong type... ";

                if (o instanceof String)
                {
                    instance.setBssid((String) o);
                    msg = "Wifi is currently connected to BSSID " + instance.bssid;
                }

                Log.i("ProximitySDK", msg);
            }
            catch (Exception e)
            {
                Log.i("ProximitySDK","Wifi current bssid is not set." );
            }


        }

        return instance;
    }

    public synchronized WifiNetwork findById(int id)
    {
        for (WifiNetwork network : items)
        {
            if (id == network.getId())
                return network;
        }

        return null;
    }

    /**
     * Calls equals on the argument, so ssid must not be null; returns the first match or null.
     */
    public synchronized WifiNetwork findBySsid(String ssid)
    {
        for (WifiNetwork network : items)
        {
            if (ssid.equals(network.getSsid()))
                return network;
        }

        return null;
    }

    /**
     * Replaces the first network with the same id and saves; returns false without saving when no
     * network matches.
     */
    public synchronized boolean updateNetwork(WifiNetwork network)
    {
        int len = items.size();

        for (int i = 0; i < len; i++)
        {
            WifiNetwork element = items.get(i);
            if (network.getId() == element.getId())
            {
                items.set(i, network);
                save();
                return true;
            }
        }

        return false;

    }

    /**
     * Updates the field and persists it straight away under the key that getInstance reads back.
     */
    public synchronized void setBssid(String bssid)
    {
        this.bssid = bssid;
        this.saveObject("sw_wncbssid", this.bssid);
    }

    public synchronized void setSsid(String ssid)
    {
        this.ssid = ssid;
        this.saveObject("sw_wncssid",this.ssid);
    }

    /**
     * Returns 2 if any network has auth state 1, otherwise 1 if any network reports connected with
     * state 1 or 2, otherwise 0. Authentication wins even when no network counts as connected: one
     * connected network in state 2 plus another with auth state 1 yields 2.
     */
    public synchronized int getConnectionState()
    {
        boolean isConnected = false;
        boolean isAuth = false;

        if (items != null)
        {

            for (WifiNetwork network : items)
            {
                int state = network.getState();

                if (network.isConnected() && state >= 1 && state < 3)
                    isConnected = true;

                if (network.getAuthState() == 1)
                    isAuth = true;

            }
        }

        if (isAuth)
            return 2;
        else if (isConnected)
            return 1;

        return 0;
    }

    /**
     * Includes networks in state 1 or 2, as id strings, whether or not they are connected; a null
     * or empty list gives an empty array.
     */
    public synchronized JSONArray getInRangeIds()
    {
        JSONArray result = new JSONArray();

        if (items != null)
        {
            for (WifiNetwork network : items)
            {
                int state = network.getState();

                if (state >= 1 && state < 3)
                    result.put(String.valueOf(network.getId()));
            }
        }

        return result;

    }

    public synchronized String getSsid()
    {
        return ssid;
    }

}
