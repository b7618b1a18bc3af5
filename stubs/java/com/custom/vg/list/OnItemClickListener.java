/*
 * Stand-in for com.custom.vg.list.OnItemClickListener (a tag-list library that no registry
 * serves). CustomListView is not an AdapterView, so parent is null; view is the adapter's item
 * view that was tapped.
 */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
