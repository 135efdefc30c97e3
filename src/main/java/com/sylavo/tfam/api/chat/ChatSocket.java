/*
 * Wraps a Socket.IO client for one chat between a user and a partner within a family. The
 * constructor builds the socket and two fixed payloads; connectSocket registers the event handlers
 * and connects, and releaseSocket removes them and disconnects. Every connect sends the join
 * payload. A disconnect, error or timeout schedules a single reconnect five seconds later, as long
 * as a listener is set. Incoming message, view-date and error events are parsed with Moshi
 * adapters on the thread that raised them. Each result goes to the ChatListener on the Android
 * main thread, and each in-flight parse is tracked in one shared CompositeSubscription.
 */
package com.sylavo.tfam.api.chat;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.structure.ChatErrorMessage;
import com.sylavo.tfam.api.structure.ChatMessage;
import com.sylavo.tfam.api.structure.DevelopServerConfig;
import com.sylavo.tfam.api.structure.ViewDate;

import io.socket.emitter.Emitter;

import io.socket.client.Socket;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.subscriptions.CompositeSubscription;

import org.json.JSONObject;

public class ChatSocket {

  /**
   * The three *_RECEIVER names are events the server pushes and this class listens for; the SEND_*
   * names are events this class emits.
   */
  private static final String EVENT_RECEIVER = "famm.v3.cli.chat.msg";
  private static final String VIEW_DATE_RECEIVER = "famm.v3.cli.chat.viewdate";
  private static final String ERROR_RECEIVER = "famm.v3.cli.chat.error";
  private static final String SEND_VIEW_DATE = "famm.v3.serv.chat.viewdate.update";
  private static final String SEND_JOIN = "famm.v3.serv.chat.subscribe";

  /**
   * These are the JSON keys of the two outgoing payloads. The partner id goes only into the
   * view-date payload, and the token goes only into the join payload.
   */
  private static final String PARAM_USER_ID = "user_id";
  private static final String PARAM_FAMILY_ID = "family_id";
  private static final String PARAM_PARTNER_USER_ID = "partner_user_id";
  private static final String PARAM_USER_TOKEN = "user_token";

  /**
   * Holds the subscribers of parses still in progress. Each one removes itself on completion or
   * error, so the set does not grow with every event; releaseSocket cancels whatever is left.
   */
  private final CompositeSubscription subscriptions;
  private final JsonAdapter<ChatMessage> chatMessageAdapter;
  private final JsonAdapter<ChatErrorMessage> chatErrorAdapter;
  private final JsonAdapter<ViewDate> viewDateAdapter;
  /**
   * Built once and reused on every emit, so the ids and token stay fixed for the life of this
   * instance.
   */
  private final JSONObject sendViewDateData, joinData;
  /**
   * Holds the pending reconnect timer, or null when none is pending; it is read and written only
   * while holding this instance's monitor.
   */
  private Subscription retrySubscription;
  private final Socket socket;
  /**
   * Null before connectSocket and after releaseSocket. Every callback checks it, and
   * doRetryConnect treats null as "released" and schedules nothing.
   */
  private ChatListener chatItemListener;

  /**
   * Declared to throw because JSONObject.put and IO.socket throw checked exceptions, the latter
   * for a malformed socket URL. Nothing connects here.
   */
  public ChatSocket(int userId, int familyId, int partnerUserId, final String token, DevelopServerConfig serverConfig) throws Throwable {
    Moshi moshi = FammApi.createMoshi();

    subscriptions = new CompositeSubscription();

    chatMessageAdapter = moshi.adapter(ChatMessage.class);
    chatErrorAdapter = moshi.adapter(ChatErrorMessage.class);
    viewDateAdapter = moshi.adapter(ViewDate.class);

    sendViewDateData = new JSONObject();
    sendViewDateData.put(PARAM_USER_ID, userId);
    sendViewDateData.put(PARAM_FAMILY_ID, familyId);
    sendViewDateData.put(PARAM_PARTNER_USER_ID, partnerUserId);

    joinData = new JSONObject();
    joinData.put(PARAM_USER_ID, userId);
    joinData.put(PARAM_FAMILY_ID, familyId);
    joinData.put(PARAM_USER_TOKEN, token);

    socket = io.socket.client.IO.socket(serverConfig.getSocket());
  }

