// Stand-in for Play services Places (com.google.android.gms.location.places), which no registry
// serves: one autocomplete prediction. Members are named as the project calls them:
// a() = the full text, a(CharacterStyle) = the primary text, styled where it matches.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {

    CharSequence a();

    CharSequence a(CharacterStyle matchStyle);
}
