// Stand-in for Firebase In-App Messaging internals (not served here): the stored rate-limit state (RateLimitProto.RateLimit),
// which the limiter caches as it is.
package fiam;

public final class LimitState {
}
