/*
 * Shows the print-calendar order screen for the current print period: a photo preview pager, a
 * status message, a deadline line, a context-dependent submit button, and a list of address rows
 * padded with locked slots. loadPrintData combines the switch features with the family manager
 * info; when printing is available and a country code exists, it picks an AddressFormat and calls
 * fetchPrintV3, which requests the PrintV3 for printPeriod. A usable result goes to printData and
 * printItemId, is drawn by refreshUi, and is snapshotted by saveLastState into the last* fields
 * that t0 reads when an address screen returns. updateSubmitButton writes submitAction and
 * onSubmitButtonClicked dispatches on it. viewModel is set in y0 and disposables in X0, so both
 * must run before V0 or the upload receiver triggers a load.
 */
package com.sylavo.tfam.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.address.format.AddressFormat;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.api.structure.PrintPhotos;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.api.structure.SwitchFeatures;
import com.sylavo.tfam.growth.AddressDialogs;
import com.sylavo.tfam.growth.CampaignDialogs;
import com.sylavo.tfam.growth.CountdownNotifier;
import com.sylavo.tfam.growth.CountdownTimer;
import com.sylavo.tfam.growth.PrintAddressInfoManager;
import com.sylavo.tfam.pastcal.PastPhotoCalendarTopActivity;
import com.sylavo.tfam.print.OrderHistoryTabsActivity;
import com.sylavo.tfam.print.PrintAccountActivity;
import com.sylavo.tfam.print.PrintCallback;
import com.sylavo.tfam.print.PrintEditAddressActivity;
import com.sylavo.tfam.print.PrintEditFirstInputAddressActivity;
import com.sylavo.tfam.print.PrintEditPhotoActivity;
import com.sylavo.tfam.print.PrintGlobalSubscriptionMenuActivity;
import com.sylavo.tfam.print.PrintSubscriptionMenuActivity;
import com.sylavo.tfam.print.schedule.PrintDates;
import com.sylavo.tfam.repository.FamilyRepository;
import com.sylavo.tfam.repository.FeatureRepository;
import com.sylavo.tfam.setting.SettingFamilyActivity;
import com.sylavo.tfam.setting.UpdateLoginInfoActivity;
import com.sylavo.tfam.usecase.CheckLoginInfoUseCase;
import com.sylavo.tfam.util.ApiClient;
import com.sylavo.tfam.util.ApiResult;
import com.sylavo.tfam.util.Channels;
import com.sylavo.tfam.util.DateFormats;
import com.sylavo.tfam.util.FeatureChecks;
import com.sylavo.tfam.util.FeatureFlags;
import com.sylavo.tfam.util.PhotoPreloader;
import com.sylavo.tfam.util.SubscriptionChecks;
import com.sylavo.tfam.yearly.YearlyContractPrintAccountActivity;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

/**
 * Keeps the latest PrintV3 and the values derived from it in fields, so click handlers and t0 work
 * from the most recently loaded state rather than reloading.
 */
public class PrintTopFragment extends Fragment {

    /**
     * Obtained from ButterKnife.c in C0; F0 calls its a() after calling g() on disposables.
     */
    private Unbinder unbinder;
    /**
     * Collects the handles of every load and timer chain through a(...); created in X0, b() is
     * called in W0 and g() in F0.
     */
    private m.s.b_2 disposables;
    /**
     * Set in v0 from the context, which must implement PrintCallback; G0 nulls it, so the
     * upload-photo submit path null-checks it.
     */
    private PrintCallback printCallback;

    /**
     * Last PrintV3 delivered by fetchPrintV3, possibly null; every open* helper and refreshUi
     * return early while it is null.
     */
    private PrintV3 printData;
    /**
     * Period key from PrintDates, reset in each V0; it selects the PrintV3 request and every
     * deadline, next-date and title computed here.
     */
    private String printPeriod;
    /**
     * Chosen from the family's country code in loadPrintData before fetchPrintV3 runs, so
     * renderAddressList can format address lines.
     */
    private AddressFormat addressFormat;
    private PreviewAdapter previewAdapter;
    /**
     * Maps each preview action to the numeric action handed to PrintEditPhotoActivity: 1 for a
     * tap, 2 change, 3 comment, 4 remove; the index argument is not used.
     */
    private PreviewAdapter.PreviewListener previewListener = new PreviewAdapter.PreviewListener() {
        @Override
        public void onPhotoClicked(PrintPhotos.PrintPhoto photo, int index) {
            openPhotoEdit(1, photo);
        }

        @Override
        public void onRegisterChildClicked() {
            // The recommend dialog appears once: the first tap marks the preference and shows the
            // dialog, and every later tap goes straight to the family settings intent.
            Context context = y1();
            if (FeatureFlags.AddressPrefs.wasRecommendShown(context)) {
                Q1(SettingFamilyActivity.Companion.createIntent(context));
            } else {
                FeatureFlags.AddressPrefs.markRecommendShown(context);
                showRegisterChildDialog();
            }
        }

        @Override
        public void onPhotoRemoveClicked(PrintPhotos.PrintPhoto photo, int index) {
            openPhotoEdit(4, photo);
        }

        @Override
        public void onPhotoCommentClicked(PrintPhotos.PrintPhoto photo, int index) {
            openPhotoEdit(3, photo);
        }

        @Override
        public void onPhotoChangeClicked(PrintPhotos.PrintPhoto photo, int index) {
            openPhotoEdit(2, photo);
        }
    };

    /**
     * Shown while fetchPrintV3 is in flight and hidden by either its error or its no-argument
     * callback.
     */
    @BindView(com.stripe.android.R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.previewViewPager)
    ViewPager previewViewPager;
    @BindView(R.id.previewIndicator)
    CircleIndicator previewIndicator;

    @BindView(R.id.calendarTitleText)
    TextView calendarTitleText;
    @BindView(R.id.pastPhotoButton)
    Button pastPhotoButton;

