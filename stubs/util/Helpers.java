// Stand-in for the In-App Messaging helpers the merged callbacks call under this name (not served here):
// Preconditions.checkNotNull and the display's debug logging.
package util;

import android.util.Log;

public final class Helpers {
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void logDebug(String message) {
        Log.d("FIAM.Display", message);
    }
}
