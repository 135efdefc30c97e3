/*
 * Shows a chat thread in a list, merging server pages with locally saved unsent messages, and
 * sends text, stamp and photo messages. onCreateView reads the ids and token, opens a socket that
 * pushes partner messages and read notices into the adapter, and starts the first load; scrolling
 * to the top then pages in older messages before the earliest shown date. An outgoing message
 * enters the adapter as SENDING, is saved to the local database and then sent; success deletes the
 * local copy and marks it sent, failure marks it FAILED, and tapping it offers a resend. All Rx
 * work is collected in one CompositeSubscription that onDestroyView cancels.
 */
package com.sylavo.tfam.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sylavo.tfam.R;
import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.api.chat.ChatMessageItem;
import com.sylavo.tfam.api.chat.ChatSocket;
import com.sylavo.tfam.api.structure.Chat;
import com.sylavo.tfam.api.structure.ChatContent;
import com.sylavo.tfam.api.structure.ChatMessage;
import com.sylavo.tfam.api.structure.ChatResult;
import com.sylavo.tfam.api.structure.StampItem;
import com.sylavo.tfam.api.structure.ViewDate;
import com.sylavo.tfam.util.ApiClient;
import com.sylavo.tfam.util.FeatureFlags;
import com.sylavo.tfam.transfer.ChatPhotoUploadService;
import com.sylavo.tfam.upload.UploadPermissionActivity;
import app.calendar.ui.LoadingDialog;
import app.cloud.AppSession;
import app.network.ApiClientProvider;
import app.network.IntentFactory;
import app.network.Optional;
import app.network.PermissionHelper;

import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import icepick.Icepick;
import permissions.dispatcher.PermissionRequest;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * The fragment is registered as the list's scroll listener only while the last loaded page was
 * full, so its scroll callbacks are what drive paging.
 */
public class ChatFragment extends Fragment implements AbsListView.OnScrollListener, ChatFragmentBase {
    private ChatSocket chatSocket;
    private ChatMessageAdapter chatAdapter;
    private int userId;
    private int familyId;
    private int partnerId;
    private String accessToken;
    /**
     * Read from the arguments; when true the view date is reported to the socket on resume, after
     * each load and on each incoming partner message.
     */
    private boolean isChatRead;
    /**
     * Pre-incremented for every new adapter item and every photo handed to the upload service, so
     * ids start at 1 and do not repeat within one fragment instance.
     */
    private int messageCounter = 0;
    private CompositeSubscription subscriptions;
    /**
     * Set while a page request is in flight so onScroll does not start a second one.
     */
    private boolean isLoading;
    /**
     * Last state from onScrollStateChanged; onScroll pages only when it shows the user dragging or
     * flinging, not when the list moves by itself.
     */
    private int scrollState;
    private LoadingDialog progressDialog;
    private Unbinder unbinder;
    @BindView(android.R.id.list)
    ListView messageListView;
    @BindView(R.id.layout_stamps)
    StampInterlockingLayout stampLayout;
    @BindView(R.id.layout_chat)
    LinearLayout chatView;
    @BindView(android.R.id.empty)
    LinearLayout emptyView;
    @BindView(R.id.input_message)
    EditText messageInput;
    /**
     * Read when a request 1002 result arrives, so it must be non-null by then for the scan and
     * upload.
     */
    Uri tempPhotoImageUri;

    /**
     * New messages are saved locally before sending, so an unsent message stays stored until
     * markSent deletes it.
     */
    private void sendMessage(final ChatMessageItem item) {
        saveAndSend(item, false);
    }

