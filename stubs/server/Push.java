/*
 * Stand-in for the stream ingest server that the anchor's publisher pushes to (not the product's
 * real one): a plain TCP listener on 127.0.0.1 that holds each publisher's connection open until
 * either side closes it. It takes no media; a live room's play URL is answered by Http.
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/** The push listener: one thread accepts, one thread per publisher reads until the end. */
class Push {
    private final ServerSocket listener;
    private final ExecutorService pool;
    private final Set<Socket> held = ConcurrentHashMap.newKeySet();

    Push(ExecutorService pool) {
        this.pool = pool;
        try {
            listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool.execute(this::accept);
    }

    int port() {
        return listener.getLocalPort();
    }

    private void accept() {
        while (true) {
            Socket s;
            try {
                s = listener.accept();
            } catch (IOException e) {
                return;
            }
            held.add(s);
            System.out.println("[push] publisher connected");
            pool.execute(() -> {
                try (s) {
                    s.getInputStream().transferTo(OutputStream.nullOutputStream());
                } catch (IOException ignored) {
                }
                held.remove(s);
                System.out.println("[push] publisher gone");
            });
        }
    }

    void stop() {
        try {
            listener.close();
            for (Socket s : held) s.close();
        } catch (IOException ignored) {
        }
    }
}
