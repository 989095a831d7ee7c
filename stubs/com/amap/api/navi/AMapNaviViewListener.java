// Stand-in for the navigation SDK's view listener, which can't be had here.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviViewLoaded();

    void onLockMap(boolean isLock);

    void onNaviViewShowMode(int showMode);

    void onNaviMapMode(int naviMode);
}
