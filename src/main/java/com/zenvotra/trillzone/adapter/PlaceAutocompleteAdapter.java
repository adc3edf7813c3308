/*
 * Supplies place predictions to an AutoCompleteTextView. Each change of the text runs the Filter:
 * performFiltering calls getAutocomplete on the filter's thread, which waits for the GeoDataClient
 * task and copies the predictions into a list. publishResults then swaps that list into
 * mResultList and notifies the view. getCount, getItem and getView all read mResultList, so the
 * rows shown match the last published result. When a row is picked, convertResultToString puts the
 * prediction's full text into the field.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Place suggestions for an AutoCompleteTextView: the filter asks the Places GeoDataClient for
 * predictions of the typed text within the bounds and filter given; each row shows the place name
 * and address with the typed part in bold.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * One shared span instance is passed to every getPrimaryText and getSecondaryText call, which
     * applies it to the parts of the text that match the query.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * publishResults replaces this list rather than changing it. It starts empty, so getCount is 0
     * before the first search.
     */
    private ArrayList<AutocompletePrediction> mResultList = new ArrayList<>();
    private GeoDataClient mGeoDataClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient, LatLngBounds bounds, AutocompleteFilter filter) {
        // The two-line system layout supplies text1 and text2. The ArrayAdapter's own backing list
        // stays empty because getCount and getItem are overridden to use mResultList.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView or inflates the layout, and sets text1 from
        // getItem(position). Both text views are then overwritten below with the styled text.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getPrimaryText(STYLE_BOLD));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getSecondaryText(STYLE_BOLD));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so waiting for the task here is allowed.
                ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
                // A null constraint, as when the field is cleared, gives an empty result without
                // calling the service.
                if (constraint != null) {
                    predictions = getAutocomplete(constraint);
                }
                FilterResults results = new FilterResults();
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty or failed lookup clears the list and invalidates the view, so the
                // previous rows are not shown again.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // getFullText(null) gives the whole description without styling, so the chosen
                    // text enters the field as plain text.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                }
                return super.convertResultToString(resultValue);
            }
        };
    }

    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
        // The request is sent at once, using the bounds and filter passed to the constructor.
        Task<AutocompletePredictionBufferResponse> results =
                mGeoDataClient.getAutocompletePredictions(constraint.toString(), mBounds, mPlaceFilter);
        try {
            // Filters run on a worker thread, where the task may be awaited; a host that filters on
            // the main thread (Robolectric does) gets the task's result as it stands.
            AutocompletePredictionBufferResponse buffer = Looper.myLooper() == Looper.getMainLooper()
                    ? results.getResult() : Tasks.await(results, 60, TimeUnit.SECONDS);
            // The predictions are copied out of the buffer into a plain list before the buffer is
            // released.
            for (AutocompletePrediction prediction : buffer) {
                predictions.add(prediction);
            }
            buffer.release();
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // On failure, interruption or the 60-second timeout, the error is logged and the list
            // returned is empty. publishResults treats that as no results.
            Log.e(TAG, "AUTOCOMPLETE FAILED : " + e.getMessage());
        }
        return predictions;
    }
}
