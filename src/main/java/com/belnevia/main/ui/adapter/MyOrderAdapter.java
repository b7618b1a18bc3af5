/*
 * Binds order rows, kept as maps like those a JSON reply parses into, to a list showing picture,
 * title, quantity, amount, time and payment state. The fields of each row sit in a nested map
 * under "Order". Numbers in such maps may come back as doubles, so plain trims a trailing ".0"
 * before the number is shown.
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
 * Rows of the user's ware orders. Each row map holds the order under "Order": picture, name,
 * quantity, amount, time and state (orderStatus "0" is unpaid).
 */
public class MyOrderAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public MyOrderAdapter(Context context, List<Map<String, Object>> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_my_order_layout, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_order_img);
            holder.title = (TextView) view.findViewById(R.id.item_order_title);
            holder.num = (TextView) view.findViewById(R.id.item_order_num);
            holder.price = (TextView) view.findViewById(R.id.item_order_price);
            holder.status = (TextView) view.findViewById(R.id.item_order_status);
            holder.time = (TextView) view.findViewById(R.id.item_order_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An unchecked cast: the value under "Order" is taken to be a map with string keys.
        Map<String, Object> order = (Map<String, Object>) list.get(position).get("Order");
        // A row without the nested map leaves its views as they are in this pass.
        if (order != null) {
            // Adding "" makes every value a string; a missing key becomes the text null.
            MyApplication.imageLoader.displayImage("" + order.get("imgUrl"), holder.image, DisplayOptionUtil.optionsNoRounded);
            holder.title.setText("" + order.get("commodityName"));
            // A num of 2.0 reads as "2.0" and shows as x2.
            holder.num.setText("x" + plain(order.get("num")));
            holder.price.setText("￥" + plain(order.get("totalPrice")));
            holder.time.setText("" + order.get("createTime"));
            String status = plain(order.get("orderStatus"));
            // Only "0", or 0.0 once trimmed, reads as unpaid; any other value, including a missing
            // one, reads as paid.
            holder.status.setText(status.equals("0") ? "待支付" : "已支付");
        }
        return view;
    }

    /**
     * A whole number read back as "2.0" shows as "2".
     */
    private static String plain(Object value) {
        String s = "" + value;
        // "2.0" loses its last two characters and becomes "2"; "12.5" and "3" come back unchanged.
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView num;
        TextView price;
        TextView status;
        TextView time;
    }
}
