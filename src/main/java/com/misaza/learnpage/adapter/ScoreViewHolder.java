package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.learnpage.R;

/**
 * Holds two name labels and a score image for one row. Binding fails if iv_scor is not an
 * ImageView in the layout.
 */
class ScoreViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView otherNameView;

    public ImageView scoreView;

    public ScoreViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        otherNameView = itemView.findViewById(R.id.tv_other_name);
        scoreView = itemView.findViewById(R.id.iv_scor);
    }
}