    /**
     * Runs the local save on the io thread, then on the main thread dispatches by content type: 1
     * text, 2 photo, 3 stamp; any other type is saved but not sent. The resend path passes
     * skipLocalSave true because a failed item was saved when first sent and only a successful
     * send deletes it.
     */
    private void saveAndSend(final ChatMessageItem item, boolean skipLocalSave) {
        subscriptions.add(
                saveToLocalDb(item, skipLocalSave)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Optional<Void>>() {
                            @Override
                            public void onError(Throwable e) {
                                Timber.d(e);
                            }

                            @Override
                            public void onNext(Optional<Void> apiResult) {
                                switch (item.getContentType()) {
                                    case 1:
                                        sendText(item);
                                        break;
                                    case 2:
                                        // A photo goes out by handing its stored URL back to
                                        // uploadPhotos, which gives the upload a fresh counter id
                                        // rather than this item's own id.
                                        uploadPhotos(Collections.singletonList(Uri.parse(item.getContent().getUrl())), item.getContent().getPutAlbum());
                                        break;
                                    case 3:
                                        sendStamp(item);
                                        break;
                                }
                            }

                            public void onCompleted() {

                            }
                        }));
    }

    /**
     * Sends the stamp's package and stamp ids; the registration date in the server result becomes
     * the item's sort key through markSent.
     */
    private void sendStamp(final ChatMessageItem item) {
        subscriptions.add(ApiClient.getInstance(getContext())
                .sendChatStamp(item.getContentType(), item.getContent().getStampPackageId(), item.getContent().getStampId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChatResult>() {
                    @Override
                    public void onError(Throwable e) {
                        markSendFailed(item);
                    }

                    @Override
                    public void onNext(ChatResult chatResult) {
                        markSent(item, chatResult.getRegDate());
                    }

                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Same flow as sendStamp but with the text; onError only flips the item to FAILED and leaves
     * its local copy for a later resend.
     */
    private void sendText(final ChatMessageItem item) {
        subscriptions.add(ApiClient.getInstance(getContext())
                .sendChatMessage(item.getContentType(), item.getContent().getText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChatResult>() {
                    @Override
                    public void onError(Throwable e) {
                        markSendFailed(item);
                    }

                    @Override
                    public void onNext(ChatResult chatResult) {
                        markSent(item, chatResult.getRegDate());
                    }

                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Creates the adapter before the socket so listener callbacks and the first load always have
     * one to write to. A failure while constructing the socket is caught and logged and leaves
     * chatSocket unset, which is why later callers check it for null.
     */
    private void connectChatSocket(Context context) {
        chatAdapter = new ChatMessageAdapter(context, userId);
        try {
            chatSocket = new ChatSocket(userId, familyId, partnerId, accessToken, ApiClientProvider.getServerConfig(getContext()));
            chatSocket.connectSocket(new ChatSocket.ChatListener() {
                @Override
                public void onChatItemReceived(ChatMessage item) {
                    // Only the partner's messages are added here; this user's own items already
                    // enter the adapter when submitted.
                    if (item.getUserId() != userId) {
                        // Incoming items get the next counter id and SUCCESS status, and addItem
                        // appends them at the end without re-sorting.
                        chatAdapter.addItem(new ChatMessageItem(++messageCounter, ChatMessageItem.Status.SUCCESS, item, false));
                        // Only reports the view date when isChatRead is set and the isResumed() check
                        // passes.
                        if (isResumed() && isChatRead) {
                            chatSocket.sendViewDate();
                        }
                    }
                }

                @Override
                public void onMessageRead(ViewDate viewDate) {
                    // Puts the socket's view date as read date on every item that belongs to this
                    // user, then refreshes the list.
                    chatAdapter.markAllRead(viewDate.getViewDate());
                }

                @Override
                public void onConnectFailed(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onChatError(Throwable e) {
                    e.printStackTrace();
                    // Uses the parent fragment manager, so the fragment has to be attached when
                    // this callback arrives.
                    CommonDialogFragment.newInstance(R.string.chat_error).show(getParentFragmentManager(), "errorDialog");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Initial load. It runs even if socket setup threw.
        loadMessages(null);
    }

    /**
     * Must run after connectChatSocket, since it hands the adapter created there to the list.
     */
    private void setUpListView() {
        messageListView.setEmptyView(emptyView);
        messageListView.setAdapter(chatAdapter);
        // loadMessages dismisses this dialog on error and on completion, and its results are
        // delivered on the main thread after onCreateView returns, so it exists before the first
        // load reports back.
        progressDialog = new LoadingDialog(getContext());
        stampLayout.setOnStampClickListener(new OnStampClickListener() {
            @Override
            public void onStampClicked(StampItem item) {
                if (chatAdapter != null) {
                    // ALWAYS_SCROLL makes the list jump to the new bottom row.
                    messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    // Builds an outgoing stamp item of type 3 in SENDING state, dated with the
                    // current time in seconds as a fractional BigDecimal: e.g. 1700000000123 ms
                    // gives 1700000000.123.
                    ChatMessageItem stampMessage = new ChatMessageItem(++messageCounter, userId, familyId,
                            BigDecimal.valueOf(System.currentTimeMillis() / 1000D), 3, ChatContent.createFromStampItem(item),
                            new BigDecimal(0), ChatMessageItem.Status.SENDING, true);
                    chatAdapter.addItem(stampMessage);
                    sendMessage(stampMessage);
                }
            }
        });
    }

    /**
     * Returns quietly when detached. If no settings intent can be built it only shows an OK
     * dialog; otherwise the positive button opens the app settings screen.
     */
    private void showOpenSettingsDialog(String permissionRationale) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Intent intent = IntentFactory.createAppSettingsIntent(activity);
        if (intent == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.chat_permission_settings_unavailable)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(permissionRationale)
                    .setPositiveButton(R.string.chat_action_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(intent);
                        }
                    }).setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Not cancelable, so back or outside taps cannot close it without answering the pending
     * permission request through proceed or cancel.
     */
    private void showPermissionRationaleDialog(final PermissionRequest request, String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Deferred: the delete runs only on subscribe, on whatever scheduler the caller picks, and the
     * absent Optional just signals completion.
     */
    private Observable<Optional<Void>> deleteLocalItem(final ChatMessageItem item) {
        return Observable.create(new Observable.OnSubscribe<Optional<Void>>() {
            @Override
            public void call(Subscriber<? super Optional<Void>> subscriber) {
                item.deleteFromLocalDb(getContext());
                subscriber.onNext(Optional.absent());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A null date means a first load: local items are merged in and the adapter is cleared. A date
     * means paging older messages before it. Each server request asks for 30 messages.
     */
    private void loadMessages(final BigDecimal dateBefore) {
        if (getContext() == null) {
            return;
        }
        final boolean initialLoad = dateBefore == null;
        // Ask for messages strictly older than the oldest one already shown
        String refDate = initialLoad ? null : dateBefore.add(new BigDecimal(-0.001)).toString();
        isLoading = true;
        // zip waits for both the server page and the local list and pairs them, so an error in
        // either reaches onError and neither part is shown.
        subscriptions.add(Observable.zip(
                ApiClient.getInstance(getContext()).getChatMessagesWithLocalCache(refDate, 30),
                loadLocalMessages(initialLoad),
                new Func2<Chat, List<ChatMessageItem>, Pair<Chat, List<ChatMessageItem>>>() {
                    @Override
                    public Pair<Chat, List<ChatMessageItem>> call(Chat chat, List<ChatMessageItem> chatMessageItems) {
                        return Pair.create(chat, chatMessageItems);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Chat, List<ChatMessageItem>>>() {
                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        progressDialog.dismiss();
                        // An UnknownHostException is treated as being offline and gets its own
                        // message.
                        int messageId = e instanceof UnknownHostException ? R.string.chat_error_offline : R.string.chat_error;
                        // The first load reports through the dialog fragment; paging failures use
                        // a plain alert.
                        if (initialLoad) {
                            CommonDialogFragment.newInstance(messageId).show(getParentFragmentManager(), "errorDialog");
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(messageId)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(Pair<Chat, List<ChatMessageItem>> chatListPair) {
                        // The activity is touched only while attached, since the result can arrive
                        // after the fragment is detached.
                        if (getActivity() != null) {
                            FeatureFlags.onChatLoaded(getActivity());
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        isLoading = false;
                        List<ChatMessage> chats = chatListPair.first.getMessageList();
                        // hasChats counts only server messages; it decides whether paging goes on.
                        boolean hasChats = chats != null && !chats.isEmpty();
                        // A full page means older messages may exist: e.g. 30 messages keep the
                        // scroll listener, 29 remove it.
                        boolean moreChats = hasChats && chats.size() >= 30;
                        // Local items from the database come first; when paging that list is
                        // empty.
                        List<ChatMessageItem> messageForDisplay = new ArrayList<>();
                        messageForDisplay.addAll(chatListPair.second);
                        if (initialLoad) {
                            chatAdapter.clearItems();
                        }
                        if (hasChats) {
                            for (ChatMessage message : chats) {
                                ChatMessageItem item = new ChatMessageItem(++messageCounter, ChatMessageItem.Status.SUCCESS, message, message.getUserId() == userId);
                                // Only this user's messages take the chat's read date.
                                if (item.isMyMessege()) {
                                    item.setReadDate(chatListPair.first.getReadDate());
                                }
                                messageForDisplay.add(item);
                            }
                        }
                        if (!messageForDisplay.isEmpty()) {
                            // Paging switches to NORMAL so prepended rows do not pull the list to
                            // the bottom. The batch is older than every shown item, so after
                            // sorting it sits at the front, and selecting its size keeps the
                            // former top row in view: e.g. with 30 older items, position 30 is the
                            // row that was first before.
                            if (!initialLoad) {
                                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                            }
                            chatAdapter.addItems(messageForDisplay);
                            if (!initialLoad) {
                                messageListView.setSelection(messageForDisplay.size());
                            }
                        }
                        // The last short page turns paging off by dropping the listener.
                        if (moreChats) {
                            messageListView.setOnScrollListener(ChatFragment.this);
                        } else {
                            messageListView.setOnScrollListener(null);
                        }
                        if (isChatRead && chatSocket != null) {
                            chatSocket.sendViewDate();
                        }
                        // The empty view follows the adapter's total count, not this batch's.
                        emptyView.setVisibility(chatAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        // Only onCompleted dismisses the dialog on success; onNext leaves it
                        // showing.
                        progressDialog.dismiss();
                    }
                }));
    }

    /**
     * Reads the stored items only on a first load; paging gets an empty list so stored items are
     * not added twice.
     */
    private Observable<List<ChatMessageItem>> loadLocalMessages(final boolean initialLoad) {
        return Observable.create(new Observable.OnSubscribe<List<ChatMessageItem>>() {
            @Override
            public void call(Subscriber<? super List<ChatMessageItem>> subscriber) {
                List<ChatMessageItem> resultItems = initialLoad ? ChatMessageItem.loadFromLocalDb(getContext()) : new ArrayList<ChatMessageItem>();
                subscriber.onNext(resultItems);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * onCreateView reads these three keys back, so the fragment has to be created through here.
     */
    public static ChatFragment newInstance(int familyId, int partnerId, boolean isChatRead) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("familyId", familyId);
        bundle.putInt("partnerId", partnerId);
        bundle.putBoolean("isChatRead", isChatRead);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Re-dates the item with the current time in seconds, so the re-sort in replaceItem moves it
     * to the bottom of the list.
     */
    private void markSendFailed(ChatMessageItem item) {
        item.setRegDate(BigDecimal.valueOf(System.currentTimeMillis() / 1000D));
        item.setMessageStatus(ChatMessageItem.Status.FAILED);
        chatAdapter.replaceItem(item);
    }

    /**
     * Deletes the local copy first; only when that completes does the item take the server date
     * and SUCCESS status. If the delete errors, the row keeps its current status.
     */
    private void markSent(final ChatMessageItem item, final BigDecimal regDate) {
        subscriptions.add(
                deleteLocalItem(item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Optional<Void>>() {
                            @Override
                            public void onError(Throwable e) {
                                Timber.d(e);
                            }

                            @Override
                            public void onNext(Optional<Void> apiResult) {
                                item.setRegDate(regDate);
                                item.setMessageStatus(ChatMessageItem.Status.SUCCESS);
                                chatAdapter.replaceItem(item);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        }));
    }

    /**
     * With skipLocalSave true it only emits the completion signal.
     */
    private Observable<Optional<Void>> saveToLocalDb(final ChatMessageItem item, final boolean skipLocalSave) {
        return Observable.create(new Observable.OnSubscribe<Optional<Void>>() {
            @Override
            public void call(Subscriber<? super Optional<Void>> subscriber) {
                if (!skipLocalSave) {
                    item.saveInLocalDb(getContext());
                }
                subscriber.onNext(Optional.absent());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Gives each photo its own counter id: e.g. with messageCounter at 5 and two photos the ids
     * are 6 and 7. The map and album go to the upload service, so the fragment must be attached to
     * an activity.
     */
    private void uploadPhotos(List<Uri> photos, String album) {
        HashMap<Integer, Uri> photoMap = new HashMap<>();
        for (Uri photo : photos) {
            photoMap.put(++messageCounter, photo);
        }
        getActivity().startService(ChatPhotoUploadService.createIntent(getContext(), photoMap, album));
    }

    /**
     * Order matters: views are bound and the subscription container created before anything adds
     * to it, ids and token are read, then connectChatSocket creates the adapter and starts the
     * first load before setUpListView attaches that adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_chat, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        subscriptions = new CompositeSubscription();
        Context context = getContext();
        Bundle args = getArguments();
        AppSession appSession = AppSession.SingletonHolder.get();
        userId = appSession.getUserId(context);
        familyId = args.getInt("familyId");
        partnerId = args.getInt("partnerId");
        isChatRead = args.getBoolean("isChatRead");
        accessToken = appSession.getUserToken(context);
        connectChatSocket(context);
        setUpListView();
        return fragmentView;
    }

    /**
     * Releases the socket and cancels every pending Rx chain before unbinding, so no callback
     * touches views after they are cleared. An unsubscribed CompositeSubscription cancels anything
     * added later; onCreateView makes a fresh one.
     */
    @Override
    public void onDestroyView() {
        if (chatSocket != null) {
            chatSocket.releaseSocket();
            chatSocket = null;
        }
        subscriptions.unsubscribe();
        // Detaches the stamp pager's adapter before the views are released.
        stampLayout.stampPager.setAdapter(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reports the view date each time the screen comes back, when reading is enabled and a socket
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isChatRead && chatSocket != null) {
            chatSocket.sendViewDate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Returns true only when it hid the stamp panel, so the caller knows whether anything was
     * closed.
     */
    boolean closeStampLayout() {
        if (stampLayout.getVisibility() == View.VISIBLE) {
            stampLayout.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the item with this id FAILED with a fresh time; an unknown id does nothing.
     */
    public void resendMessageById(int id) {
        ChatMessageItem item = chatAdapter.findItemById(id);
        if (item != null) {
            markSendFailed(item);
        }
    }

    @OnClick(R.id.chat_camera_button)
    void onCameraButtonClicked() {
        ChatFragmentPermissionsDispatcher.launchPhotoPickerWithPermissionCheck(this);
    }

    @OnTouch(R.id.input_message)
    boolean onMessageInputTouched() {
        stampLayout.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean userScrolled = (scrollState == SCROLL_STATE_FLING) || (scrollState == SCROLL_STATE_TOUCH_SCROLL);
        // Load older messages when the user scrolls to the top
        if (firstVisibleItem == 0 && !isLoading && userScrolled) {
            loadMessages(((ChatMessageItem) messageListView.getItemAtPosition(0)).getRegDate());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Hides the keyboard only when opening the panel, then toggles it: VISIBLE becomes GONE,
     * anything else becomes VISIBLE.
     */
    @OnClick(R.id.stamp_button)
    void onStampButtonClicked() {
        int stampLayoutState = stampLayout.getVisibility();
        Context context = getContext();
        if (context != null && stampLayoutState == View.GONE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        }
        stampLayout.setVisibility(stampLayoutState == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.chat_submit_button)
    void onSubmitButtonClicked() {
        if (TextUtils.isEmpty(messageInput.getText())) {
            return;
        }
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        String message = messageInput.getText().toString();
        // The input is cleared before the item is built, so a second tap hits the empty check and
        // returns.
        messageInput.setText("");
        // Builds an outgoing text item of type 1 in SENDING state, dated with the current time in
        // fractional seconds.
        ChatMessageItem item = new ChatMessageItem(++messageCounter, userId, familyId,
                BigDecimal.valueOf(System.currentTimeMillis() / 1000D), 1, new ChatContent(message),
                new BigDecimal(0), ChatMessageItem.Status.SENDING, true);
        chatAdapter.addItem(item);
        sendMessage(item);
    }

    void requestStoragePermission() {
        // Points the user to app settings with the denied message for storage permission.
        showOpenSettingsDialog(PermissionHelper.getDeniedMessage(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    void showStoragePermissionDenied() {
        Toast.makeText(getContext(), PermissionHelper.getDeniedMessage(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                uploadPhotos(data.getParcelableArrayListExtra("photos"), data.getStringExtra("putAlbum"));
                break;
            case 1002:
                MediaScannerConnection.scanFile(getContext(), new String[]{tempPhotoImageUri.getPath()}, null, null);
                List<Uri> photos = new ArrayList<>();
                photos.add(tempPhotoImageUri);
                uploadPhotos(photos, "0");
                break;
        }
    }

    /**
     * The rationale dialog's buttons proceed or cancel this pending request.
     */
    void showStoragePermissionRationale(PermissionRequest request) {
        showPermissionRationaleDialog(request, PermissionHelper.getRationaleMessage(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * The value passed as drawable becomes the message id. If no item has it yet, the photo is
     * saved locally and then added as SENDING; if one exists, that existing item is only flipped
     * back to SENDING.
     */
    public void sendPhoto(int drawable, Uri chatPhoto, String album) {
        ChatMessageItem oldItem = chatAdapter.findItemById(drawable);
        final ChatMessageItem item =
                new ChatMessageItem(drawable, userId, familyId,
                        BigDecimal.valueOf(System.currentTimeMillis() / 1000D), 2,
                        new ChatContent(
                                null
                                , chatPhoto.toString()
                                , album)
                        , new BigDecimal(0)
                        , ChatMessageItem.Status.SENDING, true);
        if (oldItem == null) {
            subscriptions.add(saveToLocalDb(item, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Optional<Void>>() {
                        @Override
                        public void onError(Throwable e) {
                            Timber.d(e);
                        }

                        @Override
                        public void onNext(Optional<Void> apiResult) {
                            chatAdapter.addItem(item);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    }));
        } else {
            oldItem.setMessageStatus(ChatMessageItem.Status.SENDING);
            chatAdapter.replaceItem(oldItem);
        }
    }

    public void resendById(int id) {
        ChatMessageItem item = chatAdapter.findItemById(id);
        if (item != null) {
            // Integer division truncates the time to whole seconds: e.g. 1700000000999 ms gives
            // 1700000000.
            markSent(item, new BigDecimal(System.currentTimeMillis() / 1000));
        }
    }

    void launchPhotoPicker() {
        // Request code 1001 is the one onActivityResult routes to uploadPhotos.
        startActivityForResult(UploadPermissionActivity.Companion.createIntent(getContext()), 1001);
    }

    /**
     * Shows the loading dialog and repeats a first load, which clears the adapter; skipped when
     * the adapter or context is missing.
     */
    void reloadMessages() {
        if (chatAdapter != null && getContext() != null) {
            progressDialog.show();
            loadMessages(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState stored through Icepick.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * One holder is made per inflated row and stored as its tag, so reused rows skip the view
     * lookups.
     */
    static class ChatMessageItemViewHolder {
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(R.id.stamp)
        ImageView stampView;
        @BindView(R.id.message)
        TextView messageView;
        @BindView(R.id.status)
        TextView statusView;
        @BindView(R.id.dateView)
        TextView dateView;

        public ChatMessageItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps items sorted by regDate on bulk adds and replacements, while addItem appends at the
     * end. Every item gets its date and time strings before it is stored, which bindDate and
     * getStatusText rely on.
     */
    class ChatMessageAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;
        private final int currentUserId;
        /**
         * Built once and reused for every row: stamps fit inside their view, photos are cropped to
         * fill it.
         */
        private final RequestOptions stampRequestOptions = new RequestOptions().fitCenter();
        private final RequestOptions imageRequestOptions = new RequestOptions().centerCrop();
        private final List<ChatMessageItem> items;

        ChatMessageAdapter(Context context, int currentUserId) {
            this.context = context;
            this.currentUserId = currentUserId;
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
        }

        /**
         * Appends without sorting, so the item goes at the end whatever its date.
         */
        void addItem(ChatMessageItem item) {
            formatTimes(item);
            items.add(item);
            notifyDataSetChanged();
        }

        /**
         * Formats, prepends and then sorts the whole list by regDate ascending; Collections.sort
         * is stable, so equal dates keep their inserted order.
         */
        void addItems(List<ChatMessageItem> resultItems) {
            for (ChatMessageItem item : resultItems) {
                formatTimes(item);
            }
            items.addAll(0, resultItems);
            Collections.sort(items, new Comparator<ChatMessageItem>() {
                @Override
                public int compare(ChatMessageItem first, ChatMessageItem second) {
                    return first.getRegDate().compareTo(second.getRegDate());
                }
            });
            notifyDataSetChanged();
        }

        /**
         * Shows only the view for this type and hides the other two, then fills it. A finished
         * stamp load always scrolls to the last row; a finished photo load does so only when this
         * row was the last one at bind time.
         */
        private void bindContent(final int position, int itemType, ChatContent content, ChatMessageItemViewHolder viewHolder) {
            setContentVisibility(viewHolder.stampView, viewHolder, itemType);
            setContentVisibility(viewHolder.imageView, viewHolder, itemType);
            setContentVisibility(viewHolder.messageView, viewHolder, itemType);
            final boolean isLastItem = position == getCount() - 1;
            switch (itemType) {
                case 3:
                    RequestBuilder<Drawable> stampRequest = Glide.with(context).load(content.getUrl());
                    stampRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The list field may already be cleared by unbinding when Glide calls
                            // back.
                            if (messageListView != null) {
                                messageListView.setSelection(messageListView.getCount() - 1);
                            }
                            return false;
                        }
                    });
                    stampRequest
                            .apply(stampRequestOptions)
                            .into(viewHolder.stampView);
                    break;
                case 2:
                    RequestBuilder<Drawable> imageRequest = Glide.with(context)
                            .load(content.getUrl())
                            .apply(imageRequestOptions);
                    imageRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (isLastItem && messageListView != null) {
                                messageListView.setSelection(messageListView.getCount() - 1);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                    imageRequest.into(viewHolder.imageView);
                    break;
                case 1:
                    viewHolder.messageView.setText(content.getText());
                    break;
            }
        }

        /**
         * Shows a date header on the first row and wherever the date string differs from the
         * previous row's: e.g. rows dated A, A, B show it on rows 0 and 2.
         */
        private void bindDate(final int position, final ChatMessageItem item, ChatMessageItemViewHolder viewHolder) {
            boolean shouldShowDate;
            if (position == 0) {
                shouldShowDate = true;
            } else {
                String previousDate = items.get(position - 1).getDateString();
                shouldShowDate = !item.getDateString().equals(previousDate);
            }
            if (shouldShowDate) {
                viewHolder.dateView.setText(item.getDateString());
            }
            viewHolder.dateView.setVisibility(shouldShowDate ? View.VISIBLE : View.GONE);
        }

        /**
         * Each rule is removed with 0 before its opposite is added, because a recycled row keeps
         * the LayoutParams rules from its last bind. Own messages sit on the right with the status
         * to their left; partner messages mirror that.
         */
        private void layoutBubble(ChatMessageItem item, ChatMessageItemViewHolder viewHolder) {
            int contentType = item.getContentType();
            RelativeLayout.LayoutParams contentLayoutStyle = (RelativeLayout.LayoutParams) getContentView(contentType, viewHolder).getLayoutParams();
            RelativeLayout.LayoutParams statusLayoutStyle = (RelativeLayout.LayoutParams) viewHolder.statusView.getLayoutParams();
            boolean isTextMessage = contentType == 1;
            if (isTextMessage) {
                statusLayoutStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                statusLayoutStyle.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                statusLayoutStyle.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                statusLayoutStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            boolean isMyMessage = (item.getUserId() == currentUserId);
            viewHolder.messageView.setActivated(isMyMessage);
            if (isMyMessage) {
                contentLayoutStyle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                contentLayoutStyle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                statusLayoutStyle.addRule(RelativeLayout.RIGHT_OF, 0);
                statusLayoutStyle.addRule(RelativeLayout.LEFT_OF, getContentView(contentType, viewHolder).getId());
            } else {
                contentLayoutStyle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                contentLayoutStyle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                statusLayoutStyle.addRule(RelativeLayout.LEFT_OF, 0);
                statusLayoutStyle.addRule(RelativeLayout.RIGHT_OF, getContentView(contentType, viewHolder).getId());
            }
        }

        private void bindStatus(ChatMessageItem item, ChatMessageItemViewHolder viewHolder) {
            viewHolder.statusView.setText(getStatusText(item));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChatMessageItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getContentType();
        }

        /**
         * Every bind step resets what it sets, since a reused row may have shown another type or
         * status before.
         */
        @Override
        public View getView(int position, View listRow, ViewGroup parent) {
            if (listRow == null) {
                listRow = inflater.inflate(R.layout.item_chat_message, parent, false);
                ChatMessageItemViewHolder headersViewHolder = new ChatMessageItemViewHolder(listRow);
                listRow.setTag(headersViewHolder);
            }
            final ChatMessageItem item = getItem(position);
            ChatMessageItemViewHolder viewHolder = (ChatMessageItemViewHolder) listRow.getTag();
            bindDate(position, item, viewHolder);
            bindContent(position, item.getContentType(), item.getContent(), viewHolder);
            bindStatus(item, viewHolder);
            layoutBubble(item, viewHolder);
            bindClickHandlers(item, viewHolder);
            return listRow;

        }

        /**
         * Failed items get a resend handler on their content view; any other status clears all
         * three. Successful or read photos then get a tap that opens the photo detail screen,
         * replacing the cleared listener.
         */
        private void bindClickHandlers(final ChatMessageItem item, ChatMessageItemViewHolder viewHolder) {
            if (item.getMessageStatus() == ChatMessageItem.Status.FAILED) {
                switch (item.getContentType()) {
                    case 3:
                        viewHolder.stampView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResendDialog(item);
                            }
                        });
                        break;
                    case 2:
                        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResendDialog(item);
                            }
                        });
                        break;
                    case 1:
                        viewHolder.messageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showResendDialog(item);
                            }
                        });
                        break;
                }
            } else {
                viewHolder.messageView.setOnClickListener(null);
                viewHolder.imageView.setOnClickListener(null);
                viewHolder.stampView.setOnClickListener(null);
            }
            if ((item.getMessageStatus() == ChatMessageItem.Status.SUCCESS || item.getMessageStatus() == ChatMessageItem.Status.READ)
                    && item.getContentType() == 2) {
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ChatPhotoDetailActivity.createIntent(getContext(), Uri.parse(item.getContent().getUrl())));
                    }
                });
            }
        }

        /**
         * Unknown types fall back to the text view.
         */
        private View getContentView(int itemType, ChatMessageItemViewHolder viewHolder) {
            View contentView;
            switch (itemType) {
                case 3:
                    contentView = viewHolder.stampView;
                    break;
                case 2:
                    contentView = viewHolder.imageView;
                    break;
                case 1:
                default:
                    contentView = viewHolder.messageView;
            }
            return contentView;
        }

        /**
         * Partner messages always show just the time; own messages show their status, with READ
         * putting the time into its string.
         */
        private String getStatusText(ChatMessageItem item) {
            boolean isMyMessage = item.getUserId() == currentUserId;
            if (!isMyMessage) {
                return item.getTimeString();
            }
            switch (item.getMessageStatus()) {
                case SENDING:
                    return context.getString(R.string.chat_status_sending);
                case SUCCESS:
                    return item.getTimeString();
                case READ:
                    return context.getString(R.string.chat_status_read, item.getTimeString());
                case FAILED:
                    return context.getString(R.string.chat_status_failed);
                default:
                    return item.getTimeString();
            }
        }

        private void setContentVisibility(View view, ChatMessageItemViewHolder viewHolder, int itemType) {
            view.setVisibility(getContentView(itemType, viewHolder) == view ? View.VISIBLE : View.GONE);
        }

        /**
         * regDate is in seconds; multiplying by 1000 gives epoch milliseconds for DateFormat, e.g.
         * 1700000000.123 becomes 1700000000123, and longValue drops anything below a millisecond.
         */
        private void formatTimes(ChatMessageItem item) {
            BigDecimal thousand = new BigDecimal(1000);
            long timeStamp = item.getRegDate().multiply(thousand).longValue();
            item.setDateString(DateFormat.format(getString(R.string.chat_date_format), timeStamp).toString());
            item.setTimeString(DateFormat.format(getString(R.string.chat_time_format), timeStamp).toString());
        }

        /**
         * Linear search returning the first item with this id, or null if none has it.
         */
        ChatMessageItem findItemById(int id) {
            for (ChatMessageItem item : items) {
                if (item.getMessageId() == id) {
                    return item;
                }
            }
            return null;
        }

        void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * The resend skips the local save, since the failed item was saved when first sent.
         */
        private void showResendDialog(final ChatMessageItem item) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.chat_resend_message)
                    .setPositiveButton(R.string.chat_resend, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            saveAndSend(item, true);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        /**
         * Items not found are ignored; otherwise the list is re-sorted by regDate, so a changed
         * date moves the row.
         */
        void replaceItem(ChatMessageItem item) {
            int index = items.indexOf(item);
            if (index > -1) {
                items.set(index, item);
                Collections.sort(items, new Comparator<ChatMessageItem>() {
                    @Override
                    public int compare(ChatMessageItem first, ChatMessageItem second) {
                        return first.getRegDate().compareTo(second.getRegDate());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Only this user's items take the read date; the refresh redraws them all.
         */
        void markAllRead(BigDecimal viewDate) {
            for (ChatMessageItem item : items) {
                if (item.isMyMessege()) {
                    item.setReadDate(viewDate);
                }
            }
            notifyDataSetChanged();
        }
    }
}
