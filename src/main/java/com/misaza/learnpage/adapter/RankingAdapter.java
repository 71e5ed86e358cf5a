/*
 * Lists scored entries, one item_ranking row each, showing the entry's name, a second name and a
 * star image. MApp.language 1 picks jaName and the record_scor_ja score; any other value picks
 * englishName and record_scor. Taps reach the listener by position through the base class.
 */
package com.misaza.learnpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;
import com.misaza.learnpage.application.MApp;

public class RankingAdapter extends BaseRecyclerAdapter {
    Context context;
    public LayoutInflater inflater;
    JSONArray rankings = new JSONArray();

    /**
     * Indexed by star count from 0 to 3, running from the undone icon to three stars.
     */
    int[] starIcons = {R.drawable.coursedetail_icon_star_undone, R.drawable.coursedetail_icon_star_one, R.drawable.coursedetail_icon_star_two,
            R.drawable.coursedetail_icon_star_three};

    public RankingAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list by reference and redraws every row. It must not be null, because getItemCount
     * calls size on it.
     */
    public void setRankings(JSONArray rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.item_ranking, parent, false);
        itemView.setOnClickListener(this);
        return new ScoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ScoreViewHolder) {
            ScoreViewHolder scoreViewHolder = (ScoreViewHolder) holder;
            JSONObject sonObject = rankings.getJSONObject(position);
            scoreViewHolder.nameView.setText(sonObject.getString("name"));
            if(MApp.language == 1) {
                scoreViewHolder.otherNameView.setText(sonObject.getString("jaName"));
                // The score indexes starIcons directly, so it must be between 0 and 3. A missing
                // score reads as 0 and shows the undone icon; 4 or more throws
                // ArrayIndexOutOfBoundsException.
                int star = sonObject.getIntValue("record_scor_ja");
                scoreViewHolder.scoreView.setImageResource(starIcons[star]);
            } else {
                scoreViewHolder.otherNameView.setText(sonObject.getString("englishName"));
                int star = sonObject.getIntValue("record_scor");
                scoreViewHolder.scoreView.setImageResource(starIcons[star]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }
}
