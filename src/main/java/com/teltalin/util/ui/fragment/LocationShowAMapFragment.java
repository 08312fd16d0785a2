/*
 * Shows a destination on an AMap 2D map together with the device position, a route between them
 * and the destination's address, and can hand the destination to an external navigation app.
 * onCreateView reads the destination from the arguments, takes the device position from
 * GTLocationController, sets up the map and starts the address lookup. The fragment is also the
 * map's LocationSource. The map passes a listener through activate, and updateLocation feeds each
 * new position to it before redrawMap rebuilds the markers and route. The fragment forwards its
 * own lifecycle callbacks to the MapView.
 */
package com.teltalin.util.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.R;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.observable.GetLocationAMapPolylineObserver;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * 中国位置查看
 */
public class LocationShowAMapFragment extends BaseFragment implements View.OnClickListener,
        LocationSource {

    private TextView addressText;

    private Location location;
    /**
     * Converted from the Google LatLng in the arguments. setupMap and the address lookup both read
     * it, so the arguments are expected to carry it.
     */
    private LatLng destination = null;

    private AMap aMap;
    /**
     * onCreateView, onResume, onPause, onSaveInstanceState and onDestroy pass their lifecycle
     * calls on to this view.
     */
    private MapView mapView;

    /**
     * Set by the map through activate while the my-location layer is on, and cleared by
     * deactivate. updateLocation pushes new positions to it.
     */
    private OnLocationChangedListener locationChangedListener = null;

    /**
     * Pending route request. It is replaced on each redraw and cancelled in onDestroyView.
     */
    private Disposable routeDisposable = null;

    /**
     * The address request started with the view. It is disposed when the view is destroyed.
     */
    private Disposable addressDisposable = null;

    private void setupMap() {
        // 设置自身定位源
        aMap.setLocationSource(this);

        // 使定位按钮可用
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);

        // 激活定位到当前
        aMap.setMyLocationEnabled(true);

        // 移到目标
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 16));
    }

    private void redrawMap() {

        // Cancels the previous route request so that a late reply cannot add an outdated route
        // after the clear below.
        if (routeDisposable != null) {
            routeDisposable.dispose();
            routeDisposable = null;
        }

        // clear removes every marker and polyline, so both markers and the route are drawn again
        // on each call.
        aMap.clear();

        aMap.setMyLocationEnabled(true);

        // Set current location to the map.
        if (location != null) {
            LatLng startLocation = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions startMarker = new MarkerOptions();
            startMarker.position(startLocation);
            // Green (hue 120) marks the device position and red (hue 0) marks the destination.
            startMarker.icon(BitmapDescriptorFactory.defaultMarker(120.0F));

            aMap.addMarker(startMarker);
        }

        // Set destination to the map.
        MarkerOptions destinationMarker = new MarkerOptions();
        destinationMarker.position(destination);
        destinationMarker.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
        aMap.addMarker(destinationMarker);

        // 显示位置之间的路线
        if (location != null) {
            // A route is requested only when a device position is known. Its result is delivered
            // through applySchedulers.
            routeDisposable = GetLocationAMapPolylineObserver.getPolyline(new LatLng(
                            location.getLatitude(), location.getLongitude()), destination)
                    .compose(applySchedulers())
                    .subscribe(new Consumer<PolylineOptions>() {
                        @Override
                        public void accept(PolylineOptions options) throws Exception {
                            // No route comes as a polyline of no points; the markers stay on their own.
                            if (options != null) {
                                aMap.addPolyline(options);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // 显示错误消息
                            Utils.showSnackbarText(getActivity(), throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Update location for this fragment.
     *
     * @param location 新位置
     */
    public void updateLocation(Location location) {
        this.location = location;
        // Update source of location
        if (locationChangedListener != null) {
            // Nothing is forwarded while the source is deactivated, for example after onPause.
            locationChangedListener.onLocationChanged(location);
        }
        // The redraw comes before the camera move, so after each update the camera ends on the
        // destination at zoom 16, wherever the user had panned.
        redrawMap();
        //noinspection ConstantConditions
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 16));
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this when its my-location layer is enabled. The listener it passes is the
        // only way positions reach the dot.
        locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigate_to) { // 到这里
            // Locale.US keeps '.' as the decimal separator, and %f prints six decimals. For
            // example, lat 39.9 and lon 116.4 become lat=39.900000&lon=116.400000.
            Uri mapUri = Uri.parse(String
                    .format(Locale.US, "androidamap://showTraffic?sourceApplication=softname&poiid" +
                            "=BGVIS1&lat=%f&lon=%f&level=10&dev=0", destination.latitude,
                            destination.longitude));
            Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
            intent.setPackage("com.autonavi.minimap");
            // setPackage limits the intent to that single app. resolveActivity returns null when
            // no such activity exists, and then only a message is shown.
            boolean isIntentSafe = intent.resolveActivity(ApplicationBase.getInstance()
                    .getPackageManager()) != null;
            if (isIntentSafe) {
                startActivity(intent);
            } else {
                Utils.showSnackbarText(getActivity(), "没有找到高德导航!");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location_show_amap, container, false);

        addressText = (TextView) view.findViewById(R.id.message_text);

        ImageView navigateButton = (ImageView) view.findViewById(R.id.iv_navigate_to);

        // 获取目标地点 真实坐标
        if (getArguments().containsKey("INTENT_EXTRA_LAT_LNG")) {
            com.google.android.gms.maps.model.LatLng latLng =
                    getArguments().getParcelable("INTENT_EXTRA_LAT_LNG");
            if (latLng != null) {
                destination = new LatLng(latLng.latitude, latLng.longitude);
            }
        }
        // The controller's last known position provides the start marker until the first
        // updateLocation call.
        location = GTLocationController.getInstance().getLocation();

        // Gets the MapView from the XML layout and creates it
        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        // Setup map
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMap();
        }

        // Register observer.
        navigateButton.setOnClickListener(this);

        //noinspection ConstantConditions
        addressDisposable = GetLocationAddressObserver
                .getAddress(destination.latitude, destination.longitude)
                .compose(applySchedulers())
                .subscribe(new Consumer<GTAddress>() {
                    @Override
                    public void accept(GTAddress address) throws Exception {
                        // A null address shows the same not-found text as a failed lookup.
                        if (address != null) {
                            addressText.setText(address.getAddressText());
                        } else {
                            // 显示错误消息
                            addressText.setText(getContext().getString(R.string
                                    .common_location_no_address_found));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 显示错误消息
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                        if (addressText != null) {
                            addressText.setText(getString(R.string.common_location_no_address_found));
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Both requests are cancelled here so that their callbacks cannot touch the map or the
        // text view after the view is gone.
        if (routeDisposable != null) {
            routeDisposable.dispose();
            routeDisposable = null;
        }
        if (addressDisposable != null) {
            addressDisposable.dispose();
            addressDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Drops the location listener, so updateLocation stops moving the dot until the map
        // activates the source again.
        deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
