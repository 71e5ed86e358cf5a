/*
 * Holds the single name view of a search-result row, looked up by id once when the row is created.
 */
package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misaza.learnpage.R;

 class SearchViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;


    public SearchViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
    }
}
