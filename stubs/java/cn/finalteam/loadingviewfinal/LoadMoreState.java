/*
 * Part of the loadingviewfinal stand-in (not a class of the library): the load-more state that
 * ListViewFinal and GridViewFinal share. It reads the LoadingViewFinal attributes, keeps the
 * footer in step (hidden while the list has no items, loading, "no more" or hidden once
 * nothing more can be loaded, "click to load more" otherwise), and starts loading once, when the
 * last row comes into view in scroll mode or the footer is tapped in click mode, until
 * onLoadMoreComplete.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import cn.finalteam.loadingviewfinal.loadingview.R;

class LoadMoreState {

    static final int MODE_CLICK = 0;
    static final int MODE_SCROLL = 1;

    private final AbsListView list;
    int mode = MODE_SCROLL;
    boolean noLoadMoreHideView;
    boolean hasLoadMore = true;
    boolean loading;
    int itemCount;
    private int lastFirst = -1, lastVisible = -1, lastTotal = -1;
    DefaultLoadMoreView view;
    OnLoadMoreListener listener;

    LoadMoreState(AbsListView list, Context context, AttributeSet attrs) {
        this.list = list;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewFinal);
            mode = a.getInt(R.styleable.LoadingViewFinal_loadMoreMode, MODE_SCROLL);
            noLoadMoreHideView = a.getBoolean(R.styleable.LoadingViewFinal_noLoadMoreHideView, false);
            a.recycle();
        }
    }

    void setView(DefaultLoadMoreView view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_CLICK) start();
            }
        });
        update();
    }

    /**
     * From the list's OnScrollListener; itemCount is the number of the app adapter's items.
     * Only a change of the visible rows or of the row count can start a load, so a layout pass
     * after onLoadMoreComplete with nothing new does not start another one.
     */
    void onScroll(int first, int visible, int total, int itemCount) {
        if (this.itemCount != itemCount) {
            this.itemCount = itemCount;
            update();
        }
        boolean changed = first != lastFirst || visible != lastVisible || total != lastTotal;
        lastFirst = first;
        lastVisible = visible;
        lastTotal = total;
        if (changed && mode == MODE_SCROLL && !loading && hasLoadMore && listener != null
                && itemCount > 0 && first + visible >= total) {
            list.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        }
    }

    private void start() {
        if (loading || !hasLoadMore || listener == null) return;
        loading = true;
        update();
        listener.loadMore();
    }

    void update() {
        if (view == null) return;
        if (itemCount <= 0) view.hide();
        else if (loading) view.showLoading();
        else if (!hasLoadMore) {
            if (noLoadMoreHideView) view.hide();
            else view.showNoMore();
        } else view.showNormal();
    }
}
