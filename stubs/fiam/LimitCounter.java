// Stand-in for Firebase In-App Messaging internals (not served here): one rate-limit counter (RateLimitProto.Counter): when
// its window started and how many times it has counted since.
package fiam;

public final class LimitCounter {
    private final long startTime;
    private final long count;

    public LimitCounter(long startTime, long count) {
        this.startTime = startTime;
        this.count = count;
    }

    public long startTime() {
        return startTime;
    }

    public long count() {
        return count;
    }
}
