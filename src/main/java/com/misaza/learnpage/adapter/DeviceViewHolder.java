/*
 * Holds the name and address views of a device row; the address goes into the view with id
 * tv_other_name.
 */
package com.misaza.learnpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misaza.learnpage.R;

 class DeviceViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView addressView;


    public DeviceViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        addressView = itemView.findViewById(R.id.tv_other_name);
    }
}
