// Stand-in for the navigation SDK's base view, which can't be had here: the fields and methods that
// EyrieNaviView reads and overrides, with the map view, the navigator and the re-lock handler.
package com.amap.api.navi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNaviView extends FrameLayout {
    public Context mContext;
    public Activity mActivity;
    public MapView mapView;
    public AMap aMap;
    public AMapNavi mAMapNavi;
    public AMapNaviViewOptions mAMapNaviViewOptions;
    public List<AMapNaviViewListener> viewListenerList;
    public float mAnchorX;
    public float mAnchorY;
    public boolean isDayMode;
    public int currentShowMode;
    public int currentNaviMode;
    public boolean isArrivedEnd;
    public Handler mEventHandler;

    public AbstractNaviView(Context context) {
        super(context);
    }

    public void init(Context context) {
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        mapView = new MapView(context);
        addView(mapView);
        aMap = mapView.getMap();
        mAMapNavi = AMapNavi.getInstance(context);
        mAMapNaviViewOptions = new AMapNaviViewOptions();
        viewListenerList = new ArrayList<>();
        mAnchorX = 0.5f;
        mAnchorY = 0.7f;
        isDayMode = true;
        currentShowMode = 1;
        currentNaviMode = 0;
        isArrivedEnd = false;
        mEventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    updateMapShowMode(1);
                }
            }
        };
    }

    public void checkDayAndNight() {
    }

    public void updateDayNightMode() {
        checkDayAndNight();
    }

    public void updateDriveWayVisibility() {
    }

    public void setIsLandscapeScreen(boolean isLandscape) {
    }

    public void onNaviStart() {
        isArrivedEnd = false;
    }

    public void onArrivedEnd() {
        isArrivedEnd = true;
    }

    public void onDestroy() {
    }

    public abstract void setNaviViewChangeListener(OnViewChangeListener listener);

    public abstract void layoutTMC(boolean isLandscape, int windowWidth, int windowHeight);

    public abstract void layoutIntersectionView(boolean isLandscape, int windowWidth, int windowHeight);

    public abstract void layoutSpeed(boolean isLandscape, boolean isExpandSpeedBoard, int windowWidth);

    public abstract void resetLaneInfoLocation(boolean isLandscape, boolean lockMap, int windowWidth, int windowHeight);

    public abstract void onMapLoaded();

    public abstract void setMapViewPadding(Rect padding, int width, int height);

    public abstract void checkViewOptions();

    public abstract void onTouch(MotionEvent event);

    public abstract void onCameraChange(CameraPosition cameraPosition);

    public abstract void setTrafficProgressBar(TrafficProgressBar bar, boolean isAMapStyle);

    public abstract void updateAutoChangeZoom();

    public abstract void setNaviSpeedView(TextView naviSpeedView);

    public abstract void setZoomInIntersectionView(ZoomInIntersectionView zoomInIntersectionView, boolean isAMapStyle);

    public abstract void updateMapShowMode(int naviViewMode);

    public abstract void setNaviMode(int naviMode);

    public abstract void setCustomizedLockCenter(double x, double y);

    public interface OnViewChangeListener {
        void onViewChange(int widgetId, boolean isVisible);
    }
}
