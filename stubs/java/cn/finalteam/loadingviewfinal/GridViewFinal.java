/*
 * Stand-in for cn.finalteam.loadingviewfinal.GridViewFinal (the loadingviewfinal library, which
 * no registry serves): the framework's GridView with header views and a load-more footer (see
 * LoadMoreState). The app's adapter is wrapped: each header fills a row of its own (the header
 * cell spans the grid's width, the other cells of the row are invisible fillers of its height),
 * then the app's items, fillers to the end of their last row, and the footer row.
 * Item clicks report the position in the app's adapter (header cells are not counted); header,
 * filler and footer cells are not items. The grid counts as empty (setEmptyView) only when it
 * has neither headers nor items.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewFinal extends GridView {

    private final LoadMoreState state;
    private final List<View> headers = new ArrayList<View>();
    private FullWidth footer;
    private Wrapper wrapper;

    public GridViewFinal(Context context) {
        this(context, null);
    }

    public GridViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public GridViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = new LoadMoreState(this, context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListAdapter app = wrapper == null ? null : wrapper.adapter;
                state.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, app == null ? 0 : app.getCount());
            }
        });
    }

    public void addHeaderView(View view) {
        FullWidth cell = new FullWidth(getContext());
        cell.addView(view);
        headers.add(cell);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void setLoadMoreView(DefaultLoadMoreView view) {
        footer = new FullWidth(getContext());
        footer.addView(view);
        state.setView(view);
        if (wrapper != null) wrapper.notifyDataSetChanged();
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

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) wrapper.release();
        wrapper = adapter == null ? null : new Wrapper(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p = wrapper == null ? -1 : wrapper.appPosition(position);
                if (p >= 0) listener.onItemClick(parent, view, p, id);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int columns = Math.max(1, getNumColumns());
        if (wrapper != null && wrapper.columns != columns) {
            wrapper.columns = columns;
            wrapper.notifyDataSetChanged();
        }
    }

    /** A cell that takes the grid's whole inner width. */
    private class FullWidth extends FrameLayout {
        FullWidth(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewFinal.this.getMeasuredWidth() - GridViewFinal.this.getPaddingLeft() - GridViewFinal.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An invisible cell as high as the first cell of its row. */
    private static class Filler extends View {
        private final View reference;

        Filler(Context context, View reference) {
            super(context);
            this.reference = reference;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = reference == null ? 0 : reference.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class Wrapper extends BaseAdapter {
        final ListAdapter adapter;
        int columns = Math.max(1, getNumColumns());
        private View rowStart;

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        Wrapper(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        /** App items rounded up to whole rows. */
        private int itemCells() {
            int n = adapter.getCount();
            return (n + columns - 1) / columns * columns;
        }

        /** The app adapter's position for a grid position, or -1 when it is no app item. */
        int appPosition(int position) {
            int p = position - headerCells();
            return p >= 0 && p < adapter.getCount() ? p : -1;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + (footer != null ? columns : 0);
        }

        @Override
        public boolean isEmpty() {
            return headers.isEmpty() && adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = appPosition(position);
            return p >= 0 && adapter.isEnabled(p);
        }

        @Override
        public Object getItem(int position) {
            int p = appPosition(position);
            return p >= 0 ? adapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = appPosition(position);
            return p >= 0 ? adapter.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = appPosition(position);
            return p >= 0 ? adapter.getItemViewType(p) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int column = position % columns;
            View view;
            if (position < headerCells()) {
                view = column == 0 ? headers.get(position / columns) : new Filler(parent.getContext(), rowStart);
            } else if (position < headerCells() + itemCells()) {
                int p = position - headerCells();
                view = p < adapter.getCount() ? adapter.getView(p, convertView, parent) : new Filler(parent.getContext(), rowStart);
            } else {
                view = column == 0 ? footer : new Filler(parent.getContext(), rowStart);
            }
            if (column == 0) rowStart = view;
            return view;
        }
    }
}
