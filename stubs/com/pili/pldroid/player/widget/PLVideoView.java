/*
 * Stand-in for PLDroidPlayer's PLVideoView (a video renderer: not rebuilt, not served). It draws no
 * video. start() probes the stream: an HTTP GET of the path on a background thread, with the
 * "timeout" / "get-av-frame-timeout" options as connect / read timeouts. A 2xx answer is reported
 * as the first frame (OnInfoListener, MEDIA_INFO_VIDEO_RENDERING_START); anything else goes to
 * OnErrorListener with the player's code: a path that is no http(s) URL -> ERROR_CODE_INVALID_URI,
 * 404 -> ERROR_CODE_404_NOT_FOUND, 401/403 -> ERROR_CODE_UNAUTHORIZED, refused ->
 * ERROR_CODE_CONNECTION_REFUSED, timeout -> ERROR_CODE_CONNECTION_TIMEOUT, other failures ->
 * ERROR_CODE_IO_ERROR. Listeners run on the main thread. pause() and stopPlayback() drop a probe
 * still running; stopPlayback() also forgets the path, so start() needs a new setVideoPath().
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class PLVideoView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options = new AVOptions();
    private String path;
    private boolean started;
    /** Bumped by every stop, so a probe that ends after it reports nothing. */
    private int generation;

    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener l) {
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setVideoPath(String path) {
        stop();
        this.path = path;
    }

    public void start() {
        if (path == null || started) {
            return;
        }
        started = true;
        final int gen = generation;
        final String url = path;
        final int connectTimeout = options.getInteger("timeout", 10000);
        final int readTimeout = options.getInteger("get-av-frame-timeout", 10000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = probe(url, connectTimeout, readTimeout);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (result == 0) {
                            if (onInfoListener != null) {
                                onInfoListener.onInfo(player, PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                            }
                        } else {
                            started = false;
                            if (onErrorListener != null) {
                                onErrorListener.onError(player, result);
                            }
                        }
                    }
                });
            }
        }, "PLVideoView-probe").start();
    }

    /** Returns 0 when the stream answers, else the player's error code. */
    private static int probe(String url, int connectTimeout, int readTimeout) {
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            String protocol = u.getProtocol();
            if (!"http".equals(protocol) && !"https".equals(protocol) || u.getHost().isEmpty()) {
                return PLMediaPlayer.ERROR_CODE_INVALID_URI;
            }
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                return 0;
            } else if (code == 404) {
                return PLMediaPlayer.ERROR_CODE_404_NOT_FOUND;
            } else if (code == 401 || code == 403) {
                return PLMediaPlayer.ERROR_CODE_UNAUTHORIZED;
            }
            return PLMediaPlayer.ERROR_CODE_IO_ERROR;
        } catch (java.net.MalformedURLException e) {
            return PLMediaPlayer.ERROR_CODE_INVALID_URI;
        } catch (ConnectException e) {
            return PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED;
        } catch (SocketTimeoutException e) {
            return PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT;
        } catch (IOException | RuntimeException e) {
            return PLMediaPlayer.ERROR_CODE_IO_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void pause() {
        stop();
    }

    public void stopPlayback() {
        stop();
        path = null;
    }

    private void stop() {
        started = false;
        generation++;
    }
}
