package app.navi;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Rounds to the nearest pixel. Example at density 3: 13dp gives 39 px.
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds half up only for positive values. Example at density
        // 3: -13dp gives -38.5, which truncates to -38.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Hands the touch to the map, unless there is no activity or it is finishing.
     */
    public static void handleMapTouch(Activity activity, AMap aMap, MotionEvent event) {
        // Once the activity is finishing, touches no longer reach the map.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        aMap.onTouchEvent(event);
    }
}
