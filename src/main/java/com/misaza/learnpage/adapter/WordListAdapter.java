/*
 * Binds a JSONArray of titled words to a sticky-header list, grouping neighbouring words with the
 * same title under one header, and can be reloaded through setData. assignTitleIds stamps each
 * element with the index of the first element of its run of equal titles; it runs in the
 * constructor and again in setData before notifyDataSetChanged, so getHeaderId reads ids written
 * for the current array. getView shows the name and, by MApp.language, the English or Japanese
 * second name, with no flag or colour logic.
 */
package com.misaza.learnpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;
import com.misaza.learnpage.application.MApp;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WordListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    Context context;

    JSONArray data;

    /**
     * Kept as a field, so it carries the last title of one array into the next scan; the first
     * element still gets id 0 either way, since titleId starts at 0.
     */
    String lastTitle = "";

    public WordListAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        assignTitleIds();
    }

    public void setData(JSONArray _data) {
        data = _data;
        // Ids are written before notifyDataSetChanged so that when the list re-queries headers
        // every element already has its titleId.
        assignTitleIds();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array, not a copy; edits to its elements change what later binds
     * show.
     */
    public JSONArray getData() {
        return data;
    }

    // Items sharing a title get the index of the first item of that title as header id
    private void assignTitleIds() {
        int titleId = 0;
        // Ids are positions, not counts: titles A, A, B, C, C give 0, 0, 2, 3, 3, so neighbouring
        // groups never share an id.
        for (int i = 0; i < data.size(); i++) {
            JSONObject info = data.getJSONObject(i);
            String gTitle = info.getString("title");
            if (!lastTitle.equals(gTitle)) {
                titleId = i;
                lastTitle = gTitle;
                info.put("titleId", titleId);
            } else {
                info.put("titleId", titleId);
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_head, parent, false);
            holder = new HeaderHolder();
            holder.alphaTextView = convertView.findViewById(R.id.alpha_text_view);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        String info = data.getJSONObject(position).getString("title");
        holder.alphaTextView.setText(info);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // fastjson getIntValue reads a missing titleId as 0, putting such an element in the first
        // group.
        return data.getJSONObject(position).getIntValue("titleId");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.getJSONObject(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
            holder = new ItemHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.otherNameView = convertView.findViewById(R.id.tv_other_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        JSONObject info = data.getJSONObject(position);
        holder.nameView.setText(info.getString("name"));
        // Language 0 shows englishName, any other value shows jaName; the text is set on every
        // bind, so recycled rows are overwritten.
        if (MApp.language == 0) {
            holder.otherNameView.setText(info.getString("englishName"));
        } else {
            holder.otherNameView.setText(info.getString("jaName"));
        }
        return convertView;
    }

    private static final class HeaderHolder {
        public TextView alphaTextView;
    }

    private static final class ItemHolder {
        TextView nameView;
        TextView otherNameView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
}
