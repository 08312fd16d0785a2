/*
 * Builds and caches one Retrofit GTDollarAPIService for the data API; it is created on the first
 * call to getApiService and dropped by clearInstance. Its OkHttp client sends an accept-language
 * header taken from the current locale and logs each call at BASIC level. It also uses a cookie
 * jar backed by shared preferences: each request gets SESSION and remember-me cookies rebuilt from
 * the stored values, and each response that sets either cookie overwrites the stored value, so the
 * session survives a rebuild of the client.
 */
package com.teltalin.gtdollar.core.net;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.R;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API Manager 控制所有 API 需要的定義
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ApiManager implements ApiConfig {

    /**
     * Both are null until the first getApiService call and again after clearInstance.
     */
    private static GTDollarAPIService apiService;
    @SuppressWarnings("WeakerAccess")
    private static OkHttpClient httpClient;

    /**
     * 建構子，所有方法宣告為 static 以方便使用
     */
    private ApiManager() {
    }

    /**
     * 清除實例
     */
    public static void clearInstance() {
        LogUtil.debug("Clear Instance", "Clear the API");
        // References already handed out keep their old client; only the next getApiService call
        // builds a new one.
        apiService = null;
        httpClient = null;
    }

    /**
     * GTDollarAPIService 的 API
     *
     * @return GTDollarAPIService 的 API
     */
    @SuppressWarnings("WeakerAccess")
    public static GTDollarAPIService getApiService() {
        if (apiService == null) {
            LogUtil.debug("APIService", "APIService create API");
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs the request and response lines only, without headers or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(logging)
                    .cookieJar(new GTCookieJar())
                    .build();

            // Retrofit requires this base URL from resources to end with a slash, or build throws
            // IllegalArgumentException.
            String baseURL = ApplicationBase.getInstance().getString(R.string.data_api_base);
            Retrofit client = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            apiService = client.create(GTDollarAPIService.class);
        }
        return apiService;
    }

    /**
     * 設定 Session Id 已供請求之後，所有的 call 都會自動添加
     */
    @SuppressWarnings("NullableProblems")
    private static class GTCookieJar implements CookieJar {

        /**
         * 指定自己的 Session，若半途中 Session Id 改變可以在此改掉
         *
         * @param url 指定 URL
         * @return Cookie 清單
         */
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // A fresh list is built for every request from preferences, so a value saved by
            // saveFromResponse is used from the next request on.
            List<Cookie> oldCookieList = new ArrayList<>();
            String session = GTDollarSharedPreferences.getSession();
            // A blank or whitespace-only stored value adds no cookie; each cookie takes the host
            // of the request being sent as its domain.
            if (!session.trim().equals("")) {
                Cookie sessionCookie = new Cookie.Builder()
                        .domain(url.host())
                        .name("SESSION")
                        .value(session)
                        .build();
                oldCookieList.add(sessionCookie);
            }
            String rememberMe = GTDollarSharedPreferences.getRememberMe();
            if (!rememberMe.trim().equals("")) {
                Cookie rememberMeCookie = new Cookie.Builder()
                        .domain(url.host())
                        .name("remember-me")
                        .value(rememberMe)
                        .build();
                oldCookieList.add(rememberMeCookie);
            }
            return oldCookieList;
        }

        /**
         * 這裡會偵測 response header 裡的 SESSION Id，取得之後取代原本的
         *
         * @param url         指定 URL
         * @param cookieList  Cookie 清單
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
            // Only SESSION and remember-me are persisted and any other cookie is dropped; if one
            // list holds the same name twice, the later value wins.
            if (cookieList != null) {
                for (Cookie cookie : cookieList) {
                    if (Utils.objectsEqual("SESSION", cookie.name())) {
                        GTDollarSharedPreferences.setSession(cookie.value());
                    }
                    if (Utils.objectsEqual("remember-me", cookie.name())) {
                        GTDollarSharedPreferences.setRememberMe(cookie.value());
                    }
                }
            }
        }
    }

    private static class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();

            // Locale.toString gives forms such as en_US, with an underscore, and this header
            // replaces any accept-language value the request already carried.
            builder.header("accept-language", LanguageSettingController.getInstance().getLocale().toString());

            return chain.proceed(builder.build());
        }
    }

}
