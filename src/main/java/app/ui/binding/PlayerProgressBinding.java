/*
 * Gives typed access to a progress bar, a toolbar and a media3 PlayerView inside the
 * player_progress layout, whose root is a FrameLayout. Either inflate overload builds the tree and
 * passes its root to bind. bind finds all three children before building the object. The
 * one-argument inflate leaves the tree unattached for the caller to place.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class PlayerProgressBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ProgressBar progress;
    public final Toolbar toolbar;
    public final PlayerView player;

    private PlayerProgressBinding(FrameLayout rootView, ProgressBar progress, Toolbar toolbar, PlayerView player) {
        this.rootView = rootView;
        this.progress = progress;
        this.toolbar = toolbar;
        this.player = player;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PlayerProgressBinding inflate(LayoutInflater inflater) {
        // Passing a null parent and false gives an unattached tree with no parent layout params,
        // for callers such as a screen's content view.
        return inflate(inflater, null, false);
    }

    public static PlayerProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the inflated root instead of parent. Attaching by hand
        // below keeps that root for bind, and it needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.player_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerProgressBinding bind(View rootView) {
        // Lookups run in the order progress, toolbar, player, and id tracks the current one.
        // Because of the nesting, a later view is looked up only if the earlier ones exist, so the
        // exception names the first one missing.
        int id = R.id.progress;
        ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
        if (progress != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
                id = R.id.player;
                PlayerView player = ViewBindings.findChildViewById(rootView, R.id.player);
                if (player != null) {
                    // The root is cast to FrameLayout only after all three children are found. A
                    // missing child is therefore reported before any wrong root type.
                    return new PlayerProgressBinding((FrameLayout) rootView, progress, toolbar, player);
                }
            }
        }
        // getResourceName turns the tracked id into its full resource name. For example, a layout
        // without a toolbar gives a message ending in id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
