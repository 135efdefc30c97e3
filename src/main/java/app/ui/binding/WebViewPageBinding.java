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

/**
 * Binds a retry button, a ContentLoadingProgressBar and a WebView under a ConstraintLayout root;
 * all three are required.
 */
public final class WebViewPageBinding implements ViewBinding {
    public final ContentLoadingProgressBar loadingProgress;
    public final Button retryButton;
    public final WebView webView;
    private final ConstraintLayout rootView;
    /**
     * Parameter order (button, progress bar, WebView) follows the lookup order in bind, not the
     * field order.
     */
    private WebViewPageBinding(ConstraintLayout constraintLayout, Button button, ContentLoadingProgressBar contentLoadingProgressBar, WebView webView2) {
        this.rootView = constraintLayout;
        this.retryButton = button;
        this.loadingProgress = contentLoadingProgressBar;
        this.webView = webView2;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    public static WebViewPageBinding bind(View view) {
        int i = 2131362190;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131362190);
        if (button != null) {
            i = 2131362663;
            ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, 2131362663);
            if (contentLoadingProgressBar != null) {
                i = 2131363368;
                // This WebView id is the same one SwipeWebPageBinding looks up.
                WebView webView2 = (WebView) ViewBindings.findChildViewById(view, 2131363368);
                if (webView2 != null) {
                    return new WebViewPageBinding((ConstraintLayout) view, button, contentLoadingProgressBar, webView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    public static WebViewPageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    public static WebViewPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot false keeps the returned view as the ConstraintLayout root that bind casts.
        // Attaching happens below only when z is true, and then the parent must be non-null.
        View inflate = layoutInflater.inflate(2131558434, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
