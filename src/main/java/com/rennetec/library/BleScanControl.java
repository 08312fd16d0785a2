/*
 * Decides when a Bluetooth LE scan runs and which advertisements it looks for. A list of uuid
 * strings, persisted under "sw_blesc", drives both the platform scan filters and matchesBeacon.
 * Scheduling goes through a single-thread executor, which runs the caller's scan trigger and later
 * a stop runnable that clears the scheduled flags and calls the caller's finish callback.
 * enableScan must be called before scheduleScanStart does anything, and scheduleScanStop only acts
 * once a start is pending. A static force-disable switch turns filtering off: matchesBeacon then
 * accepts every beacon and buildScanFilters returns null.
 */
package com.rennetec.library;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BleScanControl
{
    private Context context;

    /**
     * Static, so setForceDisabled affects every instance and isActive.
     */
    private static boolean forceDisabled = false;

    /**
     * Set by each constructor call. getInstance returns the most recently constructed control, or
     * null before the first one.
     */
    private static BleScanControl instance;


    private static boolean enabled = true;
    public static final ParcelUuid serviceUuid = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb");

    /**
     * Starts false, so nothing is scheduled until enableScan is called.
     */
    private boolean scanEnabled;
    /**
     * This flag and scanScheduled are set when a stop or start is queued and cleared together only
     * in onScanStopped, which keeps at most one start and one stop pending.
     */
    private boolean stopScheduled;
    private boolean scanScheduled;

    private Runnable scanRunnable;
    protected Runnable stopRunnable;


    /**
     * One thread, so the scan trigger and the stop runnable run one after the other and never
     * concurrently with each other.
     */
    protected ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    private ArrayList<String> uuidList;

    public BleScanControl(Context context,Runnable scanTrigger,final Runnable whenFinished)
    {
        super();

        this.context = context;
        scanRunnable = scanTrigger;

        loadUuids();

        stopRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                BleScanControl.this.onScanStopped(whenFinished);
            }
        };

        instance = this;
    }

    public static BleScanControl getInstance()
    {
        return instance;
    }

    public static void setForceDisabled(boolean forceDisabled)
    {
        BleScanControl.forceDisabled = forceDisabled;
    }

    /**
     * Packs hex pairs into bytes starting at index 2 of an 18-byte array, leaving the first two
     * bytes zero. With the 20 hex characters that stripUuid yields for a 36-character uuid, 10
     * bytes land at indices 2 to 11 and the rest stay zero.
     */
    private static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[18];

        int j = 2;
        for (int i = 0; i < len; i += 2, j++) {
            data[j] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }

        return data;
    }

    /**
     * Writes the 128-bit uuid as 16 big-endian bytes, most significant half first, which is
     * ByteBuffer's default byte order.
     */
    private byte[] uuidToBytes(java.util.UUID uuid) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    private boolean usesServiceDataFilter(String uuid)
    {
        if (uuid.length() < 24)
            return false;

        // compare the middle segment of the uuid against the service data marker
        String beaconuuid3 = uuid.substring(9, 23);

        String expected = "";

        return beaconuuid3.equals(expected);
    }

    /**
     * Matches manufacturer data for manufacturer id 76 whose first 18 bytes are the two fixed
     * header bytes followed by the 16 uuid bytes. Both buffers are 23 bytes long because
     * setManufacturerData needs data and mask of equal length. The last five mask bytes stay zero,
     * so whatever follows the uuid is ignored. UUID.fromString throws IllegalArgumentException for
     * a malformed string, and buildScanFilters catches it.
     */
    @RequiresApi
    private ScanFilter buildUuidFilter(String uuid)
    {

        // create manufacturer filter
        ScanFilter.Builder builder = new ScanFilter.Builder();
        ByteBuffer mfgdata = ByteBuffer.allocate(23);
        ByteBuffer mfgmask = ByteBuffer.allocate(23);
        byte[] Uuidx = uuidToBytes(UUID.fromString(uuid));

        mfgdata.put(0, (byte) 0x02); //Beacon Identifier
        mfgdata.put(1, (byte) 0x15); //Beacon Identifier

        for (int i = 2; i <= 17; i++) {
            mfgdata.put(i, Uuidx[i - 2]); //adding the UUID
        }

        // Relative puts start at position 0, so these 18 writes set mask indices 0 to 17.
        for (int i = 0; i <= 17; i++) {
            mfgmask.put((byte) 0xff);
        }

        builder.setManufacturerData(76, mfgdata.array(), mfgmask.array());

        return builder.build();
    }

    /**
     * Builds a filter on the service uuid, with service data produced by hexToBytes from the
     * shortened uuid string.
     */
    @RequiresApi
    private ScanFilter buildServiceDataFilter(String uuid)
    {

        String bUUID = stripUuid(uuid);

        return new ScanFilter.Builder().setServiceUuid(serviceUuid).setServiceData(serviceUuid, hexToBytes(bUUID),emptyData).build();
    }

    /**
     * Keeps the first 8 characters and everything from index 24. For a 36-character uuid that is 8
     * + 12 = 20 characters: the first group and the last group, with no dashes.
     */
    private String stripUuid(String uuid)
    {
        return uuid.substring(0,8) + uuid.substring(24);
    }

    /**
     * Returns false once setForceDisabled(true) has been called.
     */
    public static boolean isActive()
    {
        return !forceDisabled && enabled;
    }

    private static final byte[] emptyData = {};

    /**
     * Falls back to an empty list when the stored value is missing, unreadable or not an
     * ArrayList, so uuidList is set after construction even when storage fails.
     */
    private void loadUuids()
    {
        Object list;

        try
        {
            list = new ObjectStore(context).load("sw_blesc");

            if (list instanceof ArrayList<?>)
            {
                uuidList = (ArrayList<String>)list;
                return;
            }
            else
                if (Config.debugEnabled)
                    Logger.debug(context,"ProximitySDK", "BLEScanControl: defaulting uuid list. Not array.");

        }
        catch (Exception fex)
        {
            if (Config.debugEnabled)
                Logger.debug(context,"ProximitySDK","BLEScanControl: defaulting uuid list");
        }

        uuidList = new ArrayList<>();
    }

    /**
     * Save failures are only logged, so memory and storage can differ until the next successful
     * save.
     */
    private void saveUuids()
    {
        try
        {
            // persist the scan list
            new ObjectStore(context).save("sw_blesc", uuidList);
        }
        catch (Exception fex)
        {
            if (Config.debugEnabled)
                Logger.debug(context,"ProximitySDK","BLEScanControl: Can't save uuid list. " + fex.getMessage());
        }

    }

    /**
     * Queues scanRunnable after delay milliseconds only when scanning is enabled, no start is
     * pending and the uuid list is not empty; otherwise it just logs the reason. scanScheduled
     * stays true until the stop runnable runs, so repeated calls before then are ignored.
     */
    public synchronized void scheduleScanStart(long delay)
    {
        if (scanEnabled)
        {
            if (!scanScheduled)
            {
                if (uuidList.size() > 0)
                {
                    if (Config.debugEnabled)
                        Log.i("ProximitySDK", String.format("BLEScanControl scheduleBleScanStart - %d",delay));

                    executor.schedule(scanRunnable,delay,TimeUnit.MILLISECONDS);
                    scanScheduled = true;
                }
                else if (Config.debugEnabled)
                    Log.i("ProximitySDK", "BLEScanControl scheduleBleScanStart - no uuids to scan");
            }
            else if (Config.debugEnabled)
                Log.i("ProximitySDK", "BLEScanControl scheduleBleScanStart - scan is already scheduled or running");
        }
        else if (Config.debugEnabled)
            Log.i("ProximitySDK", "BLEScanControl scheduleBleScanStart - scanning is disabled");
    }

    /**
     * Runs on the executor thread, outside the synchronized methods. Clearing both flags is what
     * lets the next scheduleScanStart and scheduleScanStop queue work again.
     */
    protected void onScanStopped(Runnable stopEvent)
    {
        stopScheduled = false;
        scanScheduled = false;

        stopEvent.run();
    }

    /**
     * Keeps a reference to the given list rather than a copy of it, and persists it straight away.
     */
    public synchronized void setUuids(ArrayList<String> uuids)
    {
        uuidList = uuids;
        saveUuids();
    }

    public boolean matchesBeacon(Beacon beacon)
    {
        // when filtering is not active every beacon matches
        if (!BleScanControl.isActive())
            return true;

        // The comparison is case-insensitive, unlike the case-sensitive uuid matching in
        // BeaconList.
        for (String uuid : uuidList)
        {
            if (uuid.equalsIgnoreCase(beacon.getUuid()))
                return true;
        }

        return false;
    }

    /**
     * Only blocks future starts; a start or stop already queued on the executor still runs.
     */
    public synchronized void disableScan()
    {
        if (Config.debugEnabled)
            Log.i("ProximitySDK", "BLEScanControl disable ");

        scanEnabled = false;

    }

    /**
     * Requires a pending start and no pending stop; otherwise nothing is queued.
     */
    public synchronized void scheduleScanStop(long delay)
    {
        if (scanScheduled && !stopScheduled)
        {
            if (Config.debugEnabled)
                Log.i("ProximitySDK", String.format("BLEScanControl scheduleBleStopScan - %d",delay));

            executor.schedule(stopRunnable,delay,TimeUnit.MILLISECONDS);

            stopScheduled = true;
        }
        else if (Config.debugEnabled)
            Log.i("ProximitySDK", "BLEScanControl scheduleBleStopScan - scanning is not scheduled");

    }

    public synchronized void enableScan()
    {
        if (Config.debugEnabled)
            Log.i("ProximitySDK", "BLEScanControl enable ");

        scanEnabled = true;

    }

    public boolean hasBeaconsInRange()
    {
        // Check to see if any known beacon is of type 1 or 2
        for (Beacon beacon : BeaconList.getInstance(context).getItems())
        {
            if (beacon.getType() == 1 || beacon.getType() == 2)
                return true;

        }

        return false;
    }

    /**
     * Returns null when filtering is inactive, and an empty list below Lollipop, where ScanFilter
     * is unavailable. Each uuid yields at most one filter. A uuid that throws
     * IllegalArgumentException is left out, and the remaining uuids still get filters.
     */
    public ArrayList<ScanFilter> buildScanFilters()
    {
        if (!BleScanControl.isActive())
            return null;

        ArrayList<ScanFilter> filters = new ArrayList<>();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            for (final String uuid : uuidList)
            {
                // Use a service data filter where the uuid calls for it, otherwise the manufacturer data
                try
                {
                    ScanFilter filter = usesServiceDataFilter(uuid) ? buildServiceDataFilter(uuid) : buildUuidFilter(uuid);
                    filters.add(filter);
                }
                catch (IllegalArgumentException iae)
                {
                    if (Config.debugEnabled)
                        Log.e("ProximitySDK", "Invalid beacon uuid. " + uuid);
                }
            }
        }

        return filters;
    }
}
