package app.ui.handlers;

import android.database.Cursor;

import strings.StringDecoder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import va.m0_2;

/**
 * Each interface method casts target to a different class. An instance only works for the callback
 * whose class it was built with; any other method throws ClassCastException.
 */
public final class MultiCallbackAdapter implements androidx.activity.result.b_2, s4.w_2.a_2, sd.d_2, od.f, b7.f {
    public final Object target;

    public MultiCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void a(Object result) {
        MainFragment mainFragment = (MainFragment) this.target;
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) result;
        xe.g_2.f(StringDecoder.decodeString(-50683440802482L), mainFragment);
        mainFragment.handleActivityResult(activityResult.v);
    }

    @Override
    public final Object apply(Object obj) {
        s4.w_2 eventStore = (s4.w_2) this.target;
        Cursor cursor = (Cursor) obj;
        i4.b_2 encoding = s4.w_2.A;
        eventStore.getClass();
        // Reports every row as dropped for being too old
        while (cursor.moveToNext()) {
            // Column 0 must be an integer id and column 1 the name passed on with it.
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            eventStore.b(id, o4.c_2.a_2.MESSAGE_TOO_OLD, name);
        }
        return null;
    }

    @Override
    public final void b(yd.c_2.a_2 event) {
        ((xa.t_2) this.target).a.getClass();
    }

    @Override
    public final b7.g_2 g(Object obj) {
        wb.a_2 remoteConfig = (wb.a_2) this.target;
        Void unused = (Void) obj;
        b7.g_2<xb.e_2> firstTask = remoteConfig.c.b();
        b7.g_2<xb.e_2> secondTask = remoteConfig.d.b();
        return b7.j_2.g(firstTask, secondTask).i(remoteConfig.b, new m0_2(remoteConfig, firstTask, secondTask));
    }

    @Override
    public final boolean test(Object obj) {
        va.h_2 cacheClient = (va.h_2) this.target;
        ic.e_2 response = (ic.e_2) obj;
        cacheClient.getClass();
        long expiry = response.E();
        long now = cacheClient.c.a();
        File file = new File(cacheClient.b.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        boolean valid = true;
        // Valid until the expiry time, or one day after the cache file was written when there is none
        if (expiry != 0L) {
            if (now < expiry) {
                return valid;
            }
        } else {
            // A missing cache file counts as valid. For example, a file written at 1,000 ms stays
            // valid while now is below 86,401,000 ms.
            if (!file.exists()) {
                return valid;
            }
            long lastModified = file.lastModified();
            if (now < TimeUnit.DAYS.toMillis(1L) + lastModified) {
                return valid;
            }
        }
        return false;
    }
}
