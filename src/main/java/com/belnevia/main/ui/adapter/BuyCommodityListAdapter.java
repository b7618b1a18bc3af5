/*
 * Turns each map of the caller's list into one row, reading its discountPrice and commodityName. A
 * recycled row is reused, but its text views are looked up again on each bind.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the extra commodities offered with a ware ("+price元" and "送name"), in the same row
 * layout the detail screen builds them with.
 */
public class BuyCommodityListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public BuyCommodityListAdapter(Context context, List<Map<String, Object>> list) {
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_buycommodity_list_layout, null);
        }
        TextView priceView = (TextView) view.findViewById(R.id.item_buy_commodity_money);
        TextView jianjie = (TextView) view.findViewById(R.id.item_buy_commodity_jianjie);
        Map<String, Object> map = list.get(position);
        // Concatenation turns any value into a string, so a missing key shows as "null".
        String price = "" + map.get("discountPrice");
        // A whole amount held as a double reads "30.0", and cutting the suffix shows "+30元". A
        // value such as "29.5" is left as it is.
        if (price.endsWith(".0")) {
            price = price.substring(0, price.length() - 2);
        }
        priceView.setText("+" + price + "元");
        jianjie.setText("送" + map.get("commodityName"));
        return view;
    }
}
