/* Stand-in for the Google Maps SDK (no Play services here): no tiles are drawn; the GoogleMap only keeps the markers, polylines and camera it is given, for tests to read. */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /** For tests: the icon it was given. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
