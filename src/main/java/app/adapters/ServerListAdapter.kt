/*
 * Binds a fixed list of servers to item_server rows. The adapter keeps the list it was built with
 * and has no setter, so showing a different list needs a new adapter. Each bind fills the row's
 * views from its server and sets a click listener that passes that server to the callback.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilelin.ovpn.data.models.Server
import com.nebulatech.voocvpnpro.R

/**
 * The rows of the servers screen: flag, country and city. A tap hands the row's server to
 * onSelected.
 */
class ServerListAdapter(
    private val servers: List<Server>,
    private val onSelected: (Server) -> Unit
) : RecyclerView.Adapter<ServerListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.server_flag)
        val country: TextView = view.findViewById(R.id.server_country)
        val city: TextView = view.findViewById(R.id.server_city)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val server = servers[position]
        val context = holder.itemView.context
        holder.flag.setImageDrawable(server.getFlagDrawable(context, ContextCompat.getDrawable(context, R.drawable.ic_auto)))
        holder.country.text = server.getLocationName(context)
        holder.city.text = server.city
        // The listener is set again on every bind. A recycled row therefore drops the previous
        // server's listener, and a tap reports the server now shown.
        holder.itemView.setOnClickListener { onSelected(server) }
    }

    override fun getItemCount(): Int = servers.size
}
