/* Stand-in for the Google Maps SDK (no Play services here): no tiles are drawn; the GoogleMap only keeps the markers, polylines and camera it is given, for tests to read. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
