/*
 * Runs a background loop that periodically sends queued tracking records to the server, and also
 * starts fence and area processing for transitions. The loop wakes once a second and counts down
 * interval. When the count passes zero, it takes a batch from TrackingRecordStore and posts it
 * with a FenceLoader, and records that fail to post are requeued. Interrupting the thread ends the
 * loop, and a final flush runs on the way out.
 */
package com.rennetec.library;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

import org.json.JSONArray;

public class TrackingRunner implements Runnable
{

    Context context;
    /**
     * Countdown in loop ticks of about one second, reset from Config each time it runs out;
     * setInterval changes only the current countdown.
     */
    long interval;

    public TrackingRunner(Context context)
    {
        super();
        this.context = context;
        // set the default interval
        interval = Config.getInstance().getTrackingInterval();
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    /**
     * Hands the transition and event to a new FenceLoader with the given location, while the
     * public overload passes a null location. Both run on the caller's thread.
     */
    protected void runTransition(Context context,Location location,Transition transition,TrackingEvent event)
    {
        if (Config.debugEnabled)
            Logger.debug(context, "ProximitySDK", String.format(Locale.US,"SWTrackingRunner: Transition %d %s withTrigger %d",transition.getTriggerType(), transition.getDescription(), event.getTrigger()));

        FenceLoader request = new FenceLoader(context);

        request.process(location,false,event,transition);
    }

    public void runTransition(Context context,Transition transition,TrackingEvent event)
    {
        if (Config.debugEnabled)
            Logger.debug(context,"ProximitySDK",String.format(Locale.US,"SWTrackingRunner: Transition %d %s withTrigger %d",transition.getTriggerType(), transition.getDescription(), event.getTrigger()));

        FenceLoader request = new FenceLoader(context);
        request.process(null,false,event,transition);
    }

    /**
     * Unlike runTransition, the scan runs on a new thread started for each call, so this method
     * returns immediately.
     */
    protected void scanArea(Location location,Transition transition,TrackingEvent event)
    {
        if (Config.debugEnabled)
            Logger.debug(context,"ProximitySDK", String.format(Locale.US,"SWTrackingRunner: Area Scan %d %s withTrigger %d",transition.getTriggerType(), transition.getDescription(), event.getTrigger()));

        AreaScanTask scanner = new AreaScanTask(context,location,false,event,transition);
        (new Thread(scanner)).start();
    }

    /**
     * Returns true one tick after interval reaches zero. Starting from 3, the calls leave 2, 1, 0
     * and then -1, so the fourth call triggers a flush and reloads the configured interval.
     */
    protected boolean tick()
    {
        --interval;

        if (interval < 0)
        {
            interval = Config.getInstance().getTrackingInterval();
            return true;
        }

        return false;
    }

    /**
     * Takes at most the configured number of records per call, and whatever remains waits for the
     * next flush. Both a false result and an exception put the batch back into the store.
     */
    protected void flushRecords()
    {
        // Flush the records.
        JSONArray records = getRecordStore().take(Config.getInstance().getMaxTrackingRecords());

        if (records.length() > 0)
        {
            FenceLoader lra = newPoster();

            try
            {
                if (!lra.postRecords(records))
                {
                    // if we fail, then put the records back in the queue
                    getRecordStore().requeue(records);

                    if (Config.debugEnabled)
                        Logger.warn(context,"ProximitySDK","SWTrackingRunner: postTrackingRecords failed - requeueing");
                }

            }
            catch (Exception ex)
            {
                getRecordStore().requeue(records);

                // If this fails, then put the records back in the queue
                if (Config.debugEnabled)
                    Logger.warn(context,"ProximitySDK","SWTrackingRunner: Can't post tracking " + ex.getMessage());

            }
        }
    }

    /**
     * This method and getRecordStore are protected factories, so a subclass can supply another
     * poster or record store.
     */
    protected FenceLoader newPoster()
    {
        return new FenceLoader(context);
    }

    protected TrackingRecordStore getRecordStore()
    {
        return TrackingRecordStore.getInstance(context);
    }

    @Override
    public void run()
    {
        if (Config.debugEnabled)
            Logger.debug(context,"ProximitySDK","SWTrackingRunner: Tracking thread start.");

        try
        {
            // Thread.interrupted also clears the interrupt flag; an interrupt during sleep arrives
            // as InterruptedException instead.
            while (!Thread.interrupted())
            {
                Thread.sleep(1000);

                if (tick())
                    flushRecords();
            }
        }
        catch (InterruptedException ex)
        {
            if (Config.debugEnabled)
                Logger.debug(context,"ProximitySDK","SWTrackingRunner: Tracking has been interrupted.");
        }
        finally
        {
            if (Config.debugEnabled)
                Logger.debug(context,"ProximitySDK","SWTrackingRunner: Flushing tracking records.");

            // make sure to flush the records
            flushRecords();
        }
    }

}
