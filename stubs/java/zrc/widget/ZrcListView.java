/*
 * Stand-in for zrc.widget.ZrcListView (the ZrcListView library, which no registry serves), built
 * on the framework's ListView.
 * - Pull to refresh: dragging down while the list is at its top opens a band above the items;
 *   released past the band's height it stays open, shows the SimpleHeader and calls the
 *   refresh listener; setRefreshSuccess closes it.
 * - Load more: after startLoadMore, showing the last row (by scrolling or by new rows; at least
 *   one adapter item) calls
 *   the load-more listener once and shows the SimpleFooter in a band over the bottom of the list,
 *   until
 *   setLoadMoreSuccess (armed again) or stopLoadMore (off until the next startLoadMore).
 * - Item clicks arrive with the ListView's position.
 * setItemAnimForTopIn/BottomIn are accepted; rows appear without animation.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener onRefreshStartListener;
    private OnStartListener onLoadMoreStartListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean refreshing;
    private int pullDistance;
    private float lastY;
    private int lastFirst = -1, lastVisible = -1, lastTotal = -1;
    private final int bandHeight;
    private int basePaddingTop;
    private final Paint bandPaint = new Paint();

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bandHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        basePaddingTop = getPaddingTop();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
    }

    /** Accepted; rows appear without animation. */
    public void setItemAnimForTopIn(int animRes) {
    }

    /** Accepted; rows appear without animation. */
    public void setItemAnimForBottomIn(int animRes) {
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        onRefreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        onLoadMoreStartListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    /** Ends a refresh. The message is not shown. */
    public void setRefreshSuccess(String msg) {
        refreshing = false;
        pullDistance = 0;
        applyPadding();
    }

    /** Turns load-more on; it starts when the last row shows. */
    public void startLoadMore() {
        loadMoreEnabled = true;
    }

    /** Ends the current load-more; the next time the last row shows it starts again. */
    public void setLoadMoreSuccess() {
        loadingMore = false;
        applyPadding();
    }

    /** Ends the current load-more and turns load-more off. */
    public void stopLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        applyPadding();
    }

    /**
     * Only a change of the visible rows or of the row count can start a load, so a layout pass
     * after setLoadMoreSuccess with nothing new does not start another one.
     */
    private void checkLoadMore(int first, int visible, int total) {
        boolean changed = first != lastFirst || visible != lastVisible || total != lastTotal;
        lastFirst = first;
        lastVisible = visible;
        lastTotal = total;
        if (!changed || !loadMoreEnabled || loadingMore || refreshing || onLoadMoreStartListener == null) return;
        int items = total - getHeaderViewsCount() - getFooterViewsCount();
        if (items <= 0 || first + visible < total) return;
        loadingMore = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!loadingMore) return;
                applyPadding();
                onLoadMoreStartListener.onStart();
            }
        });
    }

    private void applyPadding() {
        int top = basePaddingTop + (refreshing ? bandHeight : pullDistance);
        if (top != getPaddingTop()) {
            super.setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        }
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        basePaddingTop = top;
        super.setPadding(left, top, right, bottom);
    }

    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onRefreshStartListener == null || refreshing) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (pullDistance > 0 || (dy > 0 && isAtTop())) {
                    pullDistance = Math.max(0, pullDistance + (int) (dy / 2));
                    applyPadding();
                    if (pullDistance > 0) return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance > 0) {
                    boolean start = pullDistance >= bandHeight && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    pullDistance = 0;
                    refreshing = start;
                    applyPadding();
                    // The list sees a cancel, so the drag does not end in an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (start) onRefreshStartListener.onStart();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header != null && (refreshing || pullDistance > 0)) {
            String text = refreshing ? "正在刷新..." : (pullDistance >= bandHeight ? "松开刷新" : "下拉刷新");
            header.draw(canvas, 0, basePaddingTop, getWidth(), getPaddingTop(), text);
        }
        if (footer != null && loadingMore) {
            int bottom = getHeight() - getPaddingBottom();
            bandPaint.setColor(0xf0ffffff);
            canvas.drawRect(0, bottom - bandHeight, getWidth(), bottom, bandPaint);
            footer.draw(canvas, 0, bottom - bandHeight, getWidth(), bottom, "加载中...");
        }
    }
}
