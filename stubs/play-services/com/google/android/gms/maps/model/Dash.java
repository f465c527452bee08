// Stand-in for Google Play services (no Play services app runs here): only the members the app calls.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        this.length = length;
    }
}
