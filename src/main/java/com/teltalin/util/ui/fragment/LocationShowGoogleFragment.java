/*
 * Shows a destination on a Google map with the device position, a transit route between them and
 * the destination's address, and can start turn-by-turn navigation in an external app.
 * onCreateView reads the destination and the last known device position and starts the address
 * lookup. onViewCreated then requests the map, and onMapReady centres the camera on the
 * destination and draws the markers and route. updateLocation replaces the device position and
 * redraws. Pending route and address requests are cancelled when the view is destroyed.
 */
package com.teltalin.util.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.R;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.observable.GetLocationGooglePolylineObserver;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * 国际位置查看
 */
public class LocationShowGoogleFragment extends BaseFragment implements View.OnClickListener,
        OnMapReadyCallback {

    private TextView addressText;

    private Location location;
    /**
     * Read from the arguments as a Google LatLng. The address lookup in onCreateView reads its
     * fields, so the arguments are expected to include it.
     */
    private LatLng destination = null;

    /**
     * Null until onMapReady. redrawMap uses it without a check, so updateLocation must only be
     * called once the map is ready.
     */
    private GoogleMap map;

    /**
     * 移动到用户的当前位置。
     */
    private final GoogleMap.OnMyLocationButtonClickListener myLocationButtonListener = new
            GoogleMap.OnMyLocationButtonClickListener() {
                /**
                 * 在我的位置按钮被点击后立即调用该方法。
                 *
                 * <p>当该方法返回 false 地图将继续尝试执行默认行为。
                 * 当该方法发返回 true，移动相机以在 Google 地图的默认行为不发生
                 * （即，除了移动摄影机，单击 my location 按钮后没有任何反应）</p>
                 *
                 * @return true 如果侦听器执行的单击事件的默认操作。
                 */
                @Override
                public boolean onMyLocationButtonClick() {
                    // 设置当前位置
                    LatLng latLng = GTLocationController.getInstance().getLatLng();
                    // Without a fix, only the map's default behaviour runs. This handler places no
                    // marker in either case.
                    if (latLng != null) {
                        // Set the map camera to move to the current location
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,
                                16.0F);
                        map.animateCamera(cameraUpdate);
                    }

                    // Returning false lets the map run its own my-location handling after the
                    // camera animation starts.
                    return false;
                }

            };

    /**
     * The route request currently in flight. It is disposed on every redraw, when navigation
     * starts and when the view is destroyed.
     */
    private Disposable routeDisposable = null;

    private Disposable addressDisposable = null;

    private void redrawMap() {

        // Cancels an earlier route request so that a late reply cannot add an outdated polyline
        // after the clear.
        if (routeDisposable != null) {
            routeDisposable.dispose();
            routeDisposable = null;
        }

        map.clear();

        // Set current location to the map.
        if (location != null) {
            LatLng startLocation = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions startMarker = new MarkerOptions();
            startMarker.position(startLocation);
            // Green (hue 120) marks the device position and red (hue 0) marks the destination.
            startMarker.icon(BitmapDescriptorFactory.defaultMarker(120.0F));
            map.addMarker(startMarker);
        }

        // Set destination to the map.
        MarkerOptions destinationMarker = new MarkerOptions();
        destinationMarker.position(destination);
        destinationMarker.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
        map.addMarker(destinationMarker);

        // 显示位置之间的路线
        if (location != null) {
            // A transit route is requested only when a device position is known. Results come
            // through applySchedulers, and a null options value draws nothing.
            routeDisposable = GetLocationGooglePolylineObserver
                    .fetchTransitPolyline(new LatLng(location.getLatitude(), location.getLongitude()),
                            destination)
                    .compose(applySchedulers())
                    .subscribe(new Consumer<PolylineOptions>() {
                        @Override
                        public void accept(PolylineOptions options) throws Exception {
                            if (options != null) {
                                map.addPolyline(options);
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
        // Each update rebuilds the markers and route from scratch but leaves the camera where it
        // is.
        redrawMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // control map to memory
        this.map = googleMap;

        // Check and activate location
        if (getContext().checkCallingOrSelfPermission(Manifest.permission
                .ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                || getContext().checkCallingOrSelfPermission(Manifest.permission
                .ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // setMyLocationEnabled needs fine or coarse location permission and throws a
            // SecurityException without it, hence the check.
            map.setMyLocationEnabled(true);
        }
        map.setOnMyLocationButtonClickListener(myLocationButtonListener);

        // redraw map
        if (map != null) {
            // The camera is centred on the destination only here, once. Later redraws keep
            // whatever view the user has panned to.
            if (destination != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 16.0F));
            }
            // Draws with the position read in onCreateView, which runs before onViewCreated
            // requests the map.
            redrawMap();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigate_to) { // 到这里
            // Stops the pending route request as the user leaves for the navigation app.
            if (routeDisposable != null) {
                routeDisposable.dispose();
            }
            // 启动逐向导航
            Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", destination.latitude,
                    destination.longitude));
            // Locale.US keeps '.' as the decimal separator. For example, lat 10.5 and lng 20.25
            // give google.navigation:q=10.500000,20.250000.
            Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            intent.setPackage("com.google.android.apps.maps");
            // The intent is restricted to the package set above. If no activity resolves, a
            // message is shown instead of starting it.
            boolean isIntentSafe = intent.resolveActivity(ApplicationBase.getInstance()
                    .getPackageManager()) != null;
            if (isIntentSafe) {
                startActivity(intent);
            } else {
                Utils.showSnackbarText(getActivity(), "Can not find google map application!");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location_show_google, container, false);

        addressText = (TextView) view.findViewById(R.id.message_text);

        ImageView navigateButton = (ImageView) view.findViewById(R.id.iv_navigate_to);

        // 获取目标地点 真实坐标
        if (getArguments().containsKey("INTENT_EXTRA_LAT_LNG")) {
            // Unlike the AMap fragment, this fragment uses the parcelable as is, with no
            // conversion.
            destination = getArguments().getParcelable("INTENT_EXTRA_LAT_LNG");
        }

        // The controller's last known position provides the start marker until the first
        // updateLocation call.
        location = GTLocationController.getInstance().getLocation();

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
                            addressText.setText(getString(R.string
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
    public void onDestroyView() {
        // 禁用定位服务
        if (map != null) {
            // Uses the same permission check as onMapReady, since turning the layer off also needs
            // it.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission
                    .ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                    || getContext().checkCallingOrSelfPermission(Manifest.permission
                    .ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(false);
                map.setTrafficEnabled(true);
            }
        }

        // Cancels both requests so that neither callback touches the map or the text view after
        // the view is destroyed.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, and map stays null until then.
        mapFragment.getMapAsync(this);
    }
}
