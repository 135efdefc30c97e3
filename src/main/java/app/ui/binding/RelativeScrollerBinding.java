/*
 * Gives typed access to a FammFastScroller, a RecyclerView, a HackySwipeRefreshLayout and an
 * AlbumTimeLineView inside the relative_scroller layout, under a RelativeLayout root. inflate
 * builds the tree without attaching, attaches it on request and calls bind. bind must find all
 * four children before it builds the object. Otherwise it throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.view.AlbumTimeLineView;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public final class RelativeScrollerBinding implements ViewBinding {
    public final RecyclerView list;
    private final RelativeLayout rootView;
    public final FammFastScroller scroller;
    public final HackySwipeRefreshLayout swipeRefresh;
    public final AlbumTimeLineView timeline;

    private RelativeScrollerBinding(RelativeLayout rootView, FammFastScroller scroller, RecyclerView list, HackySwipeRefreshLayout swipeRefresh, AlbumTimeLineView timeline) {
        this.rootView = rootView;
        this.scroller = scroller;
        this.list = list;
        this.swipeRefresh = swipeRefresh;
        this.timeline = timeline;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RelativeScrollerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false, LayoutInflater returns the inflated root rather than parent, which bind
        // needs. parent lends layout params and receives the view only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.relative_scroller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativeScrollerBinding bind(View rootView) {
        int id;
        // The lookups run scroller, list, swipe_refresh, timeline, and id is set before each. For
        // example, if scroller is found but list is not, the break leaves id = R.id.list, the
        // message names list, and swipe_refresh and timeline are never searched.
        missingId: {
            id = R.id.scroller;
            FammFastScroller scroller = ViewBindings.findChildViewById(rootView, R.id.scroller);
            if (scroller == null) break missingId;
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) break missingId;
            id = R.id.swipe_refresh;
            // findChildViewById searches below rootView, so swipeRefresh is found wherever it sits
            // in the tree, not only as a direct child.
            HackySwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
            if (swipeRefresh == null) break missingId;
            id = R.id.timeline;
            AlbumTimeLineView timeline = ViewBindings.findChildViewById(rootView, R.id.timeline);
            if (timeline == null) break missingId;
            // The cast to RelativeLayout comes only after all four lookups succeed, so a missing
            // child is reported before any wrong root type.
            return new RelativeScrollerBinding((RelativeLayout) rootView, scroller, list, swipeRefresh, timeline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
