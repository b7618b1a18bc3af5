/*
 * Stand-in for cn.finalteam.loadingviewfinal.OnLoadMoreListener (the loadingviewfinal library,
 * which no registry serves): called when ListViewFinal / GridViewFinal start loading more.
 */
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
