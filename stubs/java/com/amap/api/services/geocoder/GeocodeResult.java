// Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves:
// the answer to a forward-geocoding request; the project only receives it in its listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
