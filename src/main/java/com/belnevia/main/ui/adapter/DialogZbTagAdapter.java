/*
 * Draws each TagInfo as a single TextView taken from the row layout, with the tag's text and
 * selected state.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.TagInfo;

import java.util.List;

/**
 * Option tags of the live filter dialog (audio/video, live/preview/replay). A tag whose TagInfo is
 * selected starts selected; the selected look comes from the tag's state-list background.
 */
public class DialogZbTagAdapter extends BaseAdapter {

    private Context context;
    private List<TagInfo> list;
    /**
     * Holds the default tag layout, or the one a subclass passes through the protected
     * constructor.
     */
    private int layout;

    public DialogZbTagAdapter(Context context, List<TagInfo> list) {
        this(context, list, R.layout.item_zb_tag_layout);
    }

    /**
     * Lets a subclass such as the grid variant keep this binding with a different cell layout.
     */
    protected DialogZbTagAdapter(Context context, List<TagInfo> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh view is inflated on each call and the recycled one is ignored. The layout's root
        // must therefore be a TextView for this cast to hold.
        TextView text = (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
        TagInfo tagInfo = list.get(position);
        text.setText(tagInfo.getText());
        text.setSelected(tagInfo.isSelect());
        return text;
    }
}
