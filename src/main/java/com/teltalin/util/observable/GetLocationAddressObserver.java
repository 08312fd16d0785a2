/*
 * Turns a latitude and longitude into a GTAddress, using one of two backends chosen by the
 * location controller's current source. The Google path asks the platform Geocoder first and, on
 * an IOException, parses a web geocoding JSON response fetched through
 * DownloadObserver.copyUrlToStream. The AMap path sends an asynchronous reverse-geocode query. It
 * hands the AMap address to the listener registered with GTUtilManager, which converts it. Every
 * path works off the main thread and delivers on the main thread.
 */
package com.teltalin.util.observable;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.GTUtilManager;
import com.teltalin.util.R;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetLocationAddressObserver {

    /**
     * The backend is chosen when getAddress is called, not when the returned Single is subscribed.
     */
    public static Single<GTAddress> getAddress(final double latitude, final double longitude) {
        if (GTLocationController.getInstance().getLocationFrom() == GTLocationController.TCurrentLocationFrom.EGoogle) {
            return getAddressFromGeocoder(latitude, longitude);
        } else {
            return getAddressFromAMap(latitude, longitude);
        }
    }

    /**
     * Fails with an error when the Geocoder finds no address. An IOException from the Geocoder falls back
     * to the web geocoding request.
     */
    private static Single<GTAddress> getAddressFromGeocoder(final double latitude, final double longitude) {
        return Single.create((SingleOnSubscribe<GTAddress>) emitter -> {
            final Context context = ApplicationBase.getInstance().getApplicationContext();

            // Results are requested in the locale of the current resource configuration.
            final Geocoder geocoder = new Geocoder(ApplicationBase.getInstance().getApplicationContext(), context.getResources().getConfiguration().locale);
            try {
                // At most one address is requested, and only the first is used.
                final List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                GTAddress gtAddress = null;
                if(null!=listAddresses&&listAddresses.size() >=1){
                    final Address address = listAddresses.get(0);

                    String ret = null;

                    final String country = address.getCountryName();
                    final String city = address.getLocality();
                    final String zip = address.getPostalCode();

                    // getMaxAddressLineIndex is -1 when there are no lines, and ret then stays
                    // null.
                    if (address.getMaxAddressLineIndex() >= 0) {
                        ret = address.getAddressLine(0);
                    }
                    final ArrayList<String> addressFragments = new ArrayList<>();

                    // Fragments are joined as address line, city, country and zip, skipping empty
                    // ones. For example, "1 Main St", "Springfield", an empty country and "12345"
                    // give "1 Main St, Springfield, 12345".
                    if (!TextUtils.isEmpty(ret))
                        addressFragments.add(ret);

                    if (!TextUtils.isEmpty(city))
                        addressFragments.add(city);

                    if (!TextUtils.isEmpty(country))
                        addressFragments.add(country);

                    if (!TextUtils.isEmpty(zip)) {
                        addressFragments.add(zip);
                    }

                    final String streetAddress = TextUtils.join(", ", addressFragments);

                    gtAddress = new GTAddress(streetAddress, country, city, zip);
                }
                if (gtAddress != null) {
                    emitter.onSuccess(gtAddress);
                } else {
                    // A null or empty result list ends here as an error rather than a fallback.
                    emitter.onError(new Throwable("No address found"));
                }
            } catch (final IOException ex) {
                // This inner Single runs on its own new thread. Its subscription is not tied to
                // the outer emitter, so disposing the outer Single does not cancel the web
                // request.
                getAddressFromGoogle(latitude, longitude, context).subscribe(new Consumer<GTAddress>() {
                    @Override
                    public void accept(GTAddress gtAddress) throws Exception {
                        emitter.onSuccess(gtAddress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable failure) throws Exception {
                        emitter.onError(failure);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Single<GTAddress> getAddressFromGoogle(final double latitude, final double longitude, final Context context) {
        return Single.create((SingleOnSubscribe<GTAddress>) emitter -> {
            // The resource string is filled with latitude first, then longitude.
            final String url = String.format(context.getString(R.string.google_geocode_api), latitude, longitude);

            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            String json;
            try {
                // With a null emitter, a non-200/201 status throws an IOException, which is caught
                // below and sent to onError.
                DownloadObserver.copyUrlToStream(url, output, null);
                json = output.toString();
            } catch (final IOException e) {
                emitter.onError(e);
                return;
            } finally {
                try {
                    output.close();
                } catch (final IOException ignored) {
                }
            }

            final String formattedAddress;
            String country;
            String city;
            String zipcode;
            try {
                final JSONObject jsonObject = new JSONObject(json);

                // A missing "results" key, or an empty results array at getJSONObject(0), throws
                // JSONException and the Single errors.
                final JSONArray array = jsonObject.getJSONArray("results");

                final JSONObject firstResult = array.getJSONObject(0);

                formattedAddress = firstResult.getString("formatted_address");

                final JSONArray components = firstResult.getJSONArray("address_components");

                // Empty strings are the defaults, so a component that is absent gives "" rather
                // than null.
                country = "";
                city = "";
                zipcode = "";
                for (int i = 0; i < components.length(); i++) {
                    final JSONObject component = components.getJSONObject(i);
                    // Only the first type of each component is checked. A later matching component
                    // overwrites an earlier one.
                    if (component.getJSONArray("types").getString(0).equals("country")) {
                        country = component.getString("long_name");
                    }
                    if (component.getJSONArray("types").getString(0).equals("locality")) {
                        city = component.getString("long_name");
                    }
                    if (component.getJSONArray("types").getString(0).equals("postal_code")) {
                        zipcode = component.getString("long_name");
                    }
                }
            } catch (final JSONException e) {
                emitter.onError(e);
                return;
            }

            // The fields go in the same order as on the Geocoder path: street, country, city, zip.
            final GTAddress result = new GTAddress(formattedAddress, country, city, zipcode);

            emitter.onSuccess(result);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Single<GTAddress> getAddressFromAMap(final double latitude, final double longitude) {
        return Single.create((SingleOnSubscribe<GTAddress>) emitter -> {
            final GeocodeSearch geocodeSearch = new GeocodeSearch(ApplicationBase.getInstance().getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, final int rCode) {
                    // Only 0 and 1000 are handled as success; 27 and 32 get their own messages,
                    // and any other code is reported with its value.
                    if (rCode == 0 || rCode == 1000) {
                        // success
                        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                            final RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                            // The conversion is left to the application's listener, and its result
                            // or failure is passed straight to this emitter.
                            GTUtilManager.getInstance().getListener().reverseGeocode(address).subscribe(new Consumer<GTAddress>() {
                                @Override
                                public void accept(GTAddress address) throws Exception {
                                    emitter.onSuccess(address);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable failure) throws Exception {
                                    emitter.onError(failure);
                                }
                            });
                        } else {
                            // A result without a formatted address fails, as a Single cannot
                            // emit null.
                            emitter.onError(new Throwable("No address found"));
                        }
                    } else if (rCode == 27) {
                        emitter.onError(new Throwable("Invalid network"));
                    } else if (rCode == 32) {
                        emitter.onError(new Throwable("Invalid developer key"));
                    } else {
                        emitter.onError(new Throwable("other error: rCode = " + rCode));
                    }
                }

                // Forward geocoding is never requested here, so this callback has nothing to do.
                @Override
                public void onGeocodeSearched(final GeocodeResult geocodeResult, final int rCode) {
                }
            });

            // The listener is registered above before this query is sent, so the asynchronous
            // result always has somewhere to go.
            final RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, "autonavi");
            // The lambda returns at once; the emitter is completed later from the listener
            // callback.
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
