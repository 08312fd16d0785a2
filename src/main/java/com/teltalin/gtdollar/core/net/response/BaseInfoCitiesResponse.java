/*
 * Declares the JSON shape of a country entry as a nested Gson-mapped type; the response class
 * itself adds no field beyond BaseResponse.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class BaseInfoCitiesResponse extends BaseResponse {
    /**
     * Static nested, so it can be built without an enclosing response; each field takes the
     * capitalised JSON key named on it, and a key missing from the JSON leaves its field null.
     */
    public static class GTCountry {
        @Expose
        @SerializedName("CountryISOCode")
        private final String isoCode = null;

        @Expose
        @SerializedName("CountryName")
        private final String countryName = null;

        @Expose
        @SerializedName("Cities")
        private final List<GTCity> cities = null;

        @Expose
        @SerializedName("CurrencyCode")
        private String currencyCode = null;

        @Expose
        @SerializedName("CurrencyName")
        private String currencyName = null;

        @Expose
        @SerializedName("MobileCode")
        private Integer mobileCode = null;

        /**
         * Declares no fields, so the city objects listed under "Cities" keep none of their data in
         * it.
         */
        public class GTCity {

        }
    }
}
