/*
 * Stand-in for com.custom.vg.list.CustomAdapter (a tag-list library that no registry serves):
 * the framework's BaseAdapter, so notifyDataSetChanged redraws the CustomListView it feeds.
 */
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
