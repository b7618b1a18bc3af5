/*
 * Shows vaccination records grouped under string keys, one row per key. Each row uses its key as
 * the header and lists that key's records in a nested list. Keys are copied out of the map into a
 * list so that positions can index them, and notifyDataSetChanged rebuilds that list from the same
 * map. Each bind makes a ChildItemRecord with a tag color chosen by row position. Reaction events
 * from that child are passed up to the UpdateReactions listener registered here.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.InoculatRecord;
import com.belnevia.main.ui.widget.MyGridView;
import com.belnevia.main.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InoculationRecordAdapter extends BaseAdapter {

    /**
     * Nine tag colors, picked by row position in getTagBackground.
     */
    private String[] colors = {"#FC6464", "#487FFF", "#9490FF", "#FF4471", "#ACE325", "#FFBE22", "#02A2FF", "#FF64A3", "#12CB9D"};

    private Context context;

    private Map<String, List<InoculatRecord.DataBean>> map;
    /**
     * Row order follows the map's key iteration order, so an ordered map gives ordered rows.
     */
    private List<String> keys;

    public InoculationRecordAdapter(Context context, Map<String, List<InoculatRecord.DataBean>> map) {
        this.context = context;
        this.map = map;
        keys = new ArrayList<>();
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            keys.add(iter.next());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // the fragment refills the same map, so the keys are read again
        keys = new ArrayList<>(map.keySet());
        // The rebuild must come before the refresh, because getCount and getView index keys. A
        // stale list would miss new keys or look up removed ones.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys == null ? 0 : keys.size();
    }

    @Override
    public List<InoculatRecord.DataBean> getItem(int position) {
        // Returns the record list for the row's key, or null if that key no longer maps to
        // anything.
        return map != null && keys != null ? map.get(keys.get(position)) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_inlculate, null, false);
            viewHolder.listView = (MyListView) convertView.findViewById(R.id.lv_records);
            viewHolder.month = (TextView) convertView.findViewById(R.id.tv_record_month);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String key = keys.get(position);
        // Rows with an empty key are left unbound, so a recycled row keeps the header and records
        // it showed before.
        if (!TextUtils.isEmpty(key)) {
            List<InoculatRecord.DataBean> list = getItem(position);
            ChildItemRecord childItemRecord = new ChildItemRecord(context, list, getTagBackground(position));
            childItemRecord.setUpdateBadReactions(new ChildItemRecord.UpdateBadReactions() {
                @Override
                public void updateBadReactions(View view, String vaccinRecordId, List<String> reactionsIds, MyGridView myGridView) {
                    // Passes the child's event through unchanged. The field starts null, so
                    // setUpdateReactions must be called before any child fires this.
                    updateReactions.updateBadReactions(view, vaccinRecordId, reactionsIds, myGridView);
                }
            });
            viewHolder.listView.setAdapter(childItemRecord);
            viewHolder.month.setText(key);
        }

        return convertView;
    }

    // Positions beyond the palette reuse its last color
    private GradientDrawable getTagBackground(int rank) {
        // Row 2 gets "#9490FF" and row 8 gets the last entry, "#12CB9D". Row 12 falls past the end
        // and also gets "#12CB9D".
        String color;
        if (rank > colors.length-1) {
            color = colors[colors.length-1];
        }else {
            color = colors[rank];
        }

        // mutate() gives this row its own drawable state, so setting the color does not recolor
        // other rows that loaded bg_tag_record. The cast requires that resource to be a gradient
        // shape.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_tag_record).mutate();
        gradientDrawable.setColor(Color.parseColor(color));

        return gradientDrawable;
    }

    private class ViewHolder {
        MyListView listView;
        TextView month;
    }

    public void setUpdateReactions(UpdateReactions updateReactions) {
        this.updateReactions = updateReactions;
    }

    private UpdateReactions updateReactions;

    public interface UpdateReactions {
        void updateBadReactions(View view, String vaccinRecordId, List<String> reactionsIds, MyGridView gridView);
    }
}
