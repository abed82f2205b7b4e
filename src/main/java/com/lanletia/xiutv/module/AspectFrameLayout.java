/*
 * FrameLayout used as the video picture container, offering a single show mode, FULL, through
 * setShowMode.
 */
package com.lanletia.xiutv.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 视频画面容器：FULL 模式下画面铺满整个容器
public class AspectFrameLayout extends FrameLayout
{
    public enum SHOW_MODE
    {
        FULL
    }

    public AspectFrameLayout(Context context)
    {
        // Instances created in code pass no XML attributes.
        this(context, null);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE showMode)
    {
    }
}
