/*
 * Stacks a ViewPager and a horizontal row of indicator dots in a RelativeLayout, builds every page
 * with a fresh holder from the creator, and can advance pages on a timer. setPages installs a new
 * adapter and rebuilds the dots, and setPageIndicator rebuilds them too, so the two can be called
 * in either order; dots appear only once both a list and the image ids have been given. Turning is
 * a Runnable that reposts itself on the view's message queue. A finger going down pauses it and
 * lifting the finger resumes it.
 */
package com.belnevia.main.ui.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnevia.main.R;
import com.belnevia.main.ui.widget.convenientbanner.holder.CBViewHolderCreator;
import com.belnevia.main.ui.widget.convenientbanner.holder.Holder;
import com.belnevia.main.ui.widget.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by holders, with a row of indicator dots over its bottom edge. It can
 * turn its pages on a timer (back to the first after the last) and reports page taps by position.
 * The setters return the banner so calls can be chained.
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Stays null until setPageIndicator is called, and while it is null buildIndicators and
     * showIndicator draw nothing.
     */
    private int[] indicatorIds;
    /**
     * The adapter and the turn task both read this field directly, so the page count follows
     * whatever list setPages last stored.
     */
    private List<?> data = new ArrayList<Object>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;

    /**
     * The delay in milliseconds is kept so that a touch release can restart turning with the same
     * delay.
     */
    private long turningTime;
    private boolean turning;
    /** Remembers that turning was on when a finger went down, so it resumes on release. */
    private boolean turningBeforeTouch;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, item 2 gives (2 + 1) % 3 =
                // 0.
                int next = (viewPager.getCurrentItem() + 1) % data.size();
                // Scrolling is smooth except on the jump back to page 0, which happens at once.
                viewPager.setCurrentItem(next, next != 0);
                // Reposting keeps the cycle going; once turning is false or fewer than two pages
                // remain, the task stops reposting itself.
                postDelayed(turnTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.cb_viewpager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A 10 dp margin around the dot row, which is 30 pixels at density 3.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dot row starts in the bottom right corner, and setPageIndicatorAlign can move it to
        // the horizontal centre.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, lp);

        // Every page selection, whether by swipe, by timer or by setCurrentItem, moves the
        // highlight to that page's dot.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List datas) {
        this.holderCreator = holderCreator;
        this.data = datas;
        // A new adapter on each call makes the pager rebuild its pages from the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicators();
        return this;
    }

    /**
     * page_indicatorId[0] is the dot of a page not shown, page_indicatorId[1] the dot of the page
     * on screen.
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        this.indicatorIds = page_indicatorId;
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            // Adding a rule with the value 0 removes it, so only one horizontal rule is active at
            // a time.
            lp.addRule(ALIGN_PARENT_RIGHT, 0);
            lp.addRule(CENTER_HORIZONTAL);
        } else {
            lp.addRule(CENTER_HORIZONTAL, 0);
            lp.addRule(ALIGN_PARENT_RIGHT);
        }
        // Setting the params again makes the layout apply the changed rules.
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds until stopTurning.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing any pending task first stops a second call from starting a second timer.
        removeCallbacks(turnTask);
        turningTime = autoTurningTime;
        turning = true;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking strips the pointer index bits, so only the base action is compared.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // This is recorded before stopping, because stopTurning sets turning to false and the
            // release would otherwise not know to restart.
            turningBeforeTouch = turning;
            if (turning) {
                stopTurning();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (turningBeforeTouch) {
                startTurning(turningTime);
            }
        }
        // Touches still reach the pager and its pages, so swipes and taps keep working.
        return super.dispatchTouchEvent(ev);
    }

    private void buildIndicators() {
        // Old dots are removed first, so a second call does not add a second row.
        indicatorLayout.removeAllViews();
        indicators.clear();
        if (indicatorIds == null || data == null) {
            return;
        }
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
        // Highlights the dot of the page now on screen; the page change listener calls
        // showIndicator again on each selection.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // Every dot is reset on each call, so only the dot at position gets indicatorIds[1]; a
            // position past the last dot leaves every dot on indicatorIds[0].
            indicators.get(i).setImageResource(i == position ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new holder, because a holder such as NetworkImageHolderView keeps a
            // reference to the single view it made.
            Holder holder = (Holder) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, data.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the adapter position that was captured when this page was built.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object returned by instantiateItem, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
