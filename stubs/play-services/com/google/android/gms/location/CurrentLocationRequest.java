// Stand-in for Google Play services (no Play services app runs here): only the members the app calls.
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    public static final class Builder {
        public Builder setPriority(int priority) {
            return this;
        }

        public Builder setGranularity(int granularity) {
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest();
        }
    }
}
