package com.teltalin.util.observable;

import android.graphics.Color;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolylineOptions;
import com.teltalin.util.util.MapUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches a route between two points and builds a map polyline from it
 */
public abstract class GetLocationAMapPolylineObserver {

    /**
     * Emits a polyline for the first route only. It emits a polyline of no points (a 2.x Single
     * can't emit null) when there are no routes or the route has more than 1000 points. Download
     * and JSON errors go to onError. A non-200/201 response fails the download.
     */
    public static Single<PolylineOptions> getPolyline(final LatLng from, final LatLng to) {
        return Single.create((SingleOnSubscribe<PolylineOptions>) emitter -> {

            final String url = buildDirectionsUrl(from, to);
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final String json;
            try {
                DownloadObserver.copyUrlToStream(url, output, null);
                json = output.toString();
            } catch (IOException e) {
                emitter.onError(e);
                return;
            } finally {
                try {
                    output.close();
                } catch (final IOException ignored) {
                }
            }

            List<List<HashMap<String, String>>> routes;
            try {
                routes = MapUtil.parseRoutes(new JSONObject(json));
            } catch (final Exception e) {
                emitter.onError(e);
                return;
            }

            PolylineOptions polyLineOptions = new PolylineOptions();
            if (routes.size() > 0) {
                final List<HashMap<String, String>> currentRoute = routes.get(0);
                // An oversized route succeeds with a polyline of no points rather than failing
                // (a 2.x Single can't emit null), so the map shows no route line.
                if (currentRoute.size() > 1000) {
                    emitter.onSuccess(new PolylineOptions());
                    return;
                }
                final ArrayList<LatLng> polyLinePoints = new ArrayList<>();

                for (final HashMap<String, String> point : currentRoute) {
                    // Every point map needs "lat" and "lng". A missing key makes parseDouble
                    // throw, and the Single then errors.
                    final double lat = Double.parseDouble(point.get("lat"));
                    final double lng = Double.parseDouble(point.get("lng"));

                    polyLinePoints.add(new LatLng(lat, lng));
                }

                polyLineOptions.addAll(polyLinePoints);
                polyLineOptions.width(6);
                polyLineOptions.color(Color.parseColor("#37b4d2"));
            }

            emitter.onSuccess(polyLineOptions);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Coordinates use Java's default double formatting, for example "origin=1.5,103.25". The query
     * asks for bus transit directions in JSON.
     */
    private static String buildDirectionsUrl(final LatLng from, final LatLng to) {
        String strFrom, strTo, sensor, transitMode;

        strFrom = "origin=" + from.latitude + "," + from.longitude;
        strTo = "destination=" + to.latitude + "," + to.longitude;
        sensor = "sensor=" + "false";
        transitMode = "transit_mode=bus";
        final String parameters = strFrom + "&" + strTo + "&" + sensor + "&" + transitMode;
        final String output = "json";
        return "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
    }
}
