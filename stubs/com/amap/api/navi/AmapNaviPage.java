// Stand-in for the navigation SDK's navigation page, which can't be had here: one instance keeping
// the navi type that the host set.
package com.amap.api.navi;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();

    private AmapNaviType naviType = AmapNaviType.DRIVER;

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }

    public void setNaviType(AmapNaviType type) {
        naviType = type;
    }
}
