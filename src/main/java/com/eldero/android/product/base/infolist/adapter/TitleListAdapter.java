/*
 * Lists items as title-only rows, coloring rows already read differently, and reports a row tap to
 * the OnItemClickListener with that row's item. Rows are recycled through a ViewHolder stored as
 * the view's tag. A fresh click listener is attached on each bind, so a reused row always reports
 * its current item.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.ArrayList;
import java.util.List;

public class TitleListAdapter extends BaseAdapter {
    /**
     * Must be set before rows are tapped, because the click handler calls it directly.
     */
    private OnItemClickListener listener;
    private List<InfoItem> items = new ArrayList<InfoItem>();
    private Activity activity;

    public TitleListAdapter(Activity activity) {
        this.activity = activity;
    }

    public InfoItem getInfoItem(int id) {
        return items.get(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, and appendItems later adds into that same list.
     */
    public void setItems(List<InfoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<InfoItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfoItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InfoItem item = items.get(position);
        boolean isread = item.isRead();
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but without attaching lets the row keep the layout params
            // from its XML while the list adds the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, parent, false);
            holder.titleView = (TextView)convertView.findViewById(R.id.infolist_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.titleView.setText(item.getInfotitle());
        // Both branches set a color, so a recycled row never keeps the color of its previous item.
        if (isread) {
            holder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_isread));
        } else {
            holder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.list_title_color));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView = null;
    }

    public interface OnItemClickListener {
        void onItemClick(InfoItem item);
    }

}
