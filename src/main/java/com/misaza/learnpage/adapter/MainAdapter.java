/*
 * Lists items as book rows showing each item's name, styled by read state. readStatus maps each
 * row position, written as a string key, to a boolean. Read rows get black text, no eye icon and
 * the book_2 background. Other rows get white text, the magicbook_jojo1 background and a running
 * eye animation.
 */
package com.misaza.learnpage.adapter;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;

public class MainAdapter extends BaseRecyclerAdapter {

    public LayoutInflater inflater;
    JSONObject readStatus;
    JSONArray items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.main_item, parent, false);
        itemView.setOnClickListener(this);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            JSONObject item = items.getJSONObject(position);
            itemViewHolder.textView.setText(item.getString("name"));
            // Position 3 looks up the key "3". A missing key reads as false, so that row is drawn
            // as unread.
            if(readStatus.getBooleanValue(position + "")) {
                itemViewHolder.textView.setTextColor(Color.BLACK);
                itemViewHolder.eyeView.setVisibility(View.GONE);
                itemViewHolder.container.setBackgroundResource(R.drawable.book_2);
            } else {
                // Both branches set the text colour, the eye's visibility and the background,
                // because a recycled holder keeps whatever the previous row set.
                itemViewHolder.eyeView.setVisibility(View.VISIBLE);
                itemViewHolder.textView.setTextColor(Color.WHITE);
                itemViewHolder.container.setBackgroundResource(R.drawable.magicbook_jojo1);
                // The cast on the next line needs eyeanimi to inflate to an Animatable drawable.
                itemViewHolder.eyeView.setImageResource(R.drawable.eyeanimi);
                ((Animatable)itemViewHolder.eyeView.getDrawable()).start();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
