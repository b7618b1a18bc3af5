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
import com.belnevia.main.ui.interfaces.OnUpdateNumListener;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;
import java.util.Map;

/**
 * Rows of the shopping cart. Each row map holds the main order under "Order" (picture, name,
 * unit price discountPrice, quantity num). The row's quantity can be changed with the minus and
 * plus buttons (never below 1). The swap items ordered with it ("subOrder": name, discountPrice, num)
 * are listed under the price; every bind reports the quantity and what the row comes to (quantity x
 * unit price, plus each swap item's num x discountPrice) to the OnUpdateNumListener. The swap
 * button's clicks go to the listener given to the constructor.
 */
public class ShoppingCartApapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private View.OnClickListener onClickListener;
    private OnUpdateNumListener onUpdateNumListener;
    /** Quantity chosen here; 0 until the order's own quantity has been read. */
    private int num = 0;

    public ShoppingCartApapter(Context context, List<Map<String, Object>> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    public void setOnClickListener(OnUpdateNumListener onUpdateNumListener) {
        this.onUpdateNumListener = onUpdateNumListener;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart_layout, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_shop_commodity_img);
            holder.title = (TextView) view.findViewById(R.id.item_shop_commodity_title);
            holder.price = (TextView) view.findViewById(R.id.item_shop_commodity_price);
            holder.num = (TextView) view.findViewById(R.id.item_shop_commodity_num);
            holder.jian = view.findViewById(R.id.item_shop_commodity_jian);
            holder.add = view.findViewById(R.id.item_shop_commodity_add);
            holder.huangou = view.findViewById(R.id.item_shop_commodity_huangou_btn);
            holder.huangou.setOnClickListener(onClickListener);
            holder.jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (num > 1) {
                        num = num - 1;
                        notifyDataSetChanged();
                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num = num + 1;
                    notifyDataSetChanged();
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Map<String, Object> order = (Map<String, Object>) list.get(position).get("Order");
        if (order == null) {
            return view;
        }
        int price = toInt(order.get("discountPrice"));
        String swaps = "";
        int swapAmount = 0;
        for (Map<String, Object> sub : (List<Map<String, Object>>) list.get(position).get("subOrder")) {
            swaps += "\n换购：" + sub.get("commodityName") + " ￥" + toInt(sub.get("discountPrice")) + " x" + toInt(sub.get("num"));
            swapAmount += toInt(sub.get("discountPrice")) * toInt(sub.get("num"));
        }
        if (num < 1) {
            num = Math.max(1, toInt(order.get("num")));
        }
        MyApplication.imageLoader.displayImage("" + order.get("imgUrl"), holder.image, DisplayOptionUtil.optionsNoRounded);
        holder.title.setText("" + order.get("commodityName"));
        holder.price.setText("￥" + price + swaps);
        holder.num.setText("" + num);
        if (onUpdateNumListener != null) {
            onUpdateNumListener.updates(num, num * price + swapAmount);
        }
        return view;
    }

    /**
     * Whole number of a reply value ("2", 2.0); 0 when it is missing or not a number.
     */
    private static int toInt(Object value) {
        try {
            return (int) Double.parseDouble("" + value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView num;
        View jian;
        View add;
        View huangou;
    }
}
