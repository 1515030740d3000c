// Stand-in for Firebase Performance (not served here): the session manager, with the static accessor that
// DispatchRunnable's default branch calls to hand the app context and the current session to the gauges.
package com.google.firebase.perf.session;

import android.content.Context;

import perfsession.SessionRecord;

public class SessionManager {
    public Context gaugeContext;
    public SessionRecord gaugeSession;

    public static void b(SessionManager manager, Context appContext, SessionRecord session) {
        manager.gaugeContext = appContext;
        manager.gaugeSession = session;
    }
}
