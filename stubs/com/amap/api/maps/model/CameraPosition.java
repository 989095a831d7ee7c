// Stand-in for the map SDK's camera position, which can't be had here: a plain value.
package com.amap.api.maps.model;

public class CameraPosition {
    public final double latitude;
    public final double longitude;
    public final float zoom;

    public CameraPosition(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition(" + latitude + ", " + longitude + ", " + zoom + ")";
    }
}
