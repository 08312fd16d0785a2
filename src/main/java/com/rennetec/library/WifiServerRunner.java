/*
 * Periodically refreshes the Wi-Fi network list from the server and reschedules itself. Each run
 * fetches networks through a FenceLoader, carries over locally measured readings from networks
 * already known, replaces the stored list and posts the next run on the service handler. The
 * posted task starts a new thread for each run, so the network call stays off the handler's
 * thread.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class WifiServerRunner implements Runnable
{
    private Context context;
    protected Runnable scheduledTask;

    public WifiServerRunner(Context context)
    {
        super();

        scheduledTask = new Runnable()
        {
            @Override
            public void run()
            {
                (new Thread(WifiServerRunner.this)).start();
            }

        };

        this.context = context;
    }

    /**
     * Removes any pending task before posting, so at most one refresh is queued on the handler,
     * and records the expected wall-clock time of that run in ScanScheduleStore.
     */
    protected void scheduleNextUpdate(long delay)
    {
        if (Config.debugEnabled && Config.logLevel >= 2L)
            Logger.debug(context,"ProximitySDK","WifiServerRunner: scheduleNextUpdate: " + delay);

        ProximityService.handler.removeCallbacks(scheduledTask);
        ProximityService.handler.postDelayed(scheduledTask, delay);

        ScanScheduleStore.getInstance(context).setNextUpdate(System.currentTimeMillis() + delay);
    }

    @Override
    public void run()
    {
        if (Config.debugEnabled)
            Log.i("ProximitySDK","triggerWifiDataLoad - starting.");

        Config config = Config.getInstance();

        // load the data
        FenceLoader loader = new FenceLoader(context);
        // A null result means the fetch failed: the stored list is left unchanged, and the delay
        // comes from ScanScheduleStore instead of the configured scan interval.
        ArrayList<WifiNetwork> networks = loader.getNetworks();

        long nextupdate;

        // The scanner interval is set whether or not the fetch succeeded.
        ProximityService.getService().scanner.setInterval(config.getWifiTimeout());

        // if the call succeeded, then update the networks
        if (networks != null)
        {
            // process the networks to update the state.
            int len = networks.size();

            // For networks already known by id, keeps the server's record but copies state,
            // signal, channel and distance readings from the stored copy. Networks missing from
            // the server response are dropped when the list is replaced.
            for (int i = 0; i < len; i++)
            {
                WifiNetwork update = networks.get(i);

                WifiNetwork network = WifiNetworkList.getInstance(context).findById(update.getId());

                if (network != null)
                {
                    update.setState(network.getState());
                    update.setRssi(network.getRssi());
                    update.setChannel(network.getChannel());
                    update.setFrequency(network.getFrequency());
                    update.setNoise(network.getNoise());
                    update.setLevel(network.getLevel());
                    update.setDistance(network.getDistance());
                    update.setAccuracy(network.getAccuracy());

                    // update the element in the list.
                    networks.set(i, update);
                }

            }

            // save the updated list away
            WifiNetworkList.getInstance(context).setItems(networks);

            // fire off next event
            nextupdate = config.getWifiScanInterval();

        }
        else
            nextupdate = ScanScheduleStore.getInstance(context).getNextUpdate();

        // schedule the next run.
        scheduleNextUpdate(nextupdate);

    }

}