  /**
   * The listener is stored before any handler is registered, so the first event raised after
   * connect() already sees it.
   */
  public void connectSocket(ChatListener listener) {

    chatItemListener = listener;

    socket.on("connect", onConnect);
    socket.on("disconnect", onDisconnect);
    socket.on("error", onConnectError);
    socket.on("connect_timeout", onTimeout);

    socket.on(EVENT_RECEIVER, onNewMessage);
    socket.on(ERROR_RECEIVER, onMessageError);
    socket.on(VIEW_DATE_RECEIVER, onViewDate);

    // Connecting is asynchronous; the join is sent later, from onConnect.
    socket.connect();
  }

  public void releaseSocket() {

    chatItemListener = null;

    // Done before the socket calls below so that no scheduled retry calls socket.connect() after
    // release.
    cancelRetry();

    socket.off("connect", onConnect);
    socket.off("disconnect", onDisconnect);
    socket.off("error", onConnectError);
    socket.off("connect_timeout", onTimeout);

    socket.off(EVENT_RECEIVER, onNewMessage);
    socket.off(ERROR_RECEIVER, onMessageError);
    socket.off(VIEW_DATE_RECEIVER, onViewDate);

    // The handlers are already removed at this point, so this disconnect reaches no onDisconnect
    // and schedules no retry.
    socket.disconnect();

    // A CompositeSubscription stays unsubscribed after this call, so any subscriber added to it
    // later is unsubscribed at once.
    subscriptions.unsubscribe();
  }

  /**
   * Sends the prebuilt user, family and partner ids; the connection state is not checked here.
   */
  public void sendViewDate() {
    socket.emit(SEND_VIEW_DATE, sendViewDateData);
  }

  /**
   * Synchronized with doRetryConnect and with the timer's reset, so the check and the change of
   * retrySubscription cannot interleave across threads.
   */
  private synchronized void cancelRetry() {
    if (retrySubscription != null) {
      retrySubscription.unsubscribe();
      retrySubscription = null;
    }
  }

  // Schedules a reconnect after five seconds unless one is already pending or the socket was released.
  private synchronized void doRetryConnect() {
    // This field is cleared by cancelRetry (from onConnect or releaseSocket) and when the timer
    // fires.
    if (retrySubscription != null || chatItemListener == null) return;
    // Observable.timer emits on RxJava's computation scheduler by default, so the reconnect below
    // runs on that thread; onError is reached only if the timer itself fails.
    retrySubscription = Observable.timer(5L, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
      @Override
      public void onError(Throwable e) {
        if (chatItemListener != null) chatItemListener.onConnectFailed(e);
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onNext(Long aLong) {
        // Cleared before connecting, so that a failure of this attempt can schedule the next
        // retry; a non-null field would make doRetryConnect return early.
        synchronized (ChatSocket.this) {
          retrySubscription = null;
        }
        socket.connect();
      }
    });
  }

  /**
   * Observable.defer with create makes the parse run at subscription time, on the subscribing
   * thread. fromJson returns null for a JSON null, and that case is turned into an error so that
   * onNext never receives null. Parse exceptions are sent to onError instead of being thrown.
   */
  private Observable<ChatMessage> createChatMessageObservable(final String json) {
    return Observable.defer(new Func0<Observable<ChatMessage>>() {
      @Override
      public Observable<ChatMessage> call() {
        return Observable.create(new Observable.OnSubscribe<ChatMessage>() {
          @Override
          public void call(Subscriber<? super ChatMessage> subscriber) {
            try {
              ChatMessage message = chatMessageAdapter.fromJson(json);
              if (message == null) throw new IllegalStateException("chat item is null");
              subscriber.onNext(message);
              subscriber.onCompleted();
            } catch (Throwable throwable) {
              subscriber.onError(throwable);
            }
          }
        });
      }
    });
  }

  private Observable<ViewDate> createChatViewDateObservable(final String json) {
    return Observable.defer(new Func0<Observable<ViewDate>>() {
      @Override
      public Observable<ViewDate> call() {
        return Observable.create(new Observable.OnSubscribe<ViewDate>() {
          @Override
          public void call(Subscriber<? super ViewDate> subscriber) {
            try {
              ViewDate message = viewDateAdapter.fromJson(json);
              if (message == null) throw new IllegalStateException("view date is null");
              subscriber.onNext(message);
              subscriber.onCompleted();
            } catch (Throwable throwable) {
              subscriber.onError(throwable);
            }
          }
        });
      }
    });
  }

