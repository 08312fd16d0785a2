/*
 * Turns accelerometer readings into shake callbacks. startListening stores the listener weakly and
 * registers for accelerometer events. The sensor listener checks each reading against a fixed
 * threshold, and dispatchShakeEvent then delivers onShake on the Android main thread.
 * stopListening clears the listener and unregisters, so each startListening should be paired with
 * a stopListening. The listener is held only weakly, so one with no other strong reference can be
 * collected, and its shakes are then dropped.
 */
package com.teltalin.util.ui.uihelper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

public class SensorManagerHelper {

    public interface OnSensorManagerHelperListener {
        void onShake();
   }

    private static final String logTag = LogUtil.getTag(SensorManagerHelper.class);

    private final SensorManager sensorManager;

    /**
     * Null before startListening and after stopListening; dispatch checks both this field and the
     * referent it holds.
     */
    private WeakReference<OnSensorManagerHelperListener> listenerRef = null;

    public SensorManagerHelper(Context context) {
        MemoryCheckUtil.track(this);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Wraps the callback in an RxJava Single subscribed on the main-thread scheduler, so onShake
     * runs on the Android main thread; the emitted value is ignored.
     */
    private void dispatchShakeEvent() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<Object> e) throws Exception {

                if (listenerRef!=null) {
                    OnSensorManagerHelperListener listener = listenerRef.get();
                    if (listener!=null) {
                        listener.onShake();
                    }
                }

                e.onSuccess(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

    }

   public void stopListening() {
       listenerRef = null;
       if (sensorManager!= null) {
           sensorManager.unregisterListener(sensorListener);
       }
   }

    public void startListening(OnSensorManagerHelperListener listener) {
        listenerRef = new WeakReference(listener);

        if(sensorManager != null){
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);

        }
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Values are in m/s². At rest, gravity puts about 9.8 on the vertical axis, which is
            // below 18, so only a sharp movement crosses the threshold; for example x = 20 fires
            // and x = 12 does not. No time window is kept, so one shake can produce several
            // onShake calls.
            if(Math.abs(x) > 18 || Math.abs(y) > 18 || Math.abs(z) > 18){
                dispatchShakeEvent();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

}
