/*
 * Tells the list library's load-more footer which layout to inflate and which views inside
 * module_loadmore stand for loading, failed and all-loaded.
 */
package com.lanletia.xiutv.module;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lanletia.xiutv.R;

/**
 * 列表底部的加载更多视图：加载中、加载失败、已全部加载
 */
public class Module_LoadMoreView extends LoadMoreView
{
    @Override
    public int getLayoutId() { return R.layout.module_loadmore; }

    @Override
    protected int getLoadingViewId() { return R.id.vLoadMore_Loading; }

    @Override
    protected int getLoadFailViewId() { return R.id.vLoadMore_Fail; }

    @Override
    protected int getLoadEndViewId() { return R.id.vLoadMore_End; }
}
