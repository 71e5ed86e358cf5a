/*
 * Lists search results, with one item_contact_list row per entry showing its name; taps are
 * reported by position through the base class. This class has no setter for inflater or contents
 * and never assigns them. Code with access to the public inflater and the package-visible contents
 * must set both before the list asks for rows.
 */
package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;

public class ContentsSearchAdapter extends BaseRecyclerAdapter {
    public LayoutInflater inflater;
    JSONArray contents;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.item_contact_list, parent, false);
        itemView.setOnClickListener(this);
        return new SearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Keeps the position tag that onClick reports.
        super.onBindViewHolder(holder, position);
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            JSONObject sonObject = contents.getJSONObject(position);
            searchViewHolder.nameView.setText(sonObject.getString("name"));
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
