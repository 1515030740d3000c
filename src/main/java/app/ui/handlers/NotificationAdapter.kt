/*
 * Binds notifications to item_notification rows. Each row shows the title, weighted by whether it
 * has been read, and a relative time derived from receiveTime. The adapter keeps the list it was
 * given, so callers that change that list must notify the adapter themselves.
 */
package app.ui.handlers

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilelin.ovpn.data.models.Notification
import com.nebulatech.voocvpnpro.R

/**
 * The stored notifications, in the order given. Unread ones have a bold title; a tap hands the
 * notification and its position to onClick.
 */
class NotificationAdapter(
    private val notifications: List<Notification>,
    private val onClick: (Notification, Int) -> Unit
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.notificationTitle)
        val time: TextView = view.findViewById(R.id.notificationTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
    )

    override fun getItemCount() = notifications.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position]
        holder.title.text = notification.title
        // Passing null as the typeface keeps the view's default family and changes only the style.
        // Every bind sets the style, so a recycled row never keeps the previous row's weight.
        holder.title.setTypeface(null, if (notification.checked) Typeface.NORMAL else Typeface.BOLD)
        holder.time.text = DateUtils.getRelativeTimeSpanString(notification.receiveTime)
        // bindingAdapterPosition is read when the row is tapped, not when it is bound, so it
        // reflects any moves or removals since the bind.
        holder.itemView.setOnClickListener { onClick(notification, holder.bindingAdapterPosition) }
    }
}
