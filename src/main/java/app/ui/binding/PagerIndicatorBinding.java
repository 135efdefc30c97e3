/*
 * Binds a scrolling screen with two matching groups to typed fields; each group is a
 * CircleIndicator3, two texts and a ViewPager2. inflate creates the ScrollView root, optionally
 * adds it to a parent, and passes it to bind. bind checks eight ids with nested null tests and
 * builds the object only when all are found; the first id that comes back null is named in a
 * thrown NullPointerException. The class holds the views but makes no calls on them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;
import me.relex.circleindicator.CircleIndicator3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PagerIndicatorBinding implements ViewBinding {
    /**
     * The bottom group uses the calendar ids: calendarIndicator, calendarSize, calendarTitle and
     * calendarViewPager.
     */
    public final CircleIndicator3 bottomIndicator;
    public final ViewPager2 bottomPager;
    public final TextView bottomSubtitleText;
    public final TextView bottomTitleText;
    /**
     * The top group uses the album ids: albumIndicator, albumSize, albumTitle and albumViewPager.
     */
    public final CircleIndicator3 topIndicator;
    public final ViewPager2 topPager;
    public final TextView topSubtitleText;
    public final TextView topTitleText;
    private final ScrollView rootView;
    /**
     * The parameters run top group, then bottom, each as indicator, title, subtitle, pager,
     * matching bind's lookup order.
     */
    private PagerIndicatorBinding(ScrollView rootView, CircleIndicator3 topIndicator, TextView topTitleText, TextView topSubtitleText, ViewPager2 topPager, CircleIndicator3 bottomIndicator, TextView bottomTitleText, TextView bottomSubtitleText, ViewPager2 bottomPager) {
        this.rootView = rootView;
        this.topIndicator = topIndicator;
        this.topTitleText = topTitleText;
        this.topSubtitleText = topSubtitleText;
        this.topPager = topPager;
        this.bottomIndicator = bottomIndicator;
        this.bottomTitleText = bottomTitleText;
        this.bottomSubtitleText = bottomSubtitleText;
        this.bottomPager = bottomPager;
    }
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
    /**
     * Eight lookups in fixed order, top group first, and id ends on the first missing id. The top
     * subtitle id matches DetailFormBinding's titleText, and the bottom subtitle id matches its
     * subtitleText.
     */
    public static PagerIndicatorBinding bind(View view) {
        // For example, with only calendarIndicator missing, the four top lookups pass and id
        // becomes calendarIndicator. That lookup returns null, and the throw names
        // calendarIndicator.
        int id = R.id.albumIndicator;
        CircleIndicator3 topIndicator = ViewBindings.findChildViewById(view, R.id.albumIndicator);
        if (topIndicator != null) {
            id = R.id.albumSize;
            TextView topTitleText = ViewBindings.findChildViewById(view, R.id.albumSize);
            if (topTitleText != null) {
                id = R.id.albumTitle;
                TextView topSubtitleText = ViewBindings.findChildViewById(view, R.id.albumTitle);
                if (topSubtitleText != null) {
                    id = R.id.albumViewPager;
                    ViewPager2 topPager = ViewBindings.findChildViewById(view, R.id.albumViewPager);
                    if (topPager != null) {
                        id = R.id.calendarIndicator;
                        CircleIndicator3 bottomIndicator = ViewBindings.findChildViewById(view, R.id.calendarIndicator);
                        if (bottomIndicator != null) {
                            id = R.id.calendarSize;
                            TextView bottomTitleText = ViewBindings.findChildViewById(view, R.id.calendarSize);
                            if (bottomTitleText != null) {
                                id = R.id.calendarTitle;
                                TextView bottomSubtitleText = ViewBindings.findChildViewById(view, R.id.calendarTitle);
                                if (bottomSubtitleText != null) {
                                    id = R.id.calendarViewPager;
                                    ViewPager2 bottomPager = ViewBindings.findChildViewById(view, R.id.calendarViewPager);
                                    if (bottomPager != null) {
                                        // The cast runs after all eight lookups; a root of any
                                        // type other than ScrollView throws ClassCastException.
                                        return new PagerIndicatorBinding((ScrollView) view, topIndicator, topTitleText, topSubtitleText, topPager, bottomIndicator, bottomTitleText, bottomSubtitleText, bottomPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    /**
     * No parent is given, so no parent layout params are applied and nothing is attached.
     */
    public static PagerIndicatorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    public static PagerIndicatorBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the ScrollView that bind casts. With attachToParent
        // true the parent must be non-null.
        View root = layoutInflater.inflate(R.layout.pager_indicator, parent, false);
        if (attachToParent) {
            // The root is added after inflation and bind then runs on the same root, so a failure
            // in bind leaves it attached to parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
