/*
 * Typed holder for the pairing guide layout: inflate builds it unattached, and bind finds the
 * single web view by id and wraps it with its frame root, or throws naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * Holds the views of R.layout.how_to_pairing: the web view showing the pairing guide.
 */
public final class HowToPairingBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webView;

    private HowToPairingBinding(FrameLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HowToPairingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HowToPairingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.how_to_pairing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HowToPairingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;
            // The layout's root must be a FrameLayout or this cast throws ClassCastException.
            return new HowToPairingBinding((FrameLayout) rootView, webView);
        }
        // Reached only when the web view is not found; the message gives its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
