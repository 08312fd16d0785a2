/*
 * Stand-in for the pre-AndroidX com.google.android.gms.maps.SupportMapFragment (play-services-maps 16 and older,
 * which no registry serves; the served 17.0.0 extends androidx.fragment.app.Fragment, which the app's
 * support-library screens can't host). The build leaves the AAR's own class out of target/classes.
 * The map renderer is Google Play services' and can't run here: this shows an empty area where the map would
 * be, and getMapAsync never calls back (no GoogleMap can be made without Google's map delegate).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
    }
}
