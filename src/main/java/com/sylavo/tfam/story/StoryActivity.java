/*
 * Plays one story full screen as a timed sequence of pages, then reports to the caller how it
 * ended. onCreate reads the story from the intent and hands it to storyGroupView, which reports
 * loading through onContentLoadStart and onContentLoadEnd. onContentLoadEnd sets up
 * StoriesProgressView with per-page durations and starts the front-cover intro. The callback m
 * advances through the contents from last to first and moves the clock label, and o ends playback.
 * The skip area, the submit button, the back key and a completed pull-down then decide the result
 * and finish.
 */
package com.sylavo.tfam.story;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StoryJson;
import com.sylavo.tfam.apiservice.Analytics;
import app.network.Logger;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.upload.PhotoUploadActivity;
import app.calendar.ui.LoadingDialog;
import com.sylavo.tfam.view.PullBackLayout;

import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryActivity extends AppCompatActivity
        implements View.OnClickListener,
        StoryGroupView.ContentRoadListener,
        StoriesProgressView.StoriesListener,
        PullBackLayout.PullBackListener {

    @BindView(R.id.pull_back_area)
    FrameLayout pullBackArea;
    @BindView(R.id.puller)
    PullBackLayout puller;
    @BindView(R.id.stories)
    StoriesProgressView storiesProgressView;
    @BindView(R.id.story_group_view)
    StoryGroupView storyGroupView;
    @BindView(R.id.time_label)
    TimeLabelView timeLabel;
    @BindView(R.id.skip_area)
    View skipArea;

    private StoryJson.Story story;
    private LoadingDialog loadingDialog;
    /**
     * Set by a skip tap and read by the next m or o, which then jump the clock and restart the
     * fade instead of animating. It is cleared only after a fade starts successfully.
     */
    private boolean skipRequested;
    /**
     * Becomes true in o and makes a non-sample exit report result 10.
     */
    private boolean backCoverShown;
    /**
     * Counts calls to m, starting at 0. The first call only slides the time label in, and later
     * ones pick the content at size minus this count.
     */
    private int storyIndex;
    /**
     * Guards skipRequested and storyIndex between the skip handler and m.
     */
    final Object lock = new Object();
    /**
     * Limits the failure dialog to one showing even if several fades fail.
     */
    private boolean failureShown = false;

    public static Intent createIntent(
            @NonNull final Context context,
            @NonNull final StoryJson.Story story) {
        return new Intent(context, StoryActivity.class)
                .putExtra("extra_story", story);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_story);
        ButterKnife.bind(this);
        puller.setDragTarget(pullBackArea);
        puller.setCallback(this);
        // Created before the null-story check, so onDestroy, which still runs after finish, has a
        // dialog to dismiss.
        loadingDialog = new LoadingDialog(this);
        final StoryJson.Story story = getIntent().getParcelableExtra("extra_story");
        // Without a story nothing can play, so the activity logs and closes. The return keeps the
        // listeners and setStory from running.
        if (story == null) {
            Logger.error("Failed to start StoryActivity", (Throwable) null);
            finish();
            return;
        }
        // Only real stories are tracked; samples report no views.
        if (!story.isSample()) {
            Analytics.track(this, "t_view", buildTrackingEvent("user_story_front_view"));
        }
        this.story = story;
        storyGroupView.setContentRoadListener(this);
        storyGroupView.setOnBackCoverSubmitButtonClickListener(this);
        storyGroupView.setStory(story);
    }

    /**
     * Builds one duration per progress segment: the first uses the front-cover resource and the
     * rest the content resource. A count of 4 gives front, content, content, content, and a count
     * of 0 gives an empty array.
     */
    private long[] createStoryDurations(final int contentCount) {
        final long[] durations = new long[contentCount];
        for (int i = 0; i < contentCount; i++) {
            if (i == 0) {
                durations[i] = getResources().getInteger(R.integer.story_front_cover_duration);
            } else {
                durations[i] = getResources().getInteger(R.integer.story_content_duration);
            }
        }
        return durations;
    }

    @OnClick(R.id.reverse)
    void onReverseClicked() {}

    @OnClick(R.id.skip)
    void onSkipAreaClicked() {
        // The flag is set before skip() and under the same lock as m. Java locks are reentrant, so
        // an advance delivered during skip() on this thread still runs and sees the flag.
        synchronized (lock) {
            skipRequested = true;
            storiesProgressView.skip();
        }
    }

    @Override
    public void m() {
        synchronized (lock) {
            storyIndex++;
            // Example with three contents: the first call only slides the label in, the second
            // shows contents[1] and the third contents[0]. contents[2] was already set by
            // onContentLoadEnd.
            if (storyIndex == 1) {
                timeLabel.slideIn();
            } else {
                StoryJson.Story.Content content =
                        story.getContents().get(story.getContents().size() - storyIndex);
                if (skipRequested) {
                    timeLabel.setClockTime(content.getCreatedAt().getHours(), content.getCreatedAt().getMinutes());
                } else {
                    timeLabel.animateClockTime(content.getCreatedAt().getHours(), content.getCreatedAt().getMinutes());
                }
            }
            if (skipRequested) {
                // A fade start returning false shows the failure dialog and returns early, leaving
                // skipRequested set.
                if (!storyGroupView.restartFadeAnimation()) {
                    showStartFailureDialog();
                    return;
                }
            } else {
                if (!storyGroupView.startFadeAnimation()) {
                    showStartFailureDialog();
                    return;
                }
            }
            skipRequested = false;
        }
    }

    @Override
    public void n() {}

    @Override
    public void o() {
        // Fade start and failure handling match m. Only when the fade succeeds are the progress
        // bar, clock label and skip area hidden and backCoverShown set.
        if (skipRequested) {
            if (!storyGroupView.restartFadeAnimation()) {
                showStartFailureDialog();
                return;
            }
        } else {
            if (!storyGroupView.startFadeAnimation()) {
                showStartFailureDialog();
                return;
            }
        }
        skipRequested = false;
        storiesProgressView.setVisibility(View.GONE);
        timeLabel.setVisibility(View.GONE);
        skipArea.setVisibility(View.GONE);
        if (!story.isSample()) {
            Analytics.track(this, "t_view", buildTrackingEvent("user_story_back_view"));
        }
        backCoverShown = true;
    }

    @Override
    public void onPullStart() {}

    @Override
    public void onPullCancel() {}

    private void showStartFailureDialog() {
        // Several failed starts can reach here, but only the first shows a dialog. That dialog
        // cannot be cancelled, and its OK button finishes the activity.
        if (failureShown) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.story_failed_start_animation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
        failureShown = true;
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        storiesProgressView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the photo upload screen opened from onClick for sample stories. Only a
        // non-empty photos list starts the upload, sets RESULT_OK and closes, so a cancelled or
        // empty pick leaves the story open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            final ArrayList photoList = data.getParcelableArrayListExtra("photos");
            if (photoList != null && !photoList.isEmpty()) {
                startService(PhotoUploadService.createIntent(this, photoList));
                Toast.makeText(this, R.string.upload_started, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A sample always returns RESULT_OK, which StoryDescriptionActivity takes as its cue to
        // close as well.
        if (story.isSample()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (backCoverShown) {
                // result code 10 tells the caller that the back cover was shown
                setResult(10);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onContentLoadStart() {
        loadingDialog.show();
    }

    @Override
    public void onContentLoadEnd() {
        loadingDialog.dismiss();
        // Assumes at least one content exists. The clock starts at the last content's time because
        // playback walks the list backwards.
        final int lastIndex = story.getContents().size() - 1;
        StoryJson.Story.Content content =
                story.getContents().get(lastIndex);
        timeLabel.setClockTime(content.getCreatedAt().getHours(), content.getCreatedAt().getMinutes());
        timeLabel.setLabelBackgroundColor(story.getLabelColorCode());
        // Gives the progress bar one segment fewer than storyGroupView has child views, each sized
        // by createStoryDurations.
        final long[] storyDurationArray = createStoryDurations(storyGroupView.getChildCount() - 1);
        storiesProgressView.setStoriesCountWithDurations(storyDurationArray);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories();
        storyGroupView.getFrontCover().playLogoIntro();
    }

    @Override
    public void onClick(final View v) {
        // Reached from the submit button registered in onCreate. A sample offers photo upload with
        // request code 0; a real story logs the replay tap and closes with RESULT_OK.
        if (story.isSample()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.story_photo_upload_dialog_title)
                    .setMessage(R.string.story_photo_upload_dialog_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            startActivityForResult(
                                    PhotoUploadActivity.createIntent(StoryActivity.this), 0);
                        }
                    })
                    .show();
        } else {
            Analytics.track(this, "t_click", buildTrackingEvent("user_story_replay_button"));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private Analytics.AnalyticsEvent buildTrackingEvent(final String name) {
        return new Analytics.EventBuilder(this)
                .setName(name)
                .build();
    }

    @Override
    public void onPullComplete() {
        // Matches onBackPressed's result 10 for a real story whose back cover was shown.
        // overridePendingTransition(0, 0) right after finish removes the exit animation.
        if (backCoverShown && !story.isSample()) {
            setResult(10);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPullProgress(final float progress) {

    }
}
