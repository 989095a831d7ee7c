// Stand-in for the navigation SDK's view options, which can't be had here: plain values.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private final RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
    private boolean eyrieCrossDisplay = true;
    private int tilt = 35;
    private int leaderLineColor = -1;
    private boolean autoChangeZoom = true;
    private boolean naviArrowVisible = true;
    private boolean afterRouteAutoGray = false;
    private boolean leaderLineEnabled = true;
    private boolean autoDrawRoute = true;
    private boolean drawBackUpOverlay = false;
    private boolean autoLockCar = true;
    private long lockMapDelayed = 6000L;

    public boolean isEyrieCrossDisplay() {
        return eyrieCrossDisplay;
    }

    public int getTilt() {
        return tilt;
    }

    public int getLeaderLineColor() {
        return leaderLineColor;
    }

    public void setLeaderLineColor(int color) {
        leaderLineColor = color;
    }

    public boolean isAutoChangeZoom() {
        return autoChangeZoom;
    }

    public RouteOverlayOptions getRouteOverlayOptions() {
        return routeOverlayOptions;
    }

    public boolean isNaviArrowVisible() {
        return naviArrowVisible;
    }

    public boolean isAfterRouteAutoGray() {
        return afterRouteAutoGray;
    }

    public boolean isLeaderLineEnabled() {
        return leaderLineEnabled;
    }

    public boolean isAutoDrawRoute() {
        return autoDrawRoute;
    }

    public boolean isDrawBackUpOverlay() {
        return drawBackUpOverlay;
    }

    public boolean isAutoLockCar() {
        return autoLockCar;
    }

    public void setAutoLockCar(boolean autoLock) {
        autoLockCar = autoLock;
    }

    public long getLockMapDelayed() {
        return lockMapDelayed;
    }

    public static class RouteOverlayOptions {
        private boolean showCameOnRoute = true;

        public boolean isShowCameOnRoute() {
            return showCameOnRoute;
        }
    }
}
