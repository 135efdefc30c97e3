/*
 * Shows the Kindred notifications as a list inside a swipe-to-refresh layout, loading them from
 * the Kindred API service. onCreateView binds the views, creates the disposable set and starts the
 * first load, and each pull-to-refresh runs the same load again. A load hides the list and turns
 * the spinner on when the request is subscribed. On completion or error the spinner stops and the
 * list shows again, and a result with a non-null notification list replaces the adapter. Tapping
 * an item whose URL starts with "/feed/" opens the media detail screen, and onDestroyView stops
 * the spinner and disposes any request still running.
 */
package com.sylavo.tfam.kindred;

import app.network.ApiServiceProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Notifications;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class KindredNotificationFragment extends Fragment {
    RecyclerView notificationList;

    HackySwipeRefreshLayout swipeRefresh;

    private CompositeDisposable disposables;

    /**
     * Held in a field so every adapter built by a load gets the same listener instance.
     */
    private final NotificationAdapter.NotificationClickListener itemClickListener = this::onFeedClicked;

    /**
     * Reached through doOnSubscribe, so the spinner turns on for both the first load and
     * pull-to-refresh, not only when the user pulls.
     */
    private void onSubscribeStarted(Disposable d) throws Throwable {
        showLoading();
    }

    private void onFeedClicked(String feedUrl) {
        // Only URLs with the "/feed/" prefix open a screen, so "/feed/12" opens the detail
        // activity while any other URL is ignored.
        if (feedUrl.startsWith("/feed/")) {
            Intent intent = KindredNotificationDetailMediaActivity.createIntent(getContext(), feedUrl);
            startActivity(intent);
        }
    }

    private void onRefresh() {
        loadNotifications();
    }

    private void loadNotifications() {
        // The list stays hidden until onError or onComplete makes it visible again.
        notificationList.setVisibility(View.GONE);

        Disposable disposable = ApiServiceProvider.getKindredApiService(getContext()).getNotifications()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .doOnSubscribe(this::onSubscribeStarted)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Notifications>() {
                    @Override
                    public void onNext(Notifications notifications) {
                        // A null notification list leaves whatever adapter is already set in
                        // place, so an empty response does not blank an earlier result.
                        if (notifications.getNotifications() != null) {
                            NotificationAdapter adapter = new NotificationAdapter(getContext(), notifications);
                            adapter.setClickListener(itemClickListener);
                            notificationList.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are not reported to the user: the spinner stops and the previous
                        // list content is shown again.
                        hideLoading();
                        notificationList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        notificationList.setVisibility(View.VISIBLE);
                    }
                });

        // Tracked so that onDestroyView can dispose a request still in flight before its callbacks
        // touch views that are gone.
        disposables.add(disposable);
    }

    public static KindredNotificationFragment newInstance() {
        return new KindredNotificationFragment();
    }

    private void showLoading() {
        swipeRefresh.setRefreshing(true);
    }

    private void hideLoading() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.kindred_fragment_notifications, container, false);

        this.swipeRefresh = view.findViewById(R.id.swipe_refresh_notifications);
        this.notificationList = view.findViewById(R.id.notification_list);

        // 1 is DividerItemDecoration.VERTICAL, giving a divider between stacked rows.
        notificationList.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        swipeRefresh.setColorSchemeResources(R.color.accent);
        swipeRefresh.setOnRefreshListener(this::onRefresh);

        // Must exist before loadNotifications runs, because that method adds its subscription to
        // this set.
        disposables = new CompositeDisposable();
        loadNotifications();
        return view;
    }

    @Override
    public void onDestroyView() {
        swipeRefresh.cancelRefresh();
        // dispose leaves the set unusable, which is acceptable because a new view builds a fresh
        // set in onCreateView.
        disposables.dispose();
        super.onDestroyView();
    }
}
