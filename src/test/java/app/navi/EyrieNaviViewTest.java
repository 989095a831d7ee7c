/*
 * Checks, one behaviour per test, what the navigation view sends to its engine and to its
 * listeners. It reads the engine calls recorded by the view's manager, and a listener that writes
 * what it hears into heard. Each test builds a fresh view in a Robolectric activity at density 3:
 * create, createLoaded and createEagle stack the load and eagle steps, and touch and tap feed
 * events while the main looper is advanced by hand. Static switches shared by all tests are put
 * back after each one, so test order does not matter.
 */
package app.navi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.col._3nl.t_2;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * xxhdpi gives density 3, which is why the expected values include 3.0 for density and screen
 * scale, and pixel sizes that are multiples of 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class EyrieNaviViewTest {
    private Activity activity;
    private EyrieNaviView view;
    /**
     * Taken from the view's manager, not copied, so it keeps growing as the view makes further
     * engine calls.
     */
    private List<String> calls;
    /** What the view's listeners heard, in order. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The t_2 flags, the logging flag, the AMapNavi singleton's navi type and the page's navi type
     * are static and outlive a test, so a value set in one test would leak into the next.
     */
    @After
    public void restoreStatics() {
        t_2.dayAndNightMode = false;
        t_2.eagleMapOffered = true;
        UsageLogger.eagleMapLogPending = true;
        AMapNavi.getInstance(activity).startNavi(0);
        AmapNaviPage.getInstance().setNaviType(AmapNaviType.DRIVER);
    }

    /**
     * The listener is added after construction, so only events from later calls reach heard; its
     * onNaviViewLoaded entry also records whether the engine was already activated at that moment.
     */
    private EyrieNaviView create() {
        view = new EyrieNaviView(activity);
        activity.setContentView(view);
        calls = view.eyrieViewManager.calls;
        view.viewListenerList.add(new MyNaviViewListener() {
            public void onCameraChange(CameraPosition cameraPosition) {
                heard.add("onCameraChange " + cameraPosition.zoom);
            }

            public void onNaviViewLoaded() {
                heard.add("onNaviViewLoaded, activated: " + calls.contains("activate(" + view.aMap.getNativeMapController() + ")"));
            }

            public void onLockMap(boolean isLock) {
                heard.add("onLockMap " + isLock);
            }

            public void onNaviViewShowMode(int showMode) {
                heard.add("onNaviViewShowMode " + showMode);
            }

            public void onNaviMapMode(int naviMode) {
                heard.add("onNaviMapMode " + naviMode);
            }
        });
        return view;
    }

    private EyrieNaviView createLoaded() {
        create().onMapLoaded();
        return view;
    }

    /**
     * The preference is written before the view exists, and the eagle map is placed at 700, 1500
     * after loading; taps at 750, 1550 fall on it.
     */
    private EyrieNaviView createEagle() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("MUSIC_SHOW_EAGLE_MAP_MODE", true).commit();
        createLoaded().setEaglePosition(700, 1500);
        return view;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(long time, int action, float x, float y) {
        view.onTouch(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * The up comes 50 ms after the down, and the 1 s idle lets any delayed tap handling run before
     * the test asserts.
     */
    private void tap(float x, float y) {
        final long time = SystemClock.uptimeMillis();
        touch(time, MotionEvent.ACTION_DOWN, x, y);
        touch(time + 50, MotionEvent.ACTION_UP, x, y);
        idleFor(1000);
    }

    /**
     * A copy, because a subList view would change, or fail, as more calls are appended.
     */
    private List<String> newCalls(int from) {
        return new ArrayList<>(calls.subList(from, calls.size()));
    }

    /**
     * Counts log entries for the tag whose message contains the text, so an expected count of 1
     * also proves there was no repeat.
     */
    private long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    // Job 1
    @Test
    public void createInitialisesEngineWithObserverDensityEngineAndDayNightFlag() {
        // Both switches are set before the view is built, since the constructor is expected to
        // send them in its first engine call.
        t_2.dayAndNightMode = true;
        AMapNavi.getInstance(activity).startNavi(1);
        create();
        // nativeInit must be call 0, carrying the observer, density 3.0, the map's engine id and
        // the day-and-night flag set above.
        assertEquals("nativeInit(" + view.eyrieObserver + ", 3.0, " + view.aMap.getNativeMapEngineID() + ", true)", calls.get(0));
        assertTrue(calls.contains("setTMCRouteStatusColor([4278227455, 4278237727, 4294949376, 4294122784, 4289202443, 4278291561])"));
        assertTrue(calls.containsAll(Arrays.asList("setWidgetEagleMapffective(false)", "setWidgetTMCEffective(true)",
                "setWidgetLaneEffective(true)", "setWidgetSpeedEffective(true)", "setShowCar(true)", "setScreenScale(3.0)",
                "setTMCStyle(4291940817, [3, 35, 35, 3, 31, 19])")));
    }

    // Job 2
    @Test
    public void mapLoadAppliesOptionsBindsTellsListenersThenActivates() {
        create().onMapLoaded();
        final int activate = calls.indexOf("activate(" + view.aMap.getNativeMapController() + ")");
        // activate must be the very last call made by onMapLoaded, after every option.
        assertEquals(calls.size() - 1, activate);
        assertTrue(calls.containsAll(Arrays.asList("setWidgetCrossEffective(true)", "setCameraDegree(35.0)",
                "switchAutoZoomMapLevel(true)", "setShowCameraDistance(true)", "setShowRoute(true)", "switchShowBackupRoute(false)")));
        // With the leader line colour left at its default, no colour call is expected.
        assertFalse(calls.toString().contains("setVectorlineColor"));
        // false here means the listeners heard the load before activate was called.
        assertEquals(Arrays.asList("onNaviViewLoaded, activated: false"), heard);
        assertSame(view.mapView, MapViewBinder.getInstance().boundMapView);
        assertSame(view, EyrieViewRegistry.getInstance(activity).registeredView);
    }

    @Test
    public void leaderLineColourIsSentOnlyWhenSet() {
        // Set before onMapLoaded, because the option is read during loading.
        create().mAMapNaviViewOptions.setLeaderLineColor(0xFF112233);
        view.onMapLoaded();
        assertTrue(calls.contains("setVectorlineColor(" + 0xFF112233 + ")"));
    }

    // Job 3
    @Test
    public void framesAndAnimationsReachEngineOnlyOnceRegistered() {
        // Before loading the view is not registered, so neither the frame nor the posted animation
        // may reach the engine.
        create().aMap.getCustomRenderer().onDrawFrame(null);
        view.scheduleStartAnimation();
        idleFor(0);
        assertFalse(calls.contains("performTasksBeforeFrameRendering()") || calls.contains("beginAnimationTask()"));

        view.onMapLoaded();
        final int start = calls.size();
        view.aMap.getCustomRenderer().onDrawFrame(null);
        // One drawn frame gives exactly one pre-render call once registered.
        assertEquals(Arrays.asList("performTasksBeforeFrameRendering()"), newCalls(start));
        view.scheduleStartAnimation();
        view.scheduleEndAnimation();
        // idleFor(0) runs only the tasks already due, so both animation tasks run here in the
        // order they were scheduled.
        idleFor(0);
        assertEquals(Arrays.asList("performTasksBeforeFrameRendering()", "beginAnimationTask()", "endAnimationTask()"), newCalls(start));
    }

    @Test
    public void tasksQueuedBeforeUnregisteringAreDropped() {
        // The end-animation task is queued and then the view is destroyed before the looper runs;
        // the task must then do nothing, so registration is judged when it runs.
        createLoaded().scheduleEndAnimation();
        view.onDestroy();
        final int start = calls.size();
        idleFor(0);
        assertEquals(0, newCalls(start).size());
    }

    // Job 4
    @Test
    public void widgetsAreLaidOutAtDensityThree() {
        create().setCustomizedLockCenter(0.5, 0.7);
        final int start = calls.size();
        view.layoutTMC(false, 1080, 1920);
        view.layoutIntersectionView(false, 1080, 1920);
        view.layoutSpeed(false, false, 1080);
        view.resetLaneInfoLocation(false, true, 1080, 1920);
        view.resetLaneInfoLocation(true, false, 1920, 1085);
        // Call order gives the widget ids: TMC 1, intersection 3, speed 4, lane 2. The lane is
        // laid out twice, first in portrait on 1080 by 1920, then in landscape on 1920 by 1085.
        // Every value is a multiple of 3.
        assertEquals(Arrays.asList("setWidgetFrame(1, 996, 420, 39, 870)", "setWidgetFrame(3, 15, 150, 1050, 765)",
                "setWidgetFrame(4, 33, 402, 180, 180)", "setWidgetFrame(2, 246, 99, 588, 153)",
                "setWidgetFrame(2, 666, " + (129 + 432 - 153) + ", 588, 153)"), newCalls(start));
    }

    // Job 5
    @Test
    public void lockCentreReachesEngineAndPaddingCarriesItAsRatios() {
        create().setCustomizedLockCenter(0.25, 0.75);
        view.setMapViewPadding(new Rect(1, 2, 3, 4), 1080, 1920);
        // Only the last two calls are compared: the anchor from the lock centre, then the padding,
        // which carries the same 0.25 and 0.75 and the screen size.
        assertEquals(Arrays.asList("updateMapViewScreenAnchor(0.25, 0.75)",
                "updateMapViewPadding(padding(1, 2, 3, 4, 0.25, 0.75, 1080, 1920))"), newCalls(calls.size() - 2));
    }

    // Job 6
    @Test
    public void touchesReachMapAndEngineAsRawEventsAndGestures() {
        createLoaded();
        final int start = calls.size();
        final long time = SystemClock.uptimeMillis();
        touch(time, MotionEvent.ACTION_DOWN, 10, 20);
        assertEquals(MotionEvent.ACTION_DOWN, view.aMap.getLastTouch().getAction());
        touch(time + 10, MotionEvent.ACTION_MOVE, 10, 20);
        touch(time + 20, MotionEvent.ACTION_CANCEL, 10, 20);
        // The first touch also switches the show mode to 3. Down and cancel reach the engine as
        // Android's codes 0 and 3, but a move, Android's 2, is expected as 5.
        assertEquals(Arrays.asList("switchShowMode(3)", "onTouchEvent(10.0, 20.0, 0)", "onTouchEvent(10.0, 20.0, 5)",
                "onTouchEvent(10.0, 20.0, 3)"), newCalls(start));

        tap(30, 40);
        assertTrue(calls.contains("onClick(30.0, 40.0)"));
        // The second down comes 150 ms after the first down and 100 ms after the up, so the engine
        // hears the double click on that down, before its up.
        final long second = SystemClock.uptimeMillis();
        touch(second, MotionEvent.ACTION_DOWN, 50, 60);
        touch(second + 50, MotionEvent.ACTION_UP, 50, 60);
        touch(second + 150, MotionEvent.ACTION_DOWN, 50, 60);
        assertTrue(calls.contains("onDoubleClick(50.0, 60.0)"));
        touch(second + 200, MotionEvent.ACTION_UP, 50, 60);
        idleFor(1000);
        // A down held through 1 s of looper time, with no up, is expected to give a long press.
        touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 70, 80);
        idleFor(1000);
        assertTrue(calls.contains("onLongPress(70.0, 80.0)"));

        // Once the activity is finishing, the map must stop getting touches, so its last touch
        // stays the event it had before.
        activity.finish();
        final MotionEvent handed = view.aMap.getLastTouch();
        touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 70, 80);
        assertSame(handed, view.aMap.getLastTouch());
    }

    // Job 7
    @Test
    public void eagleTapsToggleShowModeAndOtherTapsSwitchToThree() {
        createEagle();
        assertTrue(view.isEagleMapMode());
        assertTrue(calls.containsAll(Arrays.asList("setWidgetEagleMapffective(true)", "setWidgetTMCEffective(false)")));
        // Tapping the eagle map toggles the show mode 1 to 2 and back to 1; a tap elsewhere gives
        // 3, and only that tap reaches the engine as a click.
        tap(750, 1550);
        assertEquals(2, view.currentShowMode);
        tap(750, 1550);
        assertEquals(1, view.currentShowMode);
        tap(100, 100);
        assertEquals(3, view.currentShowMode);
        assertTrue(calls.containsAll(Arrays.asList("switchShowMode(2)", "switchShowMode(1)", "switchShowMode(3)", "onClick(100.0, 100.0)")));
        assertFalse(calls.contains("onClick(750.0, 1550.0)"));
    }

    @Test
    public void eagleModeNeedsPreferenceDriverAndOfferAndIsLoggedOnce() {
        // No preference was written yet, so the first view is not in eagle mode; each later view
        // drops one condition: navi type, then the offer switch.
        assertFalse(create().isEagleMapMode());
        createEagle();
        assertTrue(view.isEagleMapMode());
        AmapNaviPage.getInstance().setNaviType(AmapNaviType.WALK);
        assertFalse(create().isEagleMapMode());
        AmapNaviPage.getInstance().setNaviType(AmapNaviType.DRIVER);
        t_2.eagleMapOffered = false;
        assertFalse(create().isEagleMapMode());
        t_2.eagleMapOffered = true;
        create().setEagleMapMode(true);
        // Several views in this test enter eagle mode, yet the usage line must appear once; the
        // static UsageLogger.eagleMapLogPending is shared by all views, and restoreStatics resets
        // it.
        assertEquals(1, logged(UsageLogger.TAG, "O012 {\"EME\":\"SW\"} " + activity.getPackageName()));
    }

    @Test
    public void eagleModeTouchDownOutsideEagleMapSwitchesToThreeAtOnce() {
        createEagle();
        // A down on the eagle map leaves mode 1, as the toggle waits for a whole tap, while a down
        // elsewhere gives 3 straight away.
        touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 750, 1550);
        assertEquals(1, view.currentShowMode);
        touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(3, view.currentShowMode);
    }

    // Job 8
    @Test
    public void showModeTellsEngineAndListenersAndAutoLockReLocksAfterDelay() {
        createLoaded();
        heard.clear();
        view.updateMapShowMode(3);
        view.updateMapShowMode(2);
        // Leaving the locked mode tells listeners onLockMap false once, before the first show mode
        // change only.
        assertEquals(Arrays.asList("onLockMap false", "onNaviViewShowMode 3", "onNaviViewShowMode 2"), heard);
        assertEquals(Arrays.asList("switchShowMode(3)", "switchShowMode(2)"), newCalls(calls.size() - 2));
        // Worked delay: re-locking is scheduled for 6000 ms after a change. The change at 4000 ms
        // moves it from 6000 to 10000, so nothing happens at 8000 and switchShowMode(1) comes at
        // 10000.
        idleFor(4000);
        final int start = calls.size();
        view.updateMapShowMode(2);
        idleFor(4000);
        assertEquals(0, newCalls(start).size());
        idleFor(2000);
        assertEquals(Arrays.asList("switchShowMode(1)"), newCalls(start));
        assertEquals("onLockMap true", heard.get(3));
    }

    @Test
    public void lockMapIsNotToldAfterArrival() {
        // After arrival the show mode still changes, but onLockMap is no longer heard, neither
        // false nor true.
        createLoaded().onArrivedEnd();
        heard.clear();
        view.updateMapShowMode(3);
        view.updateMapShowMode(1);
        assertEquals(Arrays.asList("onNaviViewShowMode 3", "onNaviViewShowMode 1"), heard);
    }

    // Job 9
    @Test
    public void naviModeSwitchesTrackingAndLocksOnlyForZeroAndOne() {
        createLoaded().updateMapShowMode(3);
        final int start = calls.size();
        view.setNaviMode(1);
        view.setNaviMode(1);
        view.setNaviMode(2);
        view.setNaviMode(0);
        // Four navi mode calls give only three engine calls: the repeated 1 and the value 2 add
        // none, and the tracking codes are expected in the order 0 then 1.
        assertEquals(Arrays.asList("switchShowMode(1)", "switchTrackingMode(0)", "switchTrackingMode(1)"), newCalls(start));
        assertEquals(Arrays.asList("onNaviMapMode 1", "onNaviMapMode 0"), heard.subList(heard.size() - 2, heard.size()));
    }

    // Job 10
    @Test
    public void engineHearsDayAndNightOnlyWhenItChanges() {
        create().aMap.setMapType(3);
        final int start = calls.size();
        // Two checks with the same map type give one night call, as the engine hears only changes;
        // map type 3 is expected as night and 4 as day.
        view.checkDayAndNight();
        view.checkDayAndNight();
        view.aMap.setMapType(4);
        view.updateDayNightMode();
        assertEquals(Arrays.asList("updateMapViewIsNight(true)", "updateMapViewIsNight(false)"), newCalls(start));
    }

    // Job 11
    @Test
    public void arrivalHidesOverlaysAndStartRestoresThem() {
        createLoaded().onArrivedEnd();
        // onArrivedEnd ends with six calls that hide the route overlays; start is where they
        // begin.
        final int start = calls.size() - 6;
        assertEquals(Arrays.asList("setShowVectorline(false)", "setShowTurnArrow(false)", "setShowCamera(false)",
                "setShowCameraDistance(false)", "setShowTrafficLights(false)", "setShowRouteAnnotation(false, false, false)"), newCalls(start));
        // The navi type is set to 1 before onNaviStart; the restore then repeats the six calls
        // with true and adds the speed widget.
        AMapNavi.getInstance(activity).startNavi(1);
        view.onNaviStart();
        assertEquals(Arrays.asList("setShowVectorline(true)", "setShowTurnArrow(true)", "setShowCamera(true)",
                "setShowCameraDistance(true)", "setShowTrafficLights(true)", "setShowRouteAnnotation(true, true, true)",
                "setWidgetSpeedEffective(true)"), newCalls(start + 6));
        assertFalse(view.isArrivedEnd);

        // With the navigator cleared, onNaviStart must not throw: the failure is caught and
        // written once under ErrorReporter's tag.
        view.mAMapNavi = null;
        view.onNaviStart();
        assertEquals(1, logged(ErrorReporter.TAG, "AMapNaviCoreEyrieView.onNaviStart"));
    }

    // Job 12
    @Test
    public void cameraChangesReachOnlyMyNaviViewListeners() {
        // A plain AMapNaviViewListener goes first in the list; it has no camera callback, so only
        // the MyNaviViewListener hears the change.
        create().viewListenerList.add(0, new AMapNaviViewListener() {
            public void onNaviViewLoaded() {
            }

            public void onLockMap(boolean isLock) {
            }

            public void onNaviViewShowMode(int showMode) {
            }

            public void onNaviMapMode(int naviMode) {
            }
        });
        view.onCameraChange(new CameraPosition(1, 2, 15));
        assertEquals(Arrays.asList("onCameraChange 15.0"), heard);
    }

    // Job 13
    @Test
    public void viewChangeListenerHearsEngineWidgetChanges() {
        createLoaded().setNaviViewChangeListener((widgetId, isVisible) -> heard.add("onViewChange " + widgetId + " " + isVisible));
        view.setWidgetSpeedEffective(true);
        // The change reaches the listener by a post to the main looper, so nothing is heard until
        // the looper runs.
        idleFor(0);
        assertEquals("onViewChange 4 true", heard.get(heard.size() - 1));
    }

    @Test
    public void viewChangesReachNoListenerWhileUnregistered() {
        // The listener is set while the view is not yet registered, and the view is destroyed
        // before the second idle, so no widget change may be heard at any point.
        create().setNaviViewChangeListener((widgetId, isVisible) -> heard.add("onViewChange " + widgetId + " " + isVisible));
        idleFor(0);
        view.onMapLoaded();
        view.onDestroy();
        idleFor(0);
        assertEquals(Arrays.asList("onNaviViewLoaded, activated: false"), heard);
    }

    // Job 14
    @Test
    public void settersReachEnginePlatformWidgetsAreHiddenAndPngIsWritten() {
        create().setIsLandscapeScreen(true);
        view.updateAutoChangeZoom();
        view.setRouteStatusColors(Arrays.asList(new CoreRouteTrafficStatusColor(), new CoreRouteTrafficStatusColor()));
        view.setTurnArrowIs3D(true);
        view.setLineWidth(4);
        // The last five calls must be these forwards, in order; the colour call carries the list's
        // size, 2.
        assertEquals(Arrays.asList("setIsLandscapeScreen(true)", "switchAutoZoomMapLevel(true)", "setRouteStatusColor(2)",
                "setTurnArrowIs3DAndWidth(true, 80.0)", "setLineWidth(4.0)"), newCalls(calls.size() - 5));

        final TrafficProgressBar bar = new TrafficProgressBar(activity);
        final TextView speed = new TextView(activity);
        final ZoomInIntersectionView cross = new ZoomInIntersectionView(activity);
        view.setTrafficProgressBar(bar, true);
        view.setNaviSpeedView(speed);
        view.setZoomInIntersectionView(cross, true);
        // Handing over the platform widgets hides them: bar and intersection view GONE, speed text
        // INVISIBLE.
        assertEquals(Arrays.asList(View.GONE, View.INVISIBLE, View.GONE),
                Arrays.asList(bar.getVisibility(), speed.getVisibility(), cross.getVisibility()));

        final byte[] png = EyrieNaviView.bitmapToPng(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // The first four bytes of any PNG file are 0x89 followed by PNG.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    // Job 15
    @Test
    public void destroyUnregistersDeactivatesOnceAndIgnoresLateLoad() {
        createLoaded().onDestroy();
        // Destroy deactivates the engine before destroying it, and these two are its last calls.
        assertEquals(Arrays.asList("deactivate()", "nativeDestroy()"), newCalls(calls.size() - 2));
        assertNull(EyrieViewRegistry.getInstance(activity).registeredView);
        final int start = calls.size();
        // A second unregister and a map load after destroy must add no engine calls, so
        // deactivation happens once.
        view.unregisterObserver();
        view.onMapLoaded();
        assertEquals(0, newCalls(start).size());
    }
}
