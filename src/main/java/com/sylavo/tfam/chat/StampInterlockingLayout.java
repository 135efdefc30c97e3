/*
 * Stamp picker panel that pairs a pager of stamp pages with a tab row of package icons and keeps
 * the two in step. After inflation it connects the tab and pager adapters to each other. It then
 * fetches the default stamp index and each package listed there, adding every package to both
 * adapters on the main thread. If the view detaches while a load is running, the fetch is
 * cancelled and restarted on the next attach. The set of loaded package ids lets the restarted
 * load skip packages that were already added.
 */
package com.sylavo.tfam.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StampIndex;
import com.sylavo.tfam.api.structure.StampPackage;
import com.sylavo.tfam.util.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StampInterlockingLayout extends LinearLayout {

    @BindView(R.id.sticker_pager)
    ViewPager stampPager;
    @BindView(R.id.sticker_category_list)
    RecyclerView stampCategoryList;

    private StampPagerAdapter pagerAdapter;
    private ChatStampCategoryAdapter categoryAdapter;

    /**
     * Stored so that a listener set before inflation finishes can be handed to the pager adapter
     * when it is created.
     */
    private OnStampClickListener stampClickListener;

    private Subscription stampSubscription;
    /**
     * True only when a detach cancelled a load that was still running; onAttachedToWindow restarts
     * the load in that case.
     */
    private boolean stampLoadStopped;
    /**
     * Synchronized because the flatMap reads it on an io thread while onNext adds to it on the
     * main thread.
     */
    private final Set<Object> loadedStampPackageIds = Collections.synchronizedSet(new HashSet<Object>());

    public StampInterlockingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StampInterlockingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        categoryAdapter = new ChatStampCategoryAdapter(getContext());
        // A tab tap moves the pager; the pager's page callback then selects the same tab, so both
        // stay on the same position.
        categoryAdapter.setOnCategorySelectedListener(new ChatStampCategoryAdapter.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int categoryPosition) {
                if (stampPager != null) {
                    stampPager.setCurrentItem(categoryPosition);
                }
            }
        });
        stampCategoryList.setAdapter(categoryAdapter);

        pagerAdapter = new StampPagerAdapter(getContext());
        // Passes any listener set earlier through setOnStampClickListener; it may still be null
        // here.
        pagerAdapter.setOnStampClickListener(stampClickListener);
        stampPager.setAdapter(pagerAdapter);
        stampPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page scrolls the tab row to the matching tab and moves the
                // selection bar there.
                stampCategoryList.smoothScrollToPosition(position);
                categoryAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        loadStamps();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load that ran to completion leaves the flag false, so reattaching does not fetch
        // again.
        if (stampLoadStopped) {
            stampLoadStopped = false;
            loadStamps();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a live subscription is cancelled. A load that already completed or failed has
        // unsubscribed itself, so the flag stays false.
        if (stampSubscription != null && !stampSubscription.isUnsubscribed()) {
            stampSubscription.unsubscribe();
            stampLoadStopped = true;
        }
        super.onDetachedFromWindow();
    }

    private void loadStamps() {
        stampSubscription = getStampIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StampPackage>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors end the load without feedback; the flag is not set, so a later
                        // attach does not retry.
                        unsubscribe();
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onNext(StampPackage stampPackage) {
                        // The id is recorded before the package is added, so a restarted load
                        // filters this package out.
                        loadedStampPackageIds.add(stampPackage.getStampPackageId());
                        categoryAdapter.addStampPackage(stampPackage);
                        pagerAdapter.addStampPackage(stampPackage);
                    }
                });
    }

    // Loads the default stamp index, then each stamp package listed in it.
    private Observable<StampPackage> getStampIndex() {
        // defer builds the request chain only when it is subscribed, so each call to loadStamps
        // makes a fresh index request.
        return Observable.defer(new Func0<Observable<StampPackage>>() {
            @Override
            public Observable<StampPackage> call() {
                return ApiClient.getInstance(getContext()).getStampIndex("default")
                        .flatMap(new Func1<StampIndex, Observable<StampPackage>>() {
                            @Override
                            public Observable<StampPackage> call(StampIndex stampIndex) {
                                // flatMap may emit packages in the order their requests finish
                                // rather than in index order; the category adapter sorts by id on
                                // each add.
                                return Observable.from(stampIndex.getList());
                            }
                        })
                        .flatMap(new Func1<StampPackage, Observable<StampPackage>>() {
                            @Override
                            public Observable<StampPackage> call(StampPackage sp) {
                                // Ids that were already added are skipped. For example, if
                                // packages 1 and 2 arrived before a detach, the restarted load
                                // fetches only the others.
                                if (loadedStampPackageIds.contains(sp.getStampPackageId())) {
                                    return Observable.empty();
                                }
                                return ApiClient.getInstance(getContext()).getStampPackage(sp.getStampPackageId());
                            }
                        });
            }
        });
    }

    public void setOnStampClickListener(OnStampClickListener listener) {
        stampClickListener = listener;
        // pagerAdapter is null until inflation finishes; onFinishInflate then passes the stored
        // listener.
        if (pagerAdapter != null) {
            pagerAdapter.setOnStampClickListener(listener);
        }
    }
}
