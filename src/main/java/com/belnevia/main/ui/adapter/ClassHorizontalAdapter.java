/*
 * Builds category tabs and highlights the one at cur_pos with green text and a visible left
 * marker. Each call inflates a new row rather than reusing the recycled view, so every tab's state
 * is set from scratch.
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
import com.belnevia.main.model.ClassListModule;

import java.util.List;

public class ClassHorizontalAdapter extends BaseAdapter {
    /**
     * Index of the highlighted tab, 0 by default; setCur_pos does not refresh, so
     * notifyDataSetChanged must follow for the change to show.
     */
    private int cur_pos=0;
    private Context context ;
    private List<ClassListModule.CategoryidsBean> categoryids;
    public ClassHorizontalAdapter(Context context,List<ClassListModule.CategoryidsBean> categoryids) {
        this.context =context;
        this.categoryids=categoryids;
    }

    public void setCur_pos(int cur_pos) {
        this.cur_pos = cur_pos;
    }

    @Override
    public int getCount() {
        return categoryids.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryids.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
            // The passed view is ignored and replaced, so no row is reused.
            view= LayoutInflater.from(context).inflate(R.layout.item_classhorizen_layout,null);
            TextView mnametag=(TextView)view.findViewById(R.id.tab_tv_lefttext);
            ImageView mlefttag=(ImageView) view.findViewById(R.id.tag_iv_leftline);
            mnametag.setText(categoryids.get(i).getName());
            // The tag holds the category name rather than a view holder.
            view.setTag(categoryids.get(i).getName());
            if(cur_pos==i){
                mnametag.setTextColor(context.getResources().getColor(R.color.text_green));
                mlefttag.setVisibility(View.VISIBLE);
            }else{
                mnametag.setTextColor(context.getResources().getColor(R.color.black));
                // INVISIBLE keeps the marker's space, so unselected tab text lines up with the
                // selected tab.
                mlefttag.setVisibility(View.INVISIBLE);
            }
        return view;
    }

}
