/*
 * Pages through the shared Bimp.bmp bitmaps with a ViewPager whose adapter reads the list
 * directly, so removing an entry and notifying the adapter updates the pages. The title shows the
 * current page as position/total. It is refreshed on each page change and after each deletion.
 * Deleting keeps bmp, drr and max in step, since the posting screen decodes drr from index max
 * onward.
 */
package com.belnevia.main.ui.activity.shequ;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.util.Bimp;

/**
 * Browses the photos picked so far (Bimp.bmp), starting at the one given by the int extra "ID".
 * "删除" removes the shown photo from the picked ones (bitmap, path and the converted count
 * Bimp.max together); "完成" goes back.
 */
public class PhotoActivity extends BaseActivity {

    private ViewPager pager;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_layout);
        pager = (ViewPager) findViewById(R.id.photo_pager);
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        int id = getIntent().getIntExtra("ID", 0);
        // An out-of-range or missing ID leaves the pager on the first page.
        if (id >= 0 && id < Bimp.bmp.size()) {
            pager.setCurrentItem(id);
        }
        showTitle();
        findViewById(R.id.photo_delete).setOnClickListener(this);
        findViewById(R.id.photo_finish).setOnClickListener(this);
    }

    private void showTitle() {
        // Example: the third of five pictures shows "3/5".
        tv_title.setText((pager.getCurrentItem() + 1) + "/" + Bimp.bmp.size());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.photo_delete:
                int index = pager.getCurrentItem();
                // bmp and drr lose the same index so each bitmap stays paired with its path. max
                // drops by one because one decoded path is gone, and never goes below 0.
                if (index < Bimp.bmp.size()) {
                    Bimp.bmp.remove(index);
                    if (index < Bimp.drr.size()) {
                        Bimp.drr.remove(index);
                    }
                    Bimp.max = Bimp.max > 0 ? Bimp.max - 1 : 0;
                }
                // Deleting the last picture closes the screen, since an empty pager has nothing to
                // show.
                if (Bimp.bmp.size() == 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                    showTitle();
                }
                break;
            case R.id.photo_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Bimp.bmp.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView added to the container; destroyItem removes it when the
            // pager releases it.
            ImageView imageView = new ImageView(PhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(Bimp.bmp.get(position));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
