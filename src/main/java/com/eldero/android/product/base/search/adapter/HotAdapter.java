/*
 * Backs the hot-keyword grid, where each cell is a TextView showing one SearchKeywordItem's name.
 * setItems swaps in a new list and redraws the grid, and activity supplies the inflater.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.search.entity.SearchKeywordItem;

import java.util.List;

/**
 * 热门搜索词网格，每格一个词
 */
public class HotAdapter extends BaseAdapter {

	private Activity activity;

	private Handler handler;

	private List<SearchKeywordItem> items;

	/**
	 * items must not be null, because getCount and getView read it without a check.
	 */
	public HotAdapter(List<SearchKeywordItem> items, Activity activity, Handler handler) {
		super();
		this.items = items;
		this.activity = activity;
		this.handler = handler;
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
		// Ids are just positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of search_hot_item must itself be a TextView, because the whole row is cast
			// to one.
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_hot_item, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getName());
		return convertView;
	}
}
