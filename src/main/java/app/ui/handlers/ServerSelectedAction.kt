package app.ui.handlers

import android.os.Bundle
import android.view.View
import app.callbacks.AppPrefs
import app.callbacks.AppSettingsHolder
import app.databinding.FragmentServersBinding
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.models.Server
import com.nebulatech.voocvpnpro.R

class ServerSelectedAction(
    private val fragment: MainFragment
) : (Server) -> Unit {

    override fun invoke(server: Server) {

        if (!server.isFree()) {
            // The value is read but not used.
            AppSettingsHolder.settingsStore.current().enabled
        }

        AppPrefs.getPreferences()
            .edit().putInt(AppPrefs.serverIdKey, server.id).apply()

        // Update UI
        (fragment.binding as FragmentServersBinding).ivFlag?.let { iv ->
            val defaultFlag = fragment.getDrawableCompat(R.drawable.ic_auto)
            val flagDrawable =
                defaultFlag?.let { server.getFlagDrawable(fragment.requireContext(), it) }
            iv.setImageDrawable(flagDrawable)
        }

        (fragment.binding as FragmentServersBinding).tvLocation?.text =
            server.getLocationName(fragment.requireContext())

        val city = server.city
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

        val connectedServer =
            extras?.get("connected_server") as Server?

        val bundle = Bundle().apply {
            putSerializable("connected_server", server)
        }

        val activity = fragment.hostActivity as MainActivity?

        activity?.handleServerSelected(
            bundle,
            connectServer = connectedServer == null || connectedServer.id != server.id
        )
    }
}
