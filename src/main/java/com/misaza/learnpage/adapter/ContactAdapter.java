/*
 * Binds a fastjson JSONArray of entries to a sticky-header list, one row per element, showing each
 * entry's name plus a second name for the current MApp.language when the entry is flagged for that
 * language. Every position reports header id 0, so the whole list sits under a single header whose
 * label is set blank. setData swaps the array and notifies the list, which then re-reads getCount
 * and rebinds visible rows.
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

public class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    Context context;

    /**
     * Each element is read as a JSONObject by position, and getCount returns its size, so the
     * array must be set before the list asks for rows.
     */
    JSONArray data;

    public ContactAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The whole array is replaced rather than merged; notifyDataSetChanged makes the list drop its
     * old row count and bind again from the new data.
     */
    public void setData(JSONArray _data) {
        data = _data;
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // A recycled header already carries its HeaderHolder in its tag, so findViewById runs only
        // when a header is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_head, parent, false);
            holder = new HeaderHolder();
            holder.alphaTextView = convertView.findViewById(R.id.alpha_text_view);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        JSONObject info = data.getJSONObject(position);
        // The header text is empty whatever the position.
        holder.alphaTextView.setText("");
        return convertView;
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
    public long getHeaderId(int position) {
        // Every position shares id 0, so the list treats all rows as one section under one header.
        return 0;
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
        holder.otherNameView.setText("");

        // MApp.language picks the flag and the second name read: 0 uses favorite and englishName,
        // any other value uses favorite_ja and jaName.
        if (MApp.language == 0) {
            // getIntValue reads a missing flag as 0, so the second name is shown only when the
            // flag is exactly 1; a reused row is cleared above.
            if (info.getIntValue("favorite") == 1) {
                holder.otherNameView.setText(info.getString("englishName"));
            }
        } else {
            if (info.getIntValue("favorite_ja") == 1) {
                holder.otherNameView.setText(info.getString("jaName"));
            }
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
        // The position doubles as the id, so ids do not follow an entry across setData.
        return position;
    }
}
