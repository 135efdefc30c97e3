/*
 * Shows a two-tab picker where the user checks photos and videos, then returns the chosen URIs to
 * the caller as the activity result. On create it fetches family-manager info on the io scheduler;
 * the reply sets the album limit and the dummy-email flag and only then, through a
 * permission-checked call, builds the pager, so newly created fragments see the fetched limit. The
 * two fragments report selection changes and preview requests back through UploadListener, and the
 * action-bar title is rebuilt from both fragments' checked counts. Fragment tags and the
 * tutorial-label flag are saved across recreation so the restored fragments are reused.
 */
package com.sylavo.tfam.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Unlocks;
import com.sylavo.tfam.apiservice.Analytics;
import com.sylavo.tfam.apiservice.ApiResponse;
import com.sylavo.tfam.apiservice.IntentFactory;
import permissions.PermissionUtils;
import com.sylavo.tfam.apiservice.UserPreferences;
import com.sylavo.tfam.feature.ComponentLocator;
import com.sylavo.tfam.growth.GrowthIntents;
import com.sylavo.tfam.view.PageSelectionListener;
import com.sylavo.tfam.view.TaggedFragmentPagerAdapter;

import java.util.ArrayList;

import icepick.Icepick;
import icepick.State;
import permissions.dispatcher.PermissionRequest;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class UploadActivity extends AppCompatActivity implements UploadFragment.UploadListener {

    /**
     * Null until setupViewPager creates them or onCreate finds the restored ones by tag.
     */
    private PhotoUploadFragment photoFragment;
    private VideoUploadFragment videoFragment;
    /**
     * Kept across recreation by Icepick; set to true when the first-run label is shown, and sent
     * back in the result.
     */
    @State boolean isShowFloatingLabel;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.tutorial_floating_label) View floatingLabel;

    /**
     * Default photo cap, used in the title and for new photo fragments until the family-manager
     * reply replaces it with the value from its unlocks; the video cap stays at 3.
     */
    private int albumUploadLimit = 15;
    private int videoUploadLimit = 3;
    private boolean isDummyEmail;
    private UploadPagerAdapter pagerAdapter;
    /**
     * Holds the family-manager request so onDestroy can cancel it.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Builds the launch intent; initPosition picks the starting tab, 0 for photos and 1 for
     * videos, as laid out by UploadPagerAdapter.
     */
    public static Intent createIntent(Context context, int initPosition) {
        return new Intent(context, UploadActivity.class).putExtra(EXTRA_INIT_POSITION, initPosition);
    }

    private static final String EXTRA_INIT_POSITION = "initPosition";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().a(true);
            getSupportActionBar().b(R.drawable.ic_action_clear);
            getSupportActionBar().a(R.string.upload_title_select);
        }

        // After recreation the fragment manager has already restored the pager fragments, so they
        // are found by the tags saved in onSaveInstanceState rather than being created again in
        // setupViewPager.
        if (savedInstanceState != null) {
            String photoTag = savedInstanceState.getString("photo");
            photoFragment = (PhotoUploadFragment) getSupportFragmentManager().findFragmentByTag(photoTag);
            String videoTag = savedInstanceState.getString("video");
            videoFragment = (VideoUploadFragment) getSupportFragmentManager().findFragmentByTag(videoTag);
        }
        // Work runs on the io scheduler, but the reply is handled on the main thread because it
        // touches fields, the title and views.
        subscription = ComponentLocator.getInstance()
                .getFamilyManagerInfo(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<FamilyManagerInfo>>() {
                    @Override
                    public void call(ApiResponse<FamilyManagerInfo> response) {
                        // The album limit must be set before the pager set-up below, because a
                        // newly created photo fragment takes it as its cap.
                        Unlocks unlocks = response.getData().getUnlocks();
                        albumUploadLimit = unlocks.getAlbumUploadNum();
                        isDummyEmail = response.getData().getUser().isDummyEmail();
                        // Only when both fragments already exist, as after recreation, is the
                        // title refreshed here, so restored counts show against the new limit.
                        if (photoFragment != null && videoFragment != null) {
                            int photoCount = photoFragment.getCheckedCount();
                            int videoCount = videoFragment.getCheckedCount();
                            updateTitle(photoCount, videoCount);
                        }
                        // Pager set-up goes through the permission dispatcher and sits only on
                        // this success path; the error handler below just logs.
                        UploadActivityPermissionsDispatcher.setupViewPagerWithPermissionCheck(UploadActivity.this);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }
                });

        // Restores isShowFloatingLabel; with a null Bundle it stays false.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Re-shows the label after recreation; on a first run setupViewPager shows it instead.
        if (isShowFloatingLabel) {
            floatingLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tags are saved only for fragments that exist, under the keys onCreate reads back.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        if (photoFragment != null) {
            outState.putString("photo", photoFragment.getTag());
        }
        if (videoFragment != null) {
            outState.putString("video", videoFragment.getTag());
        }
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * The home button closes the picker without setting a result, so the caller gets the default
     * canceled result.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the pager fragments exist, and shows a dialog instead of finishing when
     * neither tab has anything checked.
     */
    @OnClick(R.id.upload_button) void onUploadButtonClicked() {
        if (photoFragment == null || videoFragment == null) {
            return;
        }
        ArrayList<Uri> photoUris = photoFragment.getCheckedUris();
        ArrayList<Uri> videoUris = videoFragment.getCheckedUris();
        if (photoUris.isEmpty() && videoUris.isEmpty()) {
            new AlertDialog.Builder(this)
                    .a(R.string.empty_upload_items)
                    .a(android.R.string.ok, null)
                    .a(false)
                    .c();
            return;
        }
        // The tutorial flag tells the caller whether the floating label was showing.
        setResult(RESULT_OK, new Intent()
                        .putExtra("extra_result_is_tutorial", isShowFloatingLabel)
                        .putExtra("photos", photoUris)
                        .putExtra("videos", videoUris)
        );
        finish();
    }

    /**
     * A fragment reports only its own count, so the other tab's count is read directly; with 2
     * photos just checked and 1 video already checked, the title is built from (2, 1).
     */
    @Override public void onSelectionChanged(UploadFragment from, int checkedCount) {
        if (from instanceof PhotoUploadFragment) {
            updateTitle(checkedCount, videoFragment.getCheckedCount());
        } else if (from instanceof VideoUploadFragment) {
            updateTitle(photoFragment.getCheckedCount(), checkedCount);
        }
    }

    /**
     * Request code 1 is a photo preview and 2 a video preview; onActivityResult routes the reply
     * back by the same codes.
     */
    @Override public void onPreviewRequested(UploadFragment from, Uri uri) {
        if (from instanceof PhotoUploadFragment) {
            startActivityForResult(PhotoUploadPreviewActivity.createIntent(this, uri), 1);
        } else if (from instanceof VideoUploadFragment) {
            startActivityForResult(VideoUploadPreviewActivity.createIntent(this, uri), 2);
        }
    }

    /**
     * A RESULT_OK reply with a data URI tells the matching fragment to select that item; canceled
     * results, missing data or URI, and unknown request codes are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (photoFragment != null && uri != null) {
                        photoFragment.onPreviewResult(uri);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (videoFragment != null && uri != null) {
                        videoFragment.onPreviewResult(uri);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both counts at zero or below give the plain select title; otherwise page 0 shows the photo
     * count against albumUploadLimit and any other page the video count against videoUploadLimit.
     * For example 3 photos and 0 videos on page 1 gives the video title with 0 and 3, since only
     * the current page's count is shown.
     */
    private void updateTitle(int photoCount, int videoCount) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (photoCount <= 0 && videoCount <= 0) {
                actionBar.a(R.string.upload_title_select);
            } else if (viewPager.getCurrentItem() == 0) {
                actionBar.a(getString(R.string.upload_title_photo, photoCount, albumUploadLimit));
            } else {
                actionBar.a(getString(R.string.upload_title_video, videoCount, videoUploadLimit));
            }
        }
    }

    /**
     * Unsubscribing stops a late family-manager reply from running against a destroyed activity.
     */
    @Override protected void onDestroy() {
        viewPager.b();
        subscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Passes the result to the dispatcher that began the permission check in onCreate's reply.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UploadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached from the permission-checked call in the family-manager reply: handles first-run
     * notices, creates any fragments not restored, then attaches the adapter, starting page and
     * page listener before linking the tabs.
     */
    void setupViewPager() {
        // Turn on tutorial floating label if needed
        if (!UserPreferences.tutorialDialogs.isShown(this, "show_dialog_upload")) {
            // Marking the tutorial as shown before anything else means the label and the 't_done'
            // event happen on the first run only; the dummy-email notice is checked only on later
            // runs and is likewise marked before launching, so it appears once.
            UserPreferences.tutorialDialogs.setShown(this, "show_dialog_upload");
            floatingLabel.setVisibility(View.VISIBLE);
            isShowFloatingLabel = true;
            Analytics.logEvent(this, "t_done", new Analytics.EventBuilder(this)
                    .setLabel("permit_photo_access")
                    .build());
        } else if (isDummyEmail && !UserPreferences.dummyEmailNotice.isNotified(this)) {
            UserPreferences.dummyEmailNotice.setNotified(this);
            startActivity(GrowthIntents.newIntent(this));
        }

        // Restored fragments keep the limits they were created with; only new ones take the
        // current albumUploadLimit.
        if (photoFragment == null) {
            photoFragment = PhotoUploadFragment.newInstanceDefault(albumUploadLimit);
        }
        if (videoFragment == null) {
            videoFragment = VideoUploadFragment.newInstance(videoUploadLimit);
        }
        pagerAdapter = new UploadPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The starting tab comes from the launch intent, page 0 when the extra is missing.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INIT_POSITION, 0));
        // Both callbacks log the current page's screen; b also rebuilds the title, because the
        // title shows the count for whichever page is current.
        viewPager.a(new PageSelectionListener() {
            @Override public void c(int position) {
                notifyPageSelected();
            }

            @Override public void b(int position) {
                super.b(position);
                notifyPageSelected();
                int photoCount = photoFragment.getCheckedCount();
                int videoCount = videoFragment.getCheckedCount();
                updateTitle(photoCount, videoCount);
            }
        });
        // Tabs are linked after the adapter is set, so they take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fixed two-page adapter over the activity's fragment fields: page 0 is photos, page 1 videos,
     * any other position yields null. setupViewPager creates the fragments before building this
     * adapter, so the pager never reads a null field for pages 0 and 1.
     */
    private class UploadPagerAdapter extends TaggedFragmentPagerAdapter {

        UploadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return photoFragment;
                case 1:
                    return videoFragment;
            }
            return null;
        }

        @Override public int getCount() {
            return 2;
        }

        @Override public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.home_photo);
                case 1:
                    return getString(R.string.home_video);
            }
            return null;
        }
    }

    /**
     * Logs 't_cancel' only while the tutorial is not yet marked shown, that is, for a first-run
     * user refusing access; then shows the denial message and closes the picker.
     */
    void onPermissionDenied() {
        if (!UserPreferences.tutorialDialogs.isShown(this, "show_dialog_upload")) {
            Analytics.logEvent(this, "t_cancel", new Analytics.EventBuilder(this)
                    .setLabel("permit_photo_access")
                    .build());
        }
        Toast.makeText(this, PermissionUtils.getDeniedMessage(this, WRITE_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The rationale dialog's buttons continue or cancel the pending permission request.
     */
    void showRationaleForStorage(PermissionRequest request) {
        showRationaleDialog(request, PermissionUtils.getRationaleMessage(this, WRITE_EXTERNAL_STORAGE));
    }

    private void showRationaleDialog(final PermissionRequest request, String message) {
        new AlertDialog.Builder(this)
                .b(message)
                .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .a(false)
                .c();
    }

    /**
     * Shows the denial message with a way to open the settings screen.
     */
    void askStoragePermission() {
        showSettingsDialog(PermissionUtils.getDeniedMessage(this, WRITE_EXTERNAL_STORAGE));
    }

    /**
     * With no settings intent the dialog only offers to close; otherwise the user may open
     * settings or cancel. The activity finishes after any of these buttons.
     */
    private void showSettingsDialog(String message) {
        final Intent intent = IntentFactory.createSettingsIntent(this);
        if (intent == null) {
            new AlertDialog.Builder(this)
                    .b(R.string.permission_not_found_settings)
                    .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .a(false)
                    .c();
            return;
        }
        new AlertDialog.Builder(this)
                .b(message)
                .a(R.string.action_give_permission, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        startActivity(intent);
                        finish();
                    }
                })
                .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .a(false)
                .c();
    }

    /**
     * Logs the current page's fragment as a screen; an empty tag, or no fragment found under it,
     * logs nothing.
     */
    private void notifyPageSelected() {
        String tag = pagerAdapter.getFragmentTag(viewPager.getCurrentItem());
        if (!TextUtils.isEmpty(tag)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                Analytics.logScreen(this, fragment, null);
            }
        }
    }
}
