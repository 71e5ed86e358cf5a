/*
 * Holds the four views of a contents row, each looked up by id once when the row is created.
 * ContentsAdapter can then fill the icon, both names and the read-progress text on every bind
 * without searching again.
 */
package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.learnpage.R;

 class ContentsViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView chinaNameView;
    public TextView otherNameView;
    public TextView pageNumberView;


    public ContentsViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_icon);
        chinaNameView = itemView.findViewById(R.id.tv_china_name);
        otherNameView = itemView.findViewById(R.id.tv_other_name);
        pageNumberView = itemView.findViewById(R.id.tv_page_number);
    }
}
