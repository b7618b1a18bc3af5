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
 * Subject tags of the live filter dialog, as sent by the server, in equal-width cells. Several
 * can be selected; a tag whose TagInfo is selected starts selected.
 */
public class DialogZbGridAdapter extends BaseAdapter {

    private Context context;
    private List<TagInfo> list;

    public DialogZbGridAdapter(Context context, List<TagInfo> list) {
        this.context = context;
        this.list = list;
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
        TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.item_zb_grid_layout, parent, false);
        TagInfo tagInfo = list.get(position);
        text.setText(tagInfo.getText());
        text.setSelected(tagInfo.isSelect());
        return text;
    }
}
