/*
 * Gives typed access to the notifications screen's loading spinner, empty-list text and list. The
 * only inflate has no parent and passes the root to bind. bind checks loading, noNotifications and
 * notifications in that order and throws naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nebulatech.voocvpnpro.R;

/**
 * View binding of R.layout.fragment_notifications.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ProgressBar loading;
    public final TextView noNotifications;
    public final RecyclerView notifications;

    private FragmentNotificationsBinding(FrameLayout rootView, ProgressBar loading, TextView noNotifications,
            RecyclerView notifications) {
        this.rootView = rootView;
        this.loading = loading;
        this.noNotifications = noNotifications;
        this.notifications = notifications;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentNotificationsBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not applied and the caller attaches
        // the view itself.
        return bind(inflater.inflate(R.layout.fragment_notifications, null, false));
    }

    public static FragmentNotificationsBinding bind(View rootView) {
        // Each successful lookup moves id on to the next view, so the exception below names
        // exactly the view that broke the chain.
        int id = R.id.loading;
        ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
        if (loading != null) {
            id = R.id.noNotifications;
            TextView noNotifications = ViewBindings.findChildViewById(rootView, id);
            if (noNotifications != null) {
                id = R.id.notifications;
                RecyclerView notifications = ViewBindings.findChildViewById(rootView, id);
                if (notifications != null) {
                    // The root must be a FrameLayout; any other root type throws
                    // ClassCastException.
                    return new FragmentNotificationsBinding((FrameLayout) rootView, loading, noNotifications, notifications);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
