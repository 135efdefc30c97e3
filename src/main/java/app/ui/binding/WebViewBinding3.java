/*
 * Wraps the web_view layout, whose root is itself a WebView, so webView and the root are one
 * object. Either inflate overload builds the tree and passes it to bind, which only checks for
 * null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

public final class WebViewBinding3 implements ViewBinding {
    private final WebView rootView;
    public final WebView webView;

    private WebViewBinding3(WebView rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override // ViewBinding
    public WebView getRoot() {
        return this.rootView;
    }

    public static WebViewBinding3 inflate(LayoutInflater inflater) {
        // A null parent with false inflates the layout without parent layout params and leaves it
        // unattached.
        return inflate(inflater, null, false);
    }

    public static WebViewBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding3 bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Since the root is the WebView, no lookup by id is needed. A root of another type fails
        // here with ClassCastException.
        WebView webView = (WebView) rootView;
        return new WebViewBinding3(webView, webView);
    }
}
