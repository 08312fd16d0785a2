/*
 * Shows a notification for a fence, beacon, Wi-Fi network or server tag event and reports it to
 * the server. Each notify method calls showNotification, which picks one of three delivery paths
 * and returns a fresh UUID. It then starts an EventSender thread with a transition code, the
 * object id and that UUID, so the shown notification and the report share one identifier.
 */
package com.rennetec.library;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.UUID;

public class ProximityNotifier {
	
	@SuppressLint("StaticFieldLeak")
	protected static ProximityNotifier instance;
    private Context context;
        
    protected ProximityNotifier(Context c) {    	
    	context = c;
    }
    
    /**
     * A missing event, content, title or text falls back to fixed placeholder strings, so the
     * built notification always has a title and text.
     */
    @NonNull
    private ProximityNotification buildNotification(int transition, Transition transitionObject, Event eventObject, UUID uuid) {
        String title = (
           eventObject != null && eventObject.getContent() != null && eventObject.getContent().getTitle() != null ?
                eventObject.getContent().getTitle() :
                "Default title");

        String text = (eventObject != null && eventObject.getContent() != null && eventObject.getContent().getText() != null ?
                eventObject.getContent().getText() :
                "Default text");

        ProximityNotification notification = new ProximityNotification(title, text);
        notification.setEvent(eventObject);
        notification.setTransitionObject(transitionObject);
        notification.setUuid(uuid);
        notification.setTransition(transition);
        return notification;
    }

    /**
     * Returns the shared instance if one is set, otherwise a new one.
     * @param c The context
     * @return The instance
     */
    public static ProximityNotifier getInstance(Context c) {
    	if (ProximityNotifier.instance != null) {
    		return ProximityNotifier.instance;
    	}
    	return new ProximityNotifier(c);
    	
    }

    /**
     * This protected factory can be overridden; the beacon, server tag and Wi-Fi paths use it,
     * while fences build their own sender with a location.
     */
    @NonNull
    protected EventSender createSender(int transition, Event e, Context context, int id, String uuid) {
        return new EventSender(context, e.getId(), false, transition, id, uuid);
    }

    /**
     * Content type 1 opens ProximityActivity directly. Otherwise a loadable class named in
     * Config.notificationActivity receives the notification, and when none is named or loading
     * fails, a system notification is posted. event must not be null here, since getContent is
     * called on it.
     */
    protected UUID showNotification(int transition, Transition transitionObject, Event event) {
        UUID uuid;
        if (event.getContent() != null && event.getContent().getType() == 1) {
            uuid = showActivityNotification(transition, transitionObject, event);
        }

        else {
            Class activityClass = null;

            if (!Config.notificationActivity.equals("")) {
                try {
                    // A class name that cannot be found is logged only in debug mode and falls
                    // through to the local notification.
                    activityClass = Class.forName(Config.notificationActivity);
                }catch(ClassNotFoundException e) {
                    if(Config.debug) Log.e("ProximitySDK", "notification activity: " + e.getMessage());
                }
            }

            if (activityClass != null) {
                uuid = sendIntentNotification(activityClass, transition, transitionObject, event);
            }
            else {
                uuid = sendLocalNotification(transition, transitionObject, event);
            }
        }
        return uuid;


    }

    protected UUID sendIntentNotification(Class intentActivity, int transition, Transition transitionObject, Event event) {
	    UUID uuid = UUID.randomUUID();
	    ProximityNotification proximityNotification = buildNotification(transition, transitionObject, event, uuid);

	    Intent intent = new Intent(context, intentActivity);
	    intent.setAction("proximity-notification");
	    intent.putExtra("proximityNotification", proximityNotification);
	    try {
	        // The class is started with startService; a failure is logged and the UUID is still
	        // returned, so the caller still sends its report.
	        context.startService(intent);
	    } catch (Exception e) {
	        if(Config.debug) e.printStackTrace();
	        Log.e("ProximitySDK", "sendIntentNotification failed. " + e.getMessage());
	    }
	    return uuid;
    }

	protected void notifyBeacon(int transition, Beacon beacon, Event event) {
        UUID uuid = showNotification(transition, beacon, event);

        // Maps beacon transitions to server codes: 1 becomes 10, 2 becomes 12, 3 becomes 13 and 4
        // becomes 12. Each check sees the already-changed value, but no result matches a later
        // check, and other values pass through unchanged.
        if (transition == 1) {
            transition += 9;
        }
        if (transition == 2) {
            transition += 10;
        }
        if (transition == 3) {
            transition += 10;
        }
		if (transition == 4) {
            transition += 8;
        }

        EventSender sender = createSender(transition, event, context, beacon.getId(), uuid.toString());
        (new Thread(sender)).start();
	}

    
    /**
     * Fences report without a location, so the EventSender receives a null Location.
     */
    protected void notifyFence(int transition, Fence fence, Event event) {
		notifyFenceLocation((Location)null, transition, fence, event);
    }

