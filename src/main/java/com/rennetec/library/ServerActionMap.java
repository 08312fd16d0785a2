/*
 * Holds the server's event-to-action mapping as a JSON string. The string is loaded from the
 * object store under "sw_srvmap" when the singleton is created and written back whenever setMap
 * replaces it. getActionListForEvent parses the string again on every call and builds ServerAction
 * objects for the entries whose name equals the requested event. Lookups and replacement are
 * synchronized on the single instance.
 */
package com.rennetec.library;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerActionMap implements Serializable
{
    private String serverMap;

    protected static ServerActionMap instance;

    /**
     * Load failures are only logged and leave serverMap null, which makes later lookups return an
     * empty list.
     */
    private ServerActionMap(Context context)
    {
        try
        {
            serverMap = (String)new ObjectStore(context).load("sw_srvmap");
        }
        catch (FileNotFoundException fex)
        {
            if (Config.debugEnabled)
                Logger.warn(context,"ProximitySDK","SWServerMap: Is Empty.");
        }
        catch (Exception ex)
        {
            if (Config.debugEnabled)
                Logger.warn(context,"ProximitySDK","SWServerMap: failed. " + ex.getMessage());
        }

    }

    public synchronized static ServerActionMap getInstance(Context context)
    {
        if (instance == null)
            instance = new ServerActionMap(context);

        return instance;
    }

    /**
     * Collects the actions of every entry whose name equals eventname, in array order, so two
     * entries with the same name contribute both of their action lists. Entries without a name are
     * skipped, but a matching entry without an actions array throws JSONException.
     */
    private ArrayList<ServerAction> parseActions(Context context,String eventname,JSONObject map) throws JSONException
    {
        ArrayList<ServerAction> actions = new ArrayList<ServerAction>();

        if (!map.has(""))
            return actions;

        // Get the array of names to actions
        JSONArray actionMap = map.getJSONArray("");

        // race through and find the array of actions with our event
        for (int i  = 0; i < actionMap.length();i++)
        {
            JSONObject entry = actionMap.getJSONObject(i);

            if (!entry.has("name"))
                continue;

            if (!entry.getString("name").equals(eventname))
                continue;

            // get the actions
            JSONArray actionList = entry.getJSONArray("actions");

            for (int j = 0; j < actionList.length();j++)
                actions.add(new ServerAction(context,actionList.getJSONObject(j)));

        }

        return actions;

    }

    private void persistMap(Context context)
    {
        try
        {
            new ObjectStore(context).save("sw_srvmap", serverMap);
        }
        catch (Exception ex)
        {
            if (Config.debugEnabled)
                Logger.warn(context,"ProximitySDK","SWServerMap. Failed to persist. " + ex.getMessage());
        }

    }

    /**
     * Any parse or construction failure is logged and returns an empty list, so callers get a list
     * rather than null.
     */
    public synchronized ArrayList<ServerAction> getActionListForEvent(Context context,String name)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(serverMap);
            return parseActions(context,name,jsonObject);
        }
        catch (Exception ex)
        {
            if (Config.debugEnabled)
                Logger.warn(context,"ProximitySDK","SWServerMap: getActionListForEvent failed." + ex.getMessage());

            return new ArrayList<ServerAction>();
        }

    }

    /**
     * A null map stores an empty string, which fails to parse in later lookups and so also yields
     * empty lists.
     */
    public synchronized void setMap(Context context,JSONObject map)
    {
        serverMap = "";

        if (map != null)
            serverMap = map.toString();

        persistMap(context);
    }
}
