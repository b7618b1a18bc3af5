/*
 * Turns open-class maps into grid cells showing a cover, a type label, a title and a viewer count.
 * getView reuses cells through ViewHolder and asks label for the type text. Numeric values may
 * have been parsed as doubles, so each one is turned into a string with ".0" removed before it is
 * compared or shown.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;
import java.util.Map;

/**
 * Grid cells of the open classes: cover, video/audio label, title and viewer count. Values come from
 * the reply maps, where numbers may read as "3.0".
 */
public class OpenClassAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public OpenClassAdapter(Context context, List<Map<String, Object>> list) {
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
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_zhibo_grid_layout, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.item_zhibo_img);
            holder.status = (TextView) view.findViewById(R.id.item_zhibo_status);
            holder.title = (TextView) view.findViewById(R.id.item_zhibo_title);
            holder.count = (TextView) view.findViewById(R.id.item_zhibo_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Map<String, Object> map = list.get(position);
        // label is protected, so a subclass can supply different type text for its own cells.
        holder.status.setText(label(map));
        holder.title.setText("" + map.get("title"));
        // A userCount of 15.0 reads as "15.0" and shows as 15.
        holder.count.setText(("" + map.get("userCount")).replace(".0", ""));
        MyApplication.imageLoader.displayImage("" + map.get("cover"), holder.cover, DisplayOptionUtil.optionsNoRounded);
        return view;
    }

    /**
     * Open classes are labelled by type only, like their header card.
     */
    protected String label(Map<String, Object> map) {
        // A liveType of 1.0 becomes "1"; a missing key becomes "null", which matches neither case.
        String liveType = ("" + map.get("liveType")).replace(".0", "");
        if (liveType.equals("1")) {
            return "视频";
        } else if (liveType.equals("2")) {
            return "音频";
        }
        // Any other type, including a missing one, gets an empty label.
        return "";
    }

    class ViewHolder {
        ImageView cover;
        TextView status;
        TextView title;
        TextView count;
    }
}
