// Stand-in for Firebase In-App Messaging internals (not served here): the rate limiter client: its clock, and its in-memory
// cache of the stored limit state (empty until a state is cached).
package fiam;

import rx.OptionalResult;
import rxempty.EmptyResult;

public class RateLimits {
    public static final LimitState EMPTY_STATE = new LimitState();
    public final Clock clock;
    public OptionalResult cachedState = EmptyResult.INSTANCE;

    public RateLimits(Clock clock) {
        this.clock = clock;
    }
}
