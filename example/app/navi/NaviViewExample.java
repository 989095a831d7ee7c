/*
 * Runs the navigation view end to end in a Robolectric activity at density 3 and prints what comes
 * out. It stores the eagle map preference and attaches listeners, then loads, lays out, draws
 * once, taps twice, starts, moves the camera, arrives and destroys the view, and last prints the
 * engine calls recorded on the way. Listeners must be added before onMapLoaded, or the loaded
 * event is missed.
 */
package app.navi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.MyNaviViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays the host's navigation screen on a device that Robolectric plays (density 3), and prints
 * what the view, its listeners and the engine stand-in answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class NaviViewExample {
    @Test
    public void run() {
        // Sends android.util.Log output, such as the usage and error lines, to the console.
        ShadowLog.stream = System.out;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so the preference is in place before the view below is
        // built, as the tests also arrange it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("MUSIC_SHOW_EAGLE_MAP_MODE", true).commit();

        final EyrieNaviView view = new EyrieNaviView(activity);
        activity.setContentView(view);
        view.setEaglePosition(700, 1500);
        view.viewListenerList.add(new MyNaviViewListener() {
            public void onCameraChange(CameraPosition cameraPosition) {
                System.out.println("listener: onCameraChange " + cameraPosition);
            }

            public void onNaviViewLoaded() {
                System.out.println("listener: onNaviViewLoaded");
            }

            public void onLockMap(boolean isLock) {
                System.out.println("listener: onLockMap " + isLock);
            }

            public void onNaviViewShowMode(int showMode) {
                System.out.println("listener: onNaviViewShowMode " + showMode);
            }

            public void onNaviMapMode(int naviMode) {
                System.out.println("listener: onNaviMapMode " + naviMode);
            }
        });
        view.setNaviViewChangeListener((widgetId, isVisible) -> System.out.println("listener: onViewChange " + widgetId + " " + isVisible));

        view.onMapLoaded();
        view.layoutTMC(false, 1080, 1920);
        view.layoutIntersectionView(false, 1080, 1920);
        view.layoutSpeed(false, false, 1080);
        view.resetLaneInfoLocation(false, true, 1080, 1920);
        view.aMap.getCustomRenderer().onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();

        // With the eagle map placed at 700, 1500, the first tap should land on it and toggle the
        // show mode; the second, outside it, should switch the show mode to 3.
        tap(view, 750, 1550);
        tap(view, 200, 300);

        AMapNavi.getInstance(activity).startNavi(1);
        view.onNaviStart();
        view.onCameraChange(new CameraPosition(39.9, 116.4, 16));
        view.onArrivedEnd();
        view.onDestroy();

        System.out.println("engine calls:");
        for (final String call : view.eyrieViewManager.calls) {
            System.out.println("  " + call);
        }
    }

    private static void tap(EyrieNaviView view, float x, float y) {
        final long downTime = SystemClock.uptimeMillis();
        view.onTouch(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouch(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets a second of main-looper time pass, so the tap's delayed work has run before the
        // next event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
