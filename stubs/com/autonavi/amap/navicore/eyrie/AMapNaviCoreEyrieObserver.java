// Stand-in for the navigation engine's observer type, which can't be had here.
package com.autonavi.amap.navicore.eyrie;

import com.amap.api.navi.view.AbstractNaviView;

public interface AMapNaviCoreEyrieObserver {
    void setEyrieViewChangeListener(AbstractNaviView.OnViewChangeListener listener);

    void onViewChange(int widgetId, boolean isVisible);
}
