/*
 * Shows CityGroup rows in a ListView, using citychoose_list_item rows and a tagged ViewHolder. The
 * group whose groupId equals selectedGroupId gets a color16 background and sc_main_color text, and
 * all other groups get white and black. setSelectedGroupId moves the highlight and redraws the
 * rows.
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

public class GroupAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityGroup> groups;
	/**
	 * The "1" default never takes effect, because the only constructor overwrites it with the
	 * passed value.
	 */
	private String selectedGroupId = "1";

	public GroupAdapter(Context context,ArrayList<CityGroup> groups,String selectedGroupId){
		this.context = context;
		this.groups = groups;
		this.selectedGroupId = selectedGroupId;
	}

	public void setSelectedGroupId(String groupId){
		this.selectedGroupId = groupId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int i) {
		return groups.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CityGroup group = groups.get(i);
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.citychoose_list_item,null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.groupLayout = (LinearLayout)view.findViewById(R.id.ll_group);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		// The comparison starts from the group's id, so a null selectedGroupId highlights no row.
		if(group.getGroupId().equals(selectedGroupId)){
			// Both colors are set in each branch because a reused row keeps the styling of the row
			// it showed before.
			holder.groupLayout.setBackgroundColor(context.getResources().getColor(R.color.color16));
			holder.titleView.setTextColor(context.getResources().getColor(R.color.sc_main_color));
		}else{
			holder.groupLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.titleView.setText(group.getGroupName());
		return view;
	}

	class ViewHolder{
		TextView titleView;
		LinearLayout groupLayout;
	}
}
