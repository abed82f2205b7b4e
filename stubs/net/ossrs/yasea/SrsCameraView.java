/*
 * Stand-in for yasea's SrsCameraView (the camera preview of a device: not rebuilt, not served). A
 * plain view that shows no picture; SrsPublisher keeps the camera state.
 */
package net.ossrs.yasea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SrsCameraView extends View {

    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
