// Stand-in for the BaseRecyclerViewAdapterHelper library (not served here): only the members this app calls, doing the work its callers expect.
package com.chad.library.adapter.base.entity;

/** An item that says which row layout (type) it uses in a BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
