/*
 * Binds a list of course records to rows showing icon, name, lesson count, doctor name, price per
 * period and a purchased badge. Each row's click handler looks at the purchase flag: an
 * unpurchased course opens the web purchase page, and a purchased one opens BuyedActivity.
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
import com.belnevia.main.model.AllSishuModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.ui.activity.zhibo.BuyedActivity;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

public class AllSishuAdapter extends BaseAdapter {

    private Context context;
    private List<AllSishuModule.ResultBean> result;

    /**
     * The list is stored by reference, so later changes by the caller appear once the adapter is
     * notified.
     */
    public AllSishuAdapter(Context context, List<AllSishuModule.ResultBean> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int i) {
        return result.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row gets its views looked up once and stored in a ViewHolder tag. A recycled row
        // reuses them.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_all_sishu_list_layout, null);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.item_all_icon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.item_all_title);
            viewHolder.curriculumView = (TextView) view.findViewById(R.id.item_all_index);
            viewHolder.curDoctor = (TextView) view.findViewById(R.id.item_all_doctor);
            viewHolder.curMoney = (TextView) view.findViewById(R.id.item_all_money);
            viewHolder.yigouImg = (ImageView) view.findViewById(R.id.item_all_yigou_icon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyApplication.imageLoader.displayImage(result.get(i).getImgUrl(), viewHolder.iconView, DisplayOptionUtil.optionsNoRounded);
        final String title = result.get(i).getServiceProductName();
        viewHolder.titleView.setText(title);
        viewHolder.curriculumView.setText(result.get(i).getLiveNum() + "讲");
        viewHolder.curDoctor.setText(result.get(i).getRelationDoctorNickName());
        try {
            double price = result.get(i).getProductPrice();
            // Prices of 1 or more are cut to whole numbers, so 99.9 shows "99/季 ". Smaller prices
            // keep their decimals, so 0.5 shows "0.5/季 ".
            if (price >= 1) {
                viewHolder.curMoney.setText((int) price + "/季 ");
            } else {
                viewHolder.curMoney.setText(price + "/季 ");
            }

        } catch (Exception e) {
            // If reading or formatting the price throws, the raw value is shown without the
            // trailing space.
            viewHolder.curMoney.setText(result.get(i).getProductPrice() + "/季");
        }


        // A flag of "1" marks a purchased course and shows the badge. Anything else, including a
        // null flag turned into "null", hides it.
        String yigou = "" + result.get(i).getIsUserPurchase();
        if (yigou != null && yigou.equals("1")) {
            viewHolder.yigouImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.yigouImg.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a recycled row acts on its current position i, not
        // the one it was built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String isGou = "" + result.get(i).getIsUserPurchase();
                String id = "" + result.get(i).getId();
                // Unpurchased courses open DiantaiWebActivity on the buy URL with isApp=1 and the
                // course id. Purchased ones open BuyedActivity with the id as service_id and the
                // title.
                if (isGou != null && !isGou.equals("1")) {
                    String url = IConstants.addressV2 + "/live/portal/course/buy?isApp=1&id=" + id;
                    Intent intent = new Intent(context, DiantaiWebActivity.class);
                    intent.putExtra("links", url);
                    context.startActivity(intent);
                } else if (isGou.equals("1")) {
                    Intent intent = new Intent(context, BuyedActivity.class);
                    intent.putExtra("service_id", id);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView iconView;
        ImageView yigouImg;
        TextView titleView, curriculumView, curDoctor, curMoney;
    }
}
