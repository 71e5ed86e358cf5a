/*
 * Binds a JSONArray of titled entries to a sticky-header list, grouping neighbouring entries with
 * the same title under one header. The constructor scans the array once and writes a titleId into
 * every element; getHeaderId reads that id back and getHeaderView labels the header with the row's
 * title. getView shows the name and the second name for MApp.language, coloured by whether the
 * entry carries that language's record flag. The titleId values are written into the caller's
 * JSONObjects, so the array is changed in place, and nothing here reloads it after construction.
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

public class RecordListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    Context context;

    JSONArray data;

    /**
     * Title of the previous element while the constructor scans; compared against each element to
     * spot where a new run of titles begins.
     */
    String lastTitle = "";

    public RecordListAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        // Items sharing a title get the index of the first item of that title as header id
        int titleId = 0;
        // Only runs of equal titles that sit next to each other merge: titles A, A, B, B, B, A
        // give ids 0, 0, 2, 2, 2, 5, so a title that comes back later opens a new header.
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

        // Every row in a group has the same title, so any row of the group yields the same header
        // label.
        String info = data.getJSONObject(position).getString("title");
        holder.alphaTextView.setText(info);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // fastjson getIntValue reads a missing titleId as 0, so an element without one falls into
        // the first group.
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
            // Rows use item_contact_list, the same row layout as the other adapters, with the same
            // two text views.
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

        // Both branches set the colour on every bind, so a recycled row never keeps the colour of
        // its previous entry; flag 1 gives main_blue_light, anything else, a missing flag
        // included, gives font_gray.
        if (MApp.language == 0) {
            if (info.getIntValue("record") == 1) {
                holder.otherNameView.setTextColor(context.getResources().getColor(R.color.main_blue_light));
            } else {
                holder.otherNameView.setTextColor(context.getResources().getColor(R.color.font_gray));
            }
            // The second name is shown whatever the flag; only its colour depends on it.
            holder.otherNameView.setText(info.getString("englishName"));
        } else {
            if (info.getIntValue("record_ja") == 1) {
                holder.otherNameView.setTextColor(context.getResources().getColor(R.color.main_blue_light));
            } else {
                holder.otherNameView.setTextColor(context.getResources().getColor(R.color.font_gray));
            }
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
