/*
 * Stand-in for the app's chat socket server (the Socket.IO server ChatSocket reaches at
 * DevelopServerConfig's "socket"), which can't be had: the served netty-socketio server on a free
 * port of 127.0.0.1, started beside FammServer and keeping its state in FammServer's store.
 * A socket subscribes (famm.v3.serv.chat.subscribe: user_id, family_id, user_token, as the "users"
 * table has them) and so joins its family's room; each message KindredRoutes stores for the family
 * (a posted text or stamp, a chat photo put into the S3 stand-in) goes to the room as
 * famm.v3.cli.chat.msg. famm.v3.serv.chat.viewdate.update (user_id, family_id, partner_user_id; the
 * app may send it before it has subscribed) records the user's chat_view_date (now, which the chat
 * page's read_date reads) and hands it to the family's other sockets as famm.v3.cli.chat.viewdate.
 * A wrong token, or a user who is not of the family named, is answered with famm.v3.cli.chat.error
 * and its message.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Objects;

public final class ChatSocketServer {
    static final String MESSAGE = "famm.v3.cli.chat.msg", VIEW_DATE = "famm.v3.cli.chat.viewdate",
            ERROR = "famm.v3.cli.chat.error";

    private final SocketIOServer socket;
    private final int port;

    ChatSocketServer(Store store) throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(1);
        socket = new SocketIOServer(config);
        socket.addEventListener("famm.v3.serv.chat.subscribe", Map.class, (client, data, ack) -> {
            Map<String, Object> user = member(store, data);
            if (user == null || !Objects.equals(user.get("token"), data.get("user_token"))) {
                error(client, "Authentication failed.");
            } else {
                client.joinRoom(room(user.get("family_id")));
            }
        });
        socket.addEventListener("famm.v3.serv.chat.viewdate.update", Map.class, (client, data, ack) -> {
            Map<String, Object> user = member(store, data);
            if (user == null) {
                error(client, "Not a member of this family.");
                return;
            }
            String viewDate = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
            store.update(CoreRoutes.USERS, CoreRoutes.id(user), Map.of("chat_view_date", viewDate));
            socket.getRoomOperations(room(user.get("family_id"))).sendEvent(VIEW_DATE, client, Map.of("viewdate", viewDate));
        });
        socket.start();
    }

    /** The URL the app's DevelopServerConfig takes as its socket. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Hands a message stored for the family to the family's subscribed sockets. */
    void send(Object familyId, Map<String, Object> message) {
        socket.getRoomOperations(room(familyId)).sendEvent(MESSAGE, message);
    }

    /** How many of the family's sockets have subscribed. */
    public int subscribed(Object familyId) {
        return socket.getRoomOperations(room(familyId)).getClients().size();
    }

    /** Stops in the background: netty's graceful shutdown waits a quiet period of its own. */
    void stop() {
        Thread stop = new Thread(socket::stop, "chat-socket-stop");
        stop.setDaemon(true);
        stop.start();
    }

    /** The user of the request's user_id where family_id is the user's family; else null. */
    private static Map<String, Object> member(Store store, Map<?, ?> data) {
        Map<String, Object> user = data.get("user_id") instanceof Number
                ? store.get(CoreRoutes.USERS, ((Number) data.get("user_id")).longValue()) : null;
        return user != null && user.get("family_id") != null && CoreRoutes.same(user.get("family_id"), data.get("family_id")) ? user : null;
    }

    private static String room(Object familyId) {
        return "family-" + ((Number) familyId).longValue();
    }

    private static void error(SocketIOClient client, String message) {
        client.sendEvent(ERROR, Map.of("message", message));
    }
}
