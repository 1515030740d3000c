/*
 * Gives typed access to the intro screen's close button, continue button, and privacy and terms
 * rows. Both inflate overloads produce the root view and pass it to bind. bind looks up each child
 * and throws with the missing view's resource name if any is absent, so a returned binding always
 * has all four fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nebulatech.voocvpnpro.R;

/**
 * View binding of R.layout.fragment_intro.
 */
public final class FragmentIntroBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton close;
    public final Button continueToApp;
    public final LinearLayout privacyInnerLayout;
    public final LinearLayout termsInnerLayout;

    private FragmentIntroBinding(LinearLayout rootView, ImageButton close, Button continueToApp, LinearLayout privacyInnerLayout, LinearLayout termsInnerLayout) {
        this.rootView = rootView;
        this.close = close;
        this.continueToApp = continueToApp;
        this.privacyInnerLayout = privacyInnerLayout;
        this.termsInnerLayout = termsInnerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that parent still supplies its layout params, then
        // added by hand only when asked; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIntroBinding bind(View rootView) {
        // id is set before each lookup, so when the chain breaks it names the first view not
        // found; a layout without continue_to_app reports that id, not close.
        int id = R.id.close;
        ImageButton close = ViewBindings.findChildViewById(rootView, id);
        if (close != null) {
            id = R.id.continue_to_app;
            Button continueToApp = ViewBindings.findChildViewById(rootView, id);
            if (continueToApp != null) {
                id = R.id.privacy_inner_layout;
                LinearLayout privacyInnerLayout = ViewBindings.findChildViewById(rootView, id);
                if (privacyInnerLayout != null) {
                    id = R.id.terms_inner_layout;
                    LinearLayout termsInnerLayout = ViewBindings.findChildViewById(rootView, id);
                    if (termsInnerLayout != null) {
                        // The root is cast to LinearLayout; any other root type throws
                        // ClassCastException.
                        return new FragmentIntroBinding((LinearLayout) rootView, close, continueToApp, privacyInnerLayout, termsInnerLayout);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
