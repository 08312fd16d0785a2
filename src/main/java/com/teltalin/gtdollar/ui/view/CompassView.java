/*
 * Points a compass needle from the device toward a business and shows the remaining distance until
 * the user comes within 30 metres. start stores the target, the first location and the child
 * views, then registers accelerometer and magnetometer listeners. Each sensor event recomputes the
 * azimuth and animates both the frame and the pointer. Location updates from the owner, accepted
 * only while listening, recompute bearing and distance. On arrival, stopListening unregisters the
 * sensors and OnCompassListener.onArrived receives the business.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.util.MapUtil;

public class CompassView extends RelativeLayout {
    /**
     * Latest raw readings; each sensor event overwrites one of these arrays, and both feed
     * getRotationMatrix.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix = new float[16];
    private float[] inclinationMatrix = new float[16];
    private float[] orientation = new float[3];
    /**
     * Azimuth is the device heading in degrees from 0 to 360. Bearing is the direction from the
     * current location to the target, as returned by Location.bearingTo. The last* pair holds the
     * angles the previous animation ended on.
     */
    private float azimuth;
    private float bearing;
    private float lastAzimuth;
    private float lastBearing;

    private GTLocation targetLocation;
    private Location currentLocation;

    private boolean listening;
    private ImageView frameView;
    private ImageView pointerView;
    private TextView distanceView;
    private OnCompassListener compassListener;
    private Business business;
    private SensorManager sensorManager;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The frame turns by -azimuth so that north on it stays fixed while the phone rotates. The
     * pointer turns by -azimuth + bearing: facing east (azimuth 90) with the target due south
     * (bearing 180), the pointer ends at 90, to the phone's right.
     */
    private void rotateViews() {
        RotateAnimation frameRotateAnimation = new RotateAnimation(
                -lastAzimuth,
                -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        lastAzimuth = azimuth;
        frameRotateAnimation.setDuration(500);
        frameRotateAnimation.setRepeatCount(0);
        // Fill-after keeps the image at the end angle once each 500 ms animation finishes.
        frameRotateAnimation.setFillAfter(true);

        frameView.startAnimation(frameRotateAnimation);

        RotateAnimation pointRotateAnimation = new RotateAnimation(
                -lastAzimuth + lastBearing,
                -azimuth + bearing,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        lastBearing = bearing;
        pointRotateAnimation.setDuration(500);
        pointRotateAnimation.setRepeatCount(0);
        pointRotateAnimation.setFillAfter(true);

        pointerView.startAnimation(pointRotateAnimation);
    }

    /**
     * Needs targetLocation, currentLocation and distanceView, which start sets before calling it.
     * The immediate bearing and distance updates draw a first state before any sensor event
     * arrives.
     */
    private void registerSensors() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        updateBearing();
        updateDistance();
    }

    private void updateOrientation() {
        SensorManager.getRotationMatrix(rotationMatrix,
                inclinationMatrix, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        azimuth = (float) Math.toDegrees(orientation[0]);
        // Maps the -180..180 result onto 0..360; for example, orientation[0] of -π/2 gives -90 and
        // then 270.
        azimuth = (azimuth + 360) % 360;

        rotateViews();
    }

    private void updateBearing() {
        Location destinationLocation = new Location("");
        destinationLocation.setLatitude(targetLocation.getLatitude());
        destinationLocation.setLongitude(targetLocation.getLongitude());
        bearing = currentLocation.bearingTo(destinationLocation);

        rotateViews();
    }

    private void updateDistance() {
        float distance = MapUtil.sphericalDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), targetLocation.getLatitude(), targetLocation.getLongitude());
        // The distance is cut to whole metres, so 42.8 shows as "(42m)".
        distanceView.setText(getContext().getString(R.string.me_redpacket_seeking_honey) + " (" + (int) distance + "m)...");
        // Stopping before notifying means later location and sensor events no longer update the
        // view once the owner reacts to the arrival.
        if (distance < 30) {
            stopListening();
            compassListener.onArrived(business);
        }
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            float[] data;
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    data = geomagnetic;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    data = gravity;
                    break;
                default:
                    return;
            }
            // Copies the values rather than keeping event.values, since the platform may reuse
            // that array; data.length limits the copy to three axes.
            System.arraycopy(event.values, 0, data, 0, data.length);
            updateOrientation();
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void stopListening() {
        listening = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorManager = null;
        }
    }

    /**
     * Fixes are ignored before start and after stopListening, so the owner may keep forwarding
     * them without checking.
     */
    public void onLocationUpdate(Location location) {
        if (listening) {
            currentLocation = location;
            updateBearing();
            updateDistance();
        }
    }

    public void start(Business business, Location location, OnCompassListener listener) {
        compassListener = listener;
        this.business = business;
        targetLocation = business.getLocation();
        currentLocation = location;
        listening = true;
        if (frameView == null) {
            frameView = (ImageView) findViewById(R.id.bee_honey_compass_frame);
        }

        if (pointerView == null) {
            pointerView = (ImageView) findViewById(R.id.bee_honey_compass_pointer);
        }

        if (distanceView == null) {
            distanceView = (TextView) findViewById(R.id.tv_distance);
        }
        registerSensors();
    }

    public interface OnCompassListener {
        void onArrived(Business business);
    }
}
