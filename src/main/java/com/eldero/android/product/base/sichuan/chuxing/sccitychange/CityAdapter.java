/*
 * Shows CityEntity rows in a ListView, one city_list_item per city, and reuses row views through a
 * tagged ViewHolder. The selected city name is fixed at construction and marked with a check
 * image. setCities swaps the backing list and redraws the list.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityEntity> cities;
	private String selectedCity;

	public CityAdapter(Context context,ArrayList<CityEntity> cities,String selectedCity){
		this.context = context;
		this.cities = cities;
		this.selectedCity = selectedCity;
	}

	/**
	 * Keeps the passed list itself, not a copy, so later changes the caller makes to that list are
	 * visible here.
	 */
	public void setCities(ArrayList<CityEntity> cities){
		this.cities = cities;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int i) {
		return cities.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CityEntity city = cities.get(i);
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.city_list_item,null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.checkView = (ImageView) view.findViewById(R.id.img_choose);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		// Visibility is set in both branches because a reused row may still show the check from
		// the city it held before.
		if(selectedCity.equals(city.getCitySon())){
			holder.checkView.setVisibility(View.VISIBLE);
		}else {
			holder.checkView.setVisibility(View.GONE);
		}
		// The entry named 四川省 is shown as 省级站点, and every other row shows its citySon unchanged.
		if(city.getCitySon().equals("四川省")){
			holder.titleView.setText("省级站点");
		}else {
			holder.titleView.setText(city.getCitySon());
		}

		return view;
	}

	class ViewHolder{
		TextView titleView;
		ImageView checkView;
	}
}
