package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one built-in header row that shows the pull-to-refresh state (so callers offset
 * item positions by 1) and a footer row for loading more. Pull down from the top past the row
 * height and let go to refresh; scrolling to the last row (auto load more) or tapping the footer
 * loads more.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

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
    private boolean moveToFirstAfterRefresh;
    private boolean refreshOnUIChanged;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = row(context, "下拉刷新");
        footer = row(context, "加载更多");
        addHeaderView((View) header.getParent(), null, false);
        addFooterView((View) footer.getParent(), null, false);
        ((View) footer.getParent()).setOnClickListener(v -> startLoadMore());
        setOnScrollListener(this);
    }

    /**
     * A collapsed row: the text sits in a frame, since a list row whose own height is 0 would be
     * measured to fit its content.
     */
    private TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private void setHeight(View view, int height) {
        view.getLayoutParams().height = Math.max(height, 0);
        view.requestLayout();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        setHeight(footer, canLoadMore ? rowHeight : 0);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Scrolls back to the first row when a refresh completes. */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
        this.moveToFirstAfterRefresh = moveToFirst;
    }

    /** Starts a refresh as soon as the list is first laid out. */
    public void setDoRefreshOnUIChanged(boolean refreshOnUIChanged) {
        this.refreshOnUIChanged = refreshOnUIChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (refreshOnUIChanged && canRefresh && !refreshing && oldh == 0) startRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    /** A failed load stops auto loading; the footer then asks for a tap to retry. */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && getFirstVisiblePosition() == 0) downY = ev.getY();
                    if (downY >= 0) {
                        int pull = (int) (ev.getY() - downY) / 2;
                        setHeight(header, pull);
                        header.setText(pull >= rowHeight ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0 && (ev.getY() - downY) / 2 >= rowHeight) {
                        startRefresh();
                    } else {
                        setHeight(header, 0);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        setHeight(header, rowHeight);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoadMore() {
        if (!canLoadMore || loading || refreshing || loadListener == null) return;
        loading = true;
        loadFailed = false;
        footer.setText("正在加载...");
        loadListener.onLoadMore();
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeight(header, 0);
        if (moveToFirstAfterRefresh) setSelection(0);
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.setText(loadFailed ? "加载失败，点击重试" : "加载更多");
    }

    /** Same as onRefreshComplete. */
    public void stopRefresh() {
        onRefreshComplete();
    }

    /** Same as onLoadMoreComplete. */
    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    /** Auto load more starts when a scroll comes to rest with the last row in view. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed && items > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
