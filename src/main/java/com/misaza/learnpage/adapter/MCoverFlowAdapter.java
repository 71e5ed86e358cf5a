/*
 * Shows cover images, one layout_coverflow_item row per data entry, each loaded by Glide from the
 * entry's imgId drawable resource. Unlike the adapters built on BaseRecyclerAdapter, it does not
 * use a position tag. Each bind attaches a new click listener that passes the entry's JSON object
 * and the holder's current adapter position to a GenericItemListener.
 */
package com.misaza.learnpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.misaza.learnpage.R;

/**
 * data must be set before the RecyclerView uses this adapter, and the listener must be set before
 * any item is tapped. context is taken from the RecyclerView when the first row is created.
 */
public class MCoverFlowAdapter extends RecyclerView.Adapter {
    JSONArray data;
    private Context context;
    GenericItemListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CoverViewHolder.
        bindCoverViewHolder((CoverViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCoverViewHolder(parent, viewType);

    }

    public void setOnClick(GenericItemListener listener) {
        this.listener = listener;
    }

    public CoverViewHolder createCoverViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so later binds can hand it to Glide.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_coverflow_item, parent, false);
        return new CoverViewHolder(v);
    }

    public void bindCoverViewHolder(final CoverViewHolder holder, int position) {
        if(data.size() != 0) {
            // Because getItemCount is data.size(), position is always below the size. The modulo
            // therefore returns position itself, and item and tempItem are the same entry; with 5
            // entries, position 3 maps to 3.
            final JSONObject item = data.getJSONObject(position % data.size());
            if (item != null) {
                final JSONObject tempItem = data.getJSONObject(position);
                Glide.with(context).load(Integer.valueOf(tempItem.getIntValue("imgId"))).into(holder.coverImage);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time, so it reflects changes made
                        // since the bind. It is RecyclerView.NO_POSITION when the holder's
                        // position cannot be determined.
                        listener.onItemAction(item, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        public CoverViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img);
        }
    }
}
