/*
 * Gives typed access to the purchase screen's monthly and yearly buttons. inflate yields the root
 * and passes it to bind. bind finds monthly, then yearly, and throws naming the first one absent,
 * so callers never get a null button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nebulatech.voocvpnpro.R;

/**
 * View binding of R.layout.fragment_purchase.
 */
public final class FragmentPurchaseBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button monthly;
    public final Button yearly;

    private FragmentPurchaseBinding(LinearLayout rootView, Button monthly, Button yearly) {
        this.rootView = rootView;
        this.monthly = monthly;
        this.yearly = yearly;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPurchaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent's layout params still apply, then attached only when
        // attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPurchaseBinding bind(View rootView) {
        int id = R.id.monthly;
        Button monthly = ViewBindings.findChildViewById(rootView, id);
        if (monthly != null) {
            id = R.id.yearly;
            Button yearly = ViewBindings.findChildViewById(rootView, id);
            if (yearly != null) {
                // The root must be a LinearLayout or this cast throws.
                return new FragmentPurchaseBinding((LinearLayout) rootView, monthly, yearly);
            }
        }
        // id is monthly if the first lookup failed and yearly if the second did.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
