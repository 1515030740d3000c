// Stand-in for the Google Mobile Ads SDK object handed to an ad-event listener (not served here):
// the ad unit the event is about.
package adsinternal;

public final class AdEventData {
    public final String adUnitId;

    public AdEventData(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
