/*
 * Builds the effective key-value configuration from four layers and stores two of them. Each
 * persisted layer is a JSON object string in the object store, under "sw_config", "sw_srvconfig"
 * or "sw_rtconfig"; the fourth layer comes from the configuration registry, keyed by the package
 * name. loadConfig stacks them so runtime values beat server values, server values beat registry
 * values, and registry values beat the saved config. A layer that is missing or fails to load is
 * treated as null and skipped by mergeConfigs.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProximityConfig {

    /**
     * Example: saved {a=1, b=1}, registry {a=2}, no server layer and runtime {b=3} yield {a=2,
     * b=3}. The result is null only when every layer is null.
     */
    protected static HashMap<String,String> loadConfig(Context context)
    {
        // Load the persisted config
        HashMap<String,String> persisted;

        try
        {
            persisted = loadPersistedConfig(context,"sw_config");
        }
        catch (Exception fex)
        {
            Log.i("ProximitySDK", "Defaulting persisted config." );
            persisted = null;
        }

        // Load any content overrides from the configuration registry
        HashMap<String,String> xmlConfig = ConfigRegistry.getInstance().load(context.getPackageName() + ".ProximityConfiguration");

        // server overrides
        HashMap<String,String> serverPersisted;

        try
        {
            serverPersisted = loadPersistedConfig(context,"sw_srvconfig");
        }
        catch (Exception fex)
        {
            Log.i("ProximitySDK", "Defaulting persisted server config." );
            serverPersisted = null;
        }

        // run time overrides
        HashMap<String,String> runtimePersisted;

        try
        {
            runtimePersisted = loadPersistedConfig(context,"sw_rtconfig");
        }
        catch (Exception fex)
        {
            Log.i("ProximitySDK", "Defaulting persisted runtime config." );
            runtimePersisted = null;
        }

        // merge configs
        return mergeConfigs(runtimePersisted,mergeConfigs(serverPersisted,mergeConfigs(xmlConfig,persisted)));

    }

    //===================================================================================================================================
    // PRIVATE FUNCTIONS
    //===================================================================================================================================

    @SuppressWarnings("unchecked")
    private static HashMap<String,String> loadPersistedConfig(Context context,String fname) throws IOException,  ClassNotFoundException, JSONException
    {

        // Returns null when the stored object is not a String. Invalid JSON makes JSONObject throw
        // JSONException, and load failures propagate from ObjectStore to the caller.
        ObjectStore store = new ObjectStore(context);
        Object o = store.load(fname);

        if (o instanceof String)
        {
            JSONObject jstring = new JSONObject((String)o);

            HashMap<String,String> stringMap = new HashMap<String, String>();

            Iterator<?> keys = jstring.keys();

            while (keys.hasNext())
            {
                String key = (String)keys.next();
                stringMap.put(key, jstring.getString(key));
            }

            return stringMap;
        }

        return null;
    }

    /**
     * Copies every entry of transient_map into persisted_map, overwriting equal keys, and returns
     * persisted_map itself, so the second argument is modified in place. If either map is null the
     * other is returned unchanged, and two nulls give null.
     */
    private static HashMap<String,String> mergeConfigs(HashMap<String,String> transient_map,HashMap<String,String> persisted_map)
    {

        // sanity checks - if the persisted map is null, return the transient map - if the transient map is null return
        // the persisted map
        if (persisted_map == null)
            return transient_map;

        if (transient_map == null)
            return persisted_map;

        // if we get here both maps need to be merged
        for (Map.Entry<String,String> pair : transient_map.entrySet())
        {
            persisted_map.put(pair.getKey(),pair.getValue());
        }

        // return the update map
        return persisted_map;
    }

    /**
     * Keeps an entry when its app_id is absent or equals Config.appId, and its platform is absent
     * or equals "android" in any case; for example "Android" passes and "ios" is skipped. Later
     * entries overwrite earlier ones with the same key. The result replaces the whole server layer
     * rather than merging into it, and save failures are only logged.
     */
    protected static void saveServerConfig(Context context,ArrayList<HashMap<String,String>> config_list)
    {
        HashMap<String,String> confMap = new HashMap<String, String>();

        // race through and set the properties that apply to this app and platform.
        for (HashMap<String,String> item: config_list)
        {
            String app_id = item.get("app_id");
            String platform = item.get("platform");

            if (app_id != null && !app_id.equals(Config.appId))
                continue;

            if (platform != null && !platform.toLowerCase(Locale.US).equals("android"))
                continue;

            confMap.put(item.get("key"), item.get("value"));
        }

        JSONObject jsonObject = new JSONObject(confMap);

        try
        {
            new ObjectStore(context).save("sw_srvconfig",jsonObject.toString());
        }
        catch (Exception fex)
        {
            Log.i("ProximitySDK","Didn't persist server config. " + fex.getMessage());
        }

    }

    /**
     * New values override saved ones for equal keys, and other saved keys are kept. If the saved
     * config cannot be read, config_map alone is written.
     */
    protected static void saveConfig(Context context,HashMap<String,String> config_map)
    {
        // The new map takes priority
        HashMap<String,String> savedMap = mergeConfigs(config_map,loadSavedConfig(context));

        JSONObject jsonObject = new JSONObject(savedMap);

        try
        {
            new ObjectStore(context).save("sw_config", jsonObject.toString());
        }
        catch (Exception fex)
        {
            Log.i("ProximitySDK","Didn't persist config. " + fex.getMessage());
        }

    }

    /**
     * Removes only the saved layer; the server and runtime layers and the registry values still
     * apply in loadConfig.
     */
    public static void clearPersistedConfig(Context context)
    {
        new ObjectStore(context).clear("sw_config");
    }

    /**
     * Turns any load failure into null, so saveConfig treats it as having no saved config.
     */
    private static HashMap<String,String> loadSavedConfig(Context context)
    {
        try
        {
            return loadPersistedConfig(context,"sw_config");
        }
        catch (Exception e)
        {
            return null;
        }
    }

}
