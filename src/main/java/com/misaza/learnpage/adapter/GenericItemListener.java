/*
 * Callback handing a listener one typed item and its list position.
 */
package com.misaza.learnpage.adapter;

public interface GenericItemListener<T> {
    void onItemAction(T item, int position);
}