    @BindView(R.id.mainRootView)
    View mainRootView;
    @BindView(R.id.timerLayout)
    RelativeLayout timerLayout;
    @BindView(R.id.timerText)
    TextView timerText;
    @BindView(R.id.campaignDescription)
    TextView campaignDescription;

    @BindView(R.id.disableCover)
    View disableCover;

    @BindView(R.id.unavailableText)
    TextView unavailableText;

    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.errorTitle)
    TextView errorTitle;
    @BindView(R.id.errorMessage)
    TextView errorMessage;

    @BindView(R.id.mainText)
    TextView mainText;
    @BindView(R.id.deadlineText)
    TextView deadlineText;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(2131363017)
    TextView addressTitle;

    @BindView(R.id.addressListLayout)
    LinearLayout addressListLayout;

    @BindView(R.id.orderButton)
    Button orderButton;

    /**
     * Sentinel meaning no print item is loaded yet; openPhotoEdit ignores taps until fetchPrintV3
     * stores a real id.
     */
    private int printItemId = Integer.MIN_VALUE;

    /**
     * Request codes passed to b(...) with intents and matched in t0; 1 follows an address entry, 2
     * follows the address dialog.
     */
    private static final int ACTION_ADD_ADDRESS = 1;
    private static final int ACTION_NEXT_ADDRESS_INPUT = 2;

    /**
     * Preference key that limits the follow-up address dialog in t0 to one showing.
     */
    private static final String DIALOG_INPUT_ADDRESS_1 = "show_dialog_input_address_1";

    /**
     * Action the submit button runs; 0 means none, and onSubmitButtonClicked does nothing for 0 or
     * any unknown value.
     */
    private int submitAction = 0;

    /**
     * Values written by updateSubmitButton: upload photos, edit or add an address, open the order
     * menu, open the print account, show the policy dialog.
     */
    private static final int SUBMIT_ACTION_UPLOAD_PHOTO = 1;
    private static final int SUBMIT_ACTION_ADD_ADDRESS = 2;
    private static final int SUBMIT_ACTION_ORDER = 3;
    private static final int SUBMIT_ACTION_CONFIRM_PAYMENT = 4;
    private static final int SUBMIT_ACTION_YEARLY_CONTRACT = 5;

    /**
     * Snapshot taken by saveLastState after each successful load; t0 decides the next address step
     * from these instead of from printData.
     */
    int lastAddressNum;
    int lastFreeAddressCountLimit;
    boolean lastIsPaymentMethodRegistered, lastIsFirst;

    /**
     * Reloads the print data when the photo-upload success action arrives; other actions on the
     * same filter are ignored.
     */
    private BroadcastReceiver photoUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS".equals(intent.getAction())) {
                loadPrintData();
            }
        }
    };
    /**
     * Both come from loadPrintData; an empty or null countryCode keeps refreshUi and openOrderMenu
     * from running.
     */
    private boolean printAvailable;
    private String countryCode;

    /**
     * Created in y0; X0 observes its login-info event and each V0 asks it to check the login info.
     */
    private PrintViewModel viewModel;

    public static PrintTopFragment newInstance() {
        return new PrintTopFragment();
    }

    /**
     * Inflates fragment_print_top and binds the annotated views; the receiver hookup here is
     * paired with the e(...) call on the same chain in F0.
     */
    @Override
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.C0(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_print_top, container, false);
        unbinder = ButterKnife.c(this, rootView);
        b.h.a.a.b(y1())
              .c(photoUploadReceiver, Channels.createPhotoUploadFilter());
        return rootView;
    }

    @Override
    public void U0(Bundle savedInstanceState) {
        super.U0(savedInstanceState);
        f.a.d(this, savedInstanceState);
    }

    /**
     * Recomputes the period each time so the title and request follow the current period, then
     * starts a fresh load and a login-info check.
     */
    @Override
    public void V0() {
        super.V0();
        printPeriod = PrintDates.getInstance().getCurrentPeriod();
        updateCalendarTitle();
        loadPrintData();
        viewModel.checkLoginInfo();
    }

    @Override
    public void W0() {
        // Stopping the countdown here is safe to undo: updateCountdown starts a new timer on the
        // next refresh because stopCountdown leaves countdownTimer null.
        disposables.b();
        stopCountdown();
        super.W0();
    }

    /**
     * Counterpart of C0 and X0: clears the collected handles, releases the view bindings and
     * detaches the upload receiver.
     */
    @Override
    public void F0() {
        disposables.g();
        unbinder.a();
        b.h.a.a.b(y1())
              .e(photoUploadReceiver);
        super.F0();
    }

    @Override
    public void G0() {
        printCallback = null;
        super.G0();
    }

    /**
     * Ignores null events or a null context; when an update is required the flag is persisted and
     * a non-cancelable restart dialog is shown, otherwise the flag is cleared.
     */
    @Override
    public void X0(View view, Bundle savedInstanceState) {
        super.X0(view, savedInstanceState);
        viewModel.getLoginInfoEvent().h(d0(), new androidx.lifecycle.y<CheckLoginInfoUseCase.UiEvent>() {
            @Override
            public void a(CheckLoginInfoUseCase.UiEvent uiEvent) {
                Context context = y1();
                if (uiEvent == null || context == null) {
                    return;
                }
                if (uiEvent.isUpdateRequired()) {
                    FeatureFlags.InputPrefs.setUpdateRequired(context);
                    showRestartDialog();
                } else {
                    FeatureFlags.InputPrefs.clearUpdateRequired(context);
                }
            }
        });

        // Must exist before any load: loadPrintData, fetchPrintV3 and t0 all add to it.
        disposables = new m.s.b_2();
        setupPreviewPager();
        // The flag stays true while the recommend dialog is open, so when X0 runs again in that
        // state the dialog is shown again.
        if (isShowingRegisterChildRecommendDialog) {
            showRegisterChildDialog();
        }

        // The past-photo button is shown or removed according to FeatureChecks each time X0 runs.
        if (FeatureChecks.isPastPhotoAvailable(y1())) {
            pastPhotoButton.setVisibility(View.VISIBLE);
        } else {
            pastPhotoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        f.a.b(this, savedInstanceState);
        viewModel = new androidx.lifecycle.g0(this).a(PrintViewModel.class);
    }

    /**
     * True from the moment the recommend dialog is built until either of its buttons is pressed.
     */
    boolean isShowingRegisterChildRecommendDialog;

    /**
     * Both buttons clear isShowingRegisterChildRecommendDialog; the positive one also opens family
     * settings with the context captured when the dialog was built.
     */
    private void showRegisterChildDialog() {
        isShowingRegisterChildRecommendDialog = true;
        final Context context = y1();
        androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(context);
        builder.t(R.string.title_address_recommend_dialog);
        builder.i(R.string.message_address_recommend_dialog);
        builder.q(R.string.action_add_child, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowingRegisterChildRecommendDialog = false;
                Q1(SettingFamilyActivity.Companion.createIntent(context));
            }
        });
        builder.k(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowingRegisterChildRecommendDialog = false;
            }
        });
        builder.d(false);
        builder.w();
    }

    /**
     * Used for the yearly-contract submit action; only the OK button opens the policy page, cancel
     * just closes.
     */
    private void showWebViewDialog() {
        androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(w());
        builder.i(R.string.message_user_policy);
        builder.q(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Q1(WebViewActivity.createPolicyIntent(w()));
            }
        });
        builder.k(android.R.string.cancel, null);
        builder.a().show();
    }

    @OnClick(R.id.disableCover)
    void disableCoverClicked() {
        // prevent child click
    }

    @OnClick(R.id.infoButton)
    void onBottomInfoButtonClicked() {
        openPrintAccount();
    }

    @OnClick(R.id.aboutCalendarButton)
    void onBottomAboutCalendarButtonClicked() {
        Q1(WebViewActivity.createAboutCalendarIntent(y1()));
    }

    @OnClick(R.id.historyButton)
    void onBottomHistoryButtonClicked() {
        Q1(OrderHistoryTabsActivity.Companion.createIntent(y1()));
    }

    @OnClick(R.id.errorRetryButton)
    void onErrorRetryButtonClicked() {
        loadPrintData();
    }

    /**
     * Example: after updateSubmitButton picks SUBMIT_ACTION_ORDER (3), a tap goes to
     * openOrderMenu; with submitAction 0 nothing happens.
     */
    @OnClick(R.id.submitButton)
    void onSubmitButtonClicked() {
        switch (submitAction) {
            default:
            case 0:
                break;
            case SUBMIT_ACTION_UPLOAD_PHOTO:
                if (printCallback != null) {
                    printCallback.onUploadPhotoRequested();
                }
                break;
            case SUBMIT_ACTION_ADD_ADDRESS:
                openEditAddress();
                break;
            case SUBMIT_ACTION_ORDER:
                openOrderMenu();
                break;
            case SUBMIT_ACTION_CONFIRM_PAYMENT:
                openPrintAccount();
                break;
            case SUBMIT_ACTION_YEARLY_CONTRACT:
                showWebViewDialog();
                break;
        }
    }

    @OnClick(R.id.pastPhotoButton)
    void onPastPhotoButtonClicked() {
        Q1(PastPhotoCalendarTopActivity.createIntent(y1()));
    }

    @OnClick(R.id.orderButton)
    void onOrderButtonClicked() {
        openOrderMenu();
    }

    /**
     * The yearly-contract account screen is chosen when either the stored preference or the server
     * flag says yearly contract; otherwise the normal account screen.
     */
    private void openPrintAccount() {
        if (printData == null) {
            return;
        }
        if (FeatureFlags.YearlyPrefs.isYearlyContract(y1()) || printData.isYearlyContract()) {
            Q1(YearlyContractPrintAccountActivity.createIntent(y1()));
        } else {
            Q1(PrintAccountActivity.createIntent(y1()));
        }
    }

    /**
     * An address with status 0 is edited first; only when none exists does the add flow start.
     */
    private void openEditAddress() {
        PrintAddress pendingAddress = findPendingAddress();
        if (pendingAddress == null) {
            openAddressInput(false);
        } else {
            Q1(PrintEditAddressActivity.createEditIntent(y1(), pendingAddress));
        }
    }

    /**
     * During the first period, and not on retry, the free slots are filled through the first-input
     * screen; once the free limit is reached the normal add screen is used with
     * ACTION_ADD_ADDRESS. Retries and later periods open the add screen without a request code, so
     * t0 does not follow up.
     */
    private void openAddressInput(boolean isRetry) {
        if (printData == null) {
            return;
        }
        if (printData.isFirst() && !isRetry) {
            int addressNum = printData.getAddresses()
                  .size();
            // Example: 1 address with a free limit of 3 opens the first-input screen for address
            // number 2; 3 addresses with limit 3 open the normal add screen instead.
            if (addressNum < printData.getPrintItem()
                  .getFreeAddressCountLimit()) {
                openFirstAddressInput(addressNum);
            } else {
                b(PrintEditAddressActivity.createAddIntent(y1(), false), ACTION_ADD_ADDRESS);
            }
        } else {
            Q1(PrintEditAddressActivity.createAddIntent(y1(), isRetry));
        }
    }

    /**
     * The screen number is 1-based (addressNum + 1), and the limit comes from the saved snapshot,
     * not from printData.
     */
    private void openFirstAddressInput(int addressNum) {
        b(PrintEditFirstInputAddressActivity.createIntent(y1(), addressNum + 1, lastFreeAddressCountLimit), ACTION_ADD_ADDRESS);
    }

    /**
     * Does nothing until a print item id has been loaded.
     */
    private void openPhotoEdit(int action, PrintPhotos.PrintPhoto baseData) {
        if (printItemId != Integer.MIN_VALUE) {
            Q1(PrintEditPhotoActivity.createIntent(y1(), action, printItemId, baseData));
        }
    }

    /**
     * Global countries get their own subscription menu; others get the domestic menu with
     * yearly-contract availability and the additional-address limit.
     */
    private void openOrderMenu() {
        if (printData == null || TextUtils.isEmpty(countryCode)) {
            return;
        }
        if (SubscriptionChecks.isGlobalCountry(countryCode)) {
            Q1(PrintGlobalSubscriptionMenuActivity.createIntent(y1()));
        } else {
            Q1(PrintSubscriptionMenuActivity.createIntent(y1(), printData.isAvailableYearlyContract(),
                  printData.getPrintItem()
                        .getAdditionalAddressCountLimit()));
        }
    }

    /**
     * Rebuilds the list from scratch on every refresh: one row per existing address, then locked
     * rows up to the display count. Address rows show a 1-based number with the name and the
     * country-formatted address lines.
     */
    private void renderAddressList(final PrintV3 printData) {
        addressListLayout.removeAllViews();
        Context context = y1();
        LayoutInflater inflater = LayoutInflater.from(context);

        int addressFormatId = addressFormat.getFormatResId();

        boolean isFirst = printData.isFirst();
        // isFirst is true inside this branch, so the displayCount ternary takes its first arm:
        // max(free limit, additional limit, address count).
        if (isFirst) {
            int freeAddressCount = printData.getAddresses()
                  .size();
            for (int i = 0; i < freeAddressCount; i++) {
                final PrintAddress address = printData.getAddresses()
                      .get(i);
                View addressRow = inflater.inflate(R.layout.item_with_detail_row, addressListLayout, false);
                TextView titleTextView = addressRow.findViewById(R.id.nameText);
                titleTextView.setText(Z(R.string.label_first_address_item, i + 1, address.getName()));
                TextView detailTextView = addressRow.findViewById(R.id.detailText);
                detailTextView.setText(Z(addressFormatId, address.getAddress1(), address.getAddress2()));
                addressRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Q1(PrintEditAddressActivity.createEditIntent(y1(), address));
                    }
                });
                addressListLayout.addView(addressRow);
            }
            // Example: 1 address, free limit 3, additional limit 5 gives displayCount 5, so rows 2
            // to 5 are locked; rows 2 and 3 (i = 1, 2, below 3) read register, rows 4 and 5 read
            // unlock.
            int displayCount = printData.isFirst() ? Math.max(printData.getPrintItem()
                        .getFreeAddressCountLimit(),
                  Math.max(printData.getPrintItem()
                        .getAdditionalAddressCountLimit(), printData.getAddresses()
                        .size())) : Math.max(printData.getPrintItem()
                  .getAdditionalAddressCountLimit(), printData.getAddresses()
                  .size());
            for (int i = freeAddressCount; i < displayCount; i++) {
                View header = LayoutInflater.from(context)
                      .inflate(R.layout.item_lock_row, addressListLayout, false);
                TextView title = header.findViewById(R.id.title);
                title.setText(Z(R.string.label_unlock_address, i + 1));
                Button actionButton = header.findViewById(R.id.actionButton);
                if (i < printData.getPrintItem()
                      .getFreeAddressCountLimit()) {
                    actionButton.setText(R.string.action_register_address);
                } else if (i < printData.getPrintItem()
                      .getAdditionalAddressCountLimit()) {
                    actionButton.setText(R.string.action_unlock_address);
                } else {
                    actionButton.setText(R.string.action_unlock_address);
                }
                // Locked rows go through openAddAddress, which attaches ACTION_ADD_ADDRESS, so t0
                // can chain the next entry.
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAddAddress();
                    }
                });
                addressListLayout.addView(header);
            }
        } else {
            // After the first period the count is max(additional limit, address count); example:
            // limit 2 with 3 addresses gives 3 address rows and no locked row, limit 4 with 1
            // address gives 1 address row and 3 locked rows.
            int activeAddressNum = printData.getAddresses()
                  .size();
            int displayCount = Math.max(printData.getPrintItem()
                  .getAdditionalAddressCountLimit(), activeAddressNum);
            for (int i = 0; i < displayCount; i++) {
                if (i < activeAddressNum) {
                    final PrintAddress address = printData.getAddresses()
                          .get(i);
                    View addressRow = inflater.inflate(R.layout.item_with_detail_row, addressListLayout, false);
                    TextView titleTextView = addressRow.findViewById(R.id.nameText);
                    titleTextView.setText(Z(R.string.label_first_address_item, i + 1, address.getName()));
                    TextView detailTextView = addressRow.findViewById(R.id.detailText);
                    detailTextView.setText(Z(addressFormatId, address.getAddress1(), address.getAddress2()));
                    // Detail screens open as active unless the plan is a yearly contract.
                    final boolean isActive = !printData.isYearlyContract();
                    addressRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Q1(PrintEditAddressActivity.createDetailIntent(y1(), address, isActive));
                        }
                    });
                    addressListLayout.addView(addressRow);
                } else {
                    View header = LayoutInflater.from(context)
                          .inflate(R.layout.item_lock_row, addressListLayout, false);
                    TextView title = header.findViewById(R.id.title);
                    title.setText(Z(R.string.label_unlock_address, i + 1));
                    Button actionButton = header.findViewById(R.id.actionButton);
                    actionButton.setText(R.string.action_unlock_address);
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAddAddress();
                        }
                    });
                    addressListLayout.addView(header);
                }
            }
        }
    }

    /**
     * Shows the month that printPeriod maps to, formatted by DateFormats, in the calendar title.
     */
    private void updateCalendarTitle() {
        org.threeten.bp.e_2 printMonth = PrintDates.getPrintMonth(printPeriod);
        calendarTitleText.setText(Z(R.string.title_print_calendar, DateFormats.formatDate(y1(), printMonth)));
    }

    /**
     * The order button is hidden only when a payment method exists and at least one additional
     * address is allowed; example: card payment with limit 0 still shows it.
     */
    private void updateOrderButton(PrintV3 printData) {
        if (hasPaymentMethod(printData) && printData.getPrintItem()
              .getAdditionalAddressCountLimit() > 0) {
            orderButton.setVisibility(View.GONE);
        } else {
            orderButton.setVisibility(View.VISIBLE);
            orderButton.setText(R.string.action_order);
        }
    }

    /**
     * Walks the order state top to bottom and stops at the first match, setting both the label and
     * submitAction. First period: photos, then any address, then active count against the free
     * limit, then active against total, else order. Later periods: a payment status of 2 first,
     * then photos, addresses and payment method, then inactive addresses, then the yearly or
     * normal submit.
     */
    private void updateSubmitButton(PrintV3 printData, String countryCode) {
        // fetchPrintV3 hides the button before each load, so every successful refresh shows it
        // again here.
        submitButton.setVisibility(View.VISIBLE);
        if (printData.isFirst()) {
            if (!printData.has4Photos()) {
                submitButton.setText(R.string.action_order_upload_photo);
                submitAction = SUBMIT_ACTION_UPLOAD_PHOTO;
            } else if (printData.getAddresses()
                  .isEmpty()) {
                submitButton.setText(R.string.action_order_add_address);
                submitAction = SUBMIT_ACTION_ADD_ADDRESS;
            } else if (printData.getActiveAddressesCount() < printData.getPrintItem()
                  .getFreeAddressCountLimit()) {
                submitButton.setText(R.string.action_order_add_address_in_period);
                submitAction = SUBMIT_ACTION_ADD_ADDRESS;
            } else if (printData.getActiveAddressesCount() < printData.getAddresses()
                  .size()) {
                submitButton.setText(R.string.action_order_add_address);
                submitAction = SUBMIT_ACTION_ADD_ADDRESS;
            } else {
                // Example: first period, 4 photos, 2 of 2 addresses active with free limit 2 and
                // no payment method in a global country gives the global register-payment label
                // with SUBMIT_ACTION_ORDER.
                if (hasPaymentMethod(printData)) {
                    submitButton.setText(R.string.action_order_submit);
                } else {
                    if (SubscriptionChecks.isGlobalCountry(countryCode)) {
                        submitButton.setText(R.string.action_order_register_payment_global);
                    } else {
                        submitButton.setText(R.string.action_order_register_payment);
                    }
                }
                submitAction = SUBMIT_ACTION_ORDER;
            }
        } else if (printData.getPaymentInfo()
              .getPaymentStatus() == 2) {
            // A payment status of 2 overrides every other state and sends the button to the print
            // account screen.
            submitButton.setText(R.string.action_order_error_payment_confirmed);
            submitAction = SUBMIT_ACTION_CONFIRM_PAYMENT;
        } else if (!printData.has4Photos()) {
            submitButton.setText(R.string.action_order_upload_photo);
            submitAction = SUBMIT_ACTION_UPLOAD_PHOTO;
        } else if (printData.getAddresses()
              .isEmpty() && !hasPaymentMethod(printData)) {
            submitButton.setText(R.string.action_order_add_address);
            submitAction = SUBMIT_ACTION_ORDER;
        } else if (!hasPaymentMethod(printData)) {
            // Example: 4 photos, 2 addresses, no card or carrier payment gives the
            // register-payment label, and the order menu handles registration.
            submitButton.setText(R.string.action_order_register_payment_with_addresses);
            submitAction = SUBMIT_ACTION_ORDER;
        } else if (printData.getAddresses()
              .size() == 0) {
            submitButton.setText(R.string.action_order_add_address);
            submitAction = SUBMIT_ACTION_ORDER;
        } else if (printData.getActiveAddressesCount() < printData.getAddresses()
              .size()) {
            // Some addresses are not yet active, so the button goes back to the address editor,
            // which opens the first pending address if there is one.
            submitButton.setText(R.string.action_order_add_address);
            submitAction = SUBMIT_ACTION_ADD_ADDRESS;
        } else {
            // With everything in place, yearly contracts show the policy dialog on submit instead
            // of the order menu.
            if (printData.isYearlyContract()) {
                submitButton.setText(R.string.action_order_submit);
                submitAction = SUBMIT_ACTION_YEARLY_CONTRACT;
            } else {
                submitButton.setText(R.string.action_order_submit);
                submitAction = SUBMIT_ACTION_ORDER;
            }
        }
    }

    /**
     * The two-date form (deadline plus next date) appears once the order is complete enough; the
     * single deadline appears while something is missing after the first period; the line is
     * hidden in the first period before photos and an address exist, and while payment status is
     * 2.
     */
    private void updateDeadlineText(PrintV3 printData) {
        if (printData.isFirst()) {
            if (printData.has4Photos() && !printData.getAddresses()
                  .isEmpty()) {
                showDeadlineDates();
            } else {
                deadlineText.setVisibility(View.GONE);
            }
        } else if (printData.getPaymentInfo()
              .getPaymentStatus() == 2) {
            deadlineText.setVisibility(View.GONE);
        } else {
            if (printData.has4Photos() && hasPaymentMethod(printData) && !printData.getAddresses()
                  .isEmpty()) {
                showDeadlineDates();
            } else {
                showDeadline();
            }
        }
    }

    /**
     * Same precedence as updateSubmitButton, but it picks the status message and its color;
     * warnings use setMainWarning, plain information setMainInfo.
     */
    private void updateMainText(PrintV3 printData, String countryCode) {
        if (printData.isFirst()) {
            if (!printData.has4Photos()) {
                setMainWarning(R.string.message_error_predict, printData.getPrintItem()
                      .getFreeAddressCountLimit());
            } else if (printData.getAddresses()
                  .isEmpty()) {
                setMainWarning(R.string.message_nothing_to_order_suggest, printData.getPrintItem()
                      .getFreeAddressCountLimit());
            } else if (printData.getAddresses()
                  .size() == 1) {
                setMainInfo(R.string.message_print_info_single);
            } else if (printData.getActiveAddressesCount() < printData.getAddresses()
                  .size()) {
                // Example: first period, 4 photos, 3 addresses of which 2 are active gives the
                // payment-due message with the formatted deadline and its n0() value.
                org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
                setMainInfo(R.string.message_info_payment_due, DateFormats.formatDate(y1(), printMonth), printMonth.n0());
            } else if (SubscriptionChecks.isGlobalCountry(countryCode) && printData.getActiveAddressesCount() == 2) {
                // Global countries with exactly 2 active addresses get the unlimited-addresses
                // message with the free limit as its argument.
                setMainWarning(R.string.message_unlimited_addresses_add, printData.getPrintItem()
                      .getFreeAddressCountLimit());
            } else if (SubscriptionChecks.isGlobalCountry(countryCode) && !hasPaymentMethod(printData)) {
                setMainInfo(R.string.message_slow_reminder_first_essential);
            } else {
                org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
                setMainWarning(R.string.message_reminder_only_print_first, DateFormats.formatDate(y1(), printMonth), printMonth.n0());
            }
        } else {
            // Later periods check payment status 2 first, then photos, then addresses and payment
            // method, then how the additional-address limit compares with the address count.
            if (printData.getPaymentInfo()
                  .getPaymentStatus() == 2) {
                setMainInfo(R.string.message_print_address_on_process);
            } else if (!printData.has4Photos()) {
                setMainWarning(R.string.message_not_enough_photos);
            } else if (printData.getAddresses()
                  .isEmpty() && !hasPaymentMethod(printData)) {
                setMainWarning(R.string.message_single_fast_reminder);
            } else if (!hasPaymentMethod(printData)) {
                setMainWarning(R.string.message_single_slow_reminder);
            } else if (printData.getPrintItem().getAdditionalAddressCountLimit() == 0) {
                setMainWarning(R.string.message_fast_reminder_essential);
            } else if (printData.getPrintItem().getAdditionalAddressCountLimit() < printData.getAddresses().size()) {
                // Example: additional limit 1 with 2 addresses gives the only-print-one warning
                // with the deadline.
                org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
                setMainWarning(R.string.message_reminder_only_print_one, DateFormats.formatDate(y1(), printMonth), printMonth.n0());
            } else {
                if (printData.getActiveAddressesCount() < printData.getAddresses()
                      .size()) {
                    org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
                    setMainInfo(R.string.message_info_payment_due, DateFormats.formatDate(y1(), printMonth), printMonth.n0());
                } else {
                    org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
                    setMainWarning(R.string.message_reminder_only_print_one, DateFormats.formatDate(y1(), printMonth), printMonth.n0());
                }
            }
        }
    }

    /**
     * Needs both printData and countryCode; renderAddressList also relies on addressFormat, which
     * loadPrintData sets before the fetch that leads here.
     */
    private void refreshUi() {
        if (printData == null || TextUtils.isEmpty(countryCode)) {
            return;
        }
        previewAdapter.setPrintData(printData);
        updateMainText(printData, countryCode);
        updateDeadlineText(printData);
        updateSubmitButton(printData, countryCode);
        renderAddressList(printData);
        updateCountdown(printData);
        updateOrderButton(printData);
    }

    /**
     * Shows the campaign countdown when CountdownTimer.shouldShow accepts the first-period flag,
     * the stored campaign start time, the address count and the free limit; otherwise the timer is
     * stopped and its views hidden.
     */
    private void updateCountdown(PrintV3 printData) {
        long nowTime = FeatureFlags.getCampaignStartTime(y1());
        if (CountdownTimer.shouldShow(printData.isFirst(), nowTime, printData.getAddresses()
              .size(), printData.getPrintItem()
              .getFreeAddressCountLimit())) {
            CountdownNotifier.register(y1());
            // Only one timer runs at a time; repeated refreshes reuse the running one.
            if (countdownTimer == null) {
                CountdownTimer countdownTimer2 = new CountdownTimer(nowTime, countdownListener);
                countdownTimer = countdownTimer2;
                countdownTimer2.start();
            }
        } else {
            stopCountdown();
            timerLayout.setVisibility(View.GONE);
            campaignDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Records the address count, free limit, payment-method state and first-period flag that t0
     * needs when an address screen returns.
     */
    private void saveLastState() {
        if (printData == null) {
            return;
        }
        lastAddressNum = printData.getAddresses()
              .size();
        lastFreeAddressCountLimit = printData.getPrintItem()
              .getFreeAddressCountLimit();
        lastIsPaymentMethodRegistered = hasPaymentMethod(printData);
        lastIsFirst = printData.isFirst();
    }

    /**
     * Chains the address-entry flow. On ACTION_ADD_ADDRESS with RESULT_OK the saved count plus one
     * is compared with the free limit; without RESULT_OK and with exactly one saved address the
     * follow-up dialog is shown once. ACTION_NEXT_ADDRESS_INPUT opens the next first-input screen
     * whatever the result.
     */
    @Override
    public void t0(int requestCode, int resultCode, Intent data) {
        super.t0(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_ADD_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    int addedAddressCount = lastAddressNum + 1;
                    // Example: saved count 1, limit 3 gives 2, below 3, so the first-input screen
                    // for address 3 opens with the long_fade_in/hold animation pair; saved count 2
                    // gives 3, equal to the limit, so the campaign check runs.
                    if (addedAddressCount < lastFreeAddressCountLimit) {
                        openFirstAddressInput(addedAddressCount);
                        w().overridePendingTransition(R.anim.long_fade_in, R.anim.hold);
                    } else if (addedAddressCount == lastFreeAddressCountLimit && CampaignDialogs.shouldShow(y1(), lastIsFirst, lastIsPaymentMethodRegistered)) {
                        // The campaign intent follows the 500 ms argument to m.c_2.V on the c
                        // callback; an error is only printed and nothing opens.
                        disposables.a(m.c_2.V(500L, TimeUnit.MILLISECONDS)
                              .Q(m.q.a.d())
                              .D(m.k.b.a.b())
                              .L(new m.i_2<Long>() {
                                  @Override
                                  public void a(Throwable throwable) {
                                      throwable.printStackTrace();
                                  }

                                  @Override
                                  public void c(Long value) {
                                      Q1(CampaignDialogs.createIntent(y1()));
                                  }

                                  @Override
                                  public void b() {
                                  }
                              }));
                    }
                } else if (lastAddressNum == 1 && !FeatureFlags.DialogPrefs.isShown(y1(), DIALOG_INPUT_ADDRESS_1)) {
                    // The preference is marked before the dialog opens, so it is not offered
                    // again.
                    FeatureFlags.DialogPrefs.setShown(y1(), DIALOG_INPUT_ADDRESS_1);
                    b(AddressDialogs.createIntent(y1(), lastFreeAddressCountLimit), ACTION_NEXT_ADDRESS_INPUT);
                }
                break;
            case ACTION_NEXT_ADDRESS_INPUT:
                openNextFirstAddressInput();
                break;
        }
    }

    private void openAddAddress() {
        b(PrintEditAddressActivity.createAddIntent(y1(), false), ACTION_ADD_ADDRESS);
    }

    /**
     * Uses the saved count, so the screen number is lastAddressNum + 1; example: 1 saved address
     * opens the screen for address 2.
     */
    private void openNextFirstAddressInput() {
        openFirstAddressInput(lastAddressNum);
    }

    /**
     * Throws IllegalArgumentException when the context does not implement PrintCallback.
     */
    @Override
    public void v0(Context context) {
        super.v0(context);
        if (context instanceof PrintCallback) {
            printCallback = (PrintCallback) context;
        } else {
            throw new IllegalArgumentException("context must implement " + PrintCallback.class.getName());
        }
    }

    /**
     * Credit card or carrier payment counts as a registered payment method; any other payment type
     * does not.
     */
    private boolean hasPaymentMethod(PrintV3 printData) {
        return printData.getPaymentInfo()
              .isCreditCardPayment() || printData.getPaymentInfo()
              .isCareerPayment();
    }

    /**
     * Returns the first address with status 0, or null when no data is loaded or none matches.
     */
    private PrintAddress findPendingAddress() {
        if (printData == null) {
            return null;
        }
        for (PrintAddress address : printData.getAddresses()) {
            if (address.getStatus() == 0) {
                return address;
            }
        }
        return null;
    }

    /**
     * Shows the deadline for printPeriod, formatted by DateFormats, together with its n0() value.
     */
    private void showDeadline() {
        org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
        deadlineText.setVisibility(View.VISIBLE);
        deadlineText.setText(Z(R.string.message_deadline, DateFormats.formatDate(y1(), printMonth), printMonth.n0()));
    }

    /**
     * Like showDeadline, but also appends the formatted next date from PrintDates.getNextDate.
     */
    private void showDeadlineDates() {
        org.threeten.bp.e_2 printMonth = PrintDates.getDeadline(printPeriod);
        org.threeten.bp.e_2 next = PrintDates.getNextDate(printPeriod);
        deadlineText.setVisibility(View.VISIBLE);
        deadlineText.setText(Z(R.string.message_deadline_dates, DateFormats.formatDate(y1(), printMonth), printMonth.n0(), DateFormats.formatDate(y1(), next)));
    }

    /**
     * Non-null only while a countdown runs; stopCountdown nulls it so updateCountdown can start a
     * new one.
     */
    private CountdownTimer countdownTimer;

    private CountdownTimer.CountdownListener countdownListener = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(int day, int hour, int min) {
            // Ticks are ignored while w() returns null.
            if (w() == null) {
                return;
            }
            // A tick of 0 days, 0 hours and 0 minutes hides the timer and the campaign text; any
            // other tick shows both with the remaining time.
            if (day == 0 && hour == 0 && min == 0) {
                timerLayout.setVisibility(View.GONE);
                campaignDescription.setVisibility(View.GONE);
            } else {
                timerLayout.setVisibility(View.VISIBLE);
                timerText.setText(Z(R.string.label_count_down, day, hour, min));
                campaignDescription.setVisibility(View.VISIBLE);
            }
        }
    };

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Stops the countdown here as well.
     */
    @Override
    public void D0() {
        stopCountdown();
        super.D0();
    }

    /**
     * Hides any previous error first, so a retry starts from a clean screen, then waits for both
     * the feature switches and the family manager info before deciding anything.
     */
    private void loadPrintData() {
        errorLayout.setVisibility(View.GONE);

        Context context = y1();
        // The combiner pairs the switches with the unwrapped manager data; either side can be
        // null, and that is checked in the success handler.
        disposables.a(m.c_2.i(FeatureRepository.getInstance().getSwitchFeatures(context), FamilyRepository.getInstance().getFamilyManagerInfo(context), new m.l.f_2<SwitchFeatures, ApiResult<FamilyManagerInfo>, androidx.core.f.d_2<SwitchFeatures, FamilyManagerInfo>>() {
            @Override
            public androidx.core.f.d_2<SwitchFeatures, FamilyManagerInfo> a(SwitchFeatures switchFeatures, ApiResult<FamilyManagerInfo> manager) {
                return new androidx.core.f.d_2<>(switchFeatures, manager.getData());
            }
        })
                   .Q(m.q.a.d())
                   .D(m.k.b.a.b())
                   .O(new m.l.b_2<androidx.core.f.d_2<SwitchFeatures, FamilyManagerInfo>>() {

                       @Override
                       public void d(androidx.core.f.d_2<SwitchFeatures, FamilyManagerInfo> response) {
                           // If either half is missing the load stops silently, leaving the screen
                           // as it was.
                           if (response.a == null || response.b == null) {
                               return;
                           }
                           printAvailable = response.a.isPrintAvailable();
                           countryCode = response.b.getFamily()
                                 .getCountryCode();
                           // Printing off or no country code shows the unavailable message;
                           // otherwise the address format is chosen before fetching, because
                           // renderAddressList reads it.
                           if (!printAvailable || countryCode == null) {
                               showUnavailable(R.string.message_print_unavailable);
                           } else {
                               addressFormat = AddressFormat.forCountry(countryCode);
                               fetchPrintV3();
                           }
                       }
                   }, new m.l.b_2<Throwable>() {
                       @Override
                       public void d(Throwable throwable) {
                           // An UnknownHostException shows the network error; any other error is
                           // passed to n.a.a.d and shows the unknown error.
                           if (throwable instanceof UnknownHostException) {
                               showError(R.string.message_title_error_network, R.string.message_error_network);
                           } else {
                               n.a.a.d(throwable);
                               showError(R.string.message_title_error_unknown, R.string.message_error_unknown);
                           }
                       }
                   }));
    }

    /**
     * Shows the main view, hides the submit button until the result is drawn, and shows the
     * progress bar and the disable cover during the request.
     */
    private void fetchPrintV3() {
        unavailableText.setVisibility(View.GONE);
        mainRootView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        disableCover.setVisibility(View.VISIBLE);
        disposables.a(ApiClient.getService(y1())
              .getPrintV3(printPeriod)
              .Q(m.q.a.d())
              .D(m.k.b.a.b())
              .L(new m.i_2<PrintV3>() {
                  @Override
                  public void a(Throwable throwable) {
                      // On error the progress bar hides but the cover stays visible, because
                      // showError shows it too.
                      progressBar.setVisibility(View.GONE);
                      throwable.printStackTrace();
                      if (throwable instanceof UnknownHostException) {
                          showError(R.string.message_title_error_network, R.string.message_error_network);
                      } else {
                          showError(R.string.message_title_error_unknown, R.string.message_error_unknown);
                      }
                  }

                  // Hides the progress bar and the cover, then publishes address info built from
                  // printData to PrintAddressInfoManager when data exists.
                  @Override
                  public void b() {
                      progressBar.setVisibility(View.GONE);
                      disableCover.setVisibility(View.GONE);
                      if (printData != null) {
                          PrintAddressInfoManager.AddressInfo addressInfo = new PrintAddressInfoManager.AddressInfo(printData);
                          PrintAddressInfoManager.getInstance()
                                .setAddressInfo(addressInfo);
                      }
                  }

                  @Override
                  public void c(PrintV3 printData) {
                      // The field is assigned before the null check, so a null result also clears
                      // printData and the open* helpers stop acting.
                      PrintTopFragment.this.printData = printData;
                      if (printData == null) {
                          return;
                      }
                      // A processing order replaces the screen with the recently-ordered message,
                      // and the id, UI and snapshot stay as they were.
                      if (printData.isProcessing()) {
                          showUnavailable(R.string.message_order_unavailable_recently);
                      } else {
                          printItemId = printData.getPrintItem()
                                .getPrintItemId();
                          refreshUi();
                          // The snapshot is taken after the UI is drawn, from the same printData.
                          saveLastState();
                          PhotoPreloader.preload(PrintTopFragment.this.printData.getPrintItem()
                                .getPhotos());
                      }
                  }
              }));
    }

    /**
     * Takes a string resource id despite the parameter name, and swaps the main view for the
     * unavailable text.
     */
    private void showUnavailable(int escapedMessage) {
        mainRootView.setVisibility(View.GONE);
        unavailableText.setVisibility(View.VISIBLE);
        unavailableText.setText(escapedMessage);
    }

    /**
     * Info messages use the black_light color, warnings in setMainWarning use red_light; both
     * format the string resource with the given arguments.
     */
    private void setMainInfo(int format, Object... args) {
        mainText.setTextColor(androidx.core.content.b_2.d(y1(), R.color.black_light));
        mainText.setText(Z(format, args));
    }

    private void setMainWarning(int format, Object... args) {
        mainText.setTextColor(androidx.core.content.b_2.d(y1(), R.color.red_light));
        mainText.setText(Z(format, args));
    }

    /**
     * Keeps the cover visible so the error layout with its retry button is what remains usable.
     */
    private void showError(int title, int message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(title);
        errorMessage.setText(message);
        disableCover.setVisibility(View.VISIBLE);
    }

    /**
     * The OK button builds a task stack from HomeActivity's intent (argument 1) followed by
     * UpdateLoginInfoActivity's intent and calls t() on it; the dialog has no cancel button.
     */
    private void showRestartDialog() {
        androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(w());
        builder.i(R.string.dialog_message_update_login_info);
        builder.d(false);
        builder.q(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                androidx.core.app.p stackBuilder = androidx.core.app.p.o(w());
                stackBuilder.c(HomeActivity.createIntent(w(), 1));
                stackBuilder.c(UpdateLoginInfoActivity.createIntent(w()));
                stackBuilder.t();
            }
        });
        builder.w();
    }

    /**
     * Must run before refreshUi, since refreshUi passes printData to previewAdapter; the indicator
     * follows the same pager.
     */
    private void setupPreviewPager() {
        previewAdapter = new PreviewAdapter(previewListener, y1());
        previewViewPager.setAdapter(previewAdapter);
        previewIndicator.setViewPager(previewViewPager);
    }
}
