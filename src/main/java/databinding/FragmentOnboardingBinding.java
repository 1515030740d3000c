/*
 * Gives typed access to one onboarding page's next button and text. Both inflate overloads end in
 * bind. bind requires next and page_text in that order and otherwise throws with the resource name
 * of the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nebulatech.voocvpnpro.R;

/**
 * View binding of R.layout.fragment_onboarding.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button next;
    public final TextView pageText;

    private FragmentOnboardingBinding(LinearLayout rootView, Button next, TextView pageText) {
        this.rootView = rootView;
        this.next = next;
        this.pageText = pageText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentOnboardingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so the parent's layout params apply; attaching afterwards
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingBinding bind(View rootView) {
        // id starts at next and moves to page_text only after next is found; the throw below uses
        // whichever one failed.
        int id = R.id.next;
        Button next = ViewBindings.findChildViewById(rootView, id);
        if (next != null) {
            id = R.id.page_text;
            TextView pageText = ViewBindings.findChildViewById(rootView, id);
            if (pageText != null) {
                // The cast throws ClassCastException if the root is not a LinearLayout.
                return new FragmentOnboardingBinding((LinearLayout) rootView, next, pageText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