    public void notifyServerTag(int transition, ServerTag serverTag, Event event) {
        UUID uuid = showNotification(transition, serverTag, event);

        // Server tags always report code 0, whatever transition was shown.
        EventSender sender = createSender(0, event, context, serverTag.getId(), uuid.toString());
        (new Thread(sender)).start();
    }


    protected void notifyWifiNetwork(int transition, WifiNetwork network, Event event) {
        UUID uuid = showNotification(transition, network, event);

        // Wi-Fi codes are 29 plus the transition, so transition 1 reports 30.
        EventSender sender = createSender(29 + transition, event, context, network.getId(), uuid.toString());
        (new Thread(sender)).start();
    }
    
 
    protected void notifyFenceLocation(Location loc, int transition, Fence fence, Event event) {
        UUID uuid = showNotification(transition, fence, event);

		// Fence codes are 19 plus the transition: an enter with transition 1 reports 20 and a
		// dwell with transition 2 reports 21.
		EventSender sender = new EventSender(context, loc, event.getId(), false, 19 + transition, fence.getId(), uuid.toString());
		(new Thread(sender)).start();		
		
	}
    
    protected UUID showActivityNotification(int transition, Transition transitionObject, Event event) {
    	
        UUID uuid = UUID.randomUUID();
        ProximityNotification not = buildNotification(transition, transitionObject, event, uuid);

        Intent intentService = new Intent(context, ProximityActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentService.setAction("proximity-notification");
        intentService.putExtra("proximityNotification", not);
        context.startActivity(intentService);
        return uuid;
    }

    protected UUID sendLocalNotification(int transition, Transition transitionObject, Event event) {
    	Intent intent = new Intent(context, ProximityActivity.class);
    	// SINGLE_TOP with CLEAR_TOP reuses an existing ProximityActivity in the task instead of
    	// stacking another copy.
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The transition object is attached with a type-specific action and key; an object of any
        // other type is sent with neither.
        if (transitionObject instanceof Beacon) {
            intent.setAction("beacon");
            intent.putExtra("com.smartwhere.proximity.Beacon", (Beacon)transitionObject);
        } else if (transitionObject instanceof Fence) {
            intent.setAction("fence");
            intent.putExtra("com.smartwhere.proximity.Fence", (Fence)transitionObject);
        } else if (transitionObject instanceof WifiNetwork) {
            intent.setAction("wifinetwork");
            intent.putExtra("com.smartwhere.proximity.WifiNetwork", (WifiNetwork)transitionObject);
        } else if (transitionObject instanceof ServerTag) {
            intent.setAction("tag");
            intent.putExtra("com.smartwhere.proximity.ServerTag", (ServerTag) transitionObject);
        }


        UUID uuid = UUID.randomUUID();
        intent.putExtra("uuid", uuid.toString());
        intent.putExtra("state", transition);
        intent.putExtra("com.smartwhere.proximity.Event", event);

        // Throwing the intent to Android's task stack builder
        // which is responsible to manage the back stack of
        // the intent navigation
        TaskStackBuilder stackBuilder = 
                TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ProximityActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent;
        try {
             // The event id is both the PendingIntent request code and the notification id, so a
             // repeat of the same event replaces the earlier notification, and FLAG_UPDATE_CURRENT
             // refreshes its extras. If this step fails, nothing is posted but the UUID is still
             // returned.
             pendingIntent = stackBuilder.getPendingIntent(event.getId(), PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            if(Config.debug) e.printStackTrace();
            Log.e("ProximitySDK", "sendLocalNotification failed. " + e.getMessage());
            return uuid;
        }
        // Creates and send the notification
        NotificationCompat.Builder builder =
        		new NotificationCompat.Builder(context);

        String title = (event.getContent() != null && event.getContent().getTitle() != null)?
                event.getContent().getTitle() :
                "Default title";

        String text = (event.getContent() != null && event.getContent().getText() != null)?
                event.getContent().getText() :
                "Default text";

        // Try to use custom notification icon.
        // If this fails, use default.
        int iconId = context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
        // getIdentifier returns 0 for a missing resource, so the app's ic_notification is used
        // when present and the fallback is looked up only without it.
        if(iconId <= 0){
            iconId = context.getResources().getIdentifier("ic_default_notification", "drawable", context.getPackageName());
        }

        builder.setSmallIcon(iconId)
        .setContentTitle(title)
        .setContentText(text)
        .setAutoCancel(true)
        .setDefaults(-1)
        .setContentIntent(pendingIntent);
        NotificationManager nManager =
                (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(event.getId(), builder.build());
        return uuid;
    }
    

}
