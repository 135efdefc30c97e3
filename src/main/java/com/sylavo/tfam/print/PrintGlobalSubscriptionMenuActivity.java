/*
 * Lets the user change how many addresses a print subscription covers, shows the resulting price
 * and then hands the changes to the payment screen. A fresh start loads the print info and fills
 * the adapter with one row per saved address, plus empty add rows up to the included limit. It
 * then asks for the price of any rows beyond that limit. Each toggle or added row asks for the
 * price again. Fields captured on first load (original address ids, included limit, initial active
 * count) are the baseline that later change checks compare against. When saved state already holds
 * a price, rows and price are restored and nothing is fetched.
 */
package com.sylavo.tfam.print;

import app.network.ApiClientProvider;
import app.network.CurrencyFormatter;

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

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.linearlistview.LinearListView;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.api.structure.PrintSubscriptionPriceInfo;
import com.sylavo.tfam.api.structure.PrintV3;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;
import java.util.ArrayList;

import app.network.Logger;
import dates.DateParser;
import icepick.Icepick;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PrintGlobalSubscriptionMenuActivity extends AppCompatActivity {

    LinearListView listView;
    TextView summaryText;
    Button confirmButton;
    View loadingOverlay;
    private PrintGlobalSubscriptionMenuAdapter menuAdapter;
    ArrayList<PrintGlobalSubscriptionMenuAdapter.LimitItem> limitItems;
    PrintSubscriptionPriceInfo priceInfo;
    /**
     * Chooses campaign totals here and campaign price rules in the adapter.
     */
    boolean isFirst;
    int paymentType = 0;
    int paymentStatus = 0;
    /**
     * Active-row count right after the first load; with a non-zero payment type the confirm button
     * is enabled only while the live count differs from this.
     */
    int firstEnableListItemCount;
    /**
     * Included address count from the print item; active rows above it are priced as extras.
     */
    int firstLimitLength;
    /**
     * Address ids that existed at load time, appended in server order.
     */
    ArrayList<Integer> firstUserAddressIds;
    /**
     * Ids of original addresses currently marked for removal; an id leaves this list again when
     * its row is re-enabled.
     */
    ArrayList<Integer> deleteUserAddressIds;
    int diffCount;
    private CompositeDisposable disposable = new CompositeDisposable();
    int freeAddressCountLimit;

    /**
     * Pushes the price into the adapter and redraws, because per-row prices depend on it. It then
     * writes the summary line: dashes when no price is known, otherwise the total count and the
     * campaign or regular total formatted in the response currency.
     */
    private void updatePriceView() {
        menuAdapter.setPriceInfo(priceInfo, isFirst, freeAddressCountLimit);
        menuAdapter.notifyDataSetChanged();

        if (priceInfo == null) {
            showSummary("---", "---");
        } else {
            double price = isFirst ? priceInfo.getPriceInfo().getCampaignTotalPrice() : priceInfo.getPriceInfo().getTotalPrice();
            showSummary(String.valueOf(priceInfo.getPriceInfo().getTotalCount()), CurrencyFormatter.formatPrice(price, priceInfo.getPriceInfo().getCurrencyCode()));
        }
    }

    /**
     * With payment type 0 the button only needs one active row. Otherwise, with no edits and no
     * original addresses, it stays off. In every other case it is on only when the active count
     * moved from the first-load count: loaded with 3, toggling one off gives 2 and enables it, and
     * toggling it back gives 3 and disables it.
     */
    private void updateConfirmButton() {
        if (paymentType == 0){
            confirmButton.setEnabled(menuAdapter.countActiveItems() != 0);
        } else {
            if (!hasUnsavedChanges() && firstUserAddressIds.size() <= 0) {
                confirmButton.setEnabled(false);
                return;
            }
            boolean haveItemChange = firstEnableListItemCount != menuAdapter.countActiveItems();
            confirmButton.setEnabled(haveItemChange);
        }
    }

    /**
     * Rows beyond the included limit, sent as the extra count in price requests: limit 3 with 5
     * active rows gives 2. Removing rows below the limit makes it negative, and that value is sent
     * unchanged.
     */
    private int countExtraAddresses() {
        return menuAdapter.countActiveItems() - firstLimitLength;
    }

    /**
     * Fades the overlay over 100 ms. It is made visible when the fade starts so a fade-in can be
     * seen, and it is set to GONE at the end only when hiding, so it stops covering touches.
     */
    private void setLoading(boolean loading) {
        float fromAlpha = loading ? 0f : 1f;
        float toAlpha = loading ? 1f : 0f;
        ObjectAnimator anim = ObjectAnimator.ofFloat(loadingOverlay, "alpha", fromAlpha, toAlpha);
        anim.setDuration(100);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loadingOverlay.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loadingOverlay.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
        anim.start();
    }

    private void loadPriceInfo() {
        setLoading(true);
        // The print info is applied in doOnNext before flatMap runs, so countExtraAddresses
        // already sees the freshly built rows when the price request is made.
        disposable.add(fetchPrintInfo()
            .flatMap(info -> fetchSubscriptionPrice(info))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(priceInfoResult -> onPriceLoaded(priceInfoResult), error -> onLoadError(error)));
    }

    private Spanned toSpanned(String html) {
        // Empty or null text yields null rather than an empty Spanned; flag 0 is the legacy HTML
        // parsing mode.
        return TextUtils.isEmpty(html) ? null : Html.fromHtml(html, 0);
    }

    private Observable<PrintV3> fetchPrintInfo() {
        // observeOn(main) comes before doOnNext, so applyPrintInfo touches the adapter on the UI
        // thread even though the request runs on io.
        return ApiClientProvider.getApiService(this).getPrintV3(DateParser.getInstance().getCurrentDate()).toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(info -> applyPrintInfo(info));
    }

    private boolean hasUnsavedChanges() {
        // Counts as changed when the active row count differs from the included limit or when any
        // original address is marked for removal.
        return menuAdapter.countActiveItems() != firstLimitLength || deleteUserAddressIds.size() != 0;
    }

    private Observable<PrintSubscriptionPriceInfo> fetchSubscriptionPrice(PrintV3 info) throws Throwable {
        // The info argument only sequences this call after the print info; the extra count comes
        // from the current rows.
        return ApiClientProvider.getApiService(this).printsSubscriptionsPrice(countExtraAddresses()).toObservable()
            .subscribeOn(Schedulers.io());
    }

    /**
     * Stores the result before refreshing, because both updates read priceInfo; the overlay is
     * hidden last.
     */
    private void onPriceLoaded(PrintSubscriptionPriceInfo result) throws Throwable {
        priceInfo = result;
        updatePriceView();
        updateConfirmButton();
        setLoading(false);
    }

    private void finishOnNetworkDialogFromLoad(DialogInterface dialog, int which) {
        finish();
    }

    private void finishOnErrorDialogFromLoad(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Either dialog closes the screen on OK, since without print info or a price the menu cannot
     * be used. Host-lookup failures get the network message, and all other errors are logged and
     * get the generic API message.
     */
    private void onLoadError(Throwable error) throws Throwable {
        setLoading(false);
        if (error instanceof UnknownHostException) {
            new AlertDialog.Builder(this).setMessage(R.string.network_error_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishOnNetworkDialogFromLoad(dialog, which);
                    }
                }).show();
        } else {
            Logger.log(error);
            new AlertDialog.Builder(this).setMessage(R.string.dialog_message_api_error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishOnErrorDialogFromLoad(dialog, which);
                    }
                }).show();
        }
    }

    /**
     * Records payment state and the included limit, then rebuilds the rows from scratch. Example:
     * limit 3 with 2 addresses gives 2 address rows and 1 add row, so 3 active rows and 0 extras.
     * With 4 addresses, no add rows are added and the extra count is 1.
     */
    private void applyPrintInfo(PrintV3 info) throws Throwable {
        paymentType = info.getPaymentInfo().getPaymentType();
        paymentStatus = info.getPaymentInfo().getPaymentStatus();
        firstLimitLength = info.getPrintItem().getAdditionalAddressCountLimit();
        menuAdapter.clear();

        int addressCount = info.getAddresses().size();
        for (int i = 0; i < addressCount; i++) {
            PrintAddress address = info.getAddresses().get(i);
            menuAdapter.addAddress(address);
            firstUserAddressIds.add(address.getAddressId());
        }
        // Fill the remaining slots with empty "add" rows
        for (int i = 0; i < firstLimitLength - addressCount; i++) {
            menuAdapter.addAddress(null);
        }
        // Captured only after all rows exist; this is the baseline used by updateConfirmButton.
        firstEnableListItemCount = menuAdapter.countActiveItems();
        isFirst = info.isFirst();
        freeAddressCountLimit = info.getPrintItem().getFreeAddressCountLimit();
    }

    private void finishOnBackDialog(DialogInterface dialog, int which) {
        finish();
    }

    private void onAddAddressClicked(View v) {
        addNewAddressRow();
    }

    private void onConfirmClicked(View v) {
        proceedToPayment();
    }

    private void onItemClicked(LinearListView parent, View view, int position, long id) {
        toggleItem(position);
    }

    private void onPriceUpdated(PrintSubscriptionPriceInfo result) throws Throwable {
        priceInfo = result;
        updatePriceView();
        updateConfirmButton();
        setLoading(false);
    }

    private void finishOnNetworkDialogFromUpdate(DialogInterface dialog, int which) {
        finish();
    }

    private void finishOnErrorDialogFromUpdate(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Same handling as the load error, but non-network failures go through Logger.report.
     */
    private void onUpdateError(Throwable error) throws Throwable {
        setLoading(false);
        if (error instanceof UnknownHostException) {
            new AlertDialog.Builder(this).setMessage(R.string.network_error_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishOnNetworkDialogFromUpdate(dialog, which);
                    }
                }).show();
        } else {
            Logger.report(error);
            new AlertDialog.Builder(this).setMessage(R.string.dialog_message_api_error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishOnErrorDialogFromUpdate(dialog, which);
                    }
                }).show();
        }
    }

    private void openPaymentSelector() {
        // Passes the included limit, the chosen active count and both id lists, so the next screen
        // can tell which addresses stay and which go.
        startActivity(PrintGlobalSubscriptionPaymentSelectorActivity.createIntentWithInfo(this, new PrintSubscriptionInfo(firstLimitLength, menuAdapter.countActiveItems(), firstUserAddressIds, deleteUserAddressIds), paymentType,paymentStatus));
    }

    /**
     * Address rows flip between active and removed and stay in the list. Add rows are removed
     * outright. Every click then fetches a new price, including a click on a row that changed
     * nothing.
     */
    private void toggleItem(int position) {
        PrintGlobalSubscriptionMenuAdapter.LimitItem item = menuAdapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (item.rowKind) {
            case 0:
                if (item.deleted == 0) {
                    item.deleted = 1;
                    if (item.address != null) {
                        deleteUserAddressIds.add(item.address.getAddressId());
                        diffCount--;
                    }
                } else if (item.deleted == 1) {
                    item.deleted = 0;
                    if (item.address != null) {
                        // Boxing is required here: remove(int) would remove by index, while
                        // remove(Integer) removes the matching id.
                        deleteUserAddressIds.remove(Integer.valueOf(item.address.getAddressId()));
                        diffCount++;
                    }
                }
                break;
            // Add rows have no deleted state, so turning one off means taking it out of the
            // adapter.
            case 1:
                menuAdapter.remove(item);
                diffCount--;
                break;
        }
        reloadPrice();
    }

    /**
     * Same price request as the first load, but based on the rows as they are now; its errors also
     * close the screen.
     */
    private void reloadPrice() {
        setLoading(true);
        disposable.add(ApiClientProvider.getApiService(this).printsSubscriptionsPrice(countExtraAddresses()).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> onPriceUpdated(result), error -> onUpdateError(error)));
    }

    private void showSummary(String count, String total) {
        String html = getString(R.string.print_global_subscription_summary, count, total);
        summaryText.setText(toSpanned(html));
    }

    /**
     * A new row is an add row, counted as active, so it raises the extra count by one before the
     * reload.
     */
    void addNewAddressRow() {
        diffCount++;
        menuAdapter.addAddress(null);
        reloadPrice();
    }

    /**
     * Blocks only one case: there were original addresses, no row is active, and every original
     * address is marked for removal. Example: 2 originals, both removed and no add rows left,
     * shows the dialog. With 0 originals, or with any active row, the payment screen opens
     * directly.
     */
    void proceedToPayment() {
        boolean isNewDiff = menuAdapter.countActiveItems() == 0;
        boolean isNothingConnected = firstUserAddressIds.size() == deleteUserAddressIds.size();
        if (firstUserAddressIds.size() == 0 || !isNewDiff || !isNothingConnected) {
            openPaymentSelector();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.print_need_for_change)
            .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving when hasUnsavedChanges reports edits; OK finishes the screen and
        // cancel stays on it.
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this).setMessage(R.string.cancel_changes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishOnBackDialog(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_global_subscription_menu);
        listView = (LinearListView) findViewById(R.id.listView);
        summaryText = (TextView) findViewById(R.id.summaryText);
        confirmButton = (Button) findViewById(R.id.nextButton);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        findViewById(R.id.addButton).setOnClickListener(v -> onAddAddressClicked(v));
        findViewById(R.id.nextButton).setOnClickListener(v -> onConfirmClicked(v));
        menuAdapter = new PrintGlobalSubscriptionMenuAdapter(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A fresh start needs empty id lists; the values for a restart come from the saved bundle
        // instead.
        if (savedInstanceState == null) {
            firstUserAddressIds = new ArrayList();
            deleteUserAddressIds = new ArrayList();
            diffCount = 0;
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
            // The price settings are restored before the rows are re-added, so they are priced
            // with the saved data.
            menuAdapter.setPriceInfo(priceInfo, isFirst, freeAddressCountLimit);
            menuAdapter.addAll(limitItems);
        }
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onItemClicked(parent, itemView, position, id));
        // No price means a fresh start, or a save taken before the first price arrived, so the
        // whole load runs again.
        if (priceInfo == null) {
            loadPriceInfo();
        } else {
            updatePriceView();
            updateConfirmButton();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending requests so their callbacks cannot reach views or dialogs after
        // destruction.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same unsaved-changes check as the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows are copied into a field before saving so Icepick can store them.
        limitItems = menuAdapter.getLimitItems();
        Icepick.saveInstanceState(this, outState);
    }
}
