/*
 * Stand-in for the live-streaming app's servers (not the product's real ones), its own small Java
 * program: HTTP form endpoints under /mobile/ (Http), the socket.io namespace /room (Room), in-memory
 * data seeded from seed.json with the real rules (Store), and plain stand-ins for the outside
 * sign-in and payment services the app is pointed at (Outside), and the TCP listener that the
 * anchor's publisher pushes to (Push, on a free port). All listen on 127.0.0.1 only.
 *
 * Start:  java -cp <classes and stubs/ resources>:<gson, netty-socketio and its deps> server.Server [httpPort] [socketPort]
 *         (defaults 8080 and 8081; 0 picks a free port). The app then uses
 *         SERVER_URL "http://127.0.0.1:<httpPort>/" and the socket URL "http://127.0.0.1:<socketPort>/room".
 *
 * Seeded accounts (seed.json; every password is 123456, kept and sent as its MD5 hex; log in with the
 * account name or the phone):
 *   aming     13800000001  阿明  user 10001, 200000 coins, level 7, VIP, a backpack of 20 玫瑰 and 5 么么哒
 *   xiaohong  13800000002  小红  user 10002, 500 coins, level 1 (too poor for a horn: flag -2)
 *   laowang                老王  user 10003, 5000000 coins, level 30, official admin, admin and guardian of room 20001
 *   tangtang               糖糖  anchor 20001, live at start (from the phone), tags 唱歌
 *   yueliang               月亮  anchor 20002, live at start, tags 跳舞
 *   ajie                   阿杰  anchor 20003, not live, tags 聊天
 *   xingxing               星星  anchor 20004, not live, tags 唱歌 聊天
 *   (no login)                 anchors 20005-20018, not live, without gifts (the hall's second page)
 * A phone registration's code is printed here as "[sms] <phone> code <code>", standing in for the SMS.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One running server: its HTTP and socket.io listeners over one store. */
public class Server {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Room room;
    private final Push push;
    private final int socketPort;

    private Server(HttpServer http, ExecutorService pool, Room room, Push push, int socketPort) {
        this.http = http;
        this.pool = pool;
        this.room = room;
        this.push = push;
        this.socketPort = socketPort;
    }

    /** Starts both listeners on 127.0.0.1; a port of 0 picks a free one. */
    public static Server start(int httpPort, int socketPort) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService pool = Executors.newCachedThreadPool();
        Push push = new Push(pool);
        Store store = new Store(http.getAddress().getPort(), push.port());
        http.createContext("/", new Http(store));
        http.setExecutor(pool);
        http.start();
        Room room = new Room(store, socketPort);
        try {
            Server server = new Server(http, pool, room, push, room.start());
            System.out.println("[server] http://127.0.0.1:" + server.httpPort() + "/ socket.io http://127.0.0.1:"
                    + server.socketPort() + "/room");
            return server;
        } catch (RuntimeException e) {
            push.stop();
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socketPort;
    }

    public void stop() {
        room.stop();
        push.stop();
        http.stop(0);
        pool.shutdownNow();
        System.out.println("[server] stopped");
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
    }
}
