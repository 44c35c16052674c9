/*
 * Lists CityGroup entries for an Android list view and highlights the row whose group id equals
 * the current group. The list is kept by reference. notifyData switches the highlighted group and
 * asks the view to redraw.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;

public class CityChooseListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CityGroup> cityList;
	/**
	 * The default "1" is always overwritten by the constructor argument.
	 */
	private String group="1";
	public CityChooseListAdapter(Context context,ArrayList<CityGroup> list,String group) {
		this.mContext=context;
		this.cityList=list;
		this.group=group;
	}

	/**
	 * Changing group restyles rows only after notifyDataSetChanged makes the list call getView
	 * again.
	 */
	public void notifyData(String group) {
	    this.group=group;
	    notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		CityGroup citygroup=cityList.get(position);
		// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only once
		// per inflated row.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.citychoose_list_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

        // Both branches set both colors because a recycled row keeps its old styling. For example,
        // with group "3" the row with group id "3" gets color16 and sc_main_color, and every other
        // row gets white and black.
        if (citygroup.getGroupId().equals(group)) {
            viewHolder.ll_group.setBackgroundColor(mContext.getResources().getColor(R.color.color16));
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.sc_main_color));
        } else {
            viewHolder.ll_group.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        }
		viewHolder.tvTitle.setText(citygroup.getGroupName());
		return view;
	}


	class ViewHolder {
		TextView tvTitle;
		LinearLayout ll_group;
	}
}
