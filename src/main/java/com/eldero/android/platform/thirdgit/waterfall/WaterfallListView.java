/*
 * Adds a collapsible header above and a footer below WaterfallItem's columns, and drives both from
 * touch and scroll events. A downward drag that starts at scroll top stretches the header. On lift
 * the header either locks at row height and calls the refresh listener, or collapses. Reaching the
 * bottom or tapping the footer calls the load listener once, until onLoadMoreComplete clears the
 * loading flag. Refresh gestures are ignored until onRefreshComplete.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The staggered list with a pull-to-refresh header row and a load-more footer row: pull down at
 * the top past the row height and let go to refresh; reaching the bottom (auto load more) or
 * tapping the footer loads more.
 */
public class WaterfallListView extends WaterfallItem {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int rowHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean autoLoadMore = true;
    private boolean loadFailed;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height is 48 dp in pixels, e.g. 96 px at density 2. It serves both as the refresh
        // threshold and as the locked header height.
        rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = row(context, "下拉刷新");
        footer = row(context, "加载更多");
        content.addView(header, 0);
        content.addView(footer);
        // The header gets layout params only once it is added to content, so it is collapsed after
        // the addView.
        header.getLayoutParams().height = 0;
        footer.setOnClickListener(v -> startLoadMore());
    }

    private TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setMinHeight(0);
        return view;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footer.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        footer.setText(loadFailed ? "加载失败，点击重试" : "加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a press at scroll top arms the pull; -1 marks a gesture that is not a pull.
                downY = getScrollY() == 0 ? ev.getY() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
                // The header grows by half the drag. A 250 px drag gives 125 px, which is past a
                // 96 px row, so the release text shows.
                setHeader((int) (ev.getY() - downY) / 2, (ev.getY() - downY) / 2 > rowHeight ? "松开刷新" : "下拉刷新");
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
                downY = -1;
                // The decision uses the header's last set height, not the position where the
                // finger lifts.
                if (header.getLayoutParams().height > rowHeight) {
                    refreshing = true;
                    setHeader(rowHeight, "正在刷新…");
                    if (refreshListener != null) refreshListener.onRefresh();
                } else {
                    setHeader(0, "下拉刷新");
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeader(int height, String text) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.setText(text);
        header.requestLayout();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom counts as reached when scroll offset plus view height covers the content,
        // e.g. 1200 + 800 >= 2000. A failed load turns this path off and leaves the footer tap.
        if (autoLoadMore && !loadFailed && t + getHeight() >= content.getHeight()) startLoadMore();
    }

    private void startLoadMore() {
        // The loading flag stops repeated scroll callbacks from calling the listener again before
        // onLoadMoreComplete.
        if (!canLoadMore || loading || loadListener == null) return;
        loading = true;
        footer.setText("正在加载…");
        loadListener.onLoadMore();
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeader(0, "下拉刷新");
    }

    public void onLoadMoreComplete() {
        loading = false;
        // After a failure, the retry text set by setLoadFailed stays on the footer.
        if (!loadFailed) footer.setText("加载更多");
    }
}
