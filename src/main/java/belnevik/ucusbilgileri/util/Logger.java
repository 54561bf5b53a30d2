/*
 * Wraps android.util.Log so every message is tagged with Constants.LOG_TAG and written only when
 * Constants.DEBUG is true.
 */
package belnevik.ucusbilgileri.util;

import android.util.Log;

public class Logger {
    public static void i(String message) {
        // The check runs inside the call, so callers still build the message string even when
        // nothing is logged.
        if (Constants.DEBUG) {
            Log.i(Constants.LOG_TAG, message);
        }
    }

    public static void e(String message) {
        if (Constants.DEBUG) {
            Log.e(Constants.LOG_TAG, message);
        }
    }

    public static void d(String message) {
        if (Constants.DEBUG) {
            Log.d(Constants.LOG_TAG, message);
        }
    }

    public static void v(String message) {
        if (Constants.DEBUG) {
            Log.v(Constants.LOG_TAG, message);
        }
    }

    public static void w(String message) {
        if (Constants.DEBUG) {
            Log.w(Constants.LOG_TAG, message);
        }
    }
}
