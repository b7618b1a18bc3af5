/*
 * Turns a GiftBean reply into grid cells of picture, name and price. getCount reads the size of
 * the bean's list, and getView reuses a cell through its ViewHolder and fills it from getItem. The
 * bean is set only in the constructor.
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
import com.belnevia.main.model.GiftBean;
import com.belnevia.main.util.DisplayOptionUtil;

/**
 * Cells of the gift grid: picture, name and price in batteries. A reply without a list shows no
 * cells.
 */
public class GiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, or may have a null list; getCount then reports no cells.
     */
    private GiftBean giftBean;

    public GiftAdapter(Context context, GiftBean giftBean) {
        this.context = context;
        this.giftBean = giftBean;
    }

    @Override
    public int getCount() {
        if (giftBean == null || giftBean.getListData() == null) {
            return 0;
        }
        return giftBean.getListData().size();
    }

    @Override
    public GiftBean.ListDataBean getItem(int position) {
        // Called only for positions below getCount, so the list is present here.
        return giftBean.getListData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A reused cell already carries its ViewHolder as its tag, so the three findViewById
        // lookups run once per inflated cell.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gift_layout, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_gift_img);
            holder.name = (TextView) view.findViewById(R.id.item_gift_name);
            holder.pay = (TextView) view.findViewById(R.id.item_gift_pay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GiftBean.ListDataBean bean = getItem(position);
        MyApplication.imageLoader.displayImage(bean.getImgUrl(), holder.image, DisplayOptionUtil.optionsNoRounded);
        holder.name.setText(bean.getGiftName());
        // The unit text is appended to the price, so a price of 20 shows as 20 followed by that
        // unit.
        holder.pay.setText(bean.getGiftPay() + "电池");
        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView pay;
    }
}
