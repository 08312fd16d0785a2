/*
 * Decides whether a newer app version is published and returns it as a VersionResponse.
 * checkVersion() chains three asynchronous steps. loadVersionCheckUrl picks a URL from the build
 * type, the beta and China settings and the telephony country. fetchVersionList downloads that URL
 * and parses a JSON array of versions. checkVersion then chooses the entry to offer and whether it
 * is mandatory, and its result or error is delivered on the Android main thread.
 */
package com.teltalin.gtdollar.observer;

import android.content.Context;
import android.text.TextUtils;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.net.response.VersionResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.util.observable.DownloadObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.RegularExpUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CheckVersionObserver {
    private static final String logTag = LogUtil.getTag(CheckVersionObserver.class);

    public static Single<VersionResponse> checkVersion() {
        return Single.create(new SingleOnSubscribe<VersionResponse>() {
            @Override
            public void subscribe(final SingleEmitter<VersionResponse> e) throws Exception {
                CheckVersionObserver.fetchVersionList().subscribe(new Consumer<List<VersionResponse>>() {
                    @Override
                    public void accept(List<VersionResponse> versionResponses) throws Exception {
                        // Every list entry is compared with the installed version, never with the
                        // previous entry.
                        String lastVersion = GTDApplication.versionName;
                        int lastVersionCode = GTDApplication.versionCode;
                        VersionResponse versionResponse = null;
                        boolean lastMandatory = false;
                        boolean currentMandatory = false;

                        for (int i = 0; i < versionResponses.size(); i++) {
                            String newVersion = versionResponses.get(i).version;
                            int newVersionCode = versionResponses.get(i).versionCode;

                            int result = RegularExpUtil.compareVersions(newVersion, lastVersion);

                            // An entry counts as newer when compareVersions returns 1 or its
                            // version code is higher. Each newer entry replaces the chosen one, so
                            // the last newer entry in list order wins. It is mandatory if it or
                            // any earlier newer entry was. Example: installed 1.0 (code 10) with
                            // list [1.1 mandatory, 1.2 optional] gives 1.2 with mandatory true.
                            if (result == 1 || lastVersionCode < newVersionCode) {
                                currentMandatory = true;
                                if (!lastMandatory && !versionResponses.get(i).mandatory) {
                                    currentMandatory = false;
                                }
                                lastMandatory = currentMandatory;
                                versionResponse = versionResponses.get(i);
                                // The combined flag is written into the list's own object,
                                // overriding the server's value.
                                versionResponse.mandatory = currentMandatory;
                            }
                        }
                        if (versionResponse != null) {
                            e.onSuccess(versionResponse);
                        } else {
                            BaseActivity baseActivity = BaseActivity.getInstance().get();
                            e.onError(new Throwable(baseActivity.getString(R.string.common_download_alert)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Single<List<VersionResponse>> fetchVersionList() {
        return Single.create(new SingleOnSubscribe<List<VersionResponse>>() {
            @Override
            public void subscribe(final SingleEmitter<List<VersionResponse>> e) throws Exception {
                CheckVersionObserver.loadVersionCheckUrl()
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String url) throws Exception {
                                String jsonString;
                                // The whole body is buffered in memory, and
                                // ByteArrayOutputStream.toString decodes it with the platform
                                // default charset.
                                OutputStream output = new ByteArrayOutputStream();

                                try {
                                    DownloadObserver.copyUrlToStream(url, output, null);
                                    jsonString = output.toString();
                                } catch (IOException exception) {
                                    e.onError(exception);
                                    return;
                                } finally {
                                    try {
                                        output.close();
                                    } catch (IOException ex) {
                                    }
                                }

                                List<VersionResponse> responses = new ArrayList<>();
                                try {
                                    // An empty body gives an empty list rather than an error, and
                                    // checkVersion then reports that there is no newer version.
                                    if (!TextUtils.isEmpty(jsonString)) {
                                        JSONArray jsonArray = new JSONArray(jsonString);
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            // getString yields each element as JSON text for Gson
                                            // to map; one malformed element, or a body that is not
                                            // an array, fails the whole list.
                                            VersionResponse response = GsonUtil.fromJson(VersionResponse.class, jsonArray.getString(i));
                                            responses.add(response);
                                        }
                                    }
                                } catch (Exception exception) {
                                    e.onError(exception);
                                    return;
                                }
                                e.onSuccess(responses);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                e.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String buildVersionCheckUrl(DBCountry country) {
        Context context = GTDApplication.getGTDApplication();
        String buildVersion = GTBuildConfig.getBuildType();
        boolean isChina = GTBuildConfig.isChinaEnv();
        boolean isBeta = GTBuildConfig.isBetaEnv();

        // A country code of cn, in any case, selects the China URL even in a build that is not a
        // China build.
        if (country != null && country.getCode().equalsIgnoreCase("cn")) {
            isChina = true;
        }

        // Only the build types debug and release map to a URL; any other value, or none, yields an
        // empty string. For release, beta takes precedence over China.
        if (!TextUtils.isEmpty(buildVersion)) {
            if (buildVersion.equals("debug"))
                return context.getResources().getString(R.string.data_api_version_check_debug);
            else if (buildVersion.equals("release")) {
                if (isBeta) {
                    return context.getResources().getString(R.string.data_api_version_check_beta_release);
                } else if (isChina) {
                    return context.getResources().getString(R.string.data_api_version_check_china_release);
                } else {
                    return context.getResources().getString(R.string.data_api_version_check_release);
                }
            }
        }
        return "";
    }

    private static Single<String> loadVersionCheckUrl() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> e) throws Exception {
                // The URL waits for the telephony country lookup, and a failure there fails the
                // whole version check.
                GetTelephonyCountryObserver.getTelephonyCountry().subscribe(new Consumer<DBCountry>() {
                    @Override
                    public void accept(DBCountry dbCountry) throws Exception {
                        // dbCountry may be null, and buildVersionCheckUrl accepts that.
                        e.onSuccess(buildVersionCheckUrl(dbCountry));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread());
    }
}
