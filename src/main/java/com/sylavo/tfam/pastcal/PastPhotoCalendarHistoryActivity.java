/*
 * Shows a paged, pull-to-refresh list of past photo-calendar orders, with each order row holding a
 * nested list of its calendars. Each page is fetched by one chain on the io scheduler. A summary
 * call gives up to 15 order ids at offset pageIndex*15, and the comma-joined ids fetch the full
 * order histories. The orders are sorted newest first, and their calendars' item dates fetch
 * display info, which reaches the main thread paired with the orders. refresh builds a new
 * OrderAdapter from the first page, and the adapter calls loadNextPage when its last row is drawn.
 * An empty id list raises IllegalStateException, which means "no orders" on refresh and end of
 * data when paging.
 */
package com.sylavo.tfam.pastcal;

import app.network.ApiClientProvider;
import app.network.CropIntents;
import app.network.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import dates.DateParser;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.linearlistview.LinearListView;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList;
import com.sylavo.tfam.api.structure.PastPhotoCalendarHistory;
import com.sylavo.tfam.api.structure.PastPhotoCalendarHistorySummary;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class PastPhotoCalendarHistoryActivity extends androidx.appcompat.app.AppCompatActivity
{
    HackySwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    View emptyView;

    private OrderAdapter orderAdapter;
    private LinearLayout footerView;
    /**
     * Holds the refresh and paging subscriptions so that onDestroy can dispose of all of them at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Zero-based page counter; buildPageObservable reads it to compute the request offset,
     * pageIndex*15.
     */
    private int pageIndex = 0;
    /**
     * Set when a page call returns no order ids; it blocks further loadNextPage calls until
     * refresh clears it.
     */
    private boolean reachedEnd = false;
    /**
     * True while a next-page request is in flight, so repeated last-row callbacks start only one
     * request.
     */
    private boolean loadingNextPage = false;

    /**
     * Collects the non-empty item dates of every calendar of every order, keeping their order, and
     * joins them with commas for the display-info request. Orders without dated calendars give an
     * empty string.
     */
    private String joinItemDates(List<PastPhotoCalendarHistory.Order> orders)
    {
        List<String> itemDates = new ArrayList<>();

        for (PastPhotoCalendarHistory.Order order : orders) {
            for (PastPhotoCalendarHistory.PhotoCalendar photoCalendar : order.getPhotoCalendarList()) {
                String itemDate = photoCalendar.getItemDate();

                if (!TextUtils.isEmpty(itemDate)) {
                    itemDates.add(itemDate);
                }
            }
        }

        return TextUtils.join(",", itemDates);
    }

    public static Intent createIntent(Context context)
    {
        return new Intent(context, PastPhotoCalendarHistoryActivity.class);
    }

    /**
     * Fetches the page after the current one and appends it to the adapter. It does nothing while
     * a load is running or after the end was reached.
     */
    private void loadNextPage()
    {
        if (reachedEnd || loadingNextPage) {
            return;
        }

        loadingNextPage = true;
        // Incremented before the request because buildPageObservable reads pageIndex when the
        // chain is built; after the first page (0) this asks for offset 15.
        pageIndex++;

        disposables.add(buildPageObservable()
            .doOnSubscribe(disposable -> showFooter(disposable))
            .subscribeWith(new DisposableObserver<androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList>>() {
                @Override
                public void onNext(androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList> result) {
                    // orderAdapter is the one created by refresh; addPage merges the new orders
                    // and display info into it.
                    orderAdapter.addPage(result);
                }

                @Override
                public void onComplete() {
                    loadingNextPage = false;
                    footerView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable th) {
                    th.printStackTrace();
                    loadingNextPage = false;
                    // Rolls the counter back so the same page is requested again on the next
                    // last-row callback.
                    pageIndex--;
                    footerView.setVisibility(View.GONE);

                    if (th instanceof UnknownHostException) {
                        Toast.makeText(PastPhotoCalendarHistoryActivity.this, R.string.error_offline, Toast.LENGTH_SHORT).show();
                    } else if (th instanceof IllegalStateException) {
                        // fetchOrderHistory throws IllegalStateException for an empty id list, so
                        // this marks the end of data without showing a toast.
                        reachedEnd = true;
                    } else {
                        Toast.makeText(PastPhotoCalendarHistoryActivity.this, R.string.error_on_system, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
    }

    /**
     * Builds the complete fetch chain for the page at the current pageIndex. The network steps run
     * on the io scheduler and the result arrives on the main thread. The chain fails with
     * IllegalStateException when the summary has no orders.
     */
    private Observable<androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList>> buildPageObservable()
    {
        // Asks for 15 orders starting at pageIndex*15; for example, pageIndex 2 gives offset 30,
        // so orders 31 to 45.
        return ApiClientProvider.getApiService(this)
            .getPastPhotoCalendarHistorySummary(15, pageIndex * 15).toObservable()
            .map(PastPhotoCalendarHistoryActivity::mapOrderIds)
            .map(PastPhotoCalendarHistoryActivity::joinIds)
            .flatMap(orderIdString -> fetchOrderHistory(orderIdString))
            .map(PastPhotoCalendarHistoryActivity::sortOrders)
            .flatMap(orders -> fetchDisplayInfo(orders))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    private void showFooter(Disposable disposable) throws Throwable
    {
        footerView.setVisibility(View.VISIBLE);
    }

    private static String orderIdOf(PastPhotoCalendarHistorySummary.Order order) throws Throwable
    {
        return String.valueOf(order.getOrderId());
    }

    /**
     * Turns the summary's orders into string ids in list order, blocking until the finite list is
     * collected.
     */
    private static List<String> mapOrderIds(PastPhotoCalendarHistorySummary summary) throws Throwable
    {
        return Observable.fromIterable(summary.getOrderList())
            .map(order -> orderIdOf(order))
            .toList()
            .blockingGet();
    }

    /**
     * Joins the ids with commas, so ids 7 and 9 give "7,9"; an empty list gives an empty string.
     */
    private static String joinIds(List<String> orderIds) throws Throwable
    {
        return TextUtils.join(",", orderIds);
    }

    // An empty id list means there are no (more) orders.
    private Observable<PastPhotoCalendarHistory> fetchOrderHistory(String orderIds) throws Throwable
    {
        // Throwing turns an empty summary into an error on the chain, which the refresh and paging
        // observers treat as "no orders".
        if (TextUtils.isEmpty(orderIds)) {
            throw new IllegalStateException();
        }

        return ApiClientProvider.getApiService(this).getPastPhotoCalendarHistory(orderIds).toObservable();
    }

    // Newest orders first.
    private static int compareOrderDates(PastPhotoCalendarHistory.Order order, PastPhotoCalendarHistory.Order order2)
    {
        // Both epoch-second values are converted through the same zone, and the comparison is
        // multiplied by -1 to reverse it.
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(order.getOrderDate()), ZoneId.systemDefault())
            .compareTo(LocalDateTime.ofInstant(Instant.ofEpochSecond(order2.getOrderDate()), ZoneId.systemDefault())) * -1;
    }

    private static List<PastPhotoCalendarHistory.Order> sortOrders(PastPhotoCalendarHistory history) throws Throwable
    {
        List<PastPhotoCalendarHistory.Order> orders = history.getOrderList();
        // Sorts the list returned by the history in place and passes that same list on.
        orders.sort((order, order2) -> compareOrderDates(order, order2));
        return orders;
    }

    private static Observable<androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList>> zipWithDisplayInfo(List<PastPhotoCalendarHistory.Order> list, PastPhotoCalendarDisplayInfoList displayInfoList) throws Throwable
    {
        return Observable.just(new androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList>(list, displayInfoList));
    }

    /**
     * Requests display info for all the item dates of these orders in one call, then pairs the
     * response with the orders so one page reaches the observers as a single value.
     */
    private Observable<androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList>> fetchDisplayInfo(List<PastPhotoCalendarHistory.Order> list) throws Throwable
    {
        return ApiClientProvider.getApiService(this)
            .getPastPhotoCalendarDisplayInfoList(joinItemDates(list)).toObservable()
            .flatMap(pastPhotoCalendarDisplayInfoList -> zipWithDisplayInfo(list, pastPhotoCalendarDisplayInfoList));
    }

    private void showRefreshing(Disposable disposable) throws Throwable
    {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Reloads from the first page and replaces the adapter. Clearing reachedEnd lets paging start
     * again after an earlier end of data.
     */
    private void refresh()
    {
        emptyView.setVisibility(View.GONE);
        reachedEnd = false;
        pageIndex = 0;

        // Shows the swipe spinner while loading; loadNextPage shows the list footer instead.
        disposables.add(buildPageObservable()
            .doOnSubscribe(disposable -> showRefreshing(disposable))
            .subscribeWith(new DisposableObserver<androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList>>() {
                @Override
                public void onNext(androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList> result) {
                    // A new adapter on each refresh drops the earlier pages. Its onNearEnd
                    // override links the adapter back to loadNextPage.
                    orderAdapter = new OrderAdapter(PastPhotoCalendarHistoryActivity.this, result) {
                        @Override
                        protected void onNearEnd() {
                            if (!reachedEnd) {
                                loadNextPage();
                            }
                        }
                    };

                    listView.setAdapter(orderAdapter);
                }

                @Override
                public void onComplete() {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable th) {
                    th.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);

                    if (th instanceof UnknownHostException) {
                        Toast.makeText(PastPhotoCalendarHistoryActivity.this, R.string.error_offline, Toast.LENGTH_SHORT).show();
                    } else if (th instanceof IllegalStateException) {
                        // An empty first page shows the no-orders view that refresh hid when it
                        // started.
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(PastPhotoCalendarHistoryActivity.this, R.string.error_on_system, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_past_photo_calendar_history);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        listView = findViewById(android.R.id.list);
        emptyView = findViewById(R.id.no_orders);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.secondary_dark);
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());

        // The footer is inflated with the list as parent for its layout params but is not attached
        // here. addFooterView adds it, and paging then only shows or hides it.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lv_footer_loading, listView, false);
        listView.addFooterView(footerView);

        // The first load runs only after the views and footer exist, because the observers use
        // them.
        refresh();
    }

    @Override
    protected void onDestroy()
    {
        swipeRefreshLayout.cancelRefresh();
        // Disposing stops pending callbacks from reaching the views after the activity is
        // destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Adapter for the calendars of one order. Each row fills a front and a back view from the
     * calendar's images and date, and from the display info that matches its item date.
     */
    static class PhotoCalendarAdapter extends ArrayAdapter<PastPhotoCalendarHistory.PhotoCalendar>
    {
        private final LayoutInflater inflater;
        private final List<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfos;
        /**
         * Half the screen width, passed as the size for most of the images.
         */
        private int halfWidth;

        static class PhotoCalendarViewHolder
        {
            TextView dateText;
            PhotoCalendarFrontView frontView;
            PhotoCalendarBackView backView;

            PhotoCalendarViewHolder(View view)
            {
                dateText = view.findViewById(R.id.photo_description);
                frontView = view.findViewById(R.id.calendar_front);
                backView = view.findViewById(R.id.calendar_back);
            }
        }

        PhotoCalendarAdapter(Context context, List<PastPhotoCalendarHistory.PhotoCalendar> photoCalendarList, List<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfoList)
        {
            super(context, 0, photoCalendarList);
            inflater = LayoutInflater.from(context);
            displayInfos = displayInfoList;
            halfWidth = Logger.getScreenWidth(context) / 2;
        }

        /**
         * Returns the first display info whose item date equals s. It returns null for an empty s
         * or when nothing matches, using a linear scan over the shared list.
         */
        private PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo findDisplayInfo(String s)
        {
            if (TextUtils.isEmpty(s)) {
                return null;
            }

            return displayInfos.stream()
                .filter(pastPhotoCalendarDisplayInfo -> s.equals(pastPhotoCalendarDisplayInfo.getItemDate()))
                .findFirst()
                .orElse(null);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            if (view == null) {
                view = inflater.inflate(R.layout.lv_item_photo_calendar_history, parent, false);
                view.setTag(new PhotoCalendarAdapter.PhotoCalendarViewHolder(view));
            }

            PhotoCalendarAdapter.PhotoCalendarViewHolder viewHolder = new PhotoCalendarAdapter.PhotoCalendarViewHolder(view);
            PastPhotoCalendarHistory.PhotoCalendar item = getItem(position);

            if (item != null) {
                LocalDate localDate = DateParser.parseDate(item.getItemDate());
                // Year and month without padding; a parsed date of 2021-03-05 gives "2021.3".
                String calendarDate = localDate.getYear() + "." + localDate.getMonthValue();
                viewHolder.dateText.setText(calendarDate);
                viewHolder.backView.setCalendarBackground(CropIntents.getCalendarColor(localDate.getMonthValue()));
                PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo displayInfo = findDisplayInfo(item.getItemDate());

                // Children info and calendar date are set only when the display-info response has
                // an entry for this item date.
                if (displayInfo != null) {
                    viewHolder.backView.setChildrenInfo(displayInfo.getChildrenInfo());
                    viewHolder.backView.setCalendarDate(displayInfo.getCalendarDate());
                }

                viewHolder.backView.setLeftImage(halfWidth, item.getImageUrl(3));
                viewHolder.backView.setRightImage(halfWidth, item.getImageUrl(4));
                // Null listeners replace any listeners set earlier on a reused view.
                viewHolder.backView.setOnLeftImageClickListener(null);
                viewHolder.backView.setOnRightImageClickListener(null);

                viewHolder.frontView.setCalendarBackground(CropIntents.getCalendarColor(localDate.getMonthValue()));
                viewHolder.frontView.setCalendarYearMonth(localDate.getYear(), localDate.getMonthValue());
                viewHolder.frontView.setCalendarDateDescription(CropIntents.buildDayLabel(localDate.getYear(), localDate.getMonthValue()));

                viewHolder.frontView.setLeftImage(item.getImageUrl(1));
                viewHolder.frontView.setRightImage(halfWidth, item.getImageUrl(2));
                viewHolder.frontView.setOnLeftImageClickListener(null);
                viewHolder.frontView.setOnRightImageClickListener(null);
            }

            return view;
        }
    }

    /**
     * Adapter with one row per order. It keeps the first page's pair so that display info from
     * later pages can be merged into one list, which every nested PhotoCalendarAdapter shares.
     */
    static class OrderAdapter extends ArrayAdapter<PastPhotoCalendarHistory.Order>
    {
        private final Context context;
        /**
         * First page's orders and display info. The order list also backs the ArrayAdapter, so
         * later pages add to both.
         */
        private final androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList> page;
        private final LayoutInflater inflater;

        OrderAdapter(Context context, androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList> page)
        {
            super(context, 0, page.first);
            this.page = page;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        static class OrderViewHolder
        {
            TextView dateText;
            TextView priceText;
            View addressButton;
            TextView addressText;
            LinearListView photoList;

            OrderViewHolder(View view)
            {
                dateText = view.findViewById(R.id.order_text);
                priceText = view.findViewById(R.id.order_price);
                addressButton = view.findViewById(R.id.btn_address);
                addressText = view.findViewById(R.id.order_address);
                photoList = view.findViewById(R.id.photo_calendar_list);
            }
        }

        /**
         * Builds the dialog text. For each address it emits the name, address1+address2 joined
         * together, and a "\n" element, all joined with newlines, so consecutive addresses are
         * separated by a blank line. An empty list gives an empty string.
         */
        private String addressLines(PastPhotoCalendarHistory.Order order)
        {
            return !order.getAddressList().isEmpty()
                ? Observable.fromIterable(order.getAddressList())
                .flatMap(address -> addressParts(address))
                .reduce("", (s, line) -> joinLines(s, line))
                .blockingGet()
                : "";
        }

        /**
         * Comma-separated names of all the addresses, for example "A, B"; an empty list gives an
         * empty string.
         */
        private String addressSummary(PastPhotoCalendarHistory.Order order)
        {
            return !order.getAddressList().isEmpty()
                ? Observable.fromIterable(order.getAddressList())
                .reduce("", (s, address) -> joinNames(s, address))
                .blockingGet()
                : "";
        }

        private static Observable<String> addressParts(PastPhotoCalendarHistory.Address address) throws Throwable {
            return Observable.just(address.getName(), address.getAddress1() + address.getAddress2(), "\n");
        }

        private static String joinLines(String joined, String line) throws Throwable {
            if (!TextUtils.isEmpty(joined)) {
                return joined + "\n" + line;
            }

            return line;
        }

        private static String joinNames(String joined, PastPhotoCalendarHistory.Address address) throws Throwable
        {
            return TextUtils.isEmpty(joined) ? address.getName() : joined + ", " + address.getName();
        }

        private void showAddresses(PastPhotoCalendarHistory.Order order, View view)
        {
            new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(addressLines(order))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        }

        // Called when the last row is shown; the activity overrides it to load the next page.
        protected void onNearEnd()
        {
            throw null;
        }

        /**
         * Appends a later page. Its display info goes into the shared list first, then addAll adds
         * its orders and, by default, notifies the list to redraw.
         */
        public void addPage(androidx.core.util.Pair<List<PastPhotoCalendarHistory.Order>, PastPhotoCalendarDisplayInfoList> e)
        {
            page.second.getPastPhotoCalendarDisplayInfoList().addAll(e.second.getPastPhotoCalendarDisplayInfoList());
            super.addAll(e.first);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            if (view == null) {
                view = inflater.inflate(R.layout.lv_item_past_photo_order, parent, false);
                view.setTag(new OrderAdapter.OrderViewHolder(view));
            }

            OrderAdapter.OrderViewHolder viewHolder = new OrderAdapter.OrderViewHolder(view);
            PastPhotoCalendarHistory.Order item = getItem(position);
            if (item != null) {
                viewHolder.addressText.setText(addressSummary(item));
                LocalDateTime orderDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(item.getOrderDate()), ZoneId.systemDefault());
                viewHolder.dateText.setText(orderDate.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
                viewHolder.priceText.setText(context.getString(R.string.calendar_price, item.getOrderPrice()));
                viewHolder.addressButton.setOnClickListener(button -> showAddresses(item, button));
                // Each nested adapter receives the shared display-info list, so info merged by
                // addPage is seen by rows drawn later.
                viewHolder.photoList.setAdapter(new PhotoCalendarAdapter(context, item.getPhotoCalendarList(), page.second.getPastPhotoCalendarDisplayInfoList()));
            }

            // True for the last order row; with 15 orders that is position 14. The callback asks
            // for the next page, and loadNextPage ignores repeat calls while a load is running.
            if (getCount() - 1 <= position) {
                onNearEnd();
            }

            return view;
        }
    }
}
