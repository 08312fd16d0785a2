/*
 * App-wide constants: the server error text, read from string resources when the class first
 * loads, so ApplicationBase must already exist, and fixed map bounds given as south-west and
 * north-east corners.
 */
package com.teltalin.gtdollar.core;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltalin.util.ApplicationBase;

/**
 * Constant
 * Application constant.
 */
public class Constant {
    public static final String serverErrorMessage = ApplicationBase.getInstance().getString(R.string.common_error_alert_server_error);
    public static final LatLngBounds sydneyBounds = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
}
