// Stand-in for recycler-view-divider's BaseDividerItemDecoration
// (com.fondesa.recyclerviewdivider.BaseDividerItemDecoration): an ItemDecoration that adds itself to
// and removes itself from a RecyclerView.
package com.fondesa.recyclerviewdivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDividerItemDecoration extends RecyclerView.ItemDecoration {
    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    public void removeFrom(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
    }
}
