package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.AppPrefs
import com.brilelin.ovpn.data.models.Application
import com.nebulatech.voocvpnpro.R

/**
 * The allowed-apps list: one row per app with its icon, label and a switch. Switching a row
 * updates the active count and the stored disabled set, and tells the count listener.
 */
class AppListAdapter(@JvmField val countListener: CountChangeListener) :
    RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), Filterable {

    interface CountChangeListener {
        fun onCountChanged(count: Int)
    }

    // The rows shown: every app, or the ones whose name matches the search text.
    @JvmField
    var apps: List<Application> = ArrayList()

    @JvmField
    var allApps: List<Application> = ArrayList()

    @JvmField
    var activeCount = 0

    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.appIcon)
        val name: TextView = view.findViewById(R.id.appName)
        val active: SwitchCompat = view.findViewById(R.id.appActive)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.icon)
        holder.name.text = app.name
        // A recycled row still has the previous app's listener, so it is removed before the
        // switch is set.
        holder.active.setOnCheckedChangeListener(null)
        holder.active.isChecked = app.isActive
        holder.active.setOnCheckedChangeListener { _, checked ->
            app.isActive = checked
            activeCount += if (checked) 1 else -1
            AppPrefs.saveDisabledApps(allApps.filter { !it.isActive }.map { it.packageName }.toSet())
            countListener.onCountChanged(activeCount)
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = allApps.filter { it.name.contains(constraint ?: "", ignoreCase = true) }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            apps = results.values as List<Application>
            notifyDataSetChanged()
        }
    }
}
