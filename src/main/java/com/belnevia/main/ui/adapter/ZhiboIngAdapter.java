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
 * Grid cells of the user's lives: cover, status label, title and viewer count. Values come from
 * the reply maps, where numbers may read as "3.0".
 */
public class ZhiboIngAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public ZhiboIngAdapter(Context context, List<Map<String, Object>> list) {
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
        String liveStatus = ("" + map.get("liveStatus")).replace(".0", "");
        String liveType = ("" + map.get("liveType")).replace(".0", "");
        // Same precedence as the header card: preview and live show their status, others their
        // type.
        if (liveStatus.equals("2")) {
            holder.status.setText("预告");
        } else if (liveStatus.equals("3")) {
            holder.status.setText("直播中");
        } else if (liveType.equals("1")) {
            holder.status.setText("视频");
        } else if (liveType.equals("2")) {
            holder.status.setText("音频");
        } else {
            holder.status.setText("");
        }
        holder.title.setText("" + map.get("title"));
        holder.count.setText(("" + map.get("userCount")).replace(".0", ""));
        MyApplication.imageLoader.displayImage("" + map.get("cover"), holder.cover, DisplayOptionUtil.optionsNoRounded);
        return view;
    }

    class ViewHolder {
        ImageView cover;
        TextView status;
        TextView title;
        TextView count;
    }
}
