// Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves:
// the answer to a reverse-geocoding request (a null address when none was found).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
