package com.sylavo.tfam.api.chat;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.structure.ChatErrorMessage;
import com.sylavo.tfam.api.structure.ChatMessage;
import com.sylavo.tfam.api.structure.DevelopServerConfig;
import com.sylavo.tfam.api.structure.ViewDate;

import g.b.b.a;

import io.socket.client.Socket;

import java.util.concurrent.TimeUnit;

import m.c_2;
import m.i_2;
import m.j_2;
import m.l.d_2;
import m.s.b_2;

import org.json.JSONObject;

/**
 * Holds one Socket.IO client for a single user/family chat. Listener callbacks only reach a
 * listener set between connectSocket and releaseSocket.
 */
public class ChatSocket {

  private static final String EVENT_RECEIVER = "famm.v3.cli.chat.msg";
  private static final String VIEW_DATE_RECEIVER = "famm.v3.cli.chat.viewdate";
  private static final String ERROR_RECEIVER = "famm.v3.cli.chat.error";
  private static final String SEND_VIEW_DATE = "famm.v3.serv.chat.viewdate.update";
  private static final String SEND_JOIN = "famm.v3.serv.chat.subscribe";

  private static final String PARAM_USER_ID = "user_id";
  private static final String PARAM_FAMILY_ID = "family_id";
  private static final String PARAM_PARTNER_USER_ID = "partner_user_id";
  private static final String PARAM_USER_TOKEN = "user_token";

  private final b_2 subscriptions;
  private final JsonAdapter<ChatMessage> chatMessageAdapter;
  private final JsonAdapter<ChatErrorMessage> chatErrorAdapter;
  private final JsonAdapter<ViewDate> viewDateAdapter;
  /**
   * Both payloads are built once and reused for every emit, so they always carry the ids and token
   * given to the constructor.
   */
  private final JSONObject sendViewDateData, joinData;
  private j_2 retrySubscription;
  private final Socket socket;
  private ChatListener chatItemListener;

