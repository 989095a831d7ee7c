/*
 * Wraps a native navigation view manager in a map view: nearly every public method forwards one
 * setting, widget frame, touch or lifecycle call to that manager, and does nothing when the
 * manager is null. The flow starts with init, which creates the manager, installs a frame renderer
 * and pushes fixed defaults. Next, onMapLoaded applies the view options and registers the view,
 * after which per-frame work runs on the GL thread. Finally, onDestroy unregisters the view and
 * destroys the native side. The volatile registered, destroyed and eagleMapMode flags are shared
 * between the UI thread, posted handler tasks and the render thread, while show mode and navi mode
 * changes are tracked here and reported to every view listener.
 */
package app.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.col._3nl.t_2;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.ae.maps.CoreRouteDashedLineColor;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieObserver;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieViewManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * Within this class, mAnchorX and mAnchorY are written by setCustomizedLockCenter, currentShowMode
 * by updateMapShowMode and currentNaviMode by setNaviMode; the layout and touch methods read them
 * from the base class.
 */
public class EyrieNaviView extends AbstractNaviView {
    /**
     * Created first in init. If that construction throws, it stays null, every forwarding method
     * below becomes a no-op, and isClickOnEagleMap returns false.
     */
    public AMapNaviCoreEyrieViewManager eyrieViewManager;
    /**
     * Built in init before nativeInitView so that it can be handed to the native side;
     * setNaviViewChangeListener stores its listener here rather than on the view.
     */
    public AMapNaviCoreEyrieObserver eyrieObserver;
    /**
     * Fed at the very end of onTouch; its listener routes taps, double taps and long presses
     * either to the eagle map or to the engine.
     */
    public GestureDetector gestureDetector;
    /**
     * Read on the touch and gesture paths; written from init through setEagleMapMode, which
     * changes it only when the manager exists.
     */
    public volatile boolean eagleMapMode = false;
    /**
     * True between registerObserver and unregisterObserver. It is written only under the
     * class-wide lock but read without it by the render thread and by posted tasks, hence
     * volatile.
     */
    public volatile boolean registered = false;
    /**
     * Set at the start of onDestroy, so an onMapLoaded arriving later does not register a view
     * whose native side is being torn down.
     */
    public volatile boolean destroyed = false;

    /**
     * Runs init, so callers get a configured view that stays unregistered until onMapLoaded.
     */
    public EyrieNaviView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters here. The renderer is installed before the native side exists but does no work
     * until the view is registered, and the observer must exist before nativeInitView receives it.
     * All settings after nativeInitView therefore reach an initialised manager. Any exception
     * stops the remaining steps and is reported, not thrown.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        try {
            eyrieViewManager = new AMapNaviCoreEyrieViewManager();
            aMap.setCustomRenderer(new CustomRenderer() {
                @Override
                public void OnMapReferencechanged() {
                }

                // This runs on the GL render thread, before the frame is drawn, and does the
                // engine work only once the view is registered. Frames drawn before onMapLoaded or
                // after onDestroy therefore do nothing.
                @Override
                public void onDrawFrame(GL10 gl) {
                    if (registered) {
                        performTasksBeforeFrameRendering();
                    }
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                }

                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                }
            });

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setNaviLabelEnable(true, 10, 0);

            eyrieObserver = new NaviViewObserver(mContext, this);
            gestureDetector = new GestureDetector(mContext, new MapGestureListener());

            // This is passed to nativeInit, and it also picks the own-route TMC colour below.
            boolean useDayAndNightMode = t_2.o();

            // Density is read twice in init, once here for nativeInit and again for setScreenScale
            // below; both calls get the same value.
            float screenDensity = mContext.getResources().getDisplayMetrics().density;
            int eyrieEngineID = aMap.getNativeMapEngineID();
            nativeInitView(screenDensity, eyrieEngineID, useDayAndNightMode);

