// Stand-in for Firebase In-App Messaging's FetchEligibleCampaignsResponse (not served here) under the shrunk
// name the cache-validity branch calls: E() is the expiry time in epoch milliseconds, 0 when there is none.
package ic;

public final class e_2 {
    private final long expirationMillis;

    public e_2(long expirationMillis) {
        this.expirationMillis = expirationMillis;
    }

    public long E() {
        return expirationMillis;
    }
}
