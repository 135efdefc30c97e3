/*
 * Shows the opening page of a story and runs its two-stage intro. Construction inflates the
 * layout, binds the views, drops five of them to zero alpha and shifts the front logo upward.
 * bindStory fills the texts and the tent colour, and adds one text view per kid name.
 * playLogoIntro is called by the owner once content is ready: it waits a resource delay, then
 * fades and slides the logo down. When that ends it starts playDescriptionIntro, which after its
 * own delay fades the other four views in together; every timing comes from integer resources.
 */
package com.sylavo.tfam.story;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StoryJson;
import com.sylavo.tfam.apiservice.AnimationEndListener;

import java.util.List;

class FrontCoverView extends FrameLayout {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.target_date)
    TextView targetDateTextView;
    @BindView(R.id.kids)
    LinearLayout kidsGroupView;
    @BindView(R.id.front_cover_logo)
    View frontCoverLogo;
    @BindView(R.id.front_tent)
    View tent;
    @BindView(R.id.famm_logo)
    ImageView logoView;

    private final LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Shared by all kid name views of every instance, so changing it would resize all of them.
     */
    private static final LinearLayout.LayoutParams kidLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public FrontCoverView(@NonNull final Context context) {
        this(context, null);
    }

    public FrontCoverView(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontCoverView(@NonNull final Context context,
                          @Nullable final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_front_cover, this);
        ButterKnife.bind(this);
        // The logo starts at minus the resource translation, and playLogoIntro later animates
        // translationY to plus that value. With a resource of 30, it travels from -30 to 30, twice
        // the resource distance.
        fadeOutThenShow(frontCoverLogo).translationY(-getLogoTranslation()).start();
        fadeOutThenShow(titleTextView).start();
        fadeOutThenShow(targetDateTextView).start();
        fadeOutThenShow(kidsGroupView).start();
        fadeOutThenShow(logoView).start();
    }

    void playLogoIntro() {
        // The Handler is created on the calling thread's looper, so the delayed animation runs on
        // whatever thread calls this; that must be the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // fadeIn sets the linear interpolator, and the decelerate one set after it
                // replaces it for this logo animation only.
                fadeIn(frontCoverLogo, getLogoFadeDuration())
                        .translationY(getLogoTranslation())
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(final Animator animator) {
                                // animate() returns the same animator for this view each time. The
                                // listener is removed here, or it would run again after any later
                                // logo animation and restart the description intro.
                                frontCoverLogo.animate().setListener(null);
                                playDescriptionIntro();
                            }
                        }).start();
            }
        }, getLogoFadeDelay());
    }

    private float getLogoTranslation() {
        return getContext().getResources().getInteger(R.integer.story_front_cover_logo_translation);
    }

    private long getLogoFadeDuration() {
        return getContext().getResources().getInteger(R.integer.story_front_cover_logo_fade_duration);
    }

    private long getLogoFadeDelay() {
        return getContext().getResources().getInteger(R.integer.story_front_cover_logo_fade_delay_duration);
    }

    private void playDescriptionIntro() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // All four fades share one duration read once, so they start and finish together.
                final long fadeInDuration = getDescriptionFadeDuration();
                fadeIn(titleTextView, fadeInDuration).start();
                fadeIn(targetDateTextView, fadeInDuration).start();
                fadeIn(kidsGroupView, fadeInDuration).start();
                fadeIn(logoView, fadeInDuration).start();
            }
        }, getDescriptionFadeDelay());
    }

    private long getDescriptionFadeDuration() {
        return getContext().getResources().getInteger(R.integer.story_front_cover_description_fade_duration);
    }

    private long getDescriptionFadeDelay() {
        return getContext().getResources().getInteger(R.integer.story_front_cover_description_fade_delay_duration);
    }

    private ViewPropertyAnimator fadeIn(final View view, final long duration) {
        // Animates alpha to 1 from its current value, so the fade only shows after fadeOutThenShow
        // has taken the view to 0.
        return view.animate().setDuration(duration).alpha(1F).setInterpolator(interpolator);
    }

    private ViewPropertyAnimator fadeOutThenShow(final View view) {
        // Zero duration drops the alpha to 0 at once, and only then does the end listener make the
        // view visible, still transparent and waiting for fadeIn. Clearing the listener stops it
        // firing again when fadeIn reuses the same animator.
        return view.animate().alpha(0F).setDuration(0).setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                view.animate().setListener(null);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    void bindStory(final StoryJson.Story story) {
        setTentColor(story.getLabelColorCode());
        setTitle(story.getFrontCoverTitle());
        setTargetDate(story.getTargetDate());
        addKidNames(story.getStoryKidNameAndAgeList());
        tintLogo();
    }

    private void setTentColor(final String colorCode) {
        ViewTinter.tint(tent, colorCode);
    }

    private void tintLogo() {
        ViewTinter.tint(logoView, Color.GRAY);
    }

    private void setTitle(final String title) {
        titleTextView.setText(title);
    }

    private void setTargetDate(final String date) {
        targetDateTextView.setText(date);
    }

    private void addKidNames(final List<String> names) {
        // Views are appended without clearing kidsGroupView, so each call adds to any names
        // already shown. An empty list adds nothing.
        for (final String name : names) {
            final TextView view = createKidNameView();
            view.setText(name);
            kidsGroupView.addView(view);
        }
    }

    private TextView createKidNameView() {
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(kidLayoutParams);
        textView.setPadding(8, 8, 8, 8);
        textView.setTextSize(20);
        return textView;
    }

}
