/*
 * Builds a bottom-anchored dialog laid out as rows of four channel cells, each showing the
 * channel's picture and name. A tap dismisses the dialog and starts WrapFragmentActivity for that
 * channel. The window is raised by bottomBarHeight so it sits just above the bar, at full width.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;

import java.util.List;

/**
 * The channels behind the "更多" tab, shown like the tabs, four a row, just above the bottom bar.
 * Choosing one opens that channel in its own screen.
 */
public class MoreTabDialog extends Dialog {

    public MoreTabDialog(final Activity activity, List<HomeItem> items, int bottomBarHeight) {
        super(activity);
        // Must come before setContentView, because Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_more_tab);
        LinearLayout container = (LinearLayout) findViewById(R.id.more_tab_ll);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every fourth item: items 0 to 3 go in the first row, and items 4
            // to 7 in the second.
            if (i % 4 == 0) {
                row = new LinearLayout(activity);
                container.addView(row);
            }
            final HomeItem channel = items.get(i);
            // Inflated against row without attaching, so the layout's params resolve; the cell is
            // then added once, below, with explicit params.
            View item = LayoutInflater.from(activity).inflate(R.layout.custom_home_tab, row, false);
            ImageLoader.load(channel.getFirstpic(), (ImageView) item.findViewById(R.id.tab_iv));
            ((TextView) item.findViewById(R.id.tab_tv)).setText(channel.getName());
            item.setOnClickListener(v -> {
                dismiss();
                WrapFragmentActivity.startWithChannel(activity, channel);
            });
            // Width 0 with weight 1 shares each row equally among its four cells.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Empty cells keep the last row's entries as wide as the others.
        for (int i = items.size(); i % 4 != 0; i++) {
            // For example, six items leave two cells in the last row, so i runs through 6 and 7
            // and adds two blanks; a multiple of four adds none.
            row.addView(new View(activity), new LinearLayout.LayoutParams(0, 0, 1));
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y is an offset upward from the screen's bottom edge.
        params.y = bottomBarHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
