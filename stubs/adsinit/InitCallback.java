// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (not served here), under
// the name the app's callback implements.
package adsinit;

public interface InitCallback {
    void onConfigure(InitStatus status);
}
