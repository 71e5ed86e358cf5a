package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.learnpage.R;

/**
 * Holds two name labels and a score image for one row. The cast fails if iv_scor is not an
 * ImageView in the layout.
 */
class ScoreViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView otherNameView;

    public ImageView scoreView;

    public ScoreViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        otherNameView = (TextView) itemView.findViewById(R.id.tv_other_name);
        scoreView = (ImageView) itemView.findViewById(R.id.iv_scor);
    }
}
