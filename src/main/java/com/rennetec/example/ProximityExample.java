package com.rennetec.example;

import android.content.Context;
import android.content.Intent;

import com.rennetec.library.Config;
import com.rennetec.library.ConfigRegistry;
import com.rennetec.library.ProximityService;

import java.util.HashMap;

/**
 * A host app's part in using the proximity library: point it at its server, give it the app's
 * identity and credentials and a few settings, then start its service, which loads the fences and
 * Wi-Fi networks and reports the transitions on its own.
 */
public class ProximityExample {

    public static void start(Context context, String apiHost, String user, String password) {
        Config.apiHost = apiHost;
        Config.appId = context.getPackageName();
        Config.authUser = user;
        Config.authPassword = password;

        HashMap<String, String> settings = new HashMap<>();
        settings.put("rangingEnabled", "true");
        settings.put("trackingInterval", "60");
        ConfigRegistry.getInstance().register(context.getPackageName() + ".ProximityConfiguration", settings);

        context.startService(new Intent(context, ProximityService.class));
    }
}
