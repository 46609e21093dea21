/* Stand-in for the Google Maps SDK (no Play services here): no tiles are drawn; the GoogleMap only keeps the markers, polylines and camera it is given, for tests to read. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Either a target with zoom or bounds with padding; tests read the bounds. */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The real CameraUpdate has no public getters; here this is null for updates made by
     * newLatLngZoom.
     */
    public LatLngBounds getBounds() {
        return bounds;
    }
}
