/*
 * Builds the settings screen from the settings XML. It gives the host a title resource and a fixed
 * tag to find it by, and toString returns the same tag.
 */
package fragments

import android.os.Bundle
import base.TitledFragment
import com.nebulatech.voocvpnpro.R
import com.takisoft.preferencex.PreferenceFragmentCompat

/**
 * The app's settings, stored in the same preferences that AppPrefs reads.
 */
class SettingsFragment : PreferenceFragmentCompat(), TitledFragment {

    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun getTitleRes(): Int = R.string.settings

    override fun getFragmentTag(): String = "SettingsFragment"

    override fun toString(): String = getFragmentTag()
}
