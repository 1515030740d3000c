/*
 * Adapts one stored target to five unrelated callback interfaces, and every method casts the
 * target to the type its interface needs. An instance therefore only works through the interface
 * matching the object it was built with; a call through any other interface throws
 * ClassCastException.
 */
package app.ui.handlers;

import android.database.Cursor;

import androidx.activity.result.ActivityResult;
import checks.Checks;

import strings.StringDecoder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import va.m0_2;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class MultiCallbackAdapter implements androidx.activity.result.ActivityResultCallback<ActivityResult>, s4.w_2.Function, sd.d_2, rxfunc.Check, SuccessContinuation {
    public final Object target;

    public MultiCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainFragment mainFragment = (MainFragment) this.target;
        Checks.paramNotNull(StringDecoder.decodeString(-50683440802482L), mainFragment);
        // Only the result code is forwarded; any data intent carried by the result is dropped.
        mainFragment.onPermissionResult(result.getResultCode());
    }

    @Override
    public final Object apply(Object obj) {
        s4.w_2 eventStore = (s4.w_2) this.target;
        Cursor cursor = (Cursor) obj;
        eventStore.getClass();
        // Reports every row as dropped for being too old
        while (cursor.moveToNext()) {
            // Column 0 is read as an int and column 1 as a string, so the query feeding this
            // cursor must select them in that order.
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            eventStore.recordDropped(id, LogEventDropped.Reason.MESSAGE_TOO_OLD, name);
        }
        return null;
    }

    @Override
    public final void b(yd.c_2.a_2 event) {
        ((xa.t_2) this.target).a.getClass();
    }

    @Override
    public final Task then(Object obj) {
        wb.a_2 remoteConfig = (wb.a_2) this.target;
        Void unused = (Void) obj;
        Task<xb.e_2> firstTask = remoteConfig.fetched.get();
        Task<xb.e_2> secondTask = remoteConfig.activated.get();
        // whenAllComplete finishes once both tasks finish, whether each succeeded or failed. The
        // follow-up runs on the stored executor and receives both tasks so it can inspect each
        // result.
        return Tasks.whenAllComplete(firstTask, secondTask).continueWithTask(remoteConfig.executor, new m0_2(remoteConfig, firstTask, secondTask));
    }

    @Override
    public final boolean test(Object obj) {
        va.h_2 cacheClient = (va.h_2) this.target;
        ic.e_2 response = (ic.e_2) obj;
        cacheClient.getClass();
        long expiry = response.E();
        long now = cacheClient.clock.now();
        File file = new File(cacheClient.b.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        boolean valid = true;
        // Valid until the expiry time, or one day after the cache file was written when there is none
        if (expiry != 0L) {
            if (now < expiry) {
                return valid;
            }
        } else {
            if (!file.exists()) {
                return valid;
            }
            long lastModified = file.lastModified();
            // Example: with no expiry and a file last modified at 1,000,000 ms, a check at
            // 50,000,000 ms passes because the limit is 87,400,000 ms. With an expiry of 5,000 ms,
            // a check at exactly 5,000 ms fails.
            if (now < TimeUnit.DAYS.toMillis(1L) + lastModified) {
                return valid;
            }
        }
        return false;
    }
}
