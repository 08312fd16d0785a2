// Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves:
// the address found for a point. The stand-in search never finds one itself.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String cityCode;
    private final String adCode;

    public RegeocodeAddress(String formatAddress, String cityCode, String adCode) {
        this.formatAddress = formatAddress;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
