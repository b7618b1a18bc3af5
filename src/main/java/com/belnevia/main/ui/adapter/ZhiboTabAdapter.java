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
import com.belnevia.main.util.Utils;

/**
 * The four tabs of the live-class home, in the order of its fragments: live now, open classes,
 * private-school classes, my classes. The tab at cur_pos is drawn green and underlined.
 */
public class ZhiboTabAdapter extends BaseAdapter {

    private static final String[] TABS = {"直播中", "公开课", "私塾班", "我的课程"};
    private Context context;
    private int cur_pos = 0;

    public ZhiboTabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not redraw; the caller calls notifyDataSetChanged.
     */
    public void setCur_pos(int cur_pos) {
        this.cur_pos = cur_pos;
    }

    public int getCur_pos() {
        return cur_pos;
    }

    @Override
    public int getCount() {
        return TABS.length;
    }

    @Override
    public Object getItem(int position) {
        return TABS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_zhibo_tab_layout, null);
            // The four tabs share the strip's width: the screen less 筛选 (60dp) beside it.
            int width = MyApplication.screenWidth > 0 ? (MyApplication.screenWidth - Utils.dp2px(context, 60)) / TABS.length
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView text = (TextView) view.findViewById(R.id.zhibo_tab_text);
        ImageView line = (ImageView) view.findViewById(R.id.zhibo_tab_line);
        text.setText(TABS[position]);
        if (position == cur_pos) {
            text.setTextColor(context.getResources().getColor(R.color.text_green));
            line.setVisibility(View.VISIBLE);
        } else {
            text.setTextColor(context.getResources().getColor(R.color.black));
            line.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
