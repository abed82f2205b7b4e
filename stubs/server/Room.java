/*
 * Stand-in for the app's chat server (not the product's real one): the socket.io namespace /room
 * (netty-socketio, socket.io protocol v2 as the app's socket.io-client 1.0.0 speaks it) with the
 * room events api/SocketUtils listens for, in the payload shapes the live screens read.
 */
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.Store.map;

/**
 * The rooms: who is connected and in which room, each event's reply to its sender and the
 * broadcasts to the room (or, for server horns and runways, to every room).
 */
class Room {
    private final Store store;
    private final SocketIOServer io;
    private final Map<UUID, Conn> conns = new ConcurrentHashMap<>();
    private Channel listening;

    /** A connected app: its session and room (0 = none) once it has joined. */
    private static class Conn {
        final SocketIOClient client;
        volatile Store.Session session;
        volatile int room;

        Conn(SocketIOClient client) {
            this.client = client;
        }
    }

    private interface Event {
        void on(Conn c, List<Object> args);
    }

    Room(Store store, int port) {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.getSocketConfig().setReuseAddress(true);
        // long polling only: no websocket upgrade, whose switch-over can drop a packet sent meanwhile
        config.setTransports(Transport.POLLING);
        // the client's pings answer a held poll; below its 10-second read timeout, so a quiet room keeps its connections
        config.setPingInterval(5000);
        io = new SocketIOServer(config);
        SocketIONamespace ns = io.addNamespace("/room");
        ns.addDisconnectListener(client -> {
            Conn c = conns.remove(client.getSessionId());
            if (c != null) leave(c);
        });
        on(ns, "Join", this::join);
        on(ns, "UserList", this::userList);
        on(ns, "GuardianList", (c, a) -> reply(c, "GuardianList", map("flag", "0", "Data",
                c.room == 0 ? new ArrayList<>() : store.guardians(c.room))));
        on(ns, "Message", this::message);
        on(ns, "Horn", this::horn);
        on(ns, "Gift", this::gift);
        on(ns, "PomeloGet", (c, a) -> ok(c, "PomeloGet", map("Pomelo", store.pomeloGet(me(c)))));
        on(ns, "PomeloPresent", this::pomeloPresent);
        on(ns, "Guardian", this::guardian);
        on(ns, "Live", this::live);
        on(ns, "LiveEnd", this::liveEnd);
    }

    /** Binds and starts; answers the port it listens on. */
    int start() {
        try {
            listening = ((ChannelFuture) io.startAsync()).syncUninterruptibly().channel();
        } catch (Exception e) { // netty rethrows a bind failure as it is, checked or not
            io.stop();
            throw new IllegalStateException("socket.io listener: " + e, e);
        }
        return ((InetSocketAddress) listening.localAddress()).getPort();
    }

    /** Frees the port and drops the clients at once; netty's graceful shutdown (seconds) ends in the background. */
    void stop() {
        listening.close().syncUninterruptibly();
        for (Conn c : conns.values()) c.client.disconnect();
        Thread shutdown = new Thread(io::stop, "socket.io stop");
        shutdown.setDaemon(true);
        shutdown.start();
    }

    /** Takes up to four arguments of any JSON type; a refused event answers its sender with flag and message. */
    private void on(SocketIONamespace ns, String event, Event handler) {
        ns.addMultiTypeEventListener(event, (client, args, ack) -> {
            Conn c = conns.computeIfAbsent(client.getSessionId(), id -> new Conn(client));
            System.out.println("[socket] " + event + " " + args.getArgs());
            try {
                handler.on(c, args.getArgs());
            } catch (Store.Fail f) {
                reply(c, event, map("flag", f.flag, "message", f.getMessage()));
            }
        }, Object.class, Object.class, Object.class, Object.class);
    }

    /** Join(roomId, mid, 100, sign): Data is a JSON text, as the screens parse it; others get JoinBroadcast. */
    private void join(Conn c, List<Object> a) {
        int room = num(a, 0);
        Store.Session s = store.session(str(a, 1), str(a, 3));
        Map<String, Object> data = store.join(s, room);
        if (c.room != room) {
            leave(c);
            c.session = s;
            c.room = room;
            store.enter(room, 1);
            Store.User u = store.user(s);
            if (u != null) toRoom(room, c, "JoinBroadcast", map("RoomUserInfo", store.roomUser(u, room)));
        }
        c.session = s;
        ok(c, "Join", store.gson.toJson(data));
    }

    /** Leaving a room (switching rooms or disconnecting): others get OutBroadcast. */
    private void leave(Conn c) {
        int room = c.room;
        if (room == 0) return;
        c.room = 0;
        store.enter(room, -1);
        Store.User u = store.user(c.session);
        if (u != null) toRoom(room, c, "OutBroadcast", map("RoomUserInfo", store.roomUser(u, room)));
    }

