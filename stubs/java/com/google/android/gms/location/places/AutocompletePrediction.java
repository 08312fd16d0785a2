// Stand-in for Play services Places (com.google.android.gms.location.places), which no registry
// serves: one autocomplete prediction: its place id and its full text, styled where it matches.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {

    CharSequence getPlaceId();

    CharSequence getFullText(CharacterStyle matchStyle);
}
