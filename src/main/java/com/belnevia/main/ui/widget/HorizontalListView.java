/*
 * Lists adapter rows side by side and scrolls them by moving the children rather than the view's
 * own scroll position. Changes to the adapter set mDataChanged, and the next measure or layout
 * pass rebuilds one child for every row, so all rows exist at once. Touches move mScrollX through
 * scrollRowsTo, a fling hands over to mScroller, and computeScroll steps it each frame.
 * onInterceptTouchEvent decides when a sideways drag begins, and onTouchEvent scrolls, flings or
 * turns a tap into an item click.
 */
package com.belnevia.main.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls sideways by drag and fling. A tap on a row that does
 * not handle clicks itself goes to the OnItemClickListener with the row's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean mDataChanged = true;
    /** How far the rows are scrolled to the left, from 0 to mMaxX. */
    private int mScrollX = 0;
    /**
     * Total content width minus the view width, at least 0; recomputed on each layout.
     */
    private int mMaxX = 0;
    /**
     * -1 means no pending jump; a request is applied in onLayout, once the row widths are known.
     */
    private int mPendingSelection = -1;
    /** The adapter view type of each child, by position, as of the last rebuild. */
    private int[] mChildTypes = new int[0];

    private final Scroller mScroller;
    /**
     * Obtained on first use and recycled in endDrag.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mDownX;
    private float mLastX;
    private boolean mIsBeingDragged;

    /**
     * Both callbacks only mark the rows stale; the rebuild happens in the next measure or layout.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter stops any fling and starts again at the left edge.
        mScroller.forceFinished(true);
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // The view keeps no selected row.
        return null;
    }

    /**
     * Scrolls so that the row at position starts at the left edge, or as far as the list goes; a
     * position past the end scrolls to the end.
     */
    @Override
    public void setSelection(int position) {
        mPendingSelection = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are rebuilt first so they exist before they are measured.
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureRow(child, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The width is the spec size whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = maxChildHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    private void measureRow(View child, int childHeightSpec) {
        LayoutParams lp = child.getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are negative, so both fall back to an unspecified width
        // and the row takes its natural width; a positive width is applied exactly.
        int childWidthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = childHeightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        child.measure(childWidthSpec, heightSpec);
    }

    /**
     * Rebuilds one child per adapter row after the data changed, handing the old row views back
     * to the adapter for reuse.
     */
    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The in-layout removal and add calls avoid requesting another layout while a measure or
        // layout pass is running.
        removeAllViewsInLayout();
        int[] oldTypes = mChildTypes;
        mChildTypes = new int[mAdapter == null ? 0 : mAdapter.getCount()];
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            int type = mAdapter.getItemViewType(i);
            // An old view is offered back only at the same index and only when its recorded type
            // equals the new one and the type is not ITEM_VIEW_TYPE_IGNORE.
            View convert = i < old.length && i < oldTypes.length && type != ITEM_VIEW_TYPE_IGNORE
                    && oldTypes[i] == type ? old[i] : null;
            mChildTypes[i] = type;
            View child = mAdapter.getView(i, convert, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Covers data that changed after the last measure; the rows are measured against this
        // view's actual inner height.
        if (mDataChanged) {
            fillChildren();
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
            for (int i = 0; i < getChildCount(); i++) {
                measureRow(getChildAt(i), childHeightSpec);
            }
        }
        int total = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Three rows 100 wide with no padding in a 250-wide view give a total of 300 and mMaxX of
        // 50.
        mMaxX = Math.max(0, total - (right - left));
        if (mPendingSelection >= 0) {
            int x = 0;
            // The offset is the sum of the widths before the position; with those rows, position 2
            // gives 200, which the clamp below cuts to 50, and a position past the end sums every
            // row.
            for (int i = 0; i < getChildCount() && i < mPendingSelection; i++) {
                x += getChildAt(i).getMeasuredWidth();
            }
            mScroller.forceFinished(true);
            mScrollX = x;
            mPendingSelection = -1;
        }
        // Also pulls the scroll back in range when the data or size has shrunk.
        mScrollX = Math.max(0, Math.min(mScrollX, mMaxX));
        positionChildren();
    }

    private void positionChildren() {
        // Rows are laid end to end starting mScrollX to the left of the padding.
        int x = getPaddingLeft() - mScrollX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, top, x + w, top + child.getMeasuredHeight());
            x += w;
        }
    }

    private void scrollRowsTo(int x) {
        // Moving only the children avoids a full layout pass on each drag step.
        int clamped = Math.max(0, Math.min(x, mMaxX));
        if (clamped != mScrollX) {
            mScrollX = clamped;
            positionChildren();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves the rows and asks for another frame; clamping
        // stops it at either end.
        if (mScroller.computeScrollOffset()) {
            scrollRowsTo(mScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch during a fling stops it and takes the gesture over.
                mIsBeingDragged = !mScroller.isFinished();
                mScroller.forceFinished(true);
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child under the finger.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached when no child took the down event; always returning true keeps the whole
        // gesture here.
        float x = ev.getX();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mScroller.forceFinished(true);
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!mIsBeingDragged && Math.abs(x - mDownX) > mTouchSlop) {
                    startDrag(x);
                }
                if (mIsBeingDragged) {
                    // A finger moving left lowers x and raises mScrollX: from 300 to 280 scrolls
                    // 20 further.
                    scrollRowsTo(mScrollX + (int) (mLastX - x));
                    mLastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev, false);
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // The sign is flipped because a leftward fling has negative velocity but
                        // must raise mScrollX; the bounds keep it between 0 and mMaxX.
                        mScroller.fling(mScrollX, 0, -velocity, 0, 0, mMaxX, 0, 0);
                        invalidate();
                    }
                } else {
                    // A gesture that never passed the touch slop counts as a tap.
                    performTap(x, ev.getY());
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
        }
        return true;
    }

    private void startDrag(float x) {
        mIsBeingDragged = true;
        mLastX = x;
        // Keeps an enclosing scroll view or refresh frame from taking the sideways drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            // A down event clears the samples from the previous gesture.
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void performTap(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Touch coordinates and child bounds are both relative to this view, and the bounds
            // already include the scroll offset.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                // Child index i equals the adapter position because every row has exactly one
                // child.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }
}
