/*
 * Resolves the country of the mobile network the device is registered on into a DBCountry record,
 * as a Single that runs on a new thread and delivers on the main thread. The telephony country
 * code is looked up through GTCountryManager, and any gap, whether no telephony service, an empty
 * code or no matching country, ends in onError.
 */
package com.teltalin.gtdollar.core.observer;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.util.ApplicationBase;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class GetTelephonyCountryObserver {

    public static Single<DBCountry> getTelephonyCountry() {
        return Single.create(new SingleOnSubscribe<DBCountry>() {
            @Override
            public void subscribe(SingleEmitter<DBCountry> emitter) throws Exception {
                String strCountryISO3 = null;
                TelephonyManager tm = (TelephonyManager) ApplicationBase.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // getNetworkCountryIso returns the two-letter ISO 3166-1 code in lowercase,
                    // for example us, whatever the variable name says; it can be empty when no
                    // network is registered.
                    strCountryISO3 = tm.getNetworkCountryIso();
                }

                DBCountry dbCountry = null;
                if (!TextUtils.isEmpty(strCountryISO3)) {
                    dbCountry = GTCountryManager.getInstance().findCountryByCode(strCountryISO3);
                }

                if (dbCountry != null) {
                    emitter.onSuccess(dbCountry);
                } else {
                    // Failure is a plain Throwable, not an Exception, so error handlers must not
                    // assume an Exception subtype.
                    emitter.onError(new Throwable("Failed get Country ISO3 code!"));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
