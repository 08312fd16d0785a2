/*
 * Keeps one process-wide list of beacons. The list is loaded once from the object store under
 * "sw_beacons" and saved back whenever an entry is added or replaced. Beacons are matched either
 * by numeric id or by the uuid, major and minor triple, and the methods that change the list are
 * synchronized and call save() after each change. getActiveIds turns a subset of the list into a
 * JSON array of id strings.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

//==================================================================================================================================
//	The persisted list of beacons
//==================================================================================================================================

public class BeaconList extends PersistentList<Beacon>
{
    protected static BeaconList instance = null;

    private BeaconList(Context context,String key)
    {
        super(context,key);
    }

    /**
     * Creates the instance on the first call and assigns it before loading, so a missing,
     * unreadable or wrongly typed stored value still leaves a usable list. Only an ArrayList from
     * the store replaces its items. Later calls ignore the context passed in and return the same
     * object, and the method itself is not synchronized.
     */
    public static BeaconList getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BeaconList(context,"sw_beacons");

            try
            {
                Object o = new ObjectStore(context).load("sw_beacons");

                String msg = "Beacon List is the wrong type... ";

                if (o instanceof ArrayList)
                {
                    instance.setItems((ArrayList<Beacon>)o);
                    msg = "Beacon List has " + instance.size() + " beacons...";
                }

                Log.i("ProximitySDK", msg);

            }
            catch (Exception e)
            {
                Log.i("ProximitySDK","Beacon List is new " + e.getMessage());
            }
        }

        return instance;
    }

    public synchronized Beacon findById(int id)
    {
        for (Beacon beacon : items)
        {
            if (beacon.getId() == id)
                return beacon;
        }

        return null;
    }

    public synchronized Beacon findBeacon(String uuid,int major,int minor)
    {
        for (Beacon beacon : items)
        {
            if (major == beacon.getMajor() && minor == beacon.getMinor() && uuid.equals(beacon.getUuid()))
                return beacon;
        }

        return null;

    }

    /**
     * Replaces the first entry with the same major, minor and uuid, otherwise appends. Either way
     * the list is saved, so each call writes to storage. The uuid comparison is case-sensitive.
     */
    public synchronized void addOrUpdate(Beacon beacon)
    {
        int len = items.size();
        for (int i = 0; i < len;i++)
        {
            Beacon element = items.get(i);

            if (element.getMajor() == beacon.getMajor() && element.getMinor() == beacon.getMinor() && element.getUuid().equals(beacon.getUuid()))
            {
                items.set(i, beacon);
                save();
                return;
            }

        }

        items.add(beacon);
        save();

    }

    /**
     * Uses the same match as addOrUpdate but never appends: it returns false and saves nothing
     * when no entry has the triple.
     */
    public synchronized boolean updateBeacon(Beacon beacon)
    {
        int len = items.size();

        for (int i = 0; i < len;i++)
        {
            Beacon element = items.get(i);

            if (element.getMajor() == beacon.getMajor() && element.getMinor() == beacon.getMinor() && element.getUuid().equals(beacon.getUuid()))
            {
                items.set(i, beacon);
                save();
                return true;
            }

        }

        return false;
    }

    /**
     * Collects the ids of beacons whose type is 1 or 2 and whose id is non-zero. For example, a
     * type 2 beacon with id 15 adds "15", while a type 3 beacon or an id of 0 adds nothing.
     */
    public JSONArray getActiveIds()
    {
        JSONArray active = new JSONArray();

        for (Beacon beacon : items)
        {
            if (beacon.getType() > 0 && beacon.getType() < 3 && beacon.getId() != 0)
                active.put(String.valueOf(beacon.getId()));
        }

        return active;
    }

}
