/*
 * Gives RecyclerView adapters a shared way to report row taps. Subclasses register the adapter
 * itself as each row's click listener and call super when binding, so every row view carries its
 * position as a tag. onClick reads that tag back and hands it, with the view, to the registered
 * OnItemClickListener.
 */
package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private OnItemClickListener itemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onClick reports this tag, so subclasses must call super when binding. It holds the
        // position from the row's most recent bind.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        Log.e("hh", this.itemClickListener + "点击ITEM" + v.getId());
        if (this.itemClickListener != null && v != null) {
            this.itemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        Log.e("hh", this.itemClickListener + "setOnItemClickListener " + this.getClass().getName());
    }
}
