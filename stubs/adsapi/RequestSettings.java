// Stand-in for the Google Mobile Ads SDK's RequestConfiguration (not served here): the test-device
// ids the ad requests are made with.
package adsapi;

import java.util.List;

public final class RequestSettings {
    public final List<String> testDeviceIds;

    public RequestSettings(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
