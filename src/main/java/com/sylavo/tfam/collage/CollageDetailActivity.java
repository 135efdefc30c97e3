/*
 * Shows a pager of collage pages, one per year-month string passed in the launching Intent, and
 * sets the action bar title to the year and month of the page on screen. createIntent packs the
 * date list and start index, and onCreate reads them back, builds a fragment adapter over the list
 * and opens either the index Icepick restored or the Intent's index. A page-change callback
 * updates the title on each selection and is removed in onDestroy.
 */
package com.sylavo.tfam.collage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;

import java.util.ArrayList;

public class CollageDetailActivity extends AppCompatActivity {

    ViewPager2 pager;
    /**
     * -1 means nothing was restored; otherwise it holds the page shown before the activity was
     * recreated, filled in by onSaveInstanceState and Icepick.
     */
    @icepick.State
    int statedPagerIndex;
    private final io.reactivex.rxjava3.disposables.Disposable disposables = io.reactivex.rxjava3.disposables.Disposable.empty();

    ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Not used
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Not used
        }

        @Override
        public void onPageSelected(int position) {
            CollageDetailActivity.notifyPageSelected(CollageDetailActivity.this, position);
        }
    };


    static void notifyPageSelected(CollageDetailActivity a, int position) {
        a.showTitleForPage(position);
    }


    /**
     * The extra keys collage_dates and page_index must match the keys read in getCollageDates and
     * onCreate.
     */
    public static Intent createIntent(Context context, ArrayList<String> collageDates, int pageIndex) {
        Intent intent = new Intent(context, CollageDetailActivity.class);

        intent.putExtra("collage_dates", collageDates);
        intent.putExtra("page_index", pageIndex);

        return intent;
    }

    private ArrayList<String> getCollageDates() {
        return getIntent().getStringArrayListExtra("collage_dates");
    }

    private void showTitleForPage(int position) {
        // Each entry must parse as an ISO year-month, or DateTimeParseException is thrown.
        // getMonthValue has no zero padding, so the third month shows as year, a dot and 3.
        java.time.YearMonth collageDateParts = java.time.YearMonth.parse(getCollageDates().get(position));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(collageDateParts.getYear() + "." + collageDateParts.getMonthValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collage_detail);

        pager = (ViewPager2) findViewById(R.id.collage_detail__pager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A fresh launch sets -1 so the Intent's index wins below. After recreation Icepick
        // restores the saved page, so a user who was on page 4 returns to page 4.
        if (savedInstanceState == null) {
            statedPagerIndex = -1;
        } else {
            icepick.Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // Falls back to page 0 when the Intent carries no page_index.
        final int pageIndex = statedPagerIndex > -1 ? statedPagerIndex : getIntent().getIntExtra("page_index", 0);

        CollageDetailPagerAdapter pagerAdapter = new CollageDetailPagerAdapter(this, getCollageDates());

        pager.setAdapter(pagerAdapter);
        // The callback is registered only after the first page is set, so the title for that page
        // is applied directly below instead of through the callback.
        pager.setCurrentItem(pageIndex);
        pager.registerOnPageChangeCallback(pageChangeListener);

        showTitleForPage(pageIndex);
        // Any caller waiting for a result receives RESULT_OK as soon as this activity has been
        // created.
        setResult(RESULT_OK);
    }

    @Override
    public void onDestroy() {
        pager.unregisterOnPageChangeCallback(pageChangeListener);
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Makes the action bar's Up arrow behave like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the live pager position into the annotated field before Icepick saves it, so the
        // bundle holds the page currently shown.
        statedPagerIndex = pager.getCurrentItem();
        icepick.Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates one CollageDetailFragment per date string; the item count is the list size, so the
     * list must be non-null.
     */
    public static class CollageDetailPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

        private ArrayList<String> collageDates;

        public CollageDetailPagerAdapter(FragmentActivity fm, ArrayList<String> collageDates) {
            super(fm);
            this.collageDates = collageDates;
        }

        @Override
        public int getItemCount() {
            return collageDates.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return CollageDetailFragment.newInstance(collageDates.get(position));
        }

    }


}
