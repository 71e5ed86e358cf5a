/*
 * Callback receiving the clicked row's view and its list position.
 */
package com.misaza.learnpage.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
