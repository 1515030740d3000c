// Stand-in for the Google Mobile Ads SDK's internal settings singleton behind
// MobileAds.setRequestConfiguration (not served here): the request settings, swapped under its lock,
// and the started SDK (null until MobileAds.initialize).
package adsconfig;

import java.util.ArrayList;

import adsapi.RequestSettings;

public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public final Object lock = new Object();
    public RequestSettings requestSettings = new RequestSettings(new ArrayList<>());
    public Object service;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }
}
