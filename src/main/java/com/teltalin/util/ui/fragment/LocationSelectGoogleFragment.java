/*
 * Lets the user pick a point on a Google map and returns its coordinates and looked-up address to
 * the hosting activity as the result. onViewCreated requests the map. onMapReady stores it, turns
 * on the my-location layer when a location permission is granted, registers the tap, long-press
 * and my-location handlers, and runs the my-location handler once after the map view's first
 * layout. Each handler clears the map, drops a marker and calls lookupAddress, which records the
 * point, cancels the previous request and shows the reply in the message text. moveToLocation
 * follows device positions until the user taps a point or sends, and the send menu item returns
 * the last point and finishes the activity.
 */
package com.teltalin.util.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltalin.util.R;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 在地图上选择位置的 Fragment
 */
public class LocationSelectGoogleFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = LogUtil.getTag(LocationSelectGoogleFragment.class);

    /**
     * Set in onMapReady and null until the map has loaded, which is why moveToLocation checks it
     * before moving the camera.
     */
    private GoogleMap map;

    /**
     * The point most recently passed to lookupAddress. It stays null until something is selected,
     * and while it is null the send item does nothing.
     */
    private LatLng selectedLatLng;
    /**
     * Result of the latest address lookup. It is cleared at the start of each lookup and stays
     * null when the lookup fails.
     */
    private GTAddress address;

    private TextView messageText;

    /**
     * Set when the send item returns a result; from then on moveToLocation ignores further device
     * positions.
     */
    private boolean submitted;

    /**
     * Set by a tap or long press. Once true, device positions no longer move the camera or replace
     * the selection. The my-location button does not set it.
     */
    private boolean markerPlaced = false;

    /**
     * Handle of the address request in flight, so that a newer selection or onDestroy can cancel
     * it.
     */
    private Disposable addressDisposable = null;

    /**
     * 每当用户执行长时间点击地图操作时，即调用此回调。
     */
    private final GoogleMap.OnMapLongClickListener onMapLongClickListener = new GoogleMap.OnMapLongClickListener() {
        /**
         * 当在地图上长时间单击时调用该方法。
         *
         * @param point 包含位置的 {@code LatLng} 表现地图经纬度
         */
        @Override
        public void onMapLongClick(LatLng point) {
            // 删除所有已标注的标记
            map.clear();

            // 在选择的点设置新的标记
            MarkerOptions markerOptions = new MarkerOptions().position(point);
            // Hue 0 gives the red default marker used for a point the user chose. The
            // current-position marker uses hue 120, which is green.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
            map.addMarker(markerOptions);
            markerPlaced = true;

            // 寻找地址
            lookupAddress(point);
        }

    };

    /**
     * 每当地图的可见区域轻拍一次时，即调用此回调。
     */
    private final GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {
        /**
         * Called when the map is tapped.
         *
         * @param point 包含位置的 {@code LatLng} 表现地图经纬度
         */
        @Override
        public void onMapClick(LatLng point) {
            // 删除所有已标注的标记
            map.clear();

            // 在选择的点设置新的标记
            MarkerOptions markerOptions = new MarkerOptions().position(point);
            // These are the same steps as the long-press handler, so a short tap and a long press
            // select a point in the same way.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
            map.addMarker(markerOptions);
            markerPlaced = true;

            // 寻找地址
            lookupAddress(point);
        }

    };

    /**
     * 移动到用户的当前位置并在该处设置标记。
     */
    private final GoogleMap.OnMyLocationButtonClickListener myLocationButtonListener = new GoogleMap.OnMyLocationButtonClickListener() {

        /**
         * 在我的位置按钮被点击后立即调用该方法。
         * <p>
         * <p>当该方法返回 false 地图将继续尝试执行默认行为。
         * 当该方法发返回 true，移动相机以在 Google 地图的默认行为不发生
         * （即，除了移动摄影机，单击 my location 按钮后没有任何反应）</p>
         *
         * @return true 如果侦听器执行的单击事件的默认操作。
         */
        @Override
        public boolean onMyLocationButtonClick() {
            // 删除所有已标注的标记
            map.clear();

            // 设置当前位置
            LatLng latLng = GTLocationController.getInstance().getLatLng();
            // The controller may have no fix yet. The map has already been cleared, but nothing
            // new is selected and selectedLatLng keeps its previous value.
            if (latLng != null) {
                // Set the map camera to move to the current location
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16.0F);
                // Zoom 16 matches moveToLocation, so both ways of reaching the current position
                // show the same scale.
                map.animateCamera(cameraUpdate);

                // 在当前点上设置新的标记
                MarkerOptions options = new MarkerOptions().position(latLng);
                options.icon(BitmapDescriptorFactory.defaultMarker(120.0F));
                map.addMarker(options);

                // 查找地址
                lookupAddress(latLng);
            }

            // Returning false lets the map also run its own my-location behaviour after this
            // handler. onMapReady's layout listener also calls this handler once on its own.
            return false;
        }

    };

    /**
     * 寻找地址并更新UI
     *
     * @param latLng 坐标
     */
    private void lookupAddress(LatLng latLng) {
        // Stored before the reply arrives. Sending at once returns these coordinates with a null
        // address.
        selectedLatLng = latLng;
        address = null;
        // Only one lookup is kept alive. Cancelling the previous one stops a slow earlier reply
        // from overwriting the address and text of the newer point.
        if (addressDisposable != null && !addressDisposable.isDisposed()) {
            addressDisposable.dispose();
        }
        //noinspection ConstantConditions
        addressDisposable = GetLocationAddressObserver.getAddress(latLng.latitude, latLng.longitude).subscribe(new Consumer<GTAddress>() {
            @Override
            public void accept(GTAddress address) throws Exception {
                // The outer field is named explicitly because the lambda parameter has the same
                // name and shadows it.
                LocationSelectGoogleFragment.this.address = address;
                updateAddressText();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the address field stays null; only the visible text
                // changes.
                Utils.showSnackbarText(getActivity(), throwable.getMessage());
                // messageText is only set in onCreateView, so the failure path checks it before
                // writing the not-found text.
                if (messageText != null) {
                    messageText.setText(getString(R.string.common_location_no_address_found));
                }
            }
        });
    }

    /**
     * 更新地址文本
     */
    private void updateAddressText() {
        // 地图位置
        if (address == null) {
            // There is nothing to show until a lookup has succeeded.
            return;
        }
        messageText.setText(address.getAddressText());
    }

    /**
     * Move to the location
     */
    public void moveToLocation(Location location) {
        // Each guard below returns early and leaves both the map and the current selection
        // untouched.
        if (location == null) {
            return;
        }

        if (submitted) { // 如果这个片段已经提交，那就不要动地图了
            return;
        }
        if (markerPlaced) { // 如果用户已经标注了他的位置，那么忽略它
            return;
        }

        // 当设备位置改变的时候，移动到这个新的位置
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Before onMapReady there is no map to move, but the position is still looked up and
        // becomes the selection that send returns.
        if (map != null) {
            // Set the map camera to move to the current location
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16.0F);
            //noinspection ConstantConditions
            map.animateCamera(cameraUpdate);
        }
        lookupAddress(latLng);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (map != null) {
            // Check and activate location
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // setMyLocationEnabled requires a location permission and throws a
                // SecurityException without one, so the layer is enabled only when fine or coarse
                // access is granted.
                map.setMyLocationEnabled(true);
            }

            // Register observer.
            map.setOnMyLocationButtonClickListener(myLocationButtonListener);
            map.setOnMapClickListener(onMapClickListener);
            map.setOnMapLongClickListener(onMapLongClickListener);
        }

        // automatically jump to your current location.
        final View mapFragmentView = getChildFragmentManager().findFragmentById(R.id.map).getView();
        // The layout listener needs the map fragment's view. Without that view, the automatic jump
        // to the current position is skipped.
        if (mapFragmentView == null) {
            return;
        }
        if (mapFragmentView.getViewTreeObserver().isAlive()) {
            mapFragmentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @SuppressLint("NewApi") // We check which build version we are using.
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16, and older releases
                            // only have removeGlobalOnLayoutListener. Removing the listener first
                            // means it acts on the first layout only.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mapFragmentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mapFragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            // Behaves like a press of the my-location button, so the screen opens
                            // centred on the controller's last known position with a marker there.
                            myLocationButtonListener.onMyLocationButtonClick();
                        }
                    }
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set has menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items already in the menu, such as those from the hosting activity,
        // from appearing beside this fragment's items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the options menu from XML
        inflater.inflate(R.menu.menu_select_my_location, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location_select_google, container, false);

        messageText = (TextView) view.findViewById(R.id.message_text);
        // Lets a long address text scroll inside the view.
        messageText.setMovementMethod(new ScrollingMovementMethod());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending address lookup so that its callback does not run after the fragment is
        // destroyed.
        if (addressDisposable != null && !addressDisposable.isDisposed()) {
            addressDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        // 禁用定位服务
        if (map != null) {
            // Check and activate location
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Uses the same check as onMapReady, because turning the layer off needs the same
                // permission.
                map.setMyLocationEnabled(false);
            }
        }

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity without calling setResult, so the caller receives the
                // default canceled result.
                getActivity().finish();
                return true;
            case R.id.action_send:
                if (selectedLatLng == null) {
                    // Pressing send before any selection consumes the click without finishing the
                    // activity.
                    return true;
                }
                // Stops moveToLocation from moving the map or changing the selection while the
                // activity finishes.
                submitted = true;
                final Intent intent = new Intent();
                intent.putExtra("INTENT_EXTRA_LOCATION_LATITUDE", selectedLatLng.latitude);
                intent.putExtra("INTENT_EXTRA_LOCATION_LONGITUDE", selectedLatLng.longitude);
                // address may still be null if the lookup is pending or has failed; the
                // coordinates are sent either way.
                intent.putExtra("INTENT_EXTRA_ADDRESS", address);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later, and map stays null until then.
        mapFragment.getMapAsync(this);
    }

}
