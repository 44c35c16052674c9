/*
 * BaseAdapter over SearchKeywordItem rows that the screen swaps through setItems, which also
 * redraws. Row views are inflated once and reused, with their children found through ViewUtil's
 * cache. Each delete tap goes to a new SearchHistoryDb built from this adapter's activity and
 * handler.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.search.controller.SearchHistoryDb;
import com.eldero.android.product.base.search.entity.SearchKeywordItem;

import java.util.List;

/**
 * Shows stored keywords, each row with a delete button that removes that keyword by name; the
 * updated history comes back to the screen's handler as message 333.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Activity activity;

	private Handler handler;

	/**
	 * Kept by reference, not copied. getCount reads it directly, so a null list throws there.
	 */
	private List<SearchKeywordItem> items;

	public SearchHistoryAdapter(Activity activity, Handler handler, List<SearchKeywordItem> items) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.items = items;
	}

	public void setItems(List<SearchKeywordItem> items) {
		this.items = items;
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
		// The position serves as the id, so ids shift whenever setItems changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root layout's own layout params are dropped.
			// Recycled rows skip this step.
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item_layout, null);
		}
		TextView textView = (TextView) ViewUtil.findViewCached(convertView, R.id.history);
		final ImageView imgDelete = (ImageView) ViewUtil.findViewCached(convertView, R.id.img_delete);
		textView.setText(items.get(position).getName());
		// A new listener is set on every bind and replaces the previous one, so a recycled row
		// deletes the keyword it now shows.
		imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter does not drop the row itself. It only asks SearchHistoryDb to remove
				// the name, and the list changes when setItems is called again.
				new SearchHistoryDb(activity, handler).removeHistory(items.get(position).getName());
			}
		});
		return convertView;
	}
}