    /** The logged-in users in the sender's room, room admins first. */
    private void userList(Conn c, List<Object> a) {
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Conn o : conns.values()) {
            Store.User u = o.room != 0 && o.room == c.room ? store.user(o.session) : null;
            if (u != null && seen.add(u.User_ID)) list.add(store.roomUser(u, o.room));
        }
        list.sort(Comparator.comparing(m -> !(Boolean) m.get("RoomAdmin")));
        reply(c, "UserList", map("flag", "0", "Data", list));
    }

    /** Message(text) to the room, or Message(text, userId, isSecret): @ to the room, a whisper to the receiver only. */
    private void message(Conn c, List<Object> a) {
        Store.User u = me(c);
        String text = str(a, 0).trim();
        if (text.isEmpty()) throw new Store.Fail("不能发送空消息");
        Map<String, Object> d = map("Private", false, "Message", escape(text), "RoomUserInfo", store.roomUser(u, c.room));
        List<Conn> receiver = new ArrayList<>();
        if (a.size() > 1) {
            int id = num(a, 1);
            if (id == u.User_ID) throw new Store.Fail("不能对自己说");
            Store.User to = null;
            for (Conn o : conns.values()) {
                Store.User ou = o.room == c.room ? store.user(o.session) : null;
                if (ou != null && ou.User_ID == id) { receiver.add(o); to = ou; }
            }
            if (receiver.isEmpty()) throw new Store.Fail("对方不在房间里");
            d.put("Private", bool(a, 2));
            d.put("RoomUserInfo_Receiver", store.roomUser(to, c.room));
        }
        ok(c, "Message", d);
        if (Boolean.TRUE.equals(d.get("Private"))) {
            for (Conn o : receiver) o.client.sendEvent("MessageBroadcast", d);
        } else {
            toRoom(c.room, c, "MessageBroadcast", d);
        }
    }

    /** Horn("ROOM"|"SERVER", text): paid; a room horn goes to the room, a server horn to every room. */
    private void horn(Conn c, List<Object> a) {
        Store.User u = me(c);
        String mode = str(a, 0).toUpperCase(Locale.ROOT), text = str(a, 1).trim();
        if (text.isEmpty()) throw new Store.Fail("不能发送空消息");
        int before = store.level(u);
        Map<String, Object> d = store.horn(u, c.room, mode, escape(text));
        ok(c, "Horn", d);
        if (mode.equals("ROOM")) toRoom(c.room, c, "HornBroadcast", d);
        else toAll("HornBroadcast", d);
        levelUp(c, u, before);
    }

    /** Gift(giftId, count, anchorId, 1 shop | 2 backpack): Data is a JSON text; big gifts also run on every room's runway. */
    private void gift(Conn c, List<Object> a) {
        Store.User u = me(c);
        int before = store.level(u);
        Map<String, Object> d = store.gift(u, c.room, num(a, 0), num(a, 1), num(a, 2), num(a, 3));
        ok(c, "Gift", store.gson.toJson(d));
        Map<String, Object> shown = new LinkedHashMap<>(d);
        shown.remove("UserPackage");
        toRoom(c.room, c, "GiftBroadcast", shown);
        if (Integer.valueOf(1).equals(d.get("GiftStreamer"))) toAll("RunwayBroadcast", map("Type", "Gift", "Data", shown));
        levelUp(c, u, before);
    }

    private void pomeloPresent(Conn c, List<Object> a) {
        Map<String, Object> d = store.pomeloPresent(me(c), c.room, num(a, 0));
        ok(c, "PomeloPresent", d);
        toRoom(c.room, c, "PomeloPresentBroadcast", d);
    }

    /** Guardian(planId): paid; the room sees the new guardian, every room's runway shows it. */
    private void guardian(Conn c, List<Object> a) {
        Store.User u = me(c);
        int before = store.level(u);
        Map<String, Object> d = store.guard(u, c.room, num(a, 0));
        ok(c, "Guardian", d);
        toRoom(c.room, c, "GuardianBroadcast", map("RoomUserInfo", d.get("RoomUserInfo")));
        toAll("RunwayBroadcast", map("Type", "Guardian", "Data", map("RoomUserInfo", d.get("RoomUserInfo"),
                "RoomAnchorInfo", d.get("RoomAnchorInfo"), "CreateDate", d.get("CreateDate"))));
        levelUp(c, u, before);
    }

    /** Live(title) from the room's anchor: the push URL; viewers hear of it when the show starts. */
    private void live(Conn c, List<Object> a) {
        Store.User u = me(c);
        boolean started = store.live(u, c.room, str(a, 0));
        Map<String, Object> room = store.roomInfo(c.room);
        ok(c, "Live", map("Live_PUSH", store.push(u), "Live_URL", room.get("Live_URL")));
        if (started) toRoom(c.room, c, "LiveBroadcast", map("Type", "Live", "RoomInfo", room));
    }

    private void liveEnd(Conn c, List<Object> a) {
        if (store.liveEnd(me(c), c.room)) toRoom(c.room, c, "LiveBroadcast", map("Type", "LiveEnd", "RoomInfo", store.roomInfo(c.room)));
    }

    /** Spending that raised the level tells the whole room, the spender too. */
    private void levelUp(Conn c, Store.User u, int before) {
        if (store.level(u) > before) toRoom(c.room, null, "UserLevelBroadcast", map("RoomUserInfo", store.roomUser(u, c.room)));
    }

    private Store.User me(Conn c) {
        if (c.room == 0) throw new Store.Fail("请先进入房间");
        return store.me(c.session);
    }

    private void reply(Conn c, String event, Map<String, Object> payload) {
        c.client.sendEvent(event, payload);
    }

    private void ok(Conn c, String event, Object data) {
        reply(c, event, map("flag", "0", "message", "", "Data", data));
    }

    private void toRoom(int room, Conn except, String event, Object payload) {
        for (Conn o : conns.values()) if (o.room == room && o != except) o.client.sendEvent(event, payload);
    }

    private void toAll(String event, Object payload) {
        for (Conn o : conns.values()) if (o.room != 0) o.client.sendEvent(event, payload);
    }

    /** Chat text is shown as HTML by the screens: keep it as typed. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int num(List<Object> a, int i) {
        Object v = i < a.size() ? a.get(i) : null;
        return v instanceof Number ? ((Number) v).intValue() : Store.num(String.valueOf(v), "参数");
    }

    private static String str(List<Object> a, int i) {
        return i < a.size() && a.get(i) != null ? a.get(i).toString() : "";
    }

    private static boolean bool(List<Object> a, int i) {
        return i < a.size() && Boolean.parseBoolean(String.valueOf(a.get(i)));
    }
}
