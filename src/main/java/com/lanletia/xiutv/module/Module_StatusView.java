/*
 * Plain View with the two constructors needed to create it from code or from a layout; the
 * code-only one passes null attributes.
 */
package com.lanletia.xiutv.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 底部导航栏的状态条（Module_Footer 中的 mFooterStatus）
 */
public class Module_StatusView extends View
{
    // 初始化
    public Module_StatusView(Context context)
    {
        this(context, null);
    }

    // 初始化
    public Module_StatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
