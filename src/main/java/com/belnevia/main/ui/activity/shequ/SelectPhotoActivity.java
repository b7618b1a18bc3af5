/*
 * Reads every picture from the media store once at start, keeps a tick flag on each row, and has
 * the grid draw from that same list. Each tap changes a flag, then refreshes both the grid and the
 * "完成(n/m)" label. The free count m is worked out from the shared Bimp.drr each time, so the limit
 * stays right whatever drr held on entry. Only the finish button writes to Bimp.drr.
 */
package com.belnevia.main.ui.activity.shequ;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.util.Bimp;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Album picker: shows the device's pictures (newest first) and lets the user tick up to as many
 * as are still free of the four allowed (4 - Bimp.drr.size()). "完成" appends the ticked paths to
 * Bimp.drr and closes; the calling screen turns new paths into bitmaps when it comes back.
 */
public class SelectPhotoActivity extends BaseActivity {

    private static final int MAX_PHOTOS = 4;

    /**
     * Rows are in the query's order, newest first. The selection lives on these items, so it
     * survives cell recycling.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    private PhotoGridAdapter adapter;
    private TextView finishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo_layout);
        tv_title.setText("相册");
        GridView gridView = (GridView) findViewById(R.id.select_photo_grid);
        finishView = (TextView) findViewById(R.id.select_photo_finish);
        finishView.setOnClickListener(this);
        // The list is filled before the adapter is attached, so the grid's first layout already
        // counts every picture.
        loadImages();
        adapter = new PhotoGridAdapter();
        gridView.setAdapter(adapter);
        // Shown when no picture was found, including when the query returned no cursor.
        gridView.setEmptyView(findViewById(R.id.select_photo_empty));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = imageList.get(position);
                // Only a new tick is checked against the limit, and unticking always works. With
                // one path already in drr, three slots are free: after three ticks a fourth tap
                // shows the toast, while tapping a ticked cell unticks it.
                if (!item.isSelected && selectedCount() >= MAX_PHOTOS - Bimp.drr.size()) {
                    showToast("最多选择" + MAX_PHOTOS + "张图片");
                    return;
                }
                item.isSelected = !item.isSelected;
                // Redraws every visible cell so each checkbox matches its item's flag.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        showCount();
    }

    private void loadImages() {
        // Column 0 is _ID and column 1 is DATA, the file path read below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // The grid loads the full-size file as its thumbnail.
                item.thumbnailPath = item.imagePath;
                // Rows without a path are dropped, so no null path reaches the grid or drr.
                if (item.imagePath != null) {
                    imageList.add(item);
                }
            }
        } finally {
            // Closed in finally so that a failed read still releases the cursor.
            cursor.close();
        }
    }

    /**
     * Counts by walking the whole list, so each call makes one pass over all pictures.
     */
    private int selectedCount() {
        int count = 0;
        for (ImageItem item : imageList) {
            if (item.isSelected) {
                count++;
            }
        }
        return count;
    }

    private void showCount() {
        finishView.setText("完成(" + selectedCount() + "/" + (MAX_PHOTOS - Bimp.drr.size()) + ")");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.select_photo_finish) {
            for (ImageItem item : imageList) {
                // Ticked paths are added in list order, newest first, and the size check stops
                // adding once drr holds four.
                if (item.isSelected && Bimp.drr.size() < MAX_PHOTOS) {
                    Bimp.drr.add(item.imagePath);
                }
            }
            finish();
        }
    }

    @Override
    public void onBackClick(View view) {
    }

    private class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(SelectPhotoActivity.this).inflate(R.layout.item_select_photo_layout, parent, false);
            }
            ImageView image = (ImageView) view.findViewById(R.id.item_select_photo_img);
            CheckBox check = (CheckBox) view.findViewById(R.id.item_select_photo_check);
            ImageItem item = imageList.get(position);
            // imagePath is a plain file path, so the file scheme is prefixed for the image loader.
            MyApplication.imageLoader.displayImage("file://" + item.thumbnailPath, image, DisplayOptionUtil.optionsNoRounded);
            // Set on every bind because a recycled cell still carries the check of the picture it
            // showed before.
            check.setChecked(item.isSelected);
            return view;
        }
    }
}
