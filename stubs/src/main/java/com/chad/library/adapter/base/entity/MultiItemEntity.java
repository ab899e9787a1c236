package com.chad.library.adapter.base.entity;

// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a data row that names its own
// item type, which BaseMultiItemQuickAdapter maps to a layout.

public interface MultiItemEntity {

    int getItemType();
}
