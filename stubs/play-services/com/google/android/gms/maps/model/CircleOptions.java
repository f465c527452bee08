// Stand-in for Google Play services (no Play services app runs here): only the members the app calls.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Only stores each setting, with zero defaults, unlike Play services, whose circle stroke is black
 * and 10 pixels wide by default.
 */
public final class CircleOptions {
    LatLng center;
    double radius;
    float zIndex;
    List<PatternItem> strokePattern;
    float strokeWidth;
    int strokeColor;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions strokePattern(List<PatternItem> pattern) {
        this.strokePattern = pattern;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
