// Stand-in for Firebase Remote Config's ConfigContainer (Remote Config is not a dependency here): a set of
// configs, known by the time it was fetched.
package xb;

public final class e_2 {
    public final long fetchTime;

    public e_2(long fetchTime) {
        this.fetchTime = fetchTime;
    }
}
