package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import me.relex.circleindicator.CircleIndicator3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds two groups of the same shape, top and bottom, under a ScrollView root. Each group is a
 * CircleIndicator3, a title, a subtitle and a ViewPager2; nothing here links an indicator to its
 * pager.
 */
public final class PagerIndicatorBinding implements ViewBinding {
    public final CircleIndicator3 bottomIndicator;
    public final ViewPager2 bottomPager;
    public final TextView bottomSubtitleText;
    public final TextView bottomTitleText;
    public final CircleIndicator3 topIndicator;
    public final ViewPager2 topPager;
    public final TextView topSubtitleText;
    public final TextView topTitleText;
    private final ScrollView rootView;
    /**
     * Arguments come as the top group (indicator, title, subtitle, pager), then the bottom group
     * in the same order. Swapping the two TextViews, or the two groups, compiles without error but
     * binds the wrong views.
     */
    private PagerIndicatorBinding(ScrollView scrollView, CircleIndicator3 circleIndicator3, TextView textView, TextView textView2, ViewPager2 viewPager2, CircleIndicator3 circleIndicator32, TextView textView3, TextView textView4, ViewPager2 viewPager22) {
        this.rootView = scrollView;
        this.topIndicator = circleIndicator3;
        this.topTitleText = textView;
        this.topSubtitleText = textView2;
        this.topPager = viewPager2;
        this.bottomIndicator = circleIndicator32;
        this.bottomTitleText = textView3;
        this.bottomSubtitleText = textView4;
        this.bottomPager = viewPager22;
    }
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
    /**
     * Eight lookups in fixed order, top group first, and i ends on the first missing id. The top
     * subtitle id matches DetailFormBinding's titleText, and the bottom subtitle id matches its
     * subtitleText.
     */
    public static PagerIndicatorBinding bind(View view) {
        int i = 2131361920;
        CircleIndicator3 circleIndicator3 = (CircleIndicator3) ViewBindings.findChildViewById(view, 2131361920);
        if (circleIndicator3 != null) {
            i = 2131361930;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131361930);
            if (textView != null) {
                i = 2131361931;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131361931);
                if (textView2 != null) {
                    i = 2131361934;
                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, 2131361934);
                    if (viewPager2 != null) {
                        i = 2131362041;
                        CircleIndicator3 circleIndicator32 = (CircleIndicator3) ViewBindings.findChildViewById(view, 2131362041);
                        if (circleIndicator32 != null) {
                            i = 2131362044;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131362044);
                            if (textView3 != null) {
                                i = 2131362046;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131362046);
                                if (textView4 != null) {
                                    i = 2131362049;
                                    ViewPager2 viewPager22 = (ViewPager2) ViewBindings.findChildViewById(view, 2131362049);
                                    if (viewPager22 != null) {
                                        return new PagerIndicatorBinding((ScrollView) view, circleIndicator3, textView, textView2, viewPager2, circleIndicator32, textView3, textView4, viewPager22);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    /**
     * With a null parent the root is returned detached and without parent-derived layout params.
     */
    public static PagerIndicatorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    public static PagerIndicatorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot false keeps the returned view as the ScrollView that bind casts. With z
        // true the parent must be non-null.
        View inflate = layoutInflater.inflate(2131558535, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
