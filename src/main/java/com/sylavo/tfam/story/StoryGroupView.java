/*
 * Stacks a story's pages as full-size children of one frame: the back cover at index 0, one
 * panning image view per content, and the front cover on top. Pages are revealed by fading out the
 * top child and stepping currentIndex down by one for each fade that ends. setStory rebuilds the
 * stack. Each image loads only after its view is first laid out, and the load listener gets a
 * start call at once and an end call once every image has loaded or failed and at least 800 ms
 * have passed. Both listeners must be set before setStory, since populating reads them then.
 */
package com.sylavo.tfam.story;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StoryJson;
import com.sylavo.tfam.util.AnimationEndListener;
import app.network.Logger;

import crash.report.CrashReporter;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

public class StoryGroupView extends FrameLayout {


    // -- Constants

    private static final LayoutParams MATCH_PARENT_PARAMS = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);


    // -- Interfaces

    interface ContentRoadListener {
        /**
         * Called from populateViews while the stack is rebuilt, before any image has loaded.
         */
        void onContentLoadStart();
        /**
         * Called at most once per 800 ms delay, after both that delay and all image loads have
         * completed; see notifyIfReady.
         */
        void onContentLoadEnd();
    }


    // -- Attributes

    private ContentRoadListener contentRoadListener;
    /**
     * Index of the top child, which the next fade targets. It starts at the front cover (child
     * count minus one). It drops by one for each ended fade and for each image view removed after
     * a failed load, so it stays on the same child when a child below it goes away.
     */
    private int currentIndex;
    /**
     * Images still waiting for a load result. It is set to the content count on each populate and
     * lowered once per success or failure.
     */
    private AtomicInteger pendingImageCount = new AtomicInteger();
    /**
     * The most recent fade. Both fade starters cancel it before starting another.
     */
    private ViewPropertyAnimator fadeAnimator;
    private OnClickListener backSubmitListener;
    private StoryJson.Story story;
    /**
     * onContentLoadEnd fires only when both flags are true. They are written from the delay
     * callback and the image callbacks; imagesLoaded is also reset when the contents are populated.
     */
    private volatile boolean delayElapsed = false;
    /**
     * Starts true so that an empty story counts as loaded; populateViews sets it false when there
     * is at least one image.
     */
    private volatile boolean imagesLoaded = true;

    // -- Constructors

    public StoryGroupView(Context context) {
        this(context, null);
    }

    public StoryGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // -- Public Methods

    public void setContentRoadListener(ContentRoadListener contentRoadListener) {
        this.contentRoadListener = contentRoadListener;
    }

    void setStory(StoryJson.Story story) {
        this.story = story;

        // Populate the views based off of the loaded story
        populateViews();
        // The count includes both covers. With 3 contents there are 5 children, so the index
        // starts at 4, the front cover.
        currentIndex = getChildCount() - 1;
    }

    // Fade out the current child
    boolean startFadeAnimation() {
        // Any failure is reported and turned into a false return. For example, once currentIndex
        // is below zero, getChildAt gives null and animate() throws.
        try {
            // Cancel the previous animator that might still be running
            if (fadeAnimator != null) {
                // A fade still running ends when cancelled, which lowers currentIndex. The new
                // fade then moves on to the next child instead of fading the same one again.
                fadeAnimator.cancel();
            }
            // With 3 contents and no failed images, this is true at index 3, the image just under
            // the faded front cover. Both branches build the same fade to zero alpha with the same
            // listener behaviour.
            if (isShowingLastStory()) {
                fadeAnimator = createFadeOutAnimator(getChildAt(currentIndex));
            } else {
                fadeAnimator = createFadeOutAnimatorSecond(getChildAt(currentIndex));
            }

            // Start the new animator + listener
            fadeAnimator.start();
            return true;
        } catch (Throwable throwable) {
            CrashReporter.log(throwable);
            Logger.error("Failed to start story fade animation", throwable);
            return false;
        }
    }

    boolean restartFadeAnimation() {
        try {
            // Cancel the previous animator that might still be running
            if (fadeAnimator != null) {
                // The current child is hidden at once, so a cancelled fade never leaves it half
                // transparent. Cancelling a running fade ends it and lowers currentIndex, so the
                // index is put back for the fade below to target the same child.
                int index = currentIndex;
                getChildAt(currentIndex).setVisibility(GONE);
                fadeAnimator.cancel();
                currentIndex = index;
            }
            if (isShowingLastStory()) {
                // A zero duration still goes through the fade listener, so currentIndex drops by
                // one when it ends, just as with a timed fade.
                fadeAnimator = createFadeOutAnimatorWithDuration(getChildAt(currentIndex), 0);
            } else {
                fadeAnimator = createFadeOutAnimatorSecondWithDuration(getChildAt(currentIndex), 0);
            }
            // Start the new animator + listener
            fadeAnimator.start();
            return true;
        } catch (Throwable throwable) {
            CrashReporter.log(throwable);
            Logger.error("Failed to start story fade animation", throwable);
            return false;
        }
    }

    /**
     * The front cover is added last, so it is the highest child. Before setStory there are no
     * children, and this returns null.
     */
    public FrontCoverView getFrontCover() {
        // Index is based on all children, so front cover is last index
        return (FrontCoverView) getChildAt(getChildCount() - 1);
    }

    // -- Private Methods

    private boolean isShowingLastStory() {
        int lastIndex = story.getContents().size() + 1 - 1; // +1 for back cover view, -1 for zero indexing
        return currentIndex == lastIndex;
    }

    /**
     * Read only when populateViews builds the back cover, so a listener set after setStory takes
     * effect on the next setStory.
     */
    public void setOnBackCoverSubmitButtonClickListener(OnClickListener listener) {
        this.backSubmitListener = listener;
    }

    /**
     * The order of the addView calls sets the stacking. Later children draw above earlier ones and
     * fades walk down from the top, so the front cover is seen first and the back cover last.
     */
    private void populateViews() {
        // Clear all current views (in case story is being repopulated)
        removeAllViews();

        // Add back cover
        BackCoverView backCoverView = new BackCoverView(getContext());
        addView(backCoverView);
        backCoverView.bindStory(story);

        backCoverView.setButtonClickListener(backSubmitListener);

        // Add story contents
        pendingImageCount.set(story.getContents().size());
        // An empty story has nothing to wait for, so readiness then rests on the delay alone.
        imagesLoaded = story.getContents().isEmpty();
        // The loop below calls getContents again. When it returns this same list, the original
        // first item is added last among the images, so it is the first one revealed after the
        // front cover.
        Collections.reverse(story.getContents());
        // Scheduled before the start call and before any load, so the 800 ms counts from the
        // rebuild.
        scheduleDelayedReady();

        if(contentRoadListener!=null){
            contentRoadListener.onContentLoadStart();
        }

        for (StoryJson.Story.Content content : story.getContents()) {
            final KenBurnsView kenBurnsView = createKenBurnsView();
            final String url = content.getUrl();
            // Loading waits for the view's first layout pass, and the listener removes itself so
            // later layouts don't load again. Decoding as RGB_565 uses two bytes per pixel instead
            // of four.
            kenBurnsView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Remove the global layout listener first thing
                            kenBurnsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Load the image
                            Glide.with(getContext()).asBitmap()
                                    .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                                    .load(url)
                                    .into(new ImageLoadTarget(kenBurnsView,
                                            new ImageLoadTarget.Callback() {
                                                @Override
                                                public void onLoaded() {
                                                    // Start ken-burns animation
                                                    int duration = getResources().getInteger(R.integer.ken_burns_duration);
                                                    // The view stays paused until a fade resumes it; the
                                                    // pan length comes from the ken_burns_duration
                                                    // resource.
                                                    kenBurnsView.setTransitionGenerator(new FixedDurationTransitionGenerator(duration));
                                                    onImageReady();
                                                }

                                                @Override
                                                public void onFailed(Exception e) {
                                                    CrashReporter.log(e);
                                                    // A failed image is dropped from the stack. Children
                                                    // above it shift down, so currentIndex is lowered to
                                                    // keep pointing at the same child. It still counts
                                                    // as settled, so it does not hold up the end call.
                                                    removeView(kenBurnsView);
                                                    currentIndex--;
                                                    onImageReady();
                                                }
                                            }));
                        }
                    });
            addView(kenBurnsView);
        }

        // Add front cover
        FrontCoverView frontCoverView = new FrontCoverView(getContext());
        addView(frontCoverView);
        frontCoverView.bindStory(story);
    }

    /**
     * Handler() binds to the calling thread's looper, so setStory must run on a thread that has
     * one. Example: if all images load by 200 ms, the end call waits for this at 800 ms; if the
     * last image loads at 1500 ms, the end call comes then.
     */
    private void scheduleDelayedReady() {
        // At least 800ms should have passed before the listener is told that the content is ready
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                notifyIfReady();
            }
        }, 800);
    }

    private void onImageReady() {
        pendingImageCount.decrementAndGet();
        // Checking zero or below means an extra callback cannot leave imagesLoaded false.
        if(pendingImageCount.get() <= 0) {
            imagesLoaded = true;
            notifyIfReady();
        }
    }

    private void notifyIfReady() {
        // With no listener set, delayElapsed stays true, so a later image result can still send
        // the end call.
        if(delayElapsed && imagesLoaded && contentRoadListener!=null) {
            contentRoadListener.onContentLoadEnd();
            // Only the delay flag is reset, so another end call needs a new delay, which the next
            // populate schedules.
            delayElapsed = false;
        }
    }

    /**
     * Views start paused so hidden images don't pan under the ones above. Each pauses again when
     * its transition ends, and a fade listener resumes the view below the fading child.
     */
    private KenBurnsView createKenBurnsView() {
        final KenBurnsView kenBurnsView = new KenBurnsView(getContext());
        kenBurnsView.setLayoutParams(MATCH_PARENT_PARAMS);
        kenBurnsView.pause();
        kenBurnsView.setTransitionListener(new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionEnd(Transition current) {
                kenBurnsView.pause();
            }

            @Override
            public void onTransitionStart(Transition current) {
            }

        });
        return kenBurnsView;
    }

    /**
     * The story_fade_out_duration resource is used as milliseconds.
     */
    private ViewPropertyAnimator createFadeOutAnimator(View view) {
        return createFadeOutAnimatorWithDuration(view,getResources().getInteger(R.integer.story_fade_out_duration));
    }

    private ViewPropertyAnimator createFadeOutAnimatorWithDuration(View view, long stageTimeDuration) {
        // view.animate() returns that view's own animator, so setListener replaces any listener
        // left from an earlier fade of the same view.
        return view.animate()
                .setDuration(stageTimeDuration)
                .alpha(0.0f)
                .setListener(createFadeOutListener());
    }

    private Animator.AnimatorListener createFadeOutListener() {
        return new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Resumes the image just below the fading child as the fade begins, so it is
                // already panning when it is revealed. The instanceof check skips the back cover.
                View nextStory = getChildAt(currentIndex - 1);
                if (nextStory instanceof KenBurnsView) {
                    ((KenBurnsView) nextStory).resume();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Move to the next story
                currentIndex--;
            }
        };
    }

    private ViewPropertyAnimator createFadeOutAnimatorSecond(View view) {
        return createFadeOutAnimatorSecondWithDuration(view,getResources().getInteger(R.integer.story_fade_out_duration));
    }

    private ViewPropertyAnimator createFadeOutAnimatorSecondWithDuration(View view, long stageTimeDuration) {
        return view.animate()
                .setDuration(stageTimeDuration)
                .alpha(0.0f)
                .setListener(createFadeOutListenerSecond());
    }

    private Animator.AnimatorListener createFadeOutListenerSecond() {
        return new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                View nextStory = getChildAt(currentIndex - 1);
                if (nextStory instanceof KenBurnsView) {
                    ((KenBurnsView) nextStory).resume();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Move to the next story
                currentIndex--;
            }
        };
    }
}
