package app.ui.handlers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ServerListAdapter
import app.callbacks.AppPrefs
import app.callbacks.DispatchRunnable
import app.databinding.FragmentServersBinding
import base.BaseFragment
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Server
import com.brilelin.ovpn.helpers.AdsManager
import com.nebulatech.voocvpnpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.StringDecoder

/**
 * The server list: the automatic choice and the stored servers. The header shows the current
 * server (the connected one passed in the arguments, else the stored pick); refresh fetches the
 * list from the API again.
 */
class ServersFragment : BaseFragment<FragmentServersBinding>() {

    var serversAdapter: ServerListAdapter? = null

    override fun createBinding(): FragmentServersBinding = FragmentServersBinding.inflate(layoutInflater)

    override fun getTitleRes(): Int = R.string.servers

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.serversList.layoutManager = LinearLayoutManager(requireContext())
        binding.refresh.setOnClickListener(ServerUpdateClickListener(1, this))
        binding.tvLocation.setOnClickListener(AppListClickListener(2, this))
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadServers() }
        // The banner below the list, through the app's ad-command dispatcher; a premium user gets none.
        requireActivity().runOnUiThread(DispatchRunnable(0, AdsManager.Command.SHOW_BANNER, AdsManager.getInstance(), arrayOf<Any>(requireActivity(), binding.bannerAdLayout)))
    }

    /**
     * Reads the servers from the database and shows them, ending the loading state.
     */
    suspend fun loadServers() {
        val dao = AppDB.getInstance(requireContext()).serverDao()
        val servers = listOf(Server.auto()) + dao.getAllServers()
        val current = arguments?.getSerializable(StringDecoder.decodeString(-50868124396210L)) as Server?
            ?: dao.getServerById(AppPrefs.prefs().getInt(AppPrefs.KEY_SERVER_ID, -1)) ?: Server.auto()
        withContext(Dispatchers.Main) {
            binding.ivFlag.setImageDrawable(getDrawableCompat(R.drawable.ic_auto)?.let { current.getFlagDrawable(requireContext(), it) })
            binding.tvLocation.text = current.getLocationName(requireContext())
            binding.tvCity.visibility = if (current.city.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.tvCity.text = current.city
            serversAdapter = ServerListAdapter(servers, ServerSelectedAction(this@ServersFragment)).apply {
                // The activity's notice of a new fetch (notifyDataSetChanged): the list is read again.
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() { viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadServers() } }
                })
            }
            binding.serversList.adapter = serversAdapter
            binding.loadingServers.visibility = View.GONE
            binding.serversList.visibility = View.VISIBLE
            binding.refresh.visibility = View.VISIBLE
        }
    }

    /**
     * The refresh button's work: the list is fetched into the database again, then shown.
     */
    class RefreshServersAction(private val fragment: ServersFragment) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            (fragment.hostActivity as MainActivity?)?.loadServersFromServer()
            fragment.loadServers()
        }
    }
}
