// Stand-in for the map SDK's map, which can't be had here: it renders nothing, keeps what it is
// handed and answers the ids of a native engine that it numbers itself.
package com.amap.api.maps;

import android.view.MotionEvent;

public class AMap {
    private static int engineCount = 0;

    private final int nativeMapEngineID = ++engineCount;
    private final UiSettings uiSettings = new UiSettings();
    private CustomRenderer customRenderer;
    private int mapType = 4;
    private MotionEvent lastTouch;
    public boolean naviLabelEnabled;
    public int naviLabelMaxCount;
    public int naviLabelTop;

    public void setCustomRenderer(CustomRenderer renderer) {
        customRenderer = renderer;
    }

    public CustomRenderer getCustomRenderer() {
        return customRenderer;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setNaviLabelEnable(boolean enabled, int maxCount, int top) {
        naviLabelEnabled = enabled;
        naviLabelMaxCount = maxCount;
        naviLabelTop = top;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void onTouchEvent(MotionEvent event) {
        lastTouch = event;
    }

    public MotionEvent getLastTouch() {
        return lastTouch;
    }

    public int getNativeMapEngineID() {
        return nativeMapEngineID;
    }

    /** The handle of this map's engine controller: the engine id in the high word. */
    public long getNativeMapController() {
        return (long) nativeMapEngineID << 32;
    }
}
