package com.belnevia.main.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid cells of the user's lives: cover, status label, title and viewer count. Values come from
 * the reply maps, where numbers may read as "3.0".
 */
public class ZhiboIngAdapter extends OpenClassAdapter {

    public ZhiboIngAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    /**
     * Same precedence as the header card: preview and live show their status, others their type.
     */
    @Override
    protected String label(Map<String, Object> map) {
        String liveStatus = ("" + map.get("liveStatus")).replace(".0", "");
        if (liveStatus.equals("2")) {
            return "预告";
        } else if (liveStatus.equals("3")) {
            return "直播中";
        }
        return super.label(map);
    }
}
