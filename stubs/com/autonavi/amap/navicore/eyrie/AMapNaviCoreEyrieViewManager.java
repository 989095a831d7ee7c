// Stand-in for the navigation engine's native view manager, which can't be had here: it draws
// nothing. It keeps one line per call, name(arg, arg, ...), in order, hit-tests the eagle map and
// reports widgets 1 to 4 (TMC, lane, cross, speed) turning on or off to its observer.
package com.autonavi.amap.navicore.eyrie;

import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.ae.maps.CoreRouteDashedLineColor;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNaviCoreEyrieViewManager {
    /** The side of the eagle map's square, in pixels, from the point given to setEaglePosition. */
    public static final float EAGLE_MAP_SIZE = 300;

    public final List<String> calls = new ArrayList<>();
    private AMapNaviCoreEyrieObserver observer;
    private boolean eagleMapOn;
    private float eagleX;
    private float eagleY;

    private void log(String name, Object... args) {
        final String list = Arrays.deepToString(args);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    private void widget(String name, int widgetId, boolean isVisible) {
        log(name, isVisible);
        if (observer != null) {
            observer.onViewChange(widgetId, isVisible);
        }
    }

    public void nativeInit(AMapNaviCoreEyrieObserver observer, float density, int engineId, boolean useDayAndNightMode) {
        this.observer = observer;
        log("nativeInit", observer, density, engineId, useDayAndNightMode);
    }

    public void activate(long nativeNaviHandler) {
        log("activate", nativeNaviHandler);
    }

    public void deactivate() {
        log("deactivate");
    }

    public void nativeDestroy() {
        log("nativeDestroy");
    }

    public void setTMCStyle(long color, int... sizes) {
        log("setTMCStyle", color, sizes);
    }

    public void setTMCRouteStatusColor(long... colors) {
        log("setTMCRouteStatusColor", colors);
    }

    public void updateMapViewIsNight(boolean isNight) {
        log("updateMapViewIsNight", isNight);
    }

    public void setWidgetFrame(int widgetId, int x, int y, int width, int height) {
        log("setWidgetFrame", widgetId, x, y, width, height);
    }

    public void switchAutoZoomMapLevel(boolean auto) {
        log("switchAutoZoomMapLevel", auto);
    }

    public void setShowRoute(boolean show) {
        log("setShowRoute", show);
    }

    public void setCameraDegree(float degree) {
        log("setCameraDegree", degree);
    }

    public void setShowVectorline(boolean show) {
        log("setShowVectorline", show);
    }

    public void setVectorlineColor(int color) {
        log("setVectorlineColor", color);
    }

    public void setVectorlineWidth(int width) {
        log("setVectorlineWidth", width);
    }

    public void setTurnArrowColor(int color) {
        log("setTurnArrowColor", color);
    }

    public void setTurnArrowSideColor(int color) {
        log("setTurnArrowSideColor", color);
    }

    public void setCarCompassRadius(int radius) {
        log("setCarCompassRadius", radius);
    }

    public void setShowTurnArrow(boolean show) {
        log("setShowTurnArrow", show);
    }

    public void setTurnArrowIs3DAndWidth(boolean is3D, float width) {
        log("setTurnArrowIs3DAndWidth", is3D, width);
    }

    public void setShowCamera(boolean show) {
        log("setShowCamera", show);
    }

    public void setCustomRouteImage(int imageType, byte[] image, int width, float x, float y) {
        log("setCustomRouteImage", imageType, image.length, width, x, y);
    }

    public void updateMapViewScreenAnchor(float x, float y) {
        log("updateMapViewScreenAnchor", x, y);
    }

    public void setScreenScale(float scale) {
        log("setScreenScale", scale);
    }

    public void setLineWidth(float width) {
        log("setLineWidth", width);
    }

    public void onTouchEvent(float x, float y, int action) {
        log("onTouchEvent", x, y, action);
    }

    public void switchShowBackupRoute(boolean show) {
        log("switchShowBackupRoute", show);
    }

    public void setShowCameraDistance(boolean show) {
        log("setShowCameraDistance", show);
    }

    public void setShowGreyAfterPass(boolean show) {
        log("setShowGreyAfterPass", show);
    }

    public void setShowTrafficLights(boolean show) {
        log("setShowTrafficLights", show);
    }

    public void setShowRouteAnnotation(boolean annotation, boolean dynamicPoint, boolean staticPoint) {
        log("setShowRouteAnnotation", annotation, dynamicPoint, staticPoint);
    }

    public void onLongPress(float x, float y) {
        log("onLongPress", x, y);
    }

    public void onDoubleClick(float x, float y) {
        log("onDoubleClick", x, y);
    }

    public void onClick(float x, float y) {
        log("onClick", x, y);
    }

    public void setRouteStatusColor(List<CoreRouteTrafficStatusColor> colors) {
        log("setRouteStatusColor", colors.size());
    }

    public void setDashedLineColor(List<CoreRouteDashedLineColor> colors) {
        log("setDashedLineColor", colors.size());
    }

    public void beginAnimationTask() {
        log("beginAnimationTask");
    }

    public void endAnimationTask() {
        log("endAnimationTask");
    }

    public void updateMapViewPadding(CoreMapViewPadding padding) {
        log("updateMapViewPadding", padding);
    }

    public void setPagePadding(CoreMapViewPadding padding) {
        log("setPagePadding", padding);
    }

    public void setShowCar(boolean show) {
        log("setShowCar", show);
    }

    public void setWidgetTMCEffective(boolean isVisible) {
        widget("setWidgetTMCEffective", 1, isVisible);
    }

    public void setWidgetLaneEffective(boolean isVisible) {
        widget("setWidgetLaneEffective", 2, isVisible);
    }

    public void setWidgetCrossEffective(boolean isVisible) {
        widget("setWidgetCrossEffective", 3, isVisible);
    }

    public void setWidgetSpeedEffective(boolean isVisible) {
        widget("setWidgetSpeedEffective", 4, isVisible);
    }

    public void setWidgetEagleMapffective(boolean isVisible) {
        eagleMapOn = isVisible;
        log("setWidgetEagleMapffective", isVisible);
    }

    public void setEaglePosition(float x, float y) {
        eagleX = x;
        eagleY = y;
        log("setEaglePosition", x, y);
    }

    public boolean isClickEagleMap(float x, float y) {
        log("isClickEagleMap", x, y);
        return eagleMapOn && x >= eagleX && x < eagleX + EAGLE_MAP_SIZE && y >= eagleY && y < eagleY + EAGLE_MAP_SIZE;
    }

    public void switchTrackingMode(int type) {
        log("switchTrackingMode", type);
    }

    public void switchShowMode(int type) {
        log("switchShowMode", type);
    }

    public void performTasksBeforeFrameRendering() {
        log("performTasksBeforeFrameRendering");
    }

    public void setIsLandscapeScreen(boolean isLandscape) {
        log("setIsLandscapeScreen", isLandscape);
    }
}
