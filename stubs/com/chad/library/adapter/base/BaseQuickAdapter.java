/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: the project's own small replacement,
 * written from how the app's adapters use it. A RecyclerView adapter over a list: convert() binds each
 * row, an optional header comes first, and a load-more row comes last while more rows may come.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    private final int layoutResId;
    private List<T> mData;
    private LinearLayout headerLayout;
    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loadEndGone;
    private boolean openAnimation;
    private int lastAnimatedPosition = -1;

    /** Asked for the next page when the load-more row comes into view. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the rows; a list that had ended may load more again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreView != null) loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        addData(Collections.singletonList(data));
    }

    public void addData(Collection<? extends T> newData) {
        int hadLoadMore = getLoadMoreViewCount();
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - newData.size(), newData.size());
        if (hadLoadMore == 0 && getLoadMoreViewCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /** Puts the view in the header row at position 0, above all data rows. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) notifyItemInserted(0);
    }

    /** Rows fade in the first time they are shown. */
    public void openLoadAnimation() {
        openAnimation = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** The page asked for has come; the next one is asked for when the load-more row shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT, false);
    }

    /** No more pages: the load-more row shows its end view, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreStatus(LoadMoreView.STATUS_END, gone);
    }

    private void setLoadMoreStatus(int status, boolean gone) {
        if (loadMoreView == null) return;
        int before = getLoadMoreViewCount();
        loadMoreView.setLoadMoreStatus(status);
        loadEndGone = gone;
        int after = getLoadMoreViewCount();
        int position = getHeaderLayoutCount() + mData.size();
        if (before == 1 && after == 1) notifyItemChanged(position);
        else if (before == 1) notifyItemRemoved(position);
        else if (after == 1) notifyItemInserted(position);
    }

    private int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || loadMoreView == null || mData.isEmpty()) return 0;
        return loadEndGone && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) return HEADER_VIEW;
        if (index < mData.size()) return getDefItemViewType(index);
        return LOADING_VIEW;
    }

    /** View type of the data row at this index of getData(). */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Layout of the data rows of this view type. */
    int getLayoutResId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW) {
            view = headerLayout;
        } else {
            int layout = viewType == LOADING_VIEW ? loadMoreView.getLayoutId() : getLayoutResId(viewType);
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                loadMoreView.convert(holder);
                // The row is in view: ask once for the next page, after this layout pass.
                if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                    loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                    final RequestLoadMoreListener listener = loadMoreListener;
                    holder.itemView.post(listener::onLoadMoreRequested);
                }
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        int position = holder.getLayoutPosition();
        if (openAnimation && type != HEADER_VIEW && type != LOADING_VIEW && position > lastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = position;
        }
    }

    /** In a grid the header and load-more rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == LOADING_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
