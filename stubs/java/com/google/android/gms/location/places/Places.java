// Stand-in for Play services Places (com.google.android.gms.location.places), which no registry
// serves: the Places entry point. Its geo-data API is Places.GeoDataApi, with
// getAutocompletePredictions(client, query, bounds, filter) asking for predictions. There is no
// Places service on this host and no outside call is made: every query completes at once with the
// status API_NOT_CONNECTED and no predictions.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;

public final class Places {

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    public static final class GeoDataApi {

        private GeoDataApi() {
        }

        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                             LatLngBounds bounds, AutocompleteFilter filter) {
            Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED,
                    "The Places service is not available on this host");
            return PendingResults.immediatePendingResult(
                    new AutocompletePredictionBuffer(status, Collections.<AutocompletePrediction>emptyList()));
        }
    }
}
