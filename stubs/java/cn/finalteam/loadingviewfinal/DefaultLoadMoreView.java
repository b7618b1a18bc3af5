/*
 * Stand-in for cn.finalteam.loadingviewfinal.DefaultLoadMoreView (the loadingviewfinal library,
 * which no registry serves): the load-more footer, the library's layout
 * loading_view_final_footer_default (ProgressBar pb_loading, TextView tv_loading_msg) in a
 * FrameLayout. ListViewFinal / GridViewFinal switch it between its states; hidden, it takes no
 * height.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.loadingview.R;

public class DefaultLoadMoreView extends FrameLayout {

    private final View content;
    private final ProgressBar progress;
    private final TextView message;

    public DefaultLoadMoreView(Context context) {
        super(context);
        content = LayoutInflater.from(context).inflate(R.layout.loading_view_final_footer_default, this, false);
        addView(content);
        progress = (ProgressBar) content.findViewById(R.id.pb_loading);
        message = (TextView) content.findViewById(R.id.tv_loading_msg);
    }

    /** More can be loaded: "点击加载更多" in click mode; in scroll mode loading starts as soon as the footer shows. */
    void showNormal() {
        show(false, R.string.loading_view_click_loading_more);
    }

    void showLoading() {
        show(true, R.string.loading_view_loading);
    }

    void showNoMore() {
        show(false, R.string.loading_view_no_more);
    }

    void hide() {
        content.setVisibility(GONE);
    }

    private void show(boolean loading, int text) {
        content.setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        message.setText(text);
    }
}
