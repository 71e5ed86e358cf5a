/*
 * Lists devices from a JSON array, with one item_blue row per entry showing its deviceName and
 * deviceAddress. setDevices swaps in a new array and redraws every row. Taps go through the base
 * class's position-tag click path.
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

public class BlueAdapter extends BaseRecyclerAdapter {
    Context context;
    public LayoutInflater inflater;
    JSONArray devices = new JSONArray();

    int[] starIcons = {R.drawable.coursedetail_icon_star_undone, R.drawable.coursedetail_icon_star_one, R.drawable.coursedetail_icon_star_two,
            R.drawable.coursedetail_icon_star_three};

    public BlueAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given array by reference and rebinds all rows. It must not be null, because
     * getItemCount calls size on it.
     */
    public void setDevices(JSONArray devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Returns the array this adapter holds, which is the same object passed to setDevices.
     */
    public JSONArray getDevices() {
        return devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.item_blue, parent, false);
        // The adapter is the click listener, so BaseRecyclerAdapter.onClick can report the row's
        // position.
        itemView.setOnClickListener(this);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sets the position tag that onClick reads.
        super.onBindViewHolder(holder, position);
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            JSONObject sonObject = devices.getJSONObject(position);
            deviceViewHolder.nameView.setText(sonObject.getString("deviceName"));
            deviceViewHolder.addressView.setText(sonObject.getString("deviceAddress"));
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
