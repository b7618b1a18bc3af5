/*
 * Binds each map of the caller's list to a cached cell and reads the values a tap will need into
 * final locals. Each bind sets a fresh click listener that starts PlayVideoActivity with that
 * cell's urls, id and title as extras. A recycled cell therefore always plays the entry it now
 * shows.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.play.PlayVideoActivity;

import java.util.List;
import java.util.Map;

/**
 * Cells of the live strip on the radio home: cover, title and host. A tap plays the live in
 * PlayVideoActivity, with hlsUrl as "url" and hlsLiveUrl as "url2", like the radio list rows.
 */
public class DtHomeHorizonAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public DtHomeHorizonAdapter(Context context, List<Map<String, Object>> list) {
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
            // Inflated without a parent, after which its three views are cached in a holder tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_dt_home_horizon_layout, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.item_dt_horizon_img);
            holder.title = (TextView) view.findViewById(R.id.item_dt_horizon_title);
            holder.name = (TextView) view.findViewById(R.id.item_dt_horizon_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Map<String, Object> map = list.get(position);
        // Every value is turned into a string by concatenation, so a missing key is shown, or
        // sent, as "null".
        final String title = "" + map.get("title");
        final String hlsUrl = "" + map.get("hlsUrl");
        final String hlsLiveUrl = "" + map.get("hlsLiveUrl");
        // Whole-number ids read back as "12.0" from the reply map.
        final String id = ("" + map.get("id")).replace(".0", "");
        holder.title.setText(title);
        holder.name.setText("" + map.get("nickName"));
        MyApplication.imageLoader.displayImage("" + map.get("imgUrl"), holder.cover, DisplayOptionUtil.optionsNoRounded);
        // Replaces the listener a recycled cell had, so each tap uses the values from this bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are keyed "url", "url2", "liveId" and "title", and PlayVideoActivity
                // must read the same keys.
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("url", hlsUrl);
                intent.putExtra("url2", hlsLiveUrl);
                intent.putExtra("liveId", id);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView cover;
        TextView title;
        TextView name;
    }
}
