/*
 * Binds a page made of a Button, a ContentLoadingProgressBar and a WebView under a
 * ConstraintLayout root. inflate produces the root, attaches it to a parent only on request, and
 * hands it to bind. bind looks up the three ids in order and builds the binding when all exist;
 * otherwise it throws a NullPointerException naming the first id that came back null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class WebViewPageBinding implements ViewBinding {
    public final ContentLoadingProgressBar loadingProgress;
    /**
     * Bound to the createButton id; loadingProgress holds the loading_progress view and webView
     * the webView view.
     */
    public final Button retryButton;
    public final WebView webView;
    private final ConstraintLayout rootView;
    private WebViewPageBinding(ConstraintLayout rootView, Button retryButton, ContentLoadingProgressBar loadingProgress, WebView webView) {
        this.rootView = rootView;
        this.retryButton = retryButton;
        this.loadingProgress = loadingProgress;
        this.webView = webView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    public static WebViewPageBinding bind(View view) {
        // For example, with webView missing, the first two checks pass, id ends on webView, and
        // the message names webView.
        int id = R.id.createButton;
        Button retryButton = ViewBindings.findChildViewById(view, R.id.createButton);
        if (retryButton != null) {
            id = R.id.loading_progress;
            ContentLoadingProgressBar loadingProgress = ViewBindings.findChildViewById(view, R.id.loading_progress);
            if (loadingProgress != null) {
                id = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    // Reached only when all three views exist; a root of another type throws
                    // ClassCastException.
                    return new WebViewPageBinding((ConstraintLayout) view, retryButton, loadingProgress, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static WebViewPageBinding inflate(LayoutInflater layoutInflater) {
        // Gives no parent, so there are no parent layout params and no attach.
        return inflate(layoutInflater, null, false);
    }
    public static WebViewPageBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the ConstraintLayout root that bind casts.
        // Attaching happens below only when attachToParent is true, and then the parent must be non-null.
        View root = layoutInflater.inflate(R.layout.web_view_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
