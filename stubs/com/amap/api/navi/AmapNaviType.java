// Stand-in for the navigation SDK's navi types, which can't be had here.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER,
    WALK
}
