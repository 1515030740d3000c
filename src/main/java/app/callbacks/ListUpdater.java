/*
 * Runs after ad SDK initialization reports its status. It builds fresh request settings from the
 * shared test device list and installs them in the settings singleton.
 */
package app.callbacks;

import adsapi.RequestSettings;
import adsconfig.SettingsManager;
import adsinit.InitCallback;
import adsinit.InitStatus;
import com.brilelin.ovpn.helpers.AdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import strings.StringDecoder;

public final class ListUpdater implements InitCallback {
    @Override
    public final void onConfigure(InitStatus status) {
        StringDecoder.decodeString(-52676305627826L);
        List arrayList = new ArrayList();
        List<String> testDevices = AdsManager.testDeviceList;
        arrayList.clear();
        // A null test device list gives settings with an empty list instead of failing.
        if (testDevices != null) {
            arrayList.addAll(testDevices);
        }
        RequestSettings settings = new RequestSettings(arrayList);
        StringDecoder.decodeString(-52706370398898L);
        SettingsManager manager = SettingsManager.getInstance();
        // The old settings are swapped for the new ones under the manager's lock. The previous
        // value is required non-null only when the manager's service field is set.
        synchronized (manager.lock) {
            RequestSettings previous = manager.requestSettings;
            manager.requestSettings = settings;
            if (manager.service != null) {
                Objects.requireNonNull(previous);
            }
        }
    }
}
