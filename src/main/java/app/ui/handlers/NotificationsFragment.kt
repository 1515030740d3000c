/*
 * Shows the stored notifications in the reverse of the DAO's order. A coroutine reads the list,
 * calls updateChecked on each item, installs an adapter and then shows the loading, empty or list
 * view on the main thread. Tapping an item marks it checked and opens a popup whose remover
 * deletes it and reloads everything.
 */
package app.ui.handlers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.nebulatech.voocvpnpro.R
import databinding.FragmentNotificationsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsFragment : BaseFragment<FragmentNotificationsBinding>() {

    private val fragmentName = "NotificationsFragment"

    override fun getFragmentTag() = fragmentName

    override fun createBinding() = FragmentNotificationsBinding.inflate(requireActivity().layoutInflater)

    override fun getTitleRes() = R.string.notifications

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The coroutine belongs to lifecycleScope, so it ends with the fragment's lifecycle; all
        // view changes switch to Main explicitly.
        lifecycleScope.launch(Dispatchers.IO) {
            val notificationList = withContext(Dispatchers.IO) {
                // A failed read is rethrown by error(it) as an IllegalStateException, so the
                // coroutine fails rather than showing an empty list.
                runCatching {
                    notificationDao.list
                }.getOrElse { error(it) }.reversed()
            }
            // Hides all three views and then shows exactly one of them: the placeholder when there
            // are no items, otherwise the list, whose adapter redraws fully.
            @SuppressLint("NotifyDataSetChanged")
            suspend fun update() {
                withContext(Dispatchers.Main) {
                    binding.loading.visibility = View.GONE
                    binding.noNotifications.visibility = View.GONE
                    binding.notifications.visibility = View.GONE
                    if (notificationList.isEmpty()) {
                        binding.noNotifications.visibility = View.VISIBLE
                        return@withContext
                    }
                    binding.notifications.visibility = View.VISIBLE
                    binding.notifications.adapter?.notifyDataSetChanged()
                }
            }
            // With no items, updateChecked is skipped and no new adapter is set; only the
            // placeholder appears.
            if (notificationList.isEmpty()) {
                update()
                return@launch
            }
            withContext(Dispatchers.IO) {
                notificationList.forEach { item ->
                    item.updateChecked(requireContext())
                }
            }
            withContext(Dispatchers.Main) {
                // Each click starts its own IO coroutine that refreshes the activity's badge only
                // after the item is marked checked.
                binding.notifications.adapter =
                    NotificationAdapter(notificationList) { notification, _ ->
                        lifecycleScope.launch(Dispatchers.IO) { UpdateNotificationsCoroutine(notification.id); (activity as MainActivity?)?.updateNotificationsBadge() }
                        openNotifyPopup(
                            notification = notification,
                            context = requireContext(),
                            remover = {
                                CoroutineScope(Dispatchers.IO).launch {
                                    // Deleting before reloading keeps the removed item out of the
                                    // new list; this scope is not tied to the fragment's
                                    // lifecycle.
                                    notificationDao.delete(
                                        notification = notification,
                                    )
                                    loadNotifications()
                                }
                            },
                        )
                    }
            }
            update()
        }
    }

    // Runs the loading of onViewCreated again, e.g. when a new notification arrives.
    fun loadNotifications() = onViewCreated(requireView(), null)

    /**
     * The DAO is built lazily, because requireContext works only once the fragment is attached.
     */
    val notificationDao by lazy {
        AppDB.getInstance(requireContext()).notificationDao()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
