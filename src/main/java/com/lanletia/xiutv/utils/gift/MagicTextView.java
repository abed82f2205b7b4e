/*
 * TextView for the gift combo count, with only the constructor that layouts use when inflating it.
 */
package com.lanletia.xiutv.utils.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 礼物连击数字控件
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
