// Stand-in for XPopup's BottomListPopupView (com.lxj.xpopup.impl.BottomListPopupView): a bottom
// popup whose layout holds a RecyclerView (id recyclerView) listing the strings as text rows; a tap
// reports the row to the OnSelectListener and dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final int bindLayoutId;
    private String[] data = new String[0];
    private OnSelectListener selectListener;

    /**
     * bindItemLayoutId is ignored, so every row is a plain TextView, unlike XPopup, which inflates
     * that layout for each row when it is not zero.
     */
    public BottomListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() { return bindLayoutId; }

    /**
     * title and iconIds are ignored, unlike XPopup, which shows the title above the list and an
     * icon beside each row.
     */
    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.data = data;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener l) {
        selectListener = l;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(getContext());
                int pad = (int) (15 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(15);
                tv.setTextColor(0xff333333);
                tv.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(data[position]);
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getBindingAdapterPosition();
                    if (selectListener != null) selectListener.onSelect(pos, data[pos]);
                    dismiss();
                });
            }

            @Override
            public int getItemCount() { return data.length; }
        });
    }
}
