/*
 * Stand-in for yasea's SrsPublisher (a camera + RTMP publisher, i.e. a device: not rebuilt, not
 * served). It captures and sends no video. startPublish(url) opens a TCP connection to the URL's
 * host and port (1935 when none is given) on a background thread and reports onRtmpConnecting,
 * then onRtmpConnected, through the RtmpHandler on the main thread; the connection stays open as
 * the "stream" until stopPublish(), which reports onRtmpStopped. If the far end closes it first,
 * onRtmpDisconnected is reported; if it cannot be opened, the SrsNetworkHandler reports
 * onNetworkWeak. The camera face and filter are only kept as state.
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
    private final SrsCameraView cameraView;
    private RtmpHandler rtmpHandler;
    private SrsRecordHandler recordHandler;
    private SrsNetworkHandler networkHandler;

    private int previewWidth, previewHeight, outputWidth, outputHeight, previewRotation;
    private boolean hdMode, softEncoder, encoding, recordPaused;
    private int cameraId;
    private MagicFilterType filter = MagicFilterType.NONE;

    /** The open publish connection, or null; a thread whose socket is no longer this one is stale. */
    private volatile Socket socket;
    private volatile boolean publishing;

    public SrsPublisher(SrsCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        recordHandler = handler;
    }

    public void setNetworkHandler(SrsNetworkHandler handler) {
        networkHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setOutputResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setPreviewRotation(int rotation) {
        previewRotation = rotation;
    }

    public void setVideoHDMode() {
        hdMode = true;
    }

    public void swithToSoftEncoder() {
        softEncoder = true;
    }

    public void resumeRecord() {
        recordPaused = false;
    }

    public void pauseRecord() {
        recordPaused = true;
    }

    public void stopRecord() {
        recordPaused = false;
    }

    public void stopEncode() {
        encoding = false;
    }

    public boolean switchCameraFilter(MagicFilterType type) {
        filter = type;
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
        encoding = true;
        publishing = true;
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
                    RtmpHandler h = rtmpHandler;
                    if (h != null) {
                        h.notifyRtmpConnecting("connecting " + url);
                    }
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 10000);
                    if (socket != s) {
                        return;
                    }
                    connected = true;
                    h = rtmpHandler;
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
                    publishing = false;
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
        if (publishing) {
            publishing = false;
            RtmpHandler h = rtmpHandler;
            if (h != null) {
                h.notifyRtmpStopped();
            }
        }
    }
}
