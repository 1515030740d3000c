/*
 * Gives typed access to the main screen's drawer, navigation view, toolbar and TV-only views, so
 * callers do not repeat lookups. inflate inflates the layout and passes its root to bind, which
 * does each lookup once and hands the results to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.nebulatech.voocvpnpro.R;

/**
 * Binding for R.layout.activity_main. The side container and the guideline exist only in the TV
 * layout, so they are null elsewhere.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final DrawerLayout drawerLayout;
    @Nullable
    public final FrameLayout fragmentSide;
    @Nullable
    public final Guideline guidelineMiddle;
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final Toolbar toolbar;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @Nullable FrameLayout fragmentSide,
                                @Nullable Guideline guidelineMiddle, @NonNull NavigationView navView,
                                @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        // The root view is itself the drawer, so rootView and drawerLayout hold the same object.
        this.drawerLayout = rootView;
        this.fragmentSide = fragmentSide;
        this.guidelineMiddle = guidelineMiddle;
        this.navView = navView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not applied and the caller must
        // attach getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // findViewById gives null for views the current layout lacks, which is why the TV-only
        // fields are @Nullable; no check is made here, and a root that is not a DrawerLayout
        // throws ClassCastException.
        return new ActivityMainBinding((DrawerLayout) rootView,
                rootView.findViewById(R.id.fragment_side),
                rootView.findViewById(R.id.guidelineMiddle),
                rootView.findViewById(R.id.navView),
                rootView.findViewById(R.id.toolbar));
    }
}
