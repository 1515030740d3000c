// Stand-in for Firebase Messaging's intent service base (not served here under this name): a worker that
// handles one intent. MODE is read by the worker branch of DispatchRunnable only to initialise the class.
package messaging;

import android.content.Intent;

public abstract class IntentWorker {
    public static int MODE;

    public abstract void handleIntent(Intent intent);
}
