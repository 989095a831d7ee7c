package app.navi;

import android.content.Context;

/**
 * The app's navigation settings, one instance per app, read from its preferences.
 */
public final class NaviSettings {
    public static final String KEY_SHOW_CAMERA_DISTANCE = "SHOW_CAMERA_DISTANCE";

    private static NaviSettings instance;

    private final Context appContext;

    private NaviSettings(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized NaviSettings getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, never the caller's activity, because the instance
            // lives as long as the process.
            instance = new NaviSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The distance to the next speed camera is shown unless the user turned it off.
     */
    public boolean isCameraDistanceShown() {
        // A missing key gives true. Only an explicit false hides the distance.
        return PrefsStore.getBoolean(appContext, KEY_SHOW_CAMERA_DISTANCE, true);
    }
}
