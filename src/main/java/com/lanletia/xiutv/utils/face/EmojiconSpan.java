package com.lanletia.xiutv.utils.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Shows one emoji drawable in place of its "[key]" text, scaled to the given height in pixels
 * with its aspect kept. The alignment is DynamicDrawableSpan's ALIGN_BOTTOM (0) or ALIGN_BASELINE
 * (1). The size of the text around it is not needed to draw it.
 */
public class EmojiconSpan extends DynamicDrawableSpan {
    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private Drawable mDrawable;

    public EmojiconSpan(Context context, int resourceId, int size, int alignment, int textSize) {
        super(alignment);
        mContext = context;
        mResourceId = resourceId;
        mSize = size;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            mDrawable = mContext.getResources().getDrawable(mResourceId);
            int height = mSize;
            int width = mDrawable.getIntrinsicHeight() > 0
                    ? height * mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight() : height;
            mDrawable.setBounds(0, 0, width, height);
        }
        return mDrawable;
    }
}
