/*
 * Shows the user's past photo calendars in a pull-to-refresh list where calendars can be checked,
 * edited photo by photo, and sent to a print confirmation screen. loadCalendarData requests a
 * summary, whose addresses, page links, enabled flag and disable message extractSummary copies
 * into fields. It then fetches the calendar list and display info for the summary's joined item
 * dates and installs a new checkable adapter. Editor results reload a single calendar by item
 * date, while upload broadcasts trigger a delayed full reload. popupView tracks one overlay panel
 * at a time, so dismissPanel has to run before another panel is shown.
 */
package com.sylavo.tfam.pastcal;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.network.ApiClientProvider;
import app.network.AppPreferences;
import app.network.IntentFactory;
import com.sylavo.tfam.R;
import dates.DateParser;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import app.extensions.ViewExtensionsKt;
import io.reactivex.rxjava3.core.Observable;
import app.network.Logger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import icepick.Icepick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.PastPhotoCalendar;
import com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList;
import com.sylavo.tfam.api.structure.PastPhotoCalendarList;
import com.sylavo.tfam.api.structure.PastPhotoCalendarSummary;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.upload.UploadPermissionActivity;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import java.net.UnknownHostException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PastPhotoCalendarTopActivity extends AppCompatActivity {
  ViewGroup contentContainer;
  HackySwipeRefreshLayout swipeRefreshLayout;
  RecyclerView recyclerView;
  View placeholderView;
  View addPhotoButton;
  View printButton;
  View overlayView;
  TextView titleView;
  TextView descriptionView;

  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private View popupView;
  /**
   * These summary fields are written inside the summary request chain, which both callers
   * subscribe on the io scheduler, and read later on the main thread; volatile makes those writes
   * visible across the two threads.
   */
  private volatile ArrayList<PrintAddress> addressList;
  private volatile boolean enabled;
  private volatile String termPageUrl;
  private volatile String sctlPageUrl;
  private volatile String helpPageUrl;
  private volatile String headerText;
  private volatile PastPhotoCalendarSummary.DisableMessage disableMessage;
  /**
   * Replaced on every successful showCalendarList and passed both to the adapter and to the
   * confirm screen by goToConfirm.
   */
  ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfoList;
  /**
   * Null until the first non-empty list arrives; reloadCalendarList sets it back to null, whereas
   * loadCalendarData hands the old instance to the new one's constructor.
   */
  CheckablePastPhotoCalendarList checkableList;
  /**
   * Header checkbox state: updated by onHeaderChecked, handed to each new adapter, and reset to
   * false only when checkableList is built without a previous instance.
   */
  boolean allChecked;

  /**
   * Success or transfer-failure broadcasts start a reload five seconds later through
   * reloadCalendarList; any other action matched by the filter only stops the refresh spinner.
   */
  private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS".equals(action) || "com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_TRANSFER".equals(action)) {
        PastPhotoCalendarTopActivity.this.reloadCalendarList();
      } else if (PastPhotoCalendarTopActivity.this.swipeRefreshLayout != null) {
        PastPhotoCalendarTopActivity.this.swipeRefreshLayout.setRefreshing(false);
      }

    }
  };

  /**
   * popupView is set by showActionPanel and showDatePanel and cleared by dismissPanel, so this is
   * true exactly while a panel is tracked; onBackPressed relies on it.
   */
  private boolean isPanelShown() {
    return this.popupView != null;
  }

  // Swallows touches so they don't reach the views underneath.
  private static boolean consumeOverlayTouch(View view, MotionEvent event) {
    return true;
  }

  private static boolean consumeDatePanelTouch(View view, MotionEvent event) {
    return true;
  }

  /**
   * Nothing checked (or no list loaded yet) shows a toast, 24 or more checked shows a dialog, and
   * anything in between opens the confirm screen with request code 101. onActivityResult then
   * finishes this screen on RESULT_OK.
   */
  private void goToConfirm() {
    if (this.checkableList == null || this.checkableList.getCheckedCalendars().isEmpty()) {
      Toast.makeText(this, R.string.past_calendar_none_selected, Toast.LENGTH_SHORT).show();
    } else if (24 <= this.checkableList.getCheckedCalendars().size()) {
      (new AlertDialog.Builder(this)).setTitle(R.string.past_calendar_too_many_title).setMessage(R.string.past_calendar_too_many_message).setPositiveButton(android.R.string.ok, null).show();
    } else {
      // The addresses, header text and page URLs come from extractSummary; a non-null
      // checkableList implies a summary was already stored, because the list is only built after
      // the summary step of the same chain.
      Intent intent = PastPhotoCalendarConfirmActivity.createIntent(this, this.addressList, this.checkableList.getCheckedCalendars(), this.displayInfoList, this.headerText, this.termPageUrl, this.sctlPageUrl);
      this.startActivityForResult(intent, 101);
    }
  }

  /**
   * Opens the upload permission screen with result code 104, pointed at the month of the first
   * unchecked calendar when there is one, otherwise with no date.
   */
  private void startUploadPermission() {
    String uncheckedDate = checkableList != null ? checkableList.getFirstUncheckedDate() : null;
    Intent intent;
    if (uncheckedDate != null && !TextUtils.isEmpty(uncheckedDate)) {
      LocalDate date = DateParser.parse(uncheckedDate);
      // Midnight of the parsed date in the device's time zone, so the resulting instant depends on
      // the zone setting.
      ZonedDateTime zonedDateTime = date.atStartOfDay().atZone(ZoneId.systemDefault());
      // Last day of the month containing that date
      zonedDateTime = zonedDateTime.with(TemporalAdjusters.lastDayOfMonth());
      // This instant is the start of the last day of the month, not its end.
      long endOfMonthMillis = zonedDateTime.toInstant().toEpochMilli();
      intent = UploadPermissionActivity.Companion.createIntentForDate(this, endOfMonthMillis);
    } else {
      intent = UploadPermissionActivity.Companion.createIntent(this);
    }

    this.startActivityForResult(intent, 104);
  }

  /**
   * Refreshes a single calendar after an edit; onListLoaded swaps element 0 of the response into
   * the current adapter instead of rebuilding the whole list.
   */
  private void loadPastPhotoCalendarList(String itemDate) {
    Observable<PastPhotoCalendarList> observable = ApiClientProvider.getApiService(this).getPastPhotoCalendarList(itemDate).toObservable();
    observable = observable.subscribeOn(Schedulers.io());
    // Placed after subscribeOn, so the callback runs on the subscribing main thread before the
    // request is scheduled, which is where the spinner may be touched.
    observable = observable.doOnSubscribe(disposable -> showRefreshing(disposable));
    Disposable disposable =
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onListLoaded(list), error -> onLoadError(error));
    // Tracking it here lets onDestroy cancel a request that is still in flight.
    compositeDisposable.add(disposable);
  }

  /**
   * The dialog lists four options; onPrintOptionSelected maps the tapped position to photo index
   * position + 1, the same 1 to 4 numbering used by the adapter's image callbacks.
   */
  private void showPrintOptionsDialog(final PastPhotoCalendar calendar, final boolean fromGuide) {
    String[] options = new String[] { this.getResources().getString(R.string.past_calendar_edit_photo_1), this.getResources().getString(R.string.past_calendar_edit_photo_2), this.getResources().getString(R.string.past_calendar_edit_photo_3), this.getResources().getString(R.string.past_calendar_edit_photo_4) };
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder = builder.setItems(options, (dialog, which) -> onPrintOptionSelected(calendar, fromGuide, dialog, which));
    builder.show();
  }

  private void openPrintEditor(PastPhotoCalendar calendar, int photoIndex, boolean fromGuide) {
    // 103 marks an edit started from the guide panel, and its result also swaps the action panel
    // for the date panel in onActivityResult; 102 only reloads the calendar.
    int requestCode = fromGuide ? 103 : 102;
    Intent intent = PrintEditPastPhotoActivity.createIntent(this, photoIndex, calendar.getPhotoCalendarId(), calendar.getPrintPhoto(photoIndex), calendar.getItemDate());
    this.startActivityForResult(intent, requestCode);
  }

  /**
   * Builds the guide panel for the row at index. Its four dummy buttons select the matching photo
   * slot in the adapter, and the cropped area is sized to one calendar row. The status bar color
   * set here is restored by dismissPanel.
   */
  private void showActionPanel(final int index) {
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated with the container as parent for layout params but not attached; the view is added
    // explicitly at the end, after its listeners and size are set.
    this.popupView = inflater.inflate(R.layout.popup_past_calendar_actions, this.contentContainer, false);
    this.popupView.setOnTouchListener((view, event) -> consumeActionPanelTouch(view, event));
    this.popupView.findViewById(R.id.cropped).setOnClickListener(view -> onDismissClick(view));
    this.popupView.findViewById(R.id.action_button).setOnClickListener(view -> onResetDatePanelClick(view));
    // Only reached after showCalendarList has installed the adapter, because scrollToItem needs a
    // built checkableList first.
    CheckablePastPhotoCalendarAdapter adapter = (CheckablePastPhotoCalendarAdapter)this.recyclerView.getAdapter();
    this.popupView.findViewById(R.id.dummy_front_left).setOnClickListener(view -> onLeftFrontClick(adapter, index, view));
    this.popupView.findViewById(R.id.dummy_front_right).setOnClickListener(view -> onRightFrontClick(adapter, index, view));
    this.popupView.findViewById(R.id.dummy_back_left).setOnClickListener(view -> onLeftBackClick(adapter, index, view));
    this.popupView.findViewById(R.id.dummy_back_right).setOnClickListener(view -> onRightBackClick(adapter, index, view));
    // Giving the cropped view the height of one calendar holder lines it up with a single row of
    // the list.
    int holderHeight = adapter.getCalendarHolderHeight();
    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, holderHeight);
    this.popupView.findViewById(R.id.cropped).setLayoutParams(layoutParams);
    Logger.setStatusBarColor(this, R.color.past_calendar_status_bar);
    this.contentContainer.addView(this.popupView);
  }

  /**
   * Shows the panel that points at the upload button; tapping its cropped area closes it and opens
   * the upload permission screen.
   */
  private void showDatePanel() {
    LayoutInflater inflater = LayoutInflater.from(this);
    popupView = inflater.inflate(R.layout.popup_past_calendar_date, contentContainer, false);
    popupView.setOnTouchListener((view, event) -> consumeDatePanelTouch(view, event));
    popupView.findViewById(R.id.cropped).setOnClickListener(view -> onConfirmDateClick(view));
    // Sized 48 px wider than the upload button, e.g. a 300 px button gives a 348 px wide cutout;
    // the height comes from a dimension resource.
    int width = addPhotoButton.getWidth() + 48;
    int height = getResources().getDimensionPixelSize(R.dimen.past_calendar_panel_height);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
    popupView.findViewById(R.id.cropped).setLayoutParams(layoutParams);
    Logger.setStatusBarColor(this, R.color.past_calendar_status_bar);
    contentContainer.addView(popupView);
  }

  /**
   * Needs a non-null pair whose list is non-empty, otherwise it only shows an unknown-error toast
   * and leaves the current adapter in place.
   */
  private void showCalendarList(Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList> resultPair) {
    if (resultPair != null && resultPair.first != null && !resultPair.first.getPastPhotoCalendarList().isEmpty()) {
      // When a previous checkable list exists it is passed to the new one's constructor;
      // allChecked is reset only when starting from nothing.
      if (this.checkableList != null) {
        this.checkableList = new CheckablePastPhotoCalendarList(resultPair.first, this.checkableList);
      } else {
        this.checkableList = new CheckablePastPhotoCalendarList(resultPair.first);
        this.allChecked = false;
      }

      this.displayInfoList = (ArrayList)resultPair.second.getPastPhotoCalendarDisplayInfoList();
      // A new adapter is created on each load; its four image callbacks map front-left,
      // front-right, back-left and back-right to photo indices 1, 2, 3 and 4.
      this.recyclerView.setAdapter(new CheckablePastPhotoCalendarAdapter(this, this.checkableList, this.displayInfoList, this.allChecked) {
        @Override
        protected void onFrontLeftImage(PastPhotoCalendar calendar, boolean fromGuide) {
          PastPhotoCalendarTopActivity.this.openPrintEditor(calendar, 1, fromGuide);
        }

        @Override
        protected void onFrontRightImage(PastPhotoCalendar calendar, boolean fromGuide) {
          PastPhotoCalendarTopActivity.this.openPrintEditor(calendar, 2, fromGuide);
        }

        @Override
        protected void onBackLeftImage(PastPhotoCalendar calendar, boolean fromGuide) {
          PastPhotoCalendarTopActivity.this.openPrintEditor(calendar, 3, fromGuide);
        }

        @Override
        protected void onBackRightImage(PastPhotoCalendar calendar, boolean fromGuide) {
          PastPhotoCalendarTopActivity.this.openPrintEditor(calendar, 4, fromGuide);
        }

        @Override
        protected void onCalendarItem(PastPhotoCalendar calendar, boolean fromGuide) {
          PastPhotoCalendarTopActivity.this.showPrintOptionsDialog(calendar, fromGuide);
        }

        @Override
        protected void onHeaderChecked(boolean checked) {
          PastPhotoCalendarTopActivity.this.allChecked = checked;
        }
      });
    } else {
      Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_past_photo_calendar_top);
    contentContainer = (ViewGroup) findViewById(R.id.highlight_container);
    ViewExtensionsKt.setInsetPadding(contentContainer, 0, 0, 0, 0);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    swipeRefreshLayout = (HackySwipeRefreshLayout) findViewById(R.id.refresh);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    placeholderView = findViewById(R.id.footer_container);
    addPhotoButton = findViewById(R.id.upload_button);
    addPhotoButton.setOnClickListener(view -> onUploadClick(view));
    printButton = findViewById(R.id.next_button);
    printButton.setOnClickListener(view -> onPrintClick(view));
    overlayView = findViewById(R.id.disable_cover);
    titleView = (TextView) findViewById(R.id.disable_cover_title);
    descriptionView = (TextView) findViewById(R.id.disable_cover_description);
    this.setSupportActionBar(toolbar);
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setTitle(R.string.past_calendar_top_title);
    }

    if (savedInstanceState != null) {
      Icepick.restoreInstanceState(this, savedInstanceState);
    }

    // Registered for the activity's whole lifetime and unregistered in onDestroy, so upload events
    // arriving while other screens are on top still trigger a reload here.
    LocalBroadcastManager.getInstance(this).registerReceiver(this.uploadReceiver, IntentFactory.createPhotoUploadFilter());
    this.swipeRefreshLayout.setColorSchemeResources(R.color.past_calendar_refresh);
    this.swipeRefreshLayout.setOnRefreshListener(this::reload);
    // The disable cover swallows every touch, so while the feature is disabled the list and
    // buttons under it can't be used.
    this.overlayView.setOnTouchListener((view, event) -> consumeOverlayTouch(view, event));
    compositeDisposable.add(loadCalendarData());
  }

  /**
   * Pull-to-refresh runs the same full load as onCreate and tracks it for cancellation in
   * onDestroy.
   */
  private void reload() {
    compositeDisposable.add(loadCalendarData());
  }

  /**
   * The timer's tick value is ignored; it only delays the start of the summary and list requests.
   */
  private Observable<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>> loadSummaryAfterDelay(Long tick) throws Throwable {
    return this.loadSummaryAndLists();
  }

  // Vertical scroll distance to the calendar at the given index.
  private int computeScrollOffset(int index) {
    CheckablePastPhotoCalendarAdapter adapter = (CheckablePastPhotoCalendarAdapter)this.recyclerView.getAdapter();
    int holderHeight = adapter.getCalendarHolderHeight();
    // E.g. header 200, stepper 80, holder 400 and index 2 give 200 + 80 + 800 + 36 = 1116 px.
    // smoothScrollBy treats this as a relative distance, so it reaches the row only when the list
    // starts at the top.
    return adapter.getHeaderHeight() + adapter.getStepperHeight() + holderHeight * index + 36;
  }

  // Reloads after a short delay, then restores the scroll position.
  private void reloadCalendarList() {
    // The first visible position is captured now and reapplied in onComplete, after the rebuilt
    // adapter has replaced the old one.
    final int savedPosition = ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    // The 5-second wait runs before the summary request starts, so an upload broadcast reloads the
    // list five seconds later.
    Observable<Long> timer = Observable.timer(5L, TimeUnit.SECONDS);
    Observable<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>> observable = timer.flatMap(tick -> loadSummaryAfterDelay(tick));
    observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    DisposableObserver<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>> observer = new DisposableObserver<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>>() {
      @Override
      public void onNext(Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList> result) {
        // Clearing checkableList makes showCalendarList build it from scratch, which drops all
        // checks and resets allChecked to false.
        checkableList = null;
        showCalendarList(result);
      }

      @Override
      public void onComplete() {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.scrollToPosition(savedPosition);
      }

      @Override
      public void onError(Throwable error) {
        swipeRefreshLayout.setRefreshing(false);
        error.printStackTrace();
        if (error instanceof UnknownHostException) {
          Toast.makeText(PastPhotoCalendarTopActivity.this, R.string.error_offline, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(PastPhotoCalendarTopActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }

      }
    };
    Disposable disposable = observable.subscribeWith(observer);
    compositeDisposable.add(disposable);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu_past_calendar_top, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    boolean handled;
    if (itemId == android.R.id.home) {
      this.finish();
      handled = true;
    } else if (itemId == R.id.menu_help) {
      // helpPageUrl holds whatever the last loaded summary supplied.
      Intent intent = WebViewActivity.Companion.createUrlIntent(this, this.helpPageUrl);
      this.startActivity(intent);
      handled = true;
    } else if (itemId == R.id.menu_order_history) {
      Intent intent = PastPhotoCalendarHistoryActivity.createIntent(this);
      this.startActivity(intent);
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.uploadReceiver);
    this.compositeDisposable.dispose();
    super.onDestroy();
  }

  private void scrollToItem() {
    // Expects checkableList to be set; a negative index means every calendar is already checked,
    // so the date panel is shown instead of scrolling.
    int index = this.checkableList.indexOfFirstUnchecked();
    if (index < 0) {
      this.showDatePanel();
    } else {
      this.recyclerView.smoothScrollBy(0, this.computeScrollOffset(index));
      // The delay is 100 ms per row, e.g. index 3 waits 300 ms and index 0 fires at once, so the
      // action panel is added after the scroll has had time proportional to its distance.
      Observable<Long> timer = Observable.timer(100 * index, TimeUnit.MILLISECONDS);
      timer = timer.subscribeOn(Schedulers.io());
      Disposable disposable =
          timer.observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> showActionPanelAt(index, tick), error -> logError(error));
      this.compositeDisposable.add(disposable);
    }
  }

  /**
   * Explicit intent with no extras; this screen loads everything it shows from the API.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, PastPhotoCalendarTopActivity.class);
  }

  /**
   * Cold chain: nothing is requested until a caller subscribes. The summary is stored into fields,
   * its item dates are joined into one string, and that string drives the two list requests.
   */
  private Observable<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>> loadSummaryAndLists() {
    Observable<String> observable = ApiClientProvider.getApiService(this).getPastPhotoCalendarSummary().toObservable().map(this::extractSummary).map(itemDates -> joinItemDates(itemDates));
    return observable.flatMap(this::loadListsForDate);
  }

  private Disposable loadCalendarData() {
    // Hidden while loading; onComplete shows it again, so it is visible only after a successful
    // load.
    this.placeholderView.setVisibility(View.GONE);
    Observable<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>> loadSummary = loadSummaryAndLists();
    loadSummary = loadSummary.subscribeOn(Schedulers.io()).doOnSubscribe(this::showLoading).observeOn(AndroidSchedulers.mainThread());
    return loadSummary.subscribeWith(new DisposableObserver<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>>() {
      @Override
      public void onNext(Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList> result) {
        // The cover is shown whenever the summary reports the feature disabled, with the title and
        // description taken from the summary's disable message.
        PastPhotoCalendarTopActivity.this.overlayView.setVisibility(PastPhotoCalendarTopActivity.this.enabled ? View.GONE : View.VISIBLE);
        if (!enabled) {
          titleView.setText(disableMessage.getTitle());
          descriptionView.setText(disableMessage.getDescription());
        }

        // The options menu is rebuilt once the summary fields have changed.
        supportInvalidateOptionsMenu();
        showCalendarList(result);
        // Only when the preference check returns false is the start recorded and the automatic
        // scroll to the first unchecked calendar scheduled.
        if (enabled && !AppPreferences.PastPhotoCalendarPreferences.shouldStartPastPhotoCalendar(PastPhotoCalendarTopActivity.this)) {
          AppPreferences.PastPhotoCalendarPreferences.markPastPhotoCalendarStart(PastPhotoCalendarTopActivity.this);
          (new Handler()).post(this::scheduleScroll);
        }

      }

      private void scheduleScroll() {
        scrollToItem();
      }

      @Override
      public void onComplete() {
        swipeRefreshLayout.setRefreshing(false);
        placeholderView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onError(Throwable error) {
        error.printStackTrace();
        swipeRefreshLayout.setRefreshing(false);
        if (error instanceof UnknownHostException) {
          PastPhotoCalendarTopActivity.this.placeholderView.setVisibility(View.GONE);
          Toast.makeText(PastPhotoCalendarTopActivity.this, R.string.error_offline, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(PastPhotoCalendarTopActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }

      }
    });
  }

  /**
   * The timer tick is ignored; the panel is always shown for the index captured in scrollToItem.
   */
  private void showActionPanelAt(int index, Long tick) throws Throwable {
    this.showActionPanel(index);
  }

  /**
   * Timer failures are only logged; no message is shown to the user.
   */
  private static void logError(Throwable error) throws Throwable {
    Logger.d(error);
  }

  /**
   * Runs as a side step of the summary map: copies the summary's addresses, flag, links, header
   * text and disable message into fields, then passes only the item date list down the chain.
   */
  private List extractSummary(PastPhotoCalendarSummary summary) throws Throwable {
    this.addressList = (ArrayList)summary.getAddressList();
    this.enabled = summary.enable();
    this.termPageUrl = summary.getTermPageUrl();
    this.sctlPageUrl = summary.getSctlPageUrl();
    this.helpPageUrl = summary.getHelpPageUrl();
    this.headerText = summary.getHeaderText();
    this.disableMessage = summary.getDisableMessage();
    return summary.getItemDateList();
  }

  /**
   * Joins the item dates with commas, e.g. three entries A, B and C become "A,B,C".
   */
  private static String joinItemDates(List itemDates) throws Throwable {
    return TextUtils.join(",", itemDates);
  }

  private static Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList> createPair(PastPhotoCalendarList list, PastPhotoCalendarDisplayInfoList displayInfoList) throws Throwable {
    return new Pair<>(list, displayInfoList);
  }

  /**
   * Both requests use the same joined item date string. If each emits one item, combineLatest
   * emits exactly one pair after the slower one answers, and an error from either ends the stream
   * with onError.
   */
  private Observable<Pair<PastPhotoCalendarList, PastPhotoCalendarDisplayInfoList>> loadListsForDate(String itemDates) throws Throwable {
    Observable<PastPhotoCalendarList> listObservable = ApiClientProvider.getApiService(this).getPastPhotoCalendarList(itemDates).toObservable();
    Observable<PastPhotoCalendarDisplayInfoList> displayInfoObservable = ApiClientProvider.getApiService(this).getPastPhotoCalendarDisplayInfoList(itemDates).toObservable();
    return Observable.combineLatest(listObservable, displayInfoObservable, (list, displayInfoList) -> createPair(list, displayInfoList));
  }

  /**
   * The disposable is ignored; this only starts the spinner.
   */
  private void showLoading(Disposable disposable) throws Throwable {
    this.swipeRefreshLayout.setRefreshing(true);
  }

  private void onUploadClick(View view) {
    this.startUploadPermission();
  }

  private void onPrintClick(View view) {
    this.goToConfirm();
  }

  private void showRefreshing(Disposable disposable) throws Throwable {
    this.swipeRefreshLayout.setRefreshing(true);
  }

  /**
   * Only element 0 is used: a request for one item date is treated as returning that single
   * calendar, which the adapter swaps in. With no adapter yet, the result is dropped.
   */
  private void onListLoaded(PastPhotoCalendarList list) throws Throwable {
    this.swipeRefreshLayout.setRefreshing(false);
    CheckablePastPhotoCalendarAdapter adapter = (CheckablePastPhotoCalendarAdapter)this.recyclerView.getAdapter();
    if (adapter != null) {
      adapter.replaceCalendar(list.getPastPhotoCalendarList().get(0));
    }

  }

  /**
   * Single-calendar reload errors are shown in a dialog, whereas full loads use toasts.
   */
  private void onLoadError(Throwable error) throws Throwable {
    Logger.d(error);
    this.swipeRefreshLayout.setRefreshing(false);
    int messageId;
    if (error instanceof UnknownHostException) {
      messageId = R.string.error_offline;
    } else {
      messageId = R.string.error_unknown;
    }

    (new AlertDialog.Builder(this)).setMessage(messageId).setPositiveButton(android.R.string.ok, null).show();
  }

  /**
   * E.g. the third option (which = 2) opens photo index 3, the back-left slot used by
   * onBackLeftImage.
   */
  private void onPrintOptionSelected(final PastPhotoCalendar calendar, final boolean fromGuide, DialogInterface dialog, int which) {
    this.openPrintEditor(calendar, which + 1, fromGuide);
  }

  private static boolean consumeActionPanelTouch(View view, MotionEvent event) {
    return true;
  }

  private void onDismissClick(View view) {
    this.dismissPanel();
  }

  /**
   * Dismissing first removes the action panel from the container before showDatePanel replaces
   * popupView.
   */
  private void onResetDatePanelClick(View view) {
    this.dismissPanel();
    this.showDatePanel();
  }

  /**
   * All four slot handlers act on the row index captured when the action panel was built.
   */
  private static void onLeftFrontClick(CheckablePastPhotoCalendarAdapter adapter, int index, View view) {
    adapter.selectLeftFrontAt(index);
  }

  private static void onRightFrontClick(CheckablePastPhotoCalendarAdapter adapter, int index, View view) {
    adapter.selectRightFrontAt(index);
  }

  private static void onLeftBackClick(CheckablePastPhotoCalendarAdapter adapter, int index, View view) {
    adapter.selectLeftBackAt(index);
  }

  private static void onRightBackClick(CheckablePastPhotoCalendarAdapter adapter, int index, View view) {
    adapter.selectRightBackAt(index);
  }

  /**
   * The panel is removed before the upload permission screen opens; popupView is already null
   * after dismissPanel.
   */
  private void onConfirmDateClick(View view) {
    this.dismissPanel();
    this.startUploadPermission();
    this.popupView = null;
  }

  /**
   * Restores the status bar color that opening a panel changed and clears popupView, which turns
   * isPanelShown false.
   */
  private void dismissPanel() {
    Logger.setStatusBarColor(this, R.color.selectable_plan_background);
    this.contentContainer.removeView(this.popupView);
    this.popupView = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Icepick.saveInstanceState(this, outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * With RESULT_OK, codes 102 and 103 refresh the edited calendar, and
   * 103 also replaces the action panel with the date panel. 101 finishes this activity, and 104
   * starts uploading any returned photos.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 102 && resultCode == RESULT_OK) {
      String itemDate = data.getStringExtra("item_date");
      if (!TextUtils.isEmpty(itemDate)) {
        this.loadPastPhotoCalendarList(itemDate);
      }
    } else if (requestCode == 103 && resultCode == RESULT_OK) {
      String itemDate = data.getStringExtra("item_date");
      if (!TextUtils.isEmpty(itemDate)) {
        this.loadPastPhotoCalendarList(itemDate);
        // The guide's action panel is removed before the date panel is added, so only one panel
        // stays in the container.
        this.dismissPanel();
        this.showDatePanel();
      }
    } else if (requestCode == 101 && resultCode == RESULT_OK) {
      this.finish();
    } else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
      // The returned photos are queued for upload; when the service later broadcasts success or
      // transfer failure, uploadReceiver reloads this list.
      ArrayList photos = data.getParcelableArrayListExtra("photos");
      if (photos != null && !photos.isEmpty()) {
        PhotoUploadService.Companion.enqueueWork(this, photos, false);
        Toast.makeText(this, R.string.past_calendar_upload_started, Toast.LENGTH_SHORT).show();
      }
    }

  }

  @Override
  public void onBackPressed() {
    // While a panel is open, back closes it instead of leaving the screen.
    if (this.isPanelShown()) {
      this.dismissPanel();
    } else {
      super.onBackPressed();
    }

  }
}
