/*
 * Callbacks supplied by the host app: Gson type adapters keyed by type, read by
 * GTUtilManager.init, and reverse geocoding of a RegeocodeAddress into a GTAddress.
 */
package com.teltalin.util;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.teltalin.util.model.GTAddress;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.HashMap;

public interface IGTUtilListener {
    HashMap<Type, Object> getTypeAdapters();

    Single<GTAddress> reverseGeocode(RegeocodeAddress address);
}
