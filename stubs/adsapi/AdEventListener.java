// Stand-in for the Google Mobile Ads SDK's single-event listener (not served here), under the name
// the app's handler implements: told when the user has closed a shown interstitial.
package adsapi;

import adsinternal.AdEventData;

public interface AdEventListener {
    void onEvent(AdEventData event);
}
