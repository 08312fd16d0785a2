/*
 * Feeds Places autocomplete predictions into a text field's dropdown. The Filter from getFilter
 * runs fetchPredictions on its worker thread. That method waits on the Places query, copies each
 * prediction's place id and full text into PlaceAutocomplete objects, and releases the buffer.
 * publishResults then puts the new list into predictions and notifies observers, and getCount,
 * getItem and getPrediction read that list. If the GoogleApiClient is not connected, queries
 * produce no results.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltalin.util.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {
    private static final String TAG = LogUtil.getTag(PlaceAutocompleteAdapter.class);

    private final GoogleApiClient apiClient;
    /**
     * Passed with filter on every query.
     */
    private LatLngBounds bounds;
    private final AutocompleteFilter filter;
    /**
     * Replaced by publishResults. It is null until the first result arrives, and getCount reports
     * null as 0.
     */
    private ArrayList<PlaceAutocomplete> predictions;

    public PlaceAutocompleteAdapter(Context context, int resource, GoogleApiClient apiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.filter = filter;
    }

    /**
     * Called from performFiltering on the Filter's worker thread. Returns null when isConnected() is false
     * or the status check fails; callers treat null as no results.
     */
    private ArrayList<PlaceAutocomplete> fetchPredictions(CharSequence constraint) {
        if (apiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);

            // await blocks the calling thread for up to 60 seconds; here that is the Filter's
            // worker thread.
            AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi.getAutocompletePredictions(apiClient, constraint.toString(), bounds, filter).await(60L, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();

            if (!status.isSuccess()) {
                LogUtil.error(TAG, "Error contacting API: " + status.toString());
                // Every return path after the query calls release() on the buffer; keep that for any new
                // exit.
                autocompletePredictions.release();
                return null;
            }

            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");
            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            // Sized from getCount(), the same count that is logged above.
            ArrayList<PlaceAutocomplete> predictions = new ArrayList<>(autocompletePredictions.getCount());

            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                predictions.add(new PlaceAutocomplete(
                        prediction.getPlaceId(),
                        prediction.getFullText(null)
                ));
            }

            autocompletePredictions.release();
            return predictions;
        }

        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }

    public PlaceAutocomplete getPrediction(int position) {
        // Reads the last published list directly; position must be below getCount().
        return predictions.get(position);
    }

    @Override
    public int getCount() {
        return predictions != null ? predictions.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and every instance writes the same predictions field.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the query and returns empty results with count 0.
                if (constraint != null) {
                    // Query the autocomplete API for the entered constraint
                    ArrayList<PlaceAutocomplete> fetched = fetchPredictions(constraint);
                    if (fetched != null) {
                        // Results
                        filterResults.values = fetched;
                        filterResults.count = fetched.size();
                    }
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null constraint keeps the previous list. Otherwise the list is replaced, and
                // when a failed fetch leaves values null, getCount then reports 0.
                if (constraint != null) {
                    predictions = (ArrayList<PlaceAutocomplete>) results.values;
                }
                // A positive count refreshes observers; zero results tell them the data is
                // invalid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }

    @Override
    public Object getItem(int position) {
        // Returns a PlaceAutocomplete, so code reading the selected item gets both the place id
        // and the display text.
        return getPrediction(position);
    }

    /**
     * Holds values read from the prediction buffer before fetchPredictions releases it.
     */
    public class PlaceAutocomplete {
        public final CharSequence placeId;
        public final CharSequence fullText;

        PlaceAutocomplete(CharSequence placeId, CharSequence fullText) {
            this.placeId = placeId;
            this.fullText = fullText;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row shows toString(), so rows display fullText, not
            // placeId.
            return fullText.toString();
        }
    }
}
