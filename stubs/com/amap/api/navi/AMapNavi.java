// Stand-in for the navigation SDK's navigator, which can't be had here: one per app, it keeps the
// navi type that the host starts navigation with (1 for a real drive) and computes no route.
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {
    private static AMapNavi instance;

    private int naviType = 0;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void startNavi(int type) {
        naviType = type;
    }

    public int getNaviType() {
        return naviType;
    }

    /** No route runs here, so there is no navi info to hand on again. */
    public void refreshNaviInfo() {
    }
}