            // Eagle map mode starts on only if the stored preference is true, the navigation page
            // type is DRIVER, and t_2.i() returns true; the && chain stops at the first false.
            eagleMapMode = PrefsStore.getBoolean(mContext, "MUSIC_SHOW_EAGLE_MAP_MODE", false)
                    && (AmapNaviType.DRIVER == AmapNaviPage.getInstance().getNaviType())
                    && t_2.i();
            // Besides storing the flag, this sets the TMC widget to the opposite state, so exactly
            // one of the two widgets is enabled.
            setEagleMapMode(eagleMapMode);
            setWidgetLaneEffective(true);
            // The speed widget is enabled only when the navigator reports type 1; onNaviStart
            // re-applies the same check later.
            setWidgetSpeedEffective(1 == mAMapNavi.getNaviType());
            setShowCar(true);
            setShowTrafficLights(true);
            setRouteAnnotationVisible(true, true, true);
            setScreenScale(mContext.getResources().getDisplayMetrics().density);
            setCarCompassRadius();
            setDefaultVectorlineWidth();
            // Only the last colour passed to setTmcRouteStatusColor changes with useDayAndNightMode.
            // The other five are fixed.
            long routeStatusColor = !useDayAndNightMode ? 0xFF00BA1FL : 0xFF018C69L;
            // For example, with useDayAndNightMode false the last colour is 0xFF00BA1F, identical
            // to the second fixed colour; with true it is 0xFF018C69.
            setTmcRouteStatusColor(routeStatusColor);
            setTmcStyle();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.report(ex, "AMapNaviCoreEyrieView", "init");
        }
    }

    /**
     * Pushes one fixed set of TMC style constants; init calls it once, right after the route
     * status colours.
     */
    public final void setTmcStyle() {
        if (eyrieViewManager != null) {
            eyrieViewManager.setTMCStyle(0xFFD1D1D1L, 3, 35, 35, 3, 31, 19);
        }
    }

    public final void setTmcRouteStatusColor(final long own_color) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setTMCRouteStatusColor(0xFF0091FFL, 0xFF00BA1FL, 0xFFFFBA00L, 0xFFF31D20L, 0xFFA8090BL, own_color);
        }
    }

    /**
     * Map type 4 counts as day and every other type as night. The engine is told only when this
     * differs from isDayMode. For example, type 4 while isDayMode is false sets it true and sends
     * updateMapViewIsNight(false), while a second check with type 4 returns early.
     */
    @Override
    public void checkDayAndNight() {
        super.checkDayAndNight();

        try {
            final int mapType = aMap.getMapType();
            final boolean isDay = (4 == mapType);

            if (isDayMode == isDay) {
                return;
            }

            isDayMode = isDay;
            updateNightMode(!isDay);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.report(throwable, "AMapNaviCoreEyrieView", "checkDayAndNight");
        }
    }

    public final void updateNightMode(boolean isNight) {
        if (eyrieViewManager != null) {
            eyrieViewManager.updateMapViewIsNight(isNight);
        }
    }

    /**
     * The listener goes to the observer, not the view, so it is dropped if init failed before the
     * observer was built.
     */
    @Override
    public void setNaviViewChangeListener(OnViewChangeListener listener) {
        if (eyrieObserver != null) {
            eyrieObserver.setEyrieViewChangeListener(listener);
        }
    }

    public final void nativeInitView(float virtualScreenDensity, int eyrieEngineID, boolean useDayAndNightMode) {
        if (eyrieViewManager != null) {
            eyrieViewManager.nativeInit(eyrieObserver, virtualScreenDensity, eyrieEngineID, useDayAndNightMode);
        }
    }

    /**
     * Called from registerObserver with the map's native controller handle; deactivateView is its
     * counterpart in unregisterObserver.
     */
    public final void attachNaviInfo(long nativeNaviHandler) {
        if (eyrieViewManager != null) {
            eyrieViewManager.activate(nativeNaviHandler);
        }
    }

    public final void deactivateView() {
        if (eyrieViewManager != null) {
            eyrieViewManager.deactivate();
        }
    }

    /**
     * Called from onDestroy, after unregisterObserver has already deactivated the manager.
     */
    public final void destroyView() {
        if (eyrieViewManager != null) {
            eyrieViewManager.nativeDestroy();
        }
    }

    /**
     * Places widget 1 as a 13dp-wide bar 15dp in from the right edge. Its top is 33dp in landscape
     * and 140dp in portrait, and its height is the window height less 154dp or 350dp. If 13dp and
     * 15dp convert to 39px and 45px, a 1080px-wide window gives x = 1080 − 39 − 45 = 996.
     */
    @Override
    public void layoutTMC(boolean isLandscape, int windowWidth, int windowHeight) {
        final int tmcBarWidth = ViewUtils.dpToPx(mContext, 13);
        if (isLandscape) {
            setWidgetFrame(1, windowWidth - tmcBarWidth - ViewUtils.dpToPx(mContext, 15), ViewUtils.dpToPx(mContext, 33), tmcBarWidth, windowHeight - ViewUtils.dpToPx(mContext, 154));
        } else {
            setWidgetFrame(1, windowWidth - tmcBarWidth - ViewUtils.dpToPx(mContext, 15), ViewUtils.dpToPx(mContext, 140), tmcBarWidth, windowHeight - ViewUtils.dpToPx(mContext, 350));
        }
    }

    /**
     * Widget 3 spans roughly the left half of the screen in landscape and about 40% of the height
     * in portrait. The portrait height truncates 0.4 × windowHeight before subtracting 1dp; for a
     * windowHeight of 1921 that is 768 minus the 1dp value.
     */
    @Override
    public void layoutIntersectionView(boolean isLandscape, int windowWidth, int windowHeight) {
        if (isLandscape) {
            setWidgetFrame(3, ViewUtils.dpToPx(mContext, 4), ViewUtils.dpToPx(mContext, 81), ViewUtils.dpToPx(mContext, 2) + windowWidth / 2, windowHeight - ViewUtils.dpToPx(mContext, 82));
        } else {
            setWidgetFrame(3, ViewUtils.dpToPx(mContext, 5), ViewUtils.dpToPx(mContext, 50), windowWidth - ViewUtils.dpToPx(mContext, 10), (int) (0.4 * windowHeight) - ViewUtils.dpToPx(mContext, 1));
        }
    }

    /**
     * Widget 4 is a fixed 60×60dp square, and only its position varies. In landscape an expanded
     * board sits 14dp right of the window centre, so a 2000px-wide window puts it at 1000px plus
     * the 14dp value; the other three cases use fixed dp offsets.
     */
    @Override
    public void layoutSpeed(boolean isLandscape, boolean isExpandSpeedBoard, int windowWidth) {
        final int naviSpeedViewWidth = ViewUtils.dpToPx(mContext, 60);
        final int naviSpeedViewHeight = ViewUtils.dpToPx(mContext, 60);

        if (isLandscape) {
            if (isExpandSpeedBoard) {
                setWidgetFrame(4, windowWidth / 2 + ViewUtils.dpToPx(mContext, 14), ViewUtils.dpToPx(mContext, 20), naviSpeedViewWidth, naviSpeedViewHeight);
            } else {
                setWidgetFrame(4, ViewUtils.dpToPx(mContext, 11), ViewUtils.dpToPx(mContext, 60), naviSpeedViewWidth, naviSpeedViewHeight);
            }
        } else {
            if (isExpandSpeedBoard) {
                setWidgetFrame(4, ViewUtils.dpToPx(mContext, 194), ViewUtils.dpToPx(mContext, 20), naviSpeedViewWidth, naviSpeedViewHeight);
            } else {
                setWidgetFrame(4, ViewUtils.dpToPx(mContext, 11), ViewUtils.dpToPx(mContext, 134), naviSpeedViewWidth, naviSpeedViewHeight);
            }
        }
    }

    /**
     * Widget 2 is a 196×51dp box. When the map is locked it is centred horizontally on the lock
     * anchor: mAnchorX 0.5, a 1080px window and a 588px box give x = 540 − 294 = 246. Otherwise it
     * is centred on the window width.
     */
    @Override
    public void resetLaneInfoLocation(boolean isLandscape, boolean lockMap, int windowWidth, int windowHeight) {
        final int collapseWidth = ViewUtils.dpToPx(mContext, 196);
        final int collapseHeight = ViewUtils.dpToPx(mContext, 51);
        if (lockMap) {
            setWidgetFrame(2, (int) (mAnchorX * windowWidth - collapseWidth / 2), ViewUtils.dpToPx(mContext, 33), collapseWidth, collapseHeight);
            return;
        }

        if (isLandscape) {
            // windowHeight / 10 * 4 uses integer division, so a height of 1085 gives 108 × 4 = 432
            // rather than 434.
            setWidgetFrame(2, (windowWidth - collapseWidth) / 2, ViewUtils.dpToPx(mContext, 43) + windowHeight / 10 * 4 - collapseHeight, collapseWidth, collapseHeight);
        } else {
            setWidgetFrame(2, (windowWidth - collapseWidth) / 2, ViewUtils.dpToPx(mContext, 140), collapseWidth, collapseHeight);
        }
    }

    /**
     * Skipped entirely after onDestroy. Registration comes last, so options are applied and
     * listeners hear onNaviViewLoaded before frame work and posted animation tasks begin.
     */
    @Override
    public void onMapLoaded() {
        if (destroyed) {
            return;
        }

        applyInitialOptions();

        MapViewBinder.getInstance().bind(mapView);
        checkViewOptions();

        if (mAMapNavi != null) {
            mAMapNavi.refreshNaviInfo();
        }

        for (final AMapNaviViewListener naviViewListener : viewListenerList) {
            naviViewListener.onNaviViewLoaded();
        }

        registerObserver();
    }

    /**
     * Applied on each map load, ahead of checkViewOptions. A leader line colour of -1 is skipped,
     * leaving the engine's current colour in place.
     */
    public void applyInitialOptions() {
        setWidgetCrossEffective(mAMapNaviViewOptions.isEyrieCrossDisplay());
        setCameraDegree(mAMapNaviViewOptions.getTilt());
        int leaderLineColor = mAMapNaviViewOptions.getLeaderLineColor();
        if (leaderLineColor != -1) {
            setVectorlineColor(leaderLineColor);
        }
    }

    /**
     * Copies the rect into the native padding struct together with the current lock anchors as
     * projection ratios, so anchor changes reach this struct only on the next call here.
     */
    @Override
    public void setMapViewPadding(Rect padding, int width, int height) {
        final CoreMapViewPadding coreMapViewPadding = new CoreMapViewPadding();
        coreMapViewPadding.paddingLeft = padding.left;
        coreMapViewPadding.paddingTop = padding.top;
        coreMapViewPadding.paddingRight = padding.right;
        coreMapViewPadding.paddingBottom = padding.bottom;
        coreMapViewPadding.widthProjectRatio = mAnchorX;
        coreMapViewPadding.heightProjectRatio = mAnchorY;
        coreMapViewPadding.screenWidth = width;
        coreMapViewPadding.screenHeight = height;
        updateMapPadding(coreMapViewPadding);
    }

    /**
     * Re-reads every option on each call. The backup route is shown only when both the auto-draw
     * route and back-up overlay options are true.
     */
    @Override
    public void checkViewOptions() {
        setAutoChangeZoom(mAMapNaviViewOptions.isAutoChangeZoom());
        setShowCamera(mAMapNaviViewOptions.getRouteOverlayOptions().isShowCameOnRoute());
        setShowCameraDistance(NaviSettings.getInstance(mContext).isCameraDistanceShown());
        setShowTurnArrow(mAMapNaviViewOptions.isNaviArrowVisible());
        setShowGreyAfterPass(mAMapNaviViewOptions.isAfterRouteAutoGray());
        setShowVectorline(mAMapNaviViewOptions.isLeaderLineEnabled());
        setShowRoute(mAMapNaviViewOptions.isAutoDrawRoute());
        setShowBackupRoute(mAMapNaviViewOptions.isAutoDrawRoute() && mAMapNaviViewOptions.isDrawBackUpOverlay());
        updateDayNightMode();
        updateDriveWayVisibility();
    }

    /**
     * Each event goes to ViewUtils.handleMapTouch first, then to the engine, then to the gesture
     * detector, whose callbacks may change the show mode again. DOWN maps to 0, UP to 1, CANCEL to
     * 3, and anything else, such as MOVE, to 5. The unmasked action is compared, so a pointer-down
     * event also becomes 5.
     */
    @Override
    public void onTouch(MotionEvent event) {
        ViewUtils.handleMapTouch(mActivity, aMap, event);
        int eventType = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                eventType = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                eventType = 1;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                eventType = 3;
                break;
            }
            default: {
                eventType = 5;
                break;
            }
        }

        // Outside eagle mode any touch switches to show mode 3. In eagle mode that choice is left
        // to the gesture listener, which first checks whether the eagle map was hit.
        if (!eagleMapMode) {
            updateMapShowMode(3);
        }

        onTouchEvent(event.getX(), event.getY(), eventType);

        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setIsLandscapeScreen(boolean isLandscape) {
        super.setIsLandscapeScreen(isLandscape);
        if (eyrieViewManager != null) {
            eyrieViewManager.setIsLandscapeScreen(isLandscape);
        }
    }

    /**
     * Only listeners that are MyNaviViewListener receive camera changes; all others are skipped.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        for (final AMapNaviViewListener listener : viewListenerList) {
            if (listener instanceof MyNaviViewListener) {
                ((MyNaviViewListener) listener).onCameraChange(cameraPosition);
            }
        }
    }

    /**
     * Re-enables the overlays that onArrivedEnd hides, so a navigation started after an arrival
     * shows them again.
     */
    @Override
    public void onNaviStart() {
        super.onNaviStart();

        try {
            setShowVectorline(mAMapNaviViewOptions.isLeaderLineEnabled());
            setShowTurnArrow(mAMapNaviViewOptions.isNaviArrowVisible());
            setShowCamera(mAMapNaviViewOptions.getRouteOverlayOptions().isShowCameOnRoute());
            setShowCameraDistance(NaviSettings.getInstance(mContext).isCameraDistanceShown());
            setShowTrafficLights(true);
            setRouteAnnotationVisible(true, true, true);
            setWidgetSpeedEffective(1 == mAMapNavi.getNaviType());

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.report(throwable, "AMapNaviCoreEyrieView", "onNaviStart");
        }
    }

    /**
     * Hides the guidance overlays once the destination is reached; any failure is reported, not
     * thrown.
     */
    @Override
    public void onArrivedEnd() {
        super.onArrivedEnd();

        try {
            setShowVectorline(false);
            setShowTurnArrow(false);
            setShowCamera(false);
            setShowCameraDistance(false);
            setShowTrafficLights(false);
            setRouteAnnotationVisible(false, false, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.report(throwable, "AMapNaviCoreEyrieView", "onArrivedEnd");
        }
    }

    /**
     * destroyed is set before anything else so that a late onMapLoaded is ignored, and the manager
     * is deactivated before nativeDestroy runs. An exception here is only printed, so the base
     * cleanup still runs.
     */
    @Override
    public void onDestroy() {
        try {
            destroyed = true;
            unregisterObserver();
            destroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public final void setAutoChangeZoom(boolean shouldAutoChangeZoom) {
        if (eyrieViewManager != null) {
            eyrieViewManager.switchAutoZoomMapLevel(shouldAutoChangeZoom);
        }
    }

    public final void setShowRoute(boolean isShow) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowRoute(isShow);
        }
    }

    public final void setCameraDegree(float cameraDegree) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setCameraDegree(cameraDegree);
        }
    }

    public final void setShowVectorline(boolean isVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowVectorline(isVisible);
        }
    }

    public final void setVectorlineColor(int leaderLineColor) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setVectorlineColor(leaderLineColor);
        }
    }

    /**
     * The fixed width 2 is pushed once, from init.
     */
    public final void setDefaultVectorlineWidth() {
        if (eyrieViewManager != null) {
            eyrieViewManager.setVectorlineWidth(2);
        }
    }

    public final void setTurnArrowColor(int arrowColor) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setTurnArrowColor(arrowColor);
        }
    }

    public final void setTurnArrowSideColor(int arrowBorderColor) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setTurnArrowSideColor(arrowBorderColor);
        }
    }

    /**
     * The fixed radius 48 is pushed once, from init.
     */
    public final void setCarCompassRadius() {
        if (eyrieViewManager != null) {
            eyrieViewManager.setCarCompassRadius(48);
        }
    }

    /**
     * The layout methods here use widget ids 1, 2, 3 and 4, passing pixel values after dp
     * conversion.
     */
    public final void setWidgetFrame(int widgetId, int x, int y, int width, int height) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setWidgetFrame(widgetId, x, y, width, height);
        }
    }

    /**
     * 设置显示转向箭头
     *
     * @param isShowTurnArrow true：显示<br/>
     *                        false：隐藏
     */
    public final void setShowTurnArrow(boolean isShowTurnArrow) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowTurnArrow(isShowTurnArrow);
        }
    }

    /**
     * The arrow width is always 80, whether or not 3D is chosen.
     */
    public final void setTurnArrowIs3D(boolean is3D) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setTurnArrowIs3DAndWidth(is3D, 80.0F);
        }
    }

    public final void setShowCamera(boolean is_show) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowCamera(is_show);
        }
    }

    public final void setCustomRouteImage(int imageType, byte[] imageData, int width, float x, float y) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setCustomRouteImage(imageType, imageData, width, x, y);
        }
    }

    public final void updateScreenAnchor(float anchor_x, float anchor_y) {
        if (eyrieViewManager != null) {
            eyrieViewManager.updateMapViewScreenAnchor(anchor_x, anchor_y);
        }
    }

    public final void setScreenScale(float screenScale) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setScreenScale(screenScale);
        }
    }

    public final void setLineWidth(float lineWidth) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setLineWidth(lineWidth);
        }
    }

    public final void onTouchEvent(float pos_X, float pos_Y, int touchAction) {
        if (eyrieViewManager != null) {
            eyrieViewManager.onTouchEvent(pos_X, pos_Y, touchAction);
        }
    }

    public final void setShowBackupRoute(boolean isShowBackUpRoute) {
        if (eyrieViewManager != null) {
            eyrieViewManager.switchShowBackupRoute(isShowBackUpRoute);
        }
    }

    /**
     * The bar passed in is hidden and no reference to it is kept.
     */
    @Override
    public void setTrafficProgressBar(TrafficProgressBar bar, boolean isAMapStyle) {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAutoChangeZoom() {
        setAutoChangeZoom(mAMapNaviViewOptions.isAutoChangeZoom());
    }

    public final void setShowCameraDistance(boolean is_show) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowCameraDistance(is_show);
        }
    }

    public final void setShowGreyAfterPass(boolean is_show) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowGreyAfterPass(is_show);
        }
    }

    public final void setShowTrafficLights(boolean is_show) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowTrafficLights(is_show);
        }
    }

    public final void setRouteAnnotationVisible(boolean isAnnotationVisible, boolean isVisualDynamicPointVisible, boolean isVisualStaticPointVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowRouteAnnotation(isAnnotationVisible, isVisualDynamicPointVisible, isVisualStaticPointVisible);
        }
    }

    public final void onLongPress(float x, float y) {
        if (eyrieViewManager != null) {
            eyrieViewManager.onLongPress(x, y);
        }
    }

    public final void onDoubleClick(float x, float y) {
        if (eyrieViewManager != null) {
            eyrieViewManager.onDoubleClick(x, y);
        }
    }

    public final void onClick(float x, float y) {
        if (eyrieViewManager != null) {
            eyrieViewManager.onClick(x, y);
        }
    }

    public final void setRouteStatusColors(List<CoreRouteTrafficStatusColor> routeStatusColors) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setRouteStatusColor(routeStatusColors);
        }
    }

    public final void beginAnimationTask() {
        if (eyrieViewManager != null) {
            eyrieViewManager.beginAnimationTask();
        }
    }

    public final void endAnimationTask() {
        if (eyrieViewManager != null) {
            eyrieViewManager.endAnimationTask();
        }
    }

    public final void updateMapPadding(CoreMapViewPadding coreMapViewPadding) {
        if (eyrieViewManager != null) {
            eyrieViewManager.updateMapViewPadding(coreMapViewPadding);
        }
    }

    public final void setPagePadding(CoreMapViewPadding coreMapViewPadding) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setPagePadding(coreMapViewPadding);
        }
    }

    public final void setDashedLineColors(List<CoreRouteDashedLineColor> coreRouteDashedLineColor) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setDashedLineColor(coreRouteDashedLineColor);
        }
    }

    public final void setShowCar(boolean shouldVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setShowCar(shouldVisible);
        }
    }

    public final void setWidgetLaneEffective(boolean shouldVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setWidgetLaneEffective(shouldVisible);
        }
    }

    /**
     * Set INVISIBLE, so it keeps its layout space, unlike the progress bar and intersection view,
     * which are set GONE.
     */
    @Override
    public void setNaviSpeedView(TextView naviSpeedView) {
        if (naviSpeedView != null) {
            naviSpeedView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setZoomInIntersectionView(ZoomInIntersectionView zoomInIntersectionView, boolean isAMapStyle) {
        if (zoomInIntersectionView != null) {
            zoomInIntersectionView.setVisibility(View.GONE);
        }
    }

    public final void setWidgetSpeedEffective(boolean shouldVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setWidgetSpeedEffective(shouldVisible);
        }
    }

    public final void setWidgetCrossEffective(boolean shouldVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setWidgetCrossEffective(shouldVisible);
        }
    }

    public final void setWidgetTmcEffective(boolean shouldVisible) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setWidgetTMCEffective(shouldVisible);
        }
    }

    /**
     * Returns false when the manager is null, so eagle taps then fall through to the engine's
     * click handlers.
     */
    public final boolean isClickOnEagleMap(float x, float y) {
        if (eyrieViewManager != null) {
            return eyrieViewManager.isClickEagleMap(x, y);
        }

        return false;
    }

    /**
     * Any mode other than 1 restarts the auto-lock timer when auto-lock is on, even if the mode is
     * unchanged, by replacing pending message 0 with one delayed by the lock delay. onLockMap
     * fires only before arrival, and only when entering or leaving mode 1: going from 3 to 2 fires
     * nothing, while 1 to 3 fires onLockMap(false). After that, the engine and every listener get
     * the new mode.
     */
    @Override
    public void updateMapShowMode(int naviViewMode) {
        final boolean lockMap = 1 == naviViewMode;
        if (!lockMap && mAMapNaviViewOptions.isAutoLockCar()) {
            mEventHandler.removeMessages(0);
            mEventHandler.sendEmptyMessageDelayed(0, mAMapNaviViewOptions.getLockMapDelayed());
        }

        if (currentShowMode == naviViewMode) {
            return;
        }

        if (!isArrivedEnd) {
            if (1 == currentShowMode || lockMap) {
                for (final AMapNaviViewListener viewListener : viewListenerList) {
                    viewListener.onLockMap(lockMap);
                }
            }
        }

        currentShowMode = naviViewMode;
        switchShowMode(currentShowMode);
        for (final AMapNaviViewListener viewListener : viewListenerList) {
            viewListener.onNaviViewShowMode(currentShowMode);
        }
    }

    /**
     * Accepts only 0 and 1 and ignores repeats. Each change forces show mode 1 and maps navi mode
     * 0 to tracking mode 1 and navi mode 1 to tracking mode 0, then notifies listeners.
     */
    @Override
    public void setNaviMode(int naviMode) {
        if (naviMode != 1 && naviMode != 0) {
            return;
        }

        if (naviMode == currentNaviMode) {
            return;
        }

        currentNaviMode = naviMode;
        updateMapShowMode(1);
        if (naviMode == 0) {
            switchTrackingMode(1);
        } else {
            switchTrackingMode(0);
        }

        for (final AMapNaviViewListener viewListener : viewListenerList) {
            viewListener.onNaviMapMode(currentNaviMode);
        }
    }

    /**
     * The flag changes only when the manager exists. Turning eagle mode on logs one usage event
     * while UsageLogger.eagleMapLogPending is true, then clears that flag so later calls do not
     * log again. Logging errors are swallowed, so the mode switch still stands.
     */
    public final void setEagleMapMode(boolean isEagleMapMode) {
        if (eyrieViewManager != null) {
            this.eagleMapMode = isEagleMapMode;
            eyrieViewManager.setWidgetEagleMapffective(isEagleMapMode);
            setWidgetTmcEffective(!isEagleMapMode);

            try {
                if (eagleMapMode && UsageLogger.eagleMapLogPending) {
                    final JSONObject eventData = new JSONObject();
                    eventData.put("EME", "SW");
                    UsageLogger.log(mContext, "O012", eventData);
                    UsageLogger.eagleMapLogPending = false;
                }
            } catch (final Throwable ignored) {
            }
        }
    }

    public final boolean isEagleMapMode() {
        return eagleMapMode;
    }

    public final void switchTrackingMode(int type) {
        if (eyrieViewManager != null) {
            eyrieViewManager.switchTrackingMode(type);
        }
    }

    public final void switchShowMode(int type) {
        if (eyrieViewManager != null) {
            eyrieViewManager.switchShowMode(type);
        }
    }

    public final void setEaglePosition(float x, float y) {
        if (eyrieViewManager != null) {
            eyrieViewManager.setEaglePosition(x, y);
        }
    }

    /**
     * A stateless helper. PNG is lossless, so the quality argument of 100 does not affect the
     * output; the whole compressed image is returned as one array.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Narrows the doubles to floats and stores them as the lock anchor read by setMapViewPadding
     * and by the locked lane layout, then pushes them to the engine.
     */
    @Override
    public void setCustomizedLockCenter(double x, double y) {
        mAnchorX = (float) x;
        mAnchorY = (float) y;
        updateScreenAnchor(mAnchorX, mAnchorY);
    }

    /**
     * Called by the render thread on each frame, but only while registered.
     */
    public final void performTasksBeforeFrameRendering() {
        if (eyrieViewManager != null) {
            eyrieViewManager.performTasksBeforeFrameRendering();
        }
    }

    /**
     * The lock is the class object, so registration is serialised across every instance, not just
     * this one. A second call while already registered returns at once.
     */
    public final void registerObserver() {
        synchronized (EyrieNaviView.class) {
            if (registered) {
                return;
            }

            // The view is registered and attached before the flag is set. Frame and posted
            // animation tasks begin only once both steps have completed.
            EyrieViewRegistry.getInstance(mContext).register(this);
            attachNaviInfo(aMap.getNativeMapController());
            registered = true;
        }
    }

    /**
     * Undoes registerObserver in reverse order: registry first, then native deactivation, then the
     * flag. Calling it when not registered does nothing, so onDestroy can call it even if the map
     * never loaded.
     */
    public final void unregisterObserver() {
        synchronized (EyrieNaviView.class) {
            if (!registered) {
                return;
            }

            EyrieViewRegistry.getInstance(mContext).unregister();
            deactivateView();
            registered = false;
        }
    }

    /**
     * registered is checked when the task runs on the handler, not when it is posted, so a task
     * queued just before unregisterObserver does nothing.
     */
    public final void scheduleStartAnimation() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    beginAnimationTask();
                }
            }
        });
    }

    /**
     * Uses the same run-time registered check as scheduleStartAnimation.
     */
    public final void scheduleEndAnimation() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    endAnimationTask();
                }
            }
        });
    }

    // In eagle map mode a tap on the eagle map toggles the show mode; returns whether it was hit.
    public final boolean tryEagleTap(final float pos_x, final float pos_y) {
        // Outside eagle mode this returns false at once and leaves the tap to the engine. On a
        // hit, mode 2 goes to 1 and any other mode goes to 2; a miss sets mode 3.
        if (isEagleMapMode()) {
            final boolean isClickOnMap = isClickOnEagleMap(pos_x, pos_y);
            if (isClickOnMap) {
                if (2 != currentShowMode) {
                    updateMapShowMode(2);
                } else {
                    updateMapShowMode(1);
                }
            } else {
                updateMapShowMode(3);
            }
            return isClickOnMap;
        }

        return false;
    }

    /**
     * Every callback returns false. Single and double taps try the eagle map first and reach the
     * engine only on a miss, while long presses always go straight to the engine.
     */
    public final class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!tryEagleTap(e.getX(), e.getY())) {
                onDoubleClick(e.getX(), e.getY());
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        /**
         * In eagle mode, a press away from the eagle map switches to mode 3, doing the step that
         * onTouch skips in that mode.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (isEagleMapMode() && !isClickOnEagleMap(e.getX(), e.getY())) {
                updateMapShowMode(3);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            EyrieNaviView.this.onLongPress(e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * Uses the confirmed single tap rather than onSingleTapUp, so the first tap of a double
         * tap is not also sent as a click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!tryEagleTap(e.getX(), e.getY())) {
                onClick(e.getX(), e.getY());
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }
}
