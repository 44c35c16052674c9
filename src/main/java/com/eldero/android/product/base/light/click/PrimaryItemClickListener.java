/*
 * Passes item clicks from grids built by createAltGradeView to LightGradePanel.handleItemClick,
 * together with the list that backs the grid, so the clicked position picks the matching Resource.
 */
package com.eldero.android.product.base.light.click;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class PrimaryItemClickListener implements AdapterView.OnItemClickListener {
    private final LightGradePanel panel;
    /**
     * This must be the same list the grid's adapter displays, or positions pick the wrong
     * Resource.
     */
    private final ArrayList items;

    private PrimaryItemClickListener(LightGradePanel panel,ArrayList items) {
        this.panel = panel;
        this.items = items;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static AdapterView.OnItemClickListener create(LightGradePanel panel,ArrayList items) {
        return new PrimaryItemClickListener(panel,items);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        panel.handleItemClick(items, adapterView, view, position, id);
    }
}
