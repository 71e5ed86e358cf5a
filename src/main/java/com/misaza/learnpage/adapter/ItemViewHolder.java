package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaza.learnpage.R;

/**
 * Looks up the row's views once per inflate. The field types assume ll_c is a RelativeLayout and
 * that iv_eye and iv_icon are ImageViews in the layout.
 */
class ItemViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;

    public ImageView eyeView;

    public ImageView iconView;

    public TextView textView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ll_c);
        eyeView = itemView.findViewById(R.id.iv_eye);
        iconView = itemView.findViewById(R.id.iv_icon);
        textView = itemView.findViewById(R.id.tv_text);
    }
}
