/*
 * Lets the user edit the address slots of a print subscription and see the price change before
 * moving on to payment. On a fresh start, loadEstimate fetches the current print info, fills the
 * adapter with existing addresses plus add rows up to the slot limit, and then asks for a price
 * estimate. Each toggle, removal or added row calls refreshEstimate with the new enabled count,
 * and every request shows a fading overlay until it ends. The counts and id lists captured at load
 * are compared with the adapter rows to enable the next button, to warn on back, and to build the
 * PrintSubscriptionInfo passed on.
 */
package com.sylavo.tfam.print;

import app.network.ApiClientProvider;
import app.network.Analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.linearlistview.LinearListView;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.EstimatedPriceList;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.yearly.ContractPlanSelectionActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import icepick.Icepick;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import dates.DateParser;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class PrintSubscriptionMenuActivity extends AppCompatActivity {
    /**
     * Address ids present when the print info was loaded. proceedNext compares its size with
     * deleteUserAddressIds, and goToPayment passes it on as the before ids.
     */
    ArrayList<Integer> firstUserAddressIds;
    /**
     * Slot limit reported by the server at load. hasChanges compares the current enabled count
     * against it, and goToPayment sends it as the before count.
     */
    int firstLimitLength;
    /**
     * Enabled row count right after loading. It is used for the first estimate request and by
     * updateNextButton to detect a changed count.
     */
    int firstEnableListItemCount;

    boolean isFirst;
    int paymentType = 0;
    int paymentStatus = 0;
    /**
     * Ids of existing addresses the user has marked for deletion. toggleItem keeps this list in
     * step with each row's selectedState.
     */
    ArrayList<Integer> deleteUserAddressIds;
    private PrintSubscriptionMenuAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    TextView summaryView;
    EstimatedPriceList estimatedPriceList;
    boolean isAvailableYearlyContract;
    /**
     * Copy of the adapter rows made just before state is saved. onCreate feeds it back into the
     * adapter after a restore.
     */
    ArrayList<PrintSubscriptionMenuAdapter.LimitItem> limitItems;
    View overlayView;
    Button nextButton;
    /**
     * Read from the launching Intent, 0 when absent. Only updateNextButton consults it.
     */
    int additionalAddressCountLimit;

    /**
     * Sets the overlay VISIBLE at the start so a fade-in can be seen, and sets GONE only at the
     * end of a fade-out. This keeps the overlay covering the list for the whole 100 ms and takes
     * it out of the layout once hidden.
     */
    private void animateOverlay(final boolean visible) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlayView, "alpha", visible ? 0 : 1, visible ? 1 : 0);
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                overlayView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Runs the print info request and then the estimate request as one chain. applyPrintInfo runs
     * in doOnNext on the main thread before switchMap calls fetchEstimate, so
     * firstEnableListItemCount is already set when the estimate is requested. On either kind of
     * error, the OK button finishes the activity; refreshEstimate's dialogs only close.
     */
    private void loadEstimate() {
        animateOverlay(true);
        this.disposables.add(fetchPrintInfo().switchMap(printV3 -> this.fetchEstimate(printV3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<EstimatedPriceList>() {
            @Override
            public void onNext(EstimatedPriceList value) {
                estimatedPriceList = value;
            }

            @Override
            public void onComplete() {
                refreshSummary();
                updateNextButton();
                animateOverlay(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                animateOverlay(false);
                if (e instanceof UnknownHostException) {
                    new AlertDialog.Builder(PrintSubscriptionMenuActivity.this).setMessage(R.string.retry_api_request_network_error).setPositiveButton(android.R.string.ok, (dialog, which) -> finishOnNetworkError(dialog, which)).show();
                } else {
                    new AlertDialog.Builder(PrintSubscriptionMenuActivity.this).setMessage(R.string.retry_api_request_internal_error).setPositiveButton(android.R.string.ok, (dialog, which) -> finishOnError(dialog, which)).show();
                }
            }

            private void finishOnError(DialogInterface dialog, int which) {
                PrintSubscriptionMenuActivity.this.finish();
            }

            private void finishOnNetworkError(DialogInterface dialog, int which) {
                PrintSubscriptionMenuActivity.this.finish();
            }
        }));
    }

    /**
     * Returns null for null or empty input rather than an empty Spanned.
     */
    private Spanned toSpanned(String html) {
        return TextUtils.isEmpty(html) ? null : Html.fromHtml(html, 0);
    }

    /**
     * Switches to the main thread before applyPrintInfo, so the adapter changes happen on the UI
     * thread.
     */
    private Observable<PrintV3> fetchPrintInfo() {
        return ApiClientProvider.getApiService(this).getPrintV3(DateParser.getInstance().getCurrentDate()).toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(printV3 -> applyPrintInfo(printV3));
    }

    /**
     * True when the enabled row count no longer matches the loaded slot limit, or when any address
     * is marked for deletion. Example: limit 3 with two addresses gives rows A, B and one add row,
     * so countEnabled is 3 and nothing has changed. Removing the add row makes the count 2, which
     * is a change.
     */
    private boolean hasChanges() {
        return this.adapter.countEnabled() != this.firstLimitLength || this.deleteUserAddressIds.size() != 0;
    }

    private void closeOnOk(DialogInterface dialog, int target) {
        finish();
    }

    private void onNextClick(View view) {
        proceedNext();
    }

    private void onAddClick(View view) {
        addItem();
    }

    private void onItemClick(LinearListView l, View v, int position, long id) {
        toggleItem(position);
    }

    /**
     * Prices firstEnableListItemCount, which applyPrintInfo has just set, and subscribes on the io
     * scheduler.
     */
    private Observable<EstimatedPriceList> fetchEstimate(PrintV3 print) throws Throwable {
        return ApiClientProvider.getApiService(this).printsEstimatePrice(this.firstEnableListItemCount).toObservable().subscribeOn(Schedulers.io());
    }

    /**
     * Rebuilds the rows: one address row per existing address, then add rows for the remaining
     * slots. Example: limit 4 with two addresses gives A, B, add, add and firstEnableListItemCount
     * 4. With more addresses than the limit, no add rows are appended. firstUserAddressIds is
     * appended to, not cleared.
     */
    private void applyPrintInfo(PrintV3 print) throws Throwable {
        this.isFirst = print.isFirst();
        this.paymentType = print.getPaymentInfo().getPaymentType();
        this.paymentStatus = print.getPaymentInfo().getPaymentStatus();
        this.firstLimitLength = print.getPrintItem().getAdditionalAddressCountLimit();
        this.adapter.clear();
        int enableItemCount = print.getAddresses().size();
        for (int i = 0; i < enableItemCount; i++) {
            PrintAddress printAddress = print.getAddresses().get(i);
            this.adapter.addAddress(printAddress);
            this.firstUserAddressIds.add(printAddress.getAddressId());
        }
        // Fill the remaining slots with "add" rows
        for (int i = 0; i < this.firstLimitLength - enableItemCount; i++) {
            this.adapter.addAddress(null);
        }
        this.firstEnableListItemCount = this.adapter.countEnabled();
    }

    /**
     * Passes the loaded slot limit as the before count and the current enabled count as the new
     * count. The yearly-contract flag from the Intent picks which screen opens.
     */
    private void goToPayment() {
        PrintSubscriptionInfo info = new PrintSubscriptionInfo(this.firstLimitLength, this.adapter.countEnabled(), this.firstUserAddressIds, this.deleteUserAddressIds);
        if (this.isAvailableYearlyContract) {
            startActivity(ContractPlanSelectionActivity.createIntent(this, info));
        } else {
            startActivity(PrintSubscriptionPaymentSelectorActivity.createIntentWithInfo(this, info, this.paymentType, this.paymentStatus));
        }
    }

    /**
     * An added slot starts enabled, so the estimate is requested for one more row.
     */
    private void addItem() {
        trackClick("add_button");
        this.adapter.addAddress(null);
        refreshEstimate();
    }

    /**
     * Address rows (kind 0) flip between kept (0) and marked for deletion (1), and the address id
     * is added to or removed from deleteUserAddressIds to match. Add rows (kind 1) are removed
     * outright. Every path that finds an item re-requests the estimate.
     */
    private void toggleItem(int position) {
        PrintSubscriptionMenuAdapter.LimitItem limitItem = (PrintSubscriptionMenuAdapter.LimitItem) this.adapter.getItem(position);
        if (limitItem == null) {
            return;
        }
        PrintAddress printAddress;
        switch (limitItem.kind) {
            case 0:
                switch (limitItem.selectedState) {
                    case 0:
                        limitItem.selectedState = 1;
                        printAddress = limitItem.address;
                        if (printAddress != null) {
                            this.deleteUserAddressIds.add(printAddress.getAddressId());
                            break;
                        }
                        break;
                    case 1:
                        limitItem.selectedState = 0;
                        printAddress = limitItem.address;
                        if (printAddress != null) {
                            // Boxing to Integer makes this remove by value; remove(int) would
                            // treat the id as a list index.
                            this.deleteUserAddressIds.remove(Integer.valueOf(printAddress.getAddressId()));
                            break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                trackClick("delete_button");
                this.adapter.remove(limitItem);
                break;
        }
        refreshEstimate();
    }

    /**
     * Blocks only when there were existing addresses, every one of them is marked for deletion
     * (compared by count), and no enabled row is left. Example: ids [5, 8] both marked with no add
     * rows gives countEnabled 0 and 2 == 2, so the dialog shows. Keeping one add row lets the user
     * proceed.
     */
    private void proceedNext() {
        boolean hasNoEnabledItems = true;
        if (this.adapter.countEnabled() != 0) {
            hasNoEnabledItems = false;
        }
        boolean isDeleteAllAddresses = this.firstUserAddressIds.size() == this.deleteUserAddressIds.size();
        // Refuse only when every existing address is marked for deletion and nothing remains
        if (this.firstUserAddressIds.size() == 0 || !hasNoEnabledItems || !isDeleteAllAddresses) {
            trackClick("next_button");
            goToPayment();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.print_error_selected_all_item_delete).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Prices the current enabled count. On error the dialogs leave the screen open, and the
     * summary and button keep their previous state.
     */
    private void refreshEstimate() {
        animateOverlay(true);
        this.disposables.add(ApiClientProvider.getApiService(this).printsEstimatePrice(this.adapter.countEnabled()).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<EstimatedPriceList>() {
            @Override
            public void onNext(EstimatedPriceList value) {
                estimatedPriceList = value;
            }

            @Override
            public void onComplete() {
                refreshSummary();
                updateNextButton();
                animateOverlay(false);
            }

            @Override
            public void onError(Throwable e) {
                animateOverlay(false);
                if (e instanceof UnknownHostException) {
                    new AlertDialog.Builder(PrintSubscriptionMenuActivity.this).setMessage(R.string.retry_api_request_network_error).setPositiveButton(android.R.string.ok, null).show();
                } else {
                    new AlertDialog.Builder(PrintSubscriptionMenuActivity.this).setMessage(R.string.retry_api_request_internal_error).setPositiveButton(android.R.string.ok, null).show();
                }
            }
        }));
    }

    private void trackClick(String label) {
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setEventName(label).build());
    }

    /**
     * itemCount is already a String, so String.valueOf passes it through; only price is converted.
     */
    private void setSummaryPrice(String itemCount, int price) {
        setSummaryText(String.valueOf(itemCount), String.valueOf(price));
    }

    private void setSummaryText(String itemCount, String price) {
        this.summaryView.setText(toSpanned(getString(R.string.print_order_label, itemCount, price)));
    }

    /**
     * notifyDataSetChanged makes every row rebind its price from the new list. Without an
     * estimate, the summary shows dashes.
     */
    private void refreshSummary() {
        this.adapter.setEstimatedPriceList(this.estimatedPriceList);
        this.adapter.notifyDataSetChanged();
        if (this.estimatedPriceList == null) {
            setSummaryText("---", "---");
        } else {
            setSummaryPrice(this.estimatedPriceList.getAddressCount(), this.estimatedPriceList.getTotalPrice());
        }
    }

    /**
     * When paymentType is 0, the button needs only one enabled row. Otherwise, paymentStatus 1
     * with additionalAddressCountLimit below 1 always enables it. In the remaining cases, it is
     * disabled when nothing changed and there were no addresses; else it is enabled only if the
     * enabled count differs from the count at load. For example, 4 at load, one marked and one
     * added keeps 4, so the button stays disabled. The yearly-contract flag then replaces that
     * result with the one-enabled-row rule.
     */
    private void updateNextButton() {
        if (this.paymentType == 0) {
            this.nextButton.setEnabled(this.adapter.countEnabled() != 0);
            return;
        }
        if (this.paymentStatus != 1 || this.additionalAddressCountLimit >= 1) {
            if (!hasChanges() && this.firstUserAddressIds.size() <= 0) {
                this.nextButton.setEnabled(false);
            } else {
                this.nextButton.setEnabled(this.firstEnableListItemCount != this.adapter.countEnabled());
            }
            if (this.isAvailableYearlyContract) {
                this.nextButton.setEnabled(this.adapter.countEnabled() != 0);
            }
        } else {
            this.nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits get a confirmation: OK finishes the activity and cancel keeps editing.
        if (hasChanges()) {
            new AlertDialog.Builder(this).setMessage(R.string.revert_changes_message).setPositiveButton(android.R.string.ok, (dialog, which) -> closeOnOk(dialog, which)).setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_subscription_menu);
        LinearListView listView = (LinearListView) findViewById(R.id.print_subscription_menu_list);
        this.summaryView = (TextView) findViewById(R.id.print_info_summary);
        this.nextButton = (Button) findViewById(R.id.print_info_next_button);
        this.nextButton.setOnClickListener(v -> onNextClick(v));
        this.overlayView = findViewById(R.id.overlay);
        findViewById(R.id.print_subscription_menu_add).setOnClickListener(v -> onAddClick(v));
        this.isAvailableYearlyContract = getIntent().getBooleanExtra("extra_selectable_contract", false);
        this.additionalAddressCountLimit = getIntent().getIntExtra("additional_address_count_limit", 0);
        this.adapter = new PrintSubscriptionMenuAdapter(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only a fresh start creates the id lists. After a restore, they and the rows come back
        // through Icepick and limitItems, and the adapter must already exist before addAll.
        if (savedInstanceState == null) {
            this.firstUserAddressIds = new ArrayList<>();
            this.deleteUserAddressIds = new ArrayList<>();
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
            this.adapter.setEstimatedPriceList(this.estimatedPriceList);
            this.adapter.addAll(this.limitItems);
        }
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener((l, v, position, id) -> onItemClick(l, v, position, id));
        // With no estimate, whether on first launch or because none was restored, everything is
        // loaded from the network. Otherwise the restored estimate is shown without a request.
        if (this.estimatedPriceList == null) {
            loadEstimate();
            return;
        }
        refreshSummary();
        updateNextButton();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so their callbacks do not touch the views of a destroyed
        // activity.
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Routes the up arrow through onBackPressed so it gets the same unsaved-changes check.
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the adapter rows into limitItems before Icepick writes the state.
        this.limitItems = this.adapter.getLimitItems();
        Icepick.saveInstanceState(this, outState);
    }
}
