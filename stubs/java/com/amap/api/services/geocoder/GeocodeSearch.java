// Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves:
// the search client. There is no AMap server here and the stand-in makes no outside call: a
// reverse-geocoding request is answered, on a worker thread, with success (code 1000) and no
// address found.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

    /** Result code of a search that went through. */
    static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(new RegeocodeResult(null), CODE_SUCCESS);
            }
        }, "GeocodeSearch");
        worker.setDaemon(true);
        worker.start();
    }
}
