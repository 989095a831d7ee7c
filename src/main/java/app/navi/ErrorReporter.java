package app.navi;

import android.util.Log;

/**
 * Writes caught errors, with where and in which method they happened, to the Android error log.
 */
public final class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable error, String where, String method) {
        // The message is "where.method", which the tests search for in the log.
        Log.e(TAG, where + "." + method, error);
    }
}
