// Stand-in for Firebase Performance (not served here): a performance session (PerfSession), by its id.
package perfsession;

public final class SessionRecord {
    public final String sessionId;

    public SessionRecord(String sessionId) {
        this.sessionId = sessionId;
    }
}