  /**
   * Declared to throw because building the JSON payloads and parsing the socket URI can both throw
   * checked exceptions.
   */
  public ChatSocket(int userId, int familyId, int partnerUserId, final String token, DevelopServerConfig serverConfig) throws Throwable {
    Moshi moshi = FammApi.createMoshi();

    subscriptions = new b_2();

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

  public void connectSocket(ChatListener listener) {

    // Set before any handler is attached, so events arriving right away already see the listener.
    chatItemListener = listener;

    // Each handler is a field, so releaseSocket can pass the very same instances to detach them.
    socket.e("connect", onConnect);
    socket.e("disconnect", onDisconnect);
    socket.e("error", onConnectError);
    socket.e("connect_timeout", onTimeout);

    socket.e(EVENT_RECEIVER, onNewMessage);
    socket.e(ERROR_RECEIVER, onMessageError);
    socket.e(VIEW_DATE_RECEIVER, onViewDate);

    socket.z();
  }

  public void releaseSocket() {

    // Cleared first: every handler checks for null, so events still in flight stop reaching the
    // caller.
    chatItemListener = null;

    // Done before the socket calls below so that no scheduled retry calls socket.z() after
    // release.
    cancelRetry();

    socket.d("connect", onConnect);
    socket.d("disconnect", onDisconnect);
    socket.d("error", onConnectError);
    socket.d("connect_timeout", onTimeout);

    socket.d(EVENT_RECEIVER, onNewMessage);
    socket.d(ERROR_RECEIVER, onMessageError);
    socket.d(VIEW_DATE_RECEIVER, onViewDate);

    socket.B();

    subscriptions.g();
  }

  public void sendViewDate() {
    socket.emit(SEND_VIEW_DATE, sendViewDateData);
  }

  private void cancelRetry() {
    if (retrySubscription != null) {
      retrySubscription.g();
      // Nulling re-arms doRetryConnect, which returns early while this field is set.
      retrySubscription = null;
    }
  }

  // Schedules a reconnect after five seconds unless one is already pending.
  private void doRetryConnect() {
    // This field is cleared only by cancelRetry (from onConnect or releaseSocket), not when the
    // timer fires.
    if (retrySubscription != null) return;
    retrySubscription = c_2.x(5L, TimeUnit.SECONDS).L(new i_2<Long>() {
      @Override
      public void a(Throwable e) {
        // Reported only if a listener is still attached; no retry is scheduled from here.
        if (chatItemListener != null) chatItemListener.onConnectFailed(e);
      }

      @Override
      public void b() {
      }

      @Override
      public void c(Long aLong) {
        socket.z();
      }
    });
  }

  private c_2<ChatMessage> createChatMessageObservable(final String json) {
    return c_2.l(new d_2<c_2<ChatMessage>>() {
      @Override
      public c_2<ChatMessage> call() {
        return c_2.k(new c_2.a<ChatMessage>() {
          @Override
          public void d(i_2<? super ChatMessage> subscriber) {
            try {
              ChatMessage message = chatMessageAdapter.fromJson(json);
              // A null parse result goes down the same Throwable path as a parse failure, so
              // subscribers never receive null.
              if (message == null) throw new IllegalStateException("chat item is null");
              subscriber.c(message);
              subscriber.b();
            } catch (Throwable throwable) {
              // Parse errors are handed to the subscriber instead of being thrown into the socket
              // callback.
              subscriber.a(throwable);
            }
          }
        });
      }
    });
  }

  private c_2<ViewDate> createChatViewDateObservable(final String json) {
    return c_2.l(new d_2<c_2<ViewDate>>() {
      @Override
      public c_2<ViewDate> call() {
        return c_2.k(new c_2.a<ViewDate>() {
          @Override
          public void d(i_2<? super ViewDate> subscriber) {
            try {
              ViewDate message = viewDateAdapter.fromJson(json);
              if (message == null) throw new IllegalStateException("view date is null");
              subscriber.c(message);
              subscriber.b();
            } catch (Throwable throwable) {
              subscriber.a(throwable);
            }
          }
        });
      }
    });
  }

  private c_2<ChatErrorMessage> createChatErrorMessageObservable(final String json) {
    return c_2.l(new d_2<c_2<ChatErrorMessage>>() {
      @Override
      public c_2<ChatErrorMessage> call() {
        return c_2.k(new c_2.a<ChatErrorMessage>() {
          @Override
          public void d(i_2<? super ChatErrorMessage> subscriber) {
            try {
              ChatErrorMessage message = chatErrorAdapter.fromJson(json);
              if (message == null) throw new IllegalStateException("chat item is null");
              subscriber.c(message);
              subscriber.b();
            } catch (Throwable throwable) {
              subscriber.a(throwable);
            }
          }
        });
      }
    });
  }

  private a.a_2 onConnect = new a.a_2() {
    @Override
    public void a(Object... args) {
      // A connect stops any pending retry timer and lets a later disconnect schedule a new one.
      cancelRetry();

      // Sent on every connect, including reconnects, so the chat subscription is renewed each
      // time.
      socket.emit(SEND_JOIN, joinData);
    }
  };

  private a.a_2 onDisconnect = new a.a_2() {
    @Override
    public void a(Object... args) {
      // A disconnect is not reported to the listener; it only schedules a retry.
      doRetryConnect();
    }
  };

  private a.a_2 onConnectError = new a.a_2() {
    @Override
    public void a(Object... args) {
      if (chatItemListener != null) chatItemListener.onConnectFailed(new IllegalStateException("chat connect error"));
      // Repeated errors while a retry is pending do not stack timers, because of the guard in
      // doRetryConnect.
      doRetryConnect();
    }
  };

  private a.a_2 onTimeout = new a.a_2() {
    @Override
    public void a(Object... args) {
      if (chatItemListener != null) chatItemListener.onConnectFailed(new IllegalStateException("chat timeout error"));
      doRetryConnect();
    }
  };

  private a.a_2 onViewDate = new a.a_2() {
    @Override
    public void a(Object... args) {
      // Events without a payload are ignored. A first argument that is not a JSONObject throws
      // ClassCastException here.
      if (args.length <= 0) return;
      JSONObject obj = (JSONObject) args[0];
      subscriptions.a(createChatViewDateObservable(obj.toString()).Q(m.k.b.a.b()).L(new i_2<ViewDate>() {
        @Override
        public void b() {
          g();
        }

        @Override
        public void a(Throwable e) {
          g();
          if (chatItemListener != null) chatItemListener.onChatError(e);
        }

        @Override
        public void c(ViewDate viewDate) {
          if (chatItemListener != null) chatItemListener.onMessageRead(viewDate);
        }
      }));
    }
  };

  private a.a_2 onMessageError = new a.a_2() {
    @Override
    public void a(Object... args) {
      if (args.length <= 0) return;
      JSONObject obj = (JSONObject) args[0];
      subscriptions.a(createChatErrorMessageObservable(obj.toString()).Q(m.k.b.a.b()).L(new i_2<ChatErrorMessage>() {
        @Override
        public void b() {
          g();
        }

        @Override
        public void a(Throwable e) {
          g();
          if (chatItemListener != null) chatItemListener.onChatError(e);
        }

        @Override
        public void c(ChatErrorMessage errorMessage) {
          // A server-side error payload reaches the listener through onChatError, the same
          // callback as a parse failure.
          if (chatItemListener != null) chatItemListener.onChatError(new IllegalStateException(errorMessage.getMessage()));
        }
      }));
    }
  };

  private a.a_2 onNewMessage = new a.a_2() {
    @Override
    public void a(Object... args) {
      if (args.length <= 0) return;
      JSONObject obj = (JSONObject) args[0];
      subscriptions.a(createChatMessageObservable(obj.toString()).Q(m.k.b.a.b()).L(new i_2<ChatMessage>() {
        @Override
        public void b() {
          g();
        }

        @Override
        public void a(Throwable e) {
          g();
          if (chatItemListener != null) chatItemListener.onChatError(e);
        }

        @Override
        public void c(ChatMessage chatMessage) {
          if (chatItemListener != null) chatItemListener.onChatItemReceived(chatMessage);
        }
      }));
    }
  };

  /**
   * Callbacks fire only while this listener is attached; nothing is delivered after releaseSocket.
   */
  public interface ChatListener {

    void onConnectFailed(Throwable throwable);

    void onChatError(Throwable throwable);

    void onChatItemReceived(ChatMessage message);

    void onMessageRead(ViewDate viewDate);

  }

}
