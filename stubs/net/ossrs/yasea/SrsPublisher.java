/*
 * Stand-in for yasea's SrsPublisher (a camera + RTMP publisher, i.e. a device: not rebuilt, not
 * served). It captures and sends no video. startPublish(url) opens a TCP connection to the URL's
 * host and port (1935 when none is given) on a background thread and reports onRtmpConnected
 * through the RtmpHandler on the main thread; the connection stays open as the "stream" until
 * stopPublish(). If the far end closes it first, onRtmpDisconnected is reported; if it cannot be
 * opened, the SrsNetworkHandler reports onNetworkWeak. Only the camera face is kept as state.
 */
package net.ossrs.yasea;

import com.seu.magicfilter.utils.MagicFilterType;

import net.ossrs.yasea.rtmp.RtmpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class SrsPublisher {
    private RtmpHandler rtmpHandler;
    private SrsNetworkHandler networkHandler;
    private int cameraId;

    /** The open publish connection, or null; a thread whose socket is no longer this one is stale. */
    private volatile Socket socket;

    public SrsPublisher(SrsCameraView cameraView) {
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
    }

    public void setNetworkHandler(SrsNetworkHandler handler) {
        networkHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setPreviewRotation(int rotation) {
    }

    public void setVideoHDMode() {
    }

    public void swithToSoftEncoder() {
    }

    public void resumeRecord() {
    }

    public void pauseRecord() {
    }

    public void stopRecord() {
    }

    public void stopEncode() {
    }

    public boolean switchCameraFilter(MagicFilterType type) {
        return true;
    }

    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public int getCamraId() {
        return cameraId;
    }

    public void startPublish(final String url) {
        stopPublish();
        final Socket s = new Socket();
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    URI uri = URI.create(url);
                    if (uri.getHost() == null) {
                        throw new IOException("no host in " + url);
                    }
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 10000);
                    if (socket != s) {
                        return;
                    }
                    connected = true;
                    RtmpHandler h = rtmpHandler;
                    if (h != null) {
                        h.notifyRtmpConnected("connected " + url);
                    }
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[1024];
                    while (in.read(buf) != -1) {
                        // 只等对端关闭
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // reported below
                } finally {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                if (socket == s) {
                    socket = null;
                    RtmpHandler h = rtmpHandler;
                    SrsNetworkHandler n = networkHandler;
                    if (connected && h != null) {
                        h.notifyRtmpDisconnected();
                    } else if (!connected && n != null) {
                        n.notifyNetworkWeak();
                    }
                }
            }
        }, "SrsPublisher").start();
    }

    public void stopPublish() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
