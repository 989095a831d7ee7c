package app.navi;

import com.amap.api.maps.MapView;

/**
 * Holds the map view that was bound last, one instance per app.
 */
public final class MapViewBinder {
    private static final MapViewBinder instance = new MapViewBinder();

    /**
     * Volatile, so the last bind is seen on every thread. A new bind silently replaces the old
     * one.
     */
    public volatile MapView boundMapView;

    private MapViewBinder() {
    }

    public static MapViewBinder getInstance() {
        return instance;
    }

    public void bind(MapView mapView) {
        boundMapView = mapView;
    }
}
