/*
 * Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView: the project's own small replacement,
 * written from how the app uses it. Describes the row shown at the end of a list while more rows may
 * come: its layout and the child views shown while loading, after a failure and at the end.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** Shows the end view once the list has ended, else the loading view (the next page may come). */
    public void convert(BaseViewHolder holder) {
        boolean end = loadMoreStatus == STATUS_END;
        holder.getView(getLoadingViewId()).setVisibility(end ? View.GONE : View.VISIBLE);
        holder.getView(getLoadFailViewId()).setVisibility(View.GONE);
        holder.getView(getLoadEndViewId()).setVisibility(end ? View.VISIBLE : View.GONE);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
