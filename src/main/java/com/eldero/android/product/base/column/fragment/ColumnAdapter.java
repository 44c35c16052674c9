/*
 * List adapter for column rows showing each column's name and icon. items and depths are parallel
 * lists that the fragments edit directly before calling notifyDataSetChanged, both indexed by row
 * position.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表/宫格/树的条目：图标 + 名称；子栏目 (depth 1) 缩进显示
 */
class ColumnAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    final List<ColumnGroup.Resource> items = new ArrayList<>();
    /**
     * Indent level per row, 0 for top columns and 1 for children; it may be shorter than items,
     * and a missing depth counts as 0.
     */
    final List<Integer> depths = new ArrayList<>();

    ColumnAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ColumnGroup.Resource getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so name, icon and padding are set again on each call.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ColumnGroup.Resource resource = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.column_item_name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.column_item_icon);
        name.setText(resource.getResourceName());
        int depth = depths.size() > position ? depths.get(position) : 0;
        // Only the plain list layout is indented: 12dp plus 24dp per level, so a child row starts
        // at 36dp; grid cells keep their own padding.
        if (layoutId == R.layout.column_item) convertView.setPadding(DensityUtils.dip2px(context, 12 + 24 * depth), convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        ImageLoader.load(resource.getCateimgUrl(), icon);
        return convertView;
    }
}
