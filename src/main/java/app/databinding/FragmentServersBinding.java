/*
 * Binding for the servers screen. inflate creates the layout's view tree, and bind looks up each
 * child by id and passes them to the private constructor. getRoot returns the top LinearLayout.
 * The one-argument inflate is the no-parent case that ServersFragment.createBinding uses. Callers
 * then use the public fields instead of calling findViewById themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nebulatech.voocvpnpro.R;

/**
 * View binding of R.layout.fragment_servers.
 */
public final class FragmentServersBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout bannerAdLayout;
    public final ImageView ivFlag;
    public final ProgressBar loadingServers;
    public final ImageButton refresh;
    public final RecyclerView serversList;
    public final TextView tvCity;
    public final TextView tvLocation;

    /**
     * Private, so instances come only from bind, which fills each field from the view tree.
     */
    private FragmentServersBinding(LinearLayout rootView, FrameLayout bannerAdLayout, ImageView ivFlag,
            ProgressBar loadingServers, ImageButton refresh, RecyclerView serversList, TextView tvCity,
            TextView tvLocation) {
        this.rootView = rootView;
        this.bannerAdLayout = bannerAdLayout;
        this.ivFlag = ivFlag;
        this.loadingServers = loadingServers;
        this.refresh = refresh;
        this.serversList = serversList;
        this.tvCity = tvCity;
        this.tvLocation = tvLocation;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentServersBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the root is inflated standalone, to be attached by whoever
        // displays it.
        return inflate(inflater, null, false);
    }

    public static FragmentServersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated without attaching and then added by hand below. This way
        // bind always receives the layout's own root. Inflating with attach set to true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.fragment_servers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentServersBinding bind(View rootView) {
        // The cast requires the layout's top element to be a LinearLayout. findChildViewById
        // searches the root's descendants for each id.
        return new FragmentServersBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.bannerAdLayout),
                ViewBindings.findChildViewById(rootView, R.id.iv_flag),
                ViewBindings.findChildViewById(rootView, R.id.loading_servers),
                ViewBindings.findChildViewById(rootView, R.id.refresh),
                ViewBindings.findChildViewById(rootView, R.id.servers_list),
                ViewBindings.findChildViewById(rootView, R.id.tv_city),
                ViewBindings.findChildViewById(rootView, R.id.tv_location));
    }
}
