package listeners

import androidx.lifecycle.lifecycleScope
import app.ui.handlers.MainFragment
import base.BaseActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Server
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles a ServerClient result for home. Kind 1, after a disconnect: the fetched servers replace
 * the stored ones and the activity is told the list changed. A failed fetch changes nothing.
 */
class ConnectAction(private val kind: Int, private val fragment: MainFragment) : Callback<List<Server>> {
    override fun onResponse(call: Call<List<Server>>, response: Response<List<Server>>) {
        val servers = response.body()
        if (kind != 1 || servers == null || !fragment.isAdded) {
            return
        }
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            AppDB.getInstance(fragment.requireContext()).serverDao().run {
                deleteAllServers()
                insertServers(servers)
            }
            withContext(Dispatchers.Main) { (fragment.hostActivity as BaseActivity<*>?)?.onServersUpdated() }
        }
    }

    override fun onFailure(call: Call<List<Server>>, t: Throwable) {
        AppLog.instance.error(t)
    }
}
