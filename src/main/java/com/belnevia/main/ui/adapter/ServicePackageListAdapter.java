/*
 * Binds a list of reply maps to rows of item_service_package_layout: the picture from imgUrl
 * through the app's image loader, then commodityName, and discountPrice and oriPrice with a yen
 * sign, the original price struck through. Each map value is turned into text by concatenation,
 * and plain drops a trailing ".0" from whole prices. Rows cache their views in a ViewHolder kept
 * as the tag. The click listener is set again on every bind, so a recycled row opens the ware it
 * now shows.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.ui.activity.diantai.SuzhenkaDetailsActivity;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;
import java.util.Map;

/**
 * Rows of the ware list: picture, name, price and crossed-out original price. A tap opens the
 * ware's detail page with its id under "id".
 */
public class ServicePackageListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public ServicePackageListAdapter(Context context, List<Map<String, Object>> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_service_package_layout, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_ware_img);
            holder.title = (TextView) view.findViewById(R.id.item_ware_title);
            holder.price = (TextView) view.findViewById(R.id.item_ware_price);
            holder.oriPrice = (TextView) view.findViewById(R.id.item_ware_oriprice);
            // The strike-through flag is set once, when the row is inflated; recycled rows keep
            // it, since the same view always shows the original price.
            holder.oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Map<String, Object> map = list.get(position);
        MyApplication.imageLoader.displayImage("" + map.get("imgUrl"), holder.image, DisplayOptionUtil.optionsNoRounded);
        holder.title.setText("" + map.get("commodityName"));
        // Whole prices arrive as "99.0" and are shown as "99".
        holder.price.setText("￥" + plain(map.get("discountPrice")));
        holder.oriPrice.setText("￥" + plain(map.get("oriPrice")));
        // The id may arrive as a double, so ".0" is dropped and "12.0" is passed on as "12". The
        // variable is final so the click listener can capture it.
        final String id = ("" + map.get("id")).replace(".0", "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SuzhenkaDetailsActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * A whole number read back as "99.0" shows as "99"; "99.5" stays as it is.
     */
    private static String plain(Object value) {
        String s = "" + value;
        // Only the last two characters are checked, so "100.0" gives "100" but "100.00" is kept
        // whole.
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView oriPrice;
    }
}
