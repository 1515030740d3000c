/*
 * Holds the views of the allowed-apps screen as final fields, so callers reach them without
 * lookups. Unlike FragmentServersBinding, it has no inflate or bind of its own. The constructor is
 * public and takes every view ready-made, and getRoot returns the LinearLayout the caller passed.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mancj.materialsearchbar.MaterialSearchBar;

/**
 * View binding of R.layout.fragment_allowed_apps. AllowedAppsFragment looks the views up and
 * builds it.
 */
public final class AllowedAppsBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which is how the ViewBinding interface hands
     * out the root.
     */
    private final LinearLayout rootView;
    public final ConstraintLayout container;
    public final AppCompatButton disableAll;
    public final AppCompatButton enableAll;
    public final ProgressBar pbLoading;
    public final RecyclerView rvAppsList;
    public final TextView sActiveApps;
    public final MaterialSearchBar searchBar;
    public final View separator;
    public final TextView tvLoading;

    /**
     * No argument is checked, so a null passed here stays null in the matching field.
     */
    public AllowedAppsBinding(LinearLayout rootView, ConstraintLayout container, AppCompatButton disableAll,
            AppCompatButton enableAll, ProgressBar pbLoading, RecyclerView rvAppsList, TextView sActiveApps,
            MaterialSearchBar searchBar, View separator, TextView tvLoading) {
        this.rootView = rootView;
        this.container = container;
        this.disableAll = disableAll;
        this.enableAll = enableAll;
        this.pbLoading = pbLoading;
        this.rvAppsList = rvAppsList;
        this.sActiveApps = sActiveApps;
        this.searchBar = searchBar;
        this.separator = separator;
        this.tvLoading = tvLoading;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
