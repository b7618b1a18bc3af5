/*
 * Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler2 (pull-up loading, which the served
 * ultra-ptr 1.0.11 lacks). A PtrDefaultHandler that also answers whether the content may load
 * more and receives onLoadMoreBegin. ultra-ptr's own frames never call onLoadMoreBegin:
 * CusPtrClassicFrameLayout does, on an upward drag at the end of the content.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** True when the content cannot scroll further down, so pulling up may load more. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
