/*
 * Backs the opinion list. It holds the loaded items, replaces them on refresh, appends them on
 * load more, and binds each row's name, time and content. Rows are reused through convertView, and
 * their child views are looked up through ViewUtil.findViewCached.
 */
package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.util.DateUtil;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.application.model.OpinionItem;

import java.util.ArrayList;
import java.util.List;

public class OpinionListAdapter extends BaseAdapter {

    private Activity activity;
    private List<OpinionItem> items = new ArrayList<>();

    public OpinionListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live list. The activity reads its last item as the paging cursor.
     */
    public List<OpinionItem> getItems() {
        return items;
    }

    public void setItems(List<OpinionItem> items) {
        // Keeps the passed list itself, so later addItems calls append into the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<OpinionItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, parent, false);
        }
        TextView nameText = ViewUtil.findViewCached(convertView, R.id.opinionlist_item_title);
        TextView timeText = ViewUtil.findViewCached(convertView, R.id.opinionlist_item_time);
        TextView contentText = ViewUtil.findViewCached(convertView, R.id.opinionlist_item_content);

        OpinionItem item = items.get(position);
        String name = item.getName();
        // A null or empty name shows the guest label.
        if (name == null || "".equals(name)) {
            name = "游客";
        }
        String time = item.getTime();
        // Time is held as a numeric string and parsed to a long before formatting. Null or empty
        // shows as blank, and a non-numeric string makes parseLong throw NumberFormatException.
        if (time == null || "".equals(time)) {
            time = "";
        } else {
            time = DateUtil.formatDate(Long.parseLong(time));
        }

        nameText.setText(name);
        timeText.setText(time);
        // Two full-width spaces indent the first line of the content.
        contentText.setText("　　" + item.getContent());
        return convertView;
    }
}
