// Stand-in for Firebase In-App Messaging internals (not served here): the clock the rate limiter and the campaign
// cache read the time from.
package fiam;

public interface Clock {
    long now();
}
