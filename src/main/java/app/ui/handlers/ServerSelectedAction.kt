/*
 * Handles the choice of a server. It stores the server's id, shows the server's flag, location and
 * city, then asks the host MainActivity to show a fragment with the server in a bundle.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import app.callbacks.AppPrefs
import app.callbacks.AppSettingsHolder
import app.databinding.FragmentServersBinding
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.models.Server
import com.nebulatech.voocvpnpro.R
import strings.StringDecoder

class ServerSelectedAction(
    private val fragment: ServersFragment
) : (Server) -> Unit {

    override fun invoke(server: Server) {

        if (!server.isFree()) {
            // The value is read but not used.
            AppSettingsHolder.settingsStore.current().enabled
        }

        // apply() writes the id without waiting for the write to finish.
        AppPrefs.prefs()
            .edit().putInt(AppPrefs.KEY_SERVER_ID, server.id).apply()

        // Update UI
        (fragment.binding as FragmentServersBinding).ivFlag?.let { iv ->
            val defaultFlag = fragment.getDrawableCompat(R.drawable.ic_auto)
            // If the default drawable is null, getFlagDrawable is skipped and the image view is
            // cleared.
            val flagDrawable =
                defaultFlag?.let { server.getFlagDrawable(fragment.requireContext(), it) }
            iv.setImageDrawable(flagDrawable)
        }

        (fragment.binding as FragmentServersBinding).tvLocation?.text =
            server.getLocationName(fragment.requireContext())

        val city = server.city
        // GONE makes a blank city take no layout space.
        if (city.isBlank()) {
            (fragment.binding as FragmentServersBinding).tvCity?.visibility = View.GONE
        } else {
            (fragment.binding as FragmentServersBinding).tvCity?.apply {
                visibility = View.VISIBLE
                text = city
            }
        }

        val extras: Bundle? =
            fragment.arguments

        // The cast to Server? gives null when the arguments or the key are missing.
        val connectedServer =
            extras?.get(StringDecoder.decodeString(-50868124396210L)) as Server?

        val bundle = Bundle().apply {
            putSerializable(StringDecoder.decodeString(-47603949251250L), server)
        }

        // With no host activity, nothing is shown, but the id is already saved. cancel is true
        // unless a connected server with the same id was passed in: connected id 7 and chosen id 7
        // gives false, and chosen id 9 gives true.
        val activity = fragment.hostActivity as MainActivity?

        activity?.showFragment(
            bundle,
            cancel = connectedServer == null || connectedServer.id != server.id
        )
    }
}
