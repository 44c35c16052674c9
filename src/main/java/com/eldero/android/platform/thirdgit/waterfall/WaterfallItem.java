/*
 * Lays adapter rows into two equal-width vertical columns inside a scrolling view. The columns are
 * rebuilt from the adapter on every setAdapter call and on every data-set change. Subclasses can
 * add rows around the columns through the vertical content layout. The item listener is read only
 * when a row is clicked, so it can be set before or after the adapter.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A two-column staggered adapter view: each adapter row goes under the shorter column. A click
 * reports the row's position, counted after the one header row of WaterfallListView (row 0 is
 * position 1).
 */
public class WaterfallItem extends ScrollView {

    public interface WaterfallItemClickListener {
        void onItemClick(WaterfallItem view, View v, int position, long id);
    }

    protected final LinearLayout content;
    private final LinearLayout[] columns = new LinearLayout[2];
    private ListAdapter adapter;
    private WaterfallItemClickListener clickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public WaterfallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            // A width of 0 with weight 1 splits the row's width evenly between the columns.
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);
        addView(content);
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter triggers
     * refills, then fills at once.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(WaterfallItemClickListener listener) {
        clickListener = listener;
    }

    private void fill() {
        int[] heights = new int[columns.length];
        // Each child is measured at half the current width; for example, 720 px gives 360 px
        // EXACTLY. Before the first layout the width is 0 and the spec is UNSPECIFIED, so heights
        // then follow the children's natural widths.
        int width = MeasureSpec.makeMeasureSpec(Math.max(getWidth() / columns.length, 0),
                getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        for (LinearLayout column : columns) column.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view means each fill creates fresh rows; the old ones were removed
            // just above.
            View child = adapter.getView(i, null, columns[0]);
            child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Heights keep a running total of measured rows per column, and ties go to column 0.
            // With totals 300 and 200, the next row goes to column 1.
            int c = heights[1] < heights[0] ? 1 : 0;
            heights[c] += child.getMeasuredHeight();
            final int position = i + 1;
            final long id = adapter.getItemId(i);
            child.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(this, v, position, id);
            });
            columns[c].addView(child);
        }
    }
}
