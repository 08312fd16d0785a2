/*
 * Turns an AMap RegeocodeAddress into a GTAddress, and supplies a type adapter map that pairs News
 * with NewsDeserializer. Reverse geocoding resolves only China. It finds the country with code CN,
 * loads that country's cities, looks up the city by code in the China province data and then
 * matches it to a loaded city by name. Every branch ends in onSuccess, so a missing country, a
 * failed city load or a failed lookup still produce an address, with empty country or city text
 * instead of an error.
 */
package com.teltalin.gtdollar;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCityChina;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTProvinceChinaManager;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.news.NewsDeserializer;
import com.teltalin.util.IGTUtilListener;
import com.teltalin.util.model.GTAddress;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

class GTUtilListener implements IGTUtilListener {
    @Override
    public Single<GTAddress> reverseGeocode(RegeocodeAddress address) {
        return Single.create(new SingleOnSubscribe<GTAddress>() {
            @Override
            public void subscribe(final SingleEmitter<GTAddress> emitter) throws Exception {
                DBCountry country = null;
                // The country code is compared without regard to case, so cn and CN both match,
                // and the first match wins.
                List<DBCountry> countries = GTCountryManager.getInstance().getCountries();
                for (DBCountry c : countries) {
                    if (c.getCode().equalsIgnoreCase("CN")) {
                        country = c;
                        break;
                    }
                }
                
                // Without a CN entry, the address keeps only its formatted text and ad code, with
                // empty country and city.
                if (country != null) {
                    final DBCountry chinaCountry = country;
                    GTCountryManager.getInstance().loadCities(country)
                            .subscribe(new Consumer<List<DBCity>>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull final List<DBCity> cities) throws Exception {
                                    // The city is looked up by its code in the China province
                                    // data. The result is then matched against the loaded cities
                                    // through any of their names.
                                    GTProvinceChinaManager.getInstance().getCityByCode(address.getCityCode())
                                            .subscribe(new Consumer<DBCityChina>() {
                                                @Override
                                                public void accept(@io.reactivex.annotations.NonNull DBCityChina dbCityChina) throws Exception {
                                                    DBCity city = null;
                                                    // A null city code or a null lookup result skips the
                                                    // matching step and leaves the city empty.
                                                    if (address.getCityCode() != null && dbCityChina != null) {
                                                        for (DBCity c : cities) {
                                                            // The first loaded city whose matchesAnyName accepts
                                                            // the China city's name is chosen.
                                                            if (c.matchesAnyName(dbCityChina.getName())) {
                                                                city = c;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    
                                                    // The emitted address combines the localized names
                                                    // of the country and of the matched city with the ad
                                                    // code from AMap.
                                                    emitter.onSuccess(new GTAddress(address.getFormatAddress(),
                                                            chinaCountry.getLocalizedName(),
                                                            city == null ? "" : city.getLocalizedName(),
                                                            address.getAdCode()));
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                                    // A failed code lookup still succeeds, with the
                                                    // country filled in and the city empty.
                                                    emitter.onSuccess(new GTAddress(address.getFormatAddress(),
                                                            chinaCountry.getLocalizedName(),
                                                            "",
                                                            address.getAdCode()));
                                                }
                                            });
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                    // A failed city load is handled the same way: the country is
                                    // present and the city is empty.
                                    emitter.onSuccess(new GTAddress(address.getFormatAddress(),
                                            chinaCountry.getLocalizedName(),
                                            "",
                                            address.getAdCode()));
                                }
                            });
                } else {
                    emitter.onSuccess(new GTAddress(address.getFormatAddress(),
                            "",
                            "",
                            address.getAdCode()));
                }
            }
        });
    }
    
    @Override
    public HashMap<Type, Object> getTypeAdapters() {
        // Each call builds a new map that holds a single entry, mapping the News type to a
        // NewsDeserializer.
        HashMap<Type, Object> typeAdapters = new HashMap<>();
        typeAdapters.put(News.class, new NewsDeserializer());
        return typeAdapters;
    }
}
