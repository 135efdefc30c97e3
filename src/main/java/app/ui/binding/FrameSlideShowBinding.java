/*
 * Binds the frame_slide_show layout, which holds a DvdTopSlideShowView, several AppCompatButton
 * actions, header, main and error texts, and a full-screen progress panel, into one object of
 * final fields. inflate creates the tree from R.layout.frame_slide_show without attaching it and
 * passes it to bind. bind searches for each child in declaration order, then hands the
 * fullScreenProgress view to ProgressBinding.bind and stores that nested binding as panel. The
 * first absent child ends the search, and its resource name goes into the thrown exception, so the
 * IDs after it are not checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.dvd.DvdTopSlideShowView;

/**
 * Binding with a FrameLayout root, twenty required views and a nested ProgressBinding. bind fails
 * unless every one of them is present.
 */
public final class FrameSlideShowBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout root;

    /**
     * Filled from the view whose ID is dvdDisableCountryView.
     */
    @NonNull
    public final TextView headerText;

    /**
     * firstImage and secondImage come from dvdJacketFrameImage and dvdJacketImage, in that order.
     */
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * firstButton to fourthButton come from dvdMoreDetailButton, dvdTopChangeOrderButton,
     * dvdTopDvdServiceDetailButton and dvdTopEditJacketButton, in that order. Each view must be an
     * AppCompatButton, or its assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final AppCompatButton fourthButton;

    /**
     * Filled from dvdTopFooterButtonContainer.
     */
    @NonNull
    public final LinearLayout actionsLayout;

    /**
     * Filled from dvdTopMainButton, and sixthButton below from dvdTopNotesButton.
     */
    @NonNull
    public final AppCompatButton fifthButton;

    /**
     * Filled from dvdTopMainErrorText, while subtitleText comes from dvdTopMainText.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppCompatButton sixthButton;

    /**
     * The view with ID dvdTopSlideShow must be a DvdTopSlideShowView, because the lookup result is
     * cast to that class.
     */
    @NonNull
    public final DvdTopSlideShowView slideShowView;

    /**
     * Filled from dvdTopSubContainer1.
     */
    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * bottomTitleText comes from dvdTopSubDescription1 and bottomSubtitleText from dvdTopTitle.
     */
    @NonNull
    public final TextView bottomTitleText;

    @NonNull
    public final TextView bottomSubtitleText;

    /**
     * The four footer fields come from errorLayout, errorMessage, errorRetryButton and errorTitle.
     */
    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerText;

    /**
     * Typed as plain Button, unlike the AppCompatButton fields above, so any Button subclass under
     * errorRetryButton is accepted.
     */
    @NonNull
    public final Button footerButton;

    @NonNull
    public final TextView footerDetailText;

    /**
     * Holds a nested binding rather than a View. Its root is the fullScreenProgress view, and the
     * panel's own children are reached through it.
     */
    @NonNull
    public final ProgressBinding panel;

    /**
     * Receives the finished nested binding, not the raw panel view.
     */
    private FrameSlideShowBinding(@NonNull FrameLayout root,
                                  @NonNull TextView headerText,
                                  @NonNull ImageView firstImage,
                                  @NonNull ImageView secondImage,
                                  @NonNull AppCompatButton firstButton,
                                  @NonNull AppCompatButton secondButton,
                                  @NonNull AppCompatButton thirdButton,
                                  @NonNull AppCompatButton fourthButton,
                                  @NonNull LinearLayout actionsLayout,
                                  @NonNull AppCompatButton fifthButton,
                                  @NonNull TextView titleText,
                                  @NonNull TextView subtitleText,
                                  @NonNull AppCompatButton sixthButton,
                                  @NonNull DvdTopSlideShowView slideShowView,
                                  @NonNull LinearLayout bottomLayout,
                                  @NonNull TextView bottomTitleText,
                                  @NonNull TextView bottomSubtitleText,
                                  @NonNull LinearLayout footerLayout,
                                  @NonNull TextView footerText,
                                  @NonNull Button footerButton,
                                  @NonNull TextView footerDetailText,
                                  @NonNull ProgressBinding panel) {
        this.root = root;
        this.headerText = headerText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.actionsLayout = actionsLayout;
        this.fifthButton = fifthButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.sixthButton = sixthButton;
        this.slideShowView = slideShowView;
        this.bottomLayout = bottomLayout;
        this.bottomTitleText = bottomTitleText;
        this.bottomSubtitleText = bottomSubtitleText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerButton = footerButton;
        this.footerDetailText = footerDetailText;
        this.panel = panel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static FrameSlideShowBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, which bind casts to
        // FrameLayout; attaching happens afterwards through addView.
        View view = inflater.inflate(R.layout.frame_slide_show, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FrameSlideShowBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // id always holds the ID being tried. For example, if dvdTopMainButton is missing, the
        // exception names it, and dvdTopMainErrorText and every later ID are never looked up.
        missingId:
        {
            id = R.id.dvdDisableCountryView;
            // The generic lookup is cast on assignment, so a view of an unrelated class under this
            // ID throws ClassCastException rather than the missing-view exception.
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.dvdJacketFrameImage;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.dvdJacketImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.dvdMoreDetailButton;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.dvdTopChangeOrderButton;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.dvdTopDvdServiceDetailButton;
            AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.dvdTopEditJacketButton;
            AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = R.id.dvdTopFooterButtonContainer;
            LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            id = R.id.dvdTopMainButton;
            AppCompatButton fifthButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = R.id.dvdTopMainErrorText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.dvdTopMainText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.dvdTopNotesButton;
            AppCompatButton sixthButton = ViewBindings.findChildViewById(rootView, id);
            if (sixthButton == null) {
                break missingId;
            }

            id = R.id.dvdTopSlideShow;
            DvdTopSlideShowView slideShowView = ViewBindings.findChildViewById(rootView, id);
            if (slideShowView == null) {
                break missingId;
            }

            id = R.id.dvdTopSubContainer1;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.dvdTopSubDescription1;
            TextView bottomTitleText = ViewBindings.findChildViewById(rootView, id);
            if (bottomTitleText == null) {
                break missingId;
            }

            id = R.id.dvdTopTitle;
            TextView bottomSubtitleText = ViewBindings.findChildViewById(rootView, id);
            if (bottomSubtitleText == null) {
                break missingId;
            }

            id = R.id.errorLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.errorMessage;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.errorRetryButton;
            Button footerButton = ViewBindings.findChildViewById(rootView, id);
            if (footerButton == null) {
                break missingId;
            }

            id = R.id.errorTitle;
            TextView footerDetailText = ViewBindings.findChildViewById(rootView, id);
            if (footerDetailText == null) {
                break missingId;
            }

            // This lookup comes last, so the nested binding is built only after all twenty typed
            // views have been found.
            id = R.id.fullScreenProgress;
            // Looked up as a plain View, because its contents are handled by ProgressBinding.bind and
            // not by typed fields here.
            View panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }
            // This runs before the outer object exists. Anything it throws passes straight out of
            // bind, because nothing here catches it, and the missing-ID message below is not used
            // for it.
            ProgressBinding binding_panel = ProgressBinding.bind(panel);

            // The root must be a FrameLayout; otherwise this cast throws after every lookup has
            // succeeded.
            return new FrameSlideShowBinding((FrameLayout) rootView, headerText, firstImage,
                    secondImage, firstButton, secondButton, thirdButton, fourthButton, actionsLayout,
                    fifthButton, titleText, subtitleText, sixthButton, slideShowView, bottomLayout,
                    bottomTitleText, bottomSubtitleText, footerLayout, footerText, footerButton,
                    footerDetailText, binding_panel);
        }
        // Reached only through a break, with id set to the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
