/*
 * Builds a map CameraPosition from a target, zoom and tilt, and turns the camera's bearing along
 * the spherical heading from the first coordinate to the second.
 */
package com.teltalin.gtdollar.ui.animation;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class GoogleMapAnimationHelper {

    private static final String TAG = GoogleMapAnimationHelper.class.getSimpleName();

    public static CameraPosition createCameraPosition(LatLng cameraPosition, LatLng[] coordinates, float zoom, float tilt) {
        // With fewer than two coordinates the bearing stays 0, and coordinates after the second
        // are ignored.
        return new CameraPosition.Builder()
                .target(cameraPosition)
                .zoom(zoom)
                .tilt(tilt)
                .bearing(coordinates.length > 1 ?
                        (float) SphericalUtil.computeHeading(coordinates[0], coordinates[1]) :
                        0)
                .build();
    }
}
