// Stand-in for Firebase In-App Messaging models (not served here): a rate limit: how many times in how long a window
// (model RateLimit).
package fiammodel;

public final class RateLimit {
    private final long limit;
    private final long timeToLive;

    public RateLimit(long limit, long timeToLive) {
        this.limit = limit;
        this.timeToLive = timeToLive;
    }

    public long limit() {
        return limit;
    }

    public long timeToLive() {
        return timeToLive;
    }
}
