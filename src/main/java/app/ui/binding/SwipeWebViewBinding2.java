/*
 * Gives typed access to a WebView inside the swipe_web_view layout, whose root is a
 * HackySwipeRefreshLayout. The root itself serves as both the binding's root and its swipeRefresh
 * field, so only the web view is looked up by id. The one-argument inflate leaves the tree
 * unattached; the three-argument form can attach it; both end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public final class SwipeWebViewBinding2 implements ViewBinding {
    private final HackySwipeRefreshLayout rootView;
    public final HackySwipeRefreshLayout swipeRefresh;
    public final WebView webView;

    private SwipeWebViewBinding2(HackySwipeRefreshLayout rootView, HackySwipeRefreshLayout swipeRefresh, WebView webView) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
    }

    @Override // ViewBinding
    public HackySwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static SwipeWebViewBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwipeWebViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the inflated root rather than parent. Attaching by
        // hand below keeps that root for bind, and it needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.swipe_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwipeWebViewBinding2 bind(View rootView) {
        // The root is cast before any lookup, so a root of another type fails with
        // ClassCastException before the web view is searched.
        HackySwipeRefreshLayout root = (HackySwipeRefreshLayout) rootView;
        int id = R.id.web_view;
        WebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
        if (webView != null) {
            // The same root object fills both rootView and swipeRefresh, so the two fields always
            // refer to one view.
            return new SwipeWebViewBinding2((HackySwipeRefreshLayout) rootView, root, webView);
        }
        // Reached only when no web_view exists below the root. The message then ends in
        // id/web_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
