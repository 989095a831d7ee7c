package app.navi;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Writes usage events to the Android log, one line each: the code, its JSON and the app's package.
 */
public final class UsageLogger {
    public static final String TAG = "UsageLogger";

    /** True until the eagle map mode has been logged once. */
    public static volatile boolean eagleMapLogPending = true;

    private UsageLogger() {
    }

    public static void log(Context context, String code, JSONObject data) {
        // The fields are joined by single spaces. A null data prints as "null".
        Log.i(TAG, code + " " + data + " " + context.getPackageName());
    }
}
