// Stand-in for the map SDK's UI settings, which can't be had here: it keeps what it is set to.
package com.amap.api.maps;

public class UiSettings {
    public boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
