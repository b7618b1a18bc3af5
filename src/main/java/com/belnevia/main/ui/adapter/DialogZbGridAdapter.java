package com.belnevia.main.ui.adapter;

import android.content.Context;

import com.belnevia.main.R;
import com.belnevia.main.model.TagInfo;

import java.util.List;

/**
 * Subject tags of the live filter dialog, as sent by the server, in equal-width cells. Several
 * can be selected; a tag whose TagInfo is selected starts selected.
 */
public class DialogZbGridAdapter extends DialogZbTagAdapter {

    public DialogZbGridAdapter(Context context, List<TagInfo> list) {
        super(context, list, R.layout.item_zb_grid_layout);
    }
}
