/*
 * Stand-in for cn.finalteam.loadingviewfinal.ListViewFinal (the loadingviewfinal library, which
 * no registry serves): the framework's ListView with a load-more footer (see LoadMoreState).
 * The footer is the view given to setLoadMoreView, added as a list footer.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewFinal extends ListView {

    private final LoadMoreState state;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = new LoadMoreState(this, context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                state.onScroll(firstVisibleItem, visibleItemCount, totalItemCount,
                        totalItemCount - getHeaderViewsCount() - getFooterViewsCount());
            }
        });
    }

    public void setLoadMoreView(DefaultLoadMoreView view) {
        if (state.view != null) removeFooterView(state.view);
        addFooterView(view, null, false);
        state.setView(view);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        state.listener = listener;
    }

    /** Ends the current load; the footer shows the next state. */
    public void onLoadMoreComplete() {
        state.loading = false;
        state.update();
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        state.hasLoadMore = hasLoadMore;
        state.update();
    }

    public void setNoLoadMoreHideView(boolean hide) {
        state.noLoadMoreHideView = hide;
        state.update();
    }
}
