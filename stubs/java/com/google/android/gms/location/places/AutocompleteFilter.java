// Stand-in for Play services Places (com.google.android.gms.location.places), which no registry
// serves: a filter on autocomplete predictions (the project passes it through unchanged).
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
