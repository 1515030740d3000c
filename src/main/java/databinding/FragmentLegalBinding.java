/*
 * Gives typed access to the legal screen's back button and WebView. inflate produces the root and
 * passes it to bind. bind finds back, then web_view, and throws with the name of the first one
 * absent, so a returned binding holds both views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nebulatech.voocvpnpro.R;

/**
 * View binding of R.layout.fragment_legal.
 */
public final class FragmentLegalBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton back;
    public final WebView webView;

    private FragmentLegalBinding(LinearLayout rootView, ImageButton back, WebView webView) {
        this.rootView = rootView;
        this.back = back;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLegalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLegalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent still supplies layout params; it is attached afterwards
        // only when asked.
        View root = inflater.inflate(R.layout.fragment_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLegalBinding bind(View rootView) {
        int id = R.id.back;
        ImageButton back = ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                // The cast throws ClassCastException if the root is not a LinearLayout.
                return new FragmentLegalBinding((LinearLayout) rootView, back, webView);
            }
        }
        // id still holds the lookup that failed: back if the first check failed, web_view
        // otherwise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
