/*
 * Binds a page made of a Button, a HackySwipeRefreshLayout and a WebView under a ConstraintLayout
 * root. inflate produces the root, attaches it only when asked, and passes it to bind. bind checks
 * the three ids in order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeWebPageBinding implements ViewBinding {
    /**
     * Bound to the next id; swipeRefresh holds the refreshLayout view and webView the webView
     * view.
     */
    public final Button reloadButton;
    public final HackySwipeRefreshLayout swipeRefresh;
    public final WebView webView;
    private final ConstraintLayout rootView;
    private SwipeWebPageBinding(ConstraintLayout rootView, Button reloadButton, HackySwipeRefreshLayout swipeRefresh, WebView webView) {
        this.rootView = rootView;
        this.reloadButton = reloadButton;
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    public static SwipeWebPageBinding bind(View view) {
        // For example, if refreshLayout is absent, id has already moved from next to
        // refreshLayout, so the message names refreshLayout.
        int id = R.id.next;
        Button reloadButton = ViewBindings.findChildViewById(view, R.id.next);
        if (reloadButton != null) {
            id = R.id.refreshLayout;
            HackySwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, R.id.refreshLayout);
            if (swipeRefresh != null) {
                id = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    return new SwipeWebPageBinding((ConstraintLayout) view, reloadButton, swipeRefresh, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static SwipeWebPageBinding inflate(LayoutInflater layoutInflater) {
        // Shortcut that gives no parent and does not attach.
        return inflate(layoutInflater, null, false);
    }
    public static SwipeWebPageBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the ConstraintLayout root that bind casts.
        // With attachToParent true the parent must be non-null.
        View root = layoutInflater.inflate(R.layout.swipe_web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if it throws, the root stays added to parent.
        return bind(root);
    }
}
