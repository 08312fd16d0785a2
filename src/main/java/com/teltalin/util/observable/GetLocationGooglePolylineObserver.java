package com.teltalin.util.observable;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teltalin.util.util.MapUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches a public transport route between two points and builds a Google map polyline from it,
 * like GetLocationAMapPolylineObserver does for AMap.
 */
public abstract class GetLocationGooglePolylineObserver {

    /**
     * Emits the first route's polyline. No route, or one with more than 1000 points, ends in
     * onError (a 2.x Single can't emit null), as do download and JSON errors.
     */
    public static Single<PolylineOptions> fetchTransitPolyline(final LatLng from, final LatLng to) {
        return Single.create(new SingleOnSubscribe<PolylineOptions>() {
            @Override
            public void subscribe(SingleEmitter<PolylineOptions> emitter) throws Exception {
                final String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + from.latitude + "," + from.longitude
                        + "&destination=" + to.latitude + "," + to.longitude + "&sensor=false&mode=transit";
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                DownloadObserver.copyUrlToStream(url, output, null);

                final List<List<HashMap<String, String>>> routes = MapUtil.parseRoutes(new JSONObject(output.toString()));
                if (routes.isEmpty() || routes.get(0).size() > 1000) {
                    emitter.onError(new Exception("No route found"));
                    return;
                }

                final ArrayList<LatLng> points = new ArrayList<>();
                for (HashMap<String, String> point : routes.get(0)) {
                    points.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
                }
                emitter.onSuccess(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#37b4d2")));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
