// Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served here): which app the SDK
// was started for.
package adsinit;

public final class InitStatus {
    public final String packageName;

    public InitStatus(String packageName) {
        this.packageName = packageName;
    }
}
