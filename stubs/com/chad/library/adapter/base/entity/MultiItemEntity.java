/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: the project's own small replacement,
 * written from how the app uses it. A row of a BaseMultiItemQuickAdapter reports its view type here.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