  /**
   * A failure to parse the server's error payload is reported through the same onError path as the
   * other two parsers.
   */
  private Observable<ChatErrorMessage> createChatErrorMessageObservable(final String json) {
    return Observable.defer(new Func0<Observable<ChatErrorMessage>>() {
      @Override
      public Observable<ChatErrorMessage> call() {
        return Observable.create(new Observable.OnSubscribe<ChatErrorMessage>() {
          @Override
          public void call(Subscriber<? super ChatErrorMessage> subscriber) {
            try {
              ChatErrorMessage message = chatErrorAdapter.fromJson(json);
              if (message == null) throw new IllegalStateException("chat item is null");
              subscriber.onNext(message);
              subscriber.onCompleted();
            } catch (Throwable throwable) {
              subscriber.onError(throwable);
            }
          }
        });
      }
    });
  }

  /**
   * Cancels any pending timer so that a connection made by other means does not trigger an extra
   * connect. The join is then sent on every connection, reconnects included.
   */
  private Emitter.Listener onConnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      cancelRetry();

      socket.emit(SEND_JOIN, joinData);
    }
  };

  /**
   * A plain disconnect does not notify the listener; it only schedules a retry.
   */
  private Emitter.Listener onDisconnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      doRetryConnect();
    }
  };

  /**
   * The failure is reported on every error before the retry. Because the timer clears its field
   * when it fires, repeated failures report and retry each time.
   */
  private Emitter.Listener onConnectError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (chatItemListener != null) chatItemListener.onConnectFailed(new IllegalStateException("chat connect error"));
      doRetryConnect();
    }
  };

  private Emitter.Listener onTimeout = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (chatItemListener != null) chatItemListener.onConnectFailed(new IllegalStateException("chat timeout error"));
      doRetryConnect();
    }
  };

  private Emitter.Listener onViewDate = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      // An event without arguments is ignored. The first argument must be a JSONObject; any other
      // type throws ClassCastException here.
      if (args.length <= 0) return;
      JSONObject payload = (JSONObject) args[0];
      final Subscriber<ViewDate> subscriber = new Subscriber<ViewDate>() {
        @Override
        public void onCompleted() {
          subscriptions.remove(this);
        }

        @Override
        public void onError(Throwable e) {
          subscriptions.remove(this);
          if (chatItemListener != null) chatItemListener.onChatError(e);
        }

        @Override
        public void onNext(ViewDate viewDate) {
          if (chatItemListener != null) chatItemListener.onMessageRead(viewDate);
        }
      };
      // Added before subscribing, so that a releaseSocket during the parse cancels delivery to the
      // listener.
      subscriptions.add(subscriber);
      // The payload is serialized back to text because the Moshi adapter reads JSON strings;
      // observeOn moves only the callbacks to the main thread.
      createChatViewDateObservable(payload.toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
  };

  private Emitter.Listener onMessageError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (args.length <= 0) return;
      JSONObject payload = (JSONObject) args[0];
      final Subscriber<ChatErrorMessage> subscriber = new Subscriber<ChatErrorMessage>() {
        @Override
        public void onCompleted() {
          subscriptions.remove(this);
        }

        @Override
        public void onError(Throwable e) {
          subscriptions.remove(this);
          if (chatItemListener != null) chatItemListener.onChatError(e);
        }

        @Override
        public void onNext(ChatErrorMessage errorMessage) {
          // The server's error text is wrapped in an exception, so a server-reported error and a
          // parse failure reach the listener through the same onChatError.
          if (chatItemListener != null) chatItemListener.onChatError(new IllegalStateException(errorMessage.getMessage()));
        }
      };
      subscriptions.add(subscriber);
      createChatErrorMessageObservable(payload.toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
  };

  private Emitter.Listener onNewMessage = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      if (args.length <= 0) return;
      JSONObject payload = (JSONObject) args[0];
      final Subscriber<ChatMessage> subscriber = new Subscriber<ChatMessage>() {
        @Override
        public void onCompleted() {
          subscriptions.remove(this);
        }

        @Override
        public void onError(Throwable e) {
          subscriptions.remove(this);
          if (chatItemListener != null) chatItemListener.onChatError(e);
        }

        @Override
        public void onNext(ChatMessage chatMessage) {
          if (chatItemListener != null) chatItemListener.onChatItemReceived(chatMessage);
        }
      };
      subscriptions.add(subscriber);
      createChatMessageObservable(payload.toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
  };

  /**
   * Parsed events reach the listener on the main thread. onConnectFailed is called from the
   * socket's event thread, or from the timer's thread when the timer fails.
   */
  public interface ChatListener {

    void onConnectFailed(Throwable throwable);

    void onChatError(Throwable throwable);

    void onChatItemReceived(ChatMessage message);

    void onMessageRead(ViewDate viewDate);

  }

}
