/*
 * Shows a table of contents. Each row shows a content entry's icon, its name, and an English or
 * Japanese second name chosen by MApp.language. Each row also shows a read-progress line counted
 * from the entry list that MApp.dictionary holds under that name. setContents also counts into
 * readCount how many content entries are themselves flagged as read. Row taps reach the listener
 * through the base class's position tag.
 */
package com.misaza.learnpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;
import com.misaza.learnpage.application.MApp;

public class ContentsAdapter extends BaseRecyclerAdapter {
    Context context;
    public LayoutInflater inflater;
    JSONArray contents = new JSONArray();
    int readCount = 0;

    public ContentsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setContents(JSONArray contents) {
        this.contents = contents;
        this.readCount = 0;
        // For each entry, reads the flag "record_ja" when language is 1 and "record" otherwise.
        // Only a value of exactly 1 adds to the count, so a missing flag, read as 0, counts as
        // unread.
        for(int i = 0; i < this.contents.size(); i++) {
            JSONObject sonObject = this.contents.getJSONObject(i);
            String status = "record";
            if(MApp.language == 1) {
                status = "record_ja";
            }
            if(sonObject.getIntValue(status) == 1) {
                this.readCount++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.contents_small_item, parent, false);
        itemView.setOnClickListener(this);
        return new ContentsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ContentsViewHolder) {
            ContentsViewHolder contentsViewHolder = (ContentsViewHolder) holder;
            JSONObject sonObject = contents.getJSONObject(position);
            // imgId holds a drawable resource id.
            contentsViewHolder.iconView.setImageResource(sonObject.getIntValue("imgId"));
            contentsViewHolder.chinaNameView.setText(sonObject.getString("name"));
            // Language 0 shows enName, and any other value shows jaName.
            if(MApp.language == 0) {
                contentsViewHolder.otherNameView.setText(sonObject.getString("enName"));
            } else {
                contentsViewHolder.otherNameView.setText(sonObject.getString("jaName"));
            }
            // The dictionary is keyed by the content's name. Each entry's read flag is chosen with
            // the same language rule as in setContents.
            JSONArray entries = MApp.dictionary.getJSONArray(sonObject.getString("name"));
            int realCount = 0;
            for(int j = 0; j < entries.size(); j++) {
                JSONObject entry = entries.getJSONObject(j);
                String status = "record";
                if(MApp.language == 1) {
                    status = "record_ja";
                }
                if(entry.getIntValue(status) == 1) {
                    realCount++;
                }
            }
            // Example: 3 of 10 read gives "已读3条/共10条". first is 3, the first 条, so the first span
            // covers index 2 up to 3, which is the count "3". last is 5, the 共, and the second
            // span ends at length minus one, 8, so it colours "共10" and leaves the final 条 plain.
            // More digits shift both indexes the same way.
            String str = "已读" + realCount + "条/共" + entries.size() + "条";
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            int first = str.indexOf("条");
            int last = str.indexOf("共");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_blue_light)), 2, first, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_blue_light)), last, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentsViewHolder.pageNumberView.setText(builder);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
