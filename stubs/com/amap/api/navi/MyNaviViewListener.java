// Stand-in for the navigation SDK's view listener that also hears camera changes.
package com.amap.api.navi;

import com.amap.api.maps.model.CameraPosition;

public interface MyNaviViewListener extends AMapNaviViewListener {
    void onCameraChange(CameraPosition cameraPosition);
}
