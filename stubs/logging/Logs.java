// Stand-in for Firebase In-App Messaging's internal logging (not served here): debug lines go to logcat.
package logging;

import android.util.Log;

public final class Logs {
    public static void debug(String message) {
        Log.d("FIAM.Headless", message);
    }
}
