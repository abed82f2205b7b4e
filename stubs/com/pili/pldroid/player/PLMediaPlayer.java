/*
 * Stand-in for PLDroidPlayer's PLMediaPlayer (a video renderer, not served): the player that
 * PLVideoView hands to its listeners, with the info and error codes and listener types the app
 * uses. The error codes are the numbers the app's PhoneLookErrorListener switches on.
 */
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_404_NOT_FOUND = -875574520;
    public static final int ERROR_CODE_CONNECTION_REFUSED = -111;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;
    public static final int ERROR_CODE_EMPTY_PLAYLIST = -541478725;
    public static final int ERROR_CODE_STREAM_DISCONNECTED = -11;
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_UNAUTHORIZED = -825242872;
    public static final int ERROR_CODE_PREPARE_TIMEOUT = -2001;
    public static final int ERROR_CODE_READ_FRAME_TIMEOUT = -2002;
    public static final int ERROR_CODE_HW_DECODE_FAILURE = -2003;

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }
}
