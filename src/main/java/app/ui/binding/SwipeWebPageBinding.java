package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a reload button, a HackySwipeRefreshLayout and a WebView under a ConstraintLayout root;
 * all three are required.
 */
public final class SwipeWebPageBinding implements ViewBinding {
    public final Button reloadButton;
    public final HackySwipeRefreshLayout swipeRefresh;
    public final WebView webView;
    private final ConstraintLayout rootView;
    private SwipeWebPageBinding(ConstraintLayout constraintLayout, Button button, HackySwipeRefreshLayout hackySwipeRefreshLayout, WebView webView2) {
        this.rootView = constraintLayout;
        this.reloadButton = button;
        this.swipeRefresh = hackySwipeRefreshLayout;
        this.webView = webView2;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    public static SwipeWebPageBinding bind(View view) {
        int i = 2131362806;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131362806);
        if (button != null) {
            i = 2131363019;
            // A view at this id that is not a HackySwipeRefreshLayout fails with
            // ClassCastException, not the missing-view message.
            HackySwipeRefreshLayout hackySwipeRefreshLayout = (HackySwipeRefreshLayout) ViewBindings.findChildViewById(view, 2131363019);
            if (hackySwipeRefreshLayout != null) {
                i = 2131363368;
                // Same WebView id as WebViewPageBinding.
                WebView webView2 = (WebView) ViewBindings.findChildViewById(view, 2131363368);
                if (webView2 != null) {
                    return new SwipeWebPageBinding((ConstraintLayout) view, button, hackySwipeRefreshLayout, webView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    public static SwipeWebPageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    public static SwipeWebPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot false keeps the returned view as the ConstraintLayout root that bind casts.
        // With z true the parent must be non-null.
        View inflate = layoutInflater.inflate(2131558435, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
