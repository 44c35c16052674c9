/*
 * Lets the user pick a city from two lists filled by CityDataSource: groups, and the cities of the
 * current group. Both lists start from the group and city saved in SharedPrefsHelper. Tapping a
 * group reloads its cities and moves the group highlight. Tapping a city saves its details,
 * updates ApiConfig, and returns its name with result code 33.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.BaseActivity;

import java.util.ArrayList;

public class JsCityChangeActivity extends BaseActivity{
	private ListView cityListView; //切换城市list
	private ListView chooseListView; //可切换城市group list
	private RelativeLayout backLayout;
	public SharedPrefsHelper  prefs;       //获取sp
	private ArrayList<CityEntity> cities = new ArrayList<>();
	private ArrayList<CityGroup> groups = new ArrayList<>();
	/**
	 * These defaults are used until setUpLists replaces them with saved values.
	 */
	private String groupId = "1",currentCity = "浙江省";
	private CityDataSource dataSource;
	private CityAdapter cityAdapter;
	private GroupAdapter groupAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_change);
		findViews();
		// Order matters: setUpLists attaches adapters to the views that findViews finds.
		setUpLists();
	}

	private void findViews(){
		cityListView = findViewById(R.id.city_list);
		chooseListView =  findViewById(R.id.city_chooes_list);
		backLayout = findViewById(R.id.top_back_rl);

		// A cache color hint of 0 makes the scroll cache transparent, so the background shows
		// while the list scrolls.
		cityListView.setCacheColorHint(0);
		chooseListView.setCacheColorHint(0);
	}

	private void setUpLists(){
		prefs = new SharedPrefsHelper();
		groupId = (String) prefs.getValue(this, "groupid", "1");
		currentCity = (String) prefs.getValue(this, "city_user", "浙江省");
		// The database is opened and both queries run synchronously during onCreate, with a null
		// handler.
		dataSource = new CityDataSource(this,null);
		groups = dataSource.getGroups();
		// loadCities must run before the CityAdapter is built, because it replaces the cities
		// reference that the adapter is given.
		loadCities();
		cityAdapter = new CityAdapter(this, cities, currentCity);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(cityClickListener);
		
		groupAdapter = new GroupAdapter(this, groups , groupId);
		chooseListView.setAdapter(groupAdapter);
		chooseListView.setOnItemClickListener(groupClickListener);
		
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void loadCities(){
		// Assigns a new list instead of refilling the old one, so the adapter only sees the new
		// cities after setCities is called.
		cities = dataSource.getCities(groupId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//滑动选中当前站点
		for(int i=0;i<cities.size();i++){
			// The loop continues past a match, so when several rows share the name, the last one
			// becomes the selection.
			if(currentCity.equals(cities.get(i).getCitySon()))
				cityListView.setSelection(i);
		}
	}

	private OnItemClickListener groupClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Order matters: the cities are reloaded for the new groupId, then the highlight
			// moves, then cityAdapter gets the new list. Skipping setCities would leave the
			// adapter showing the previous group's cities.
			groupId = groups.get(position).getGroupId();
			loadCities();
			groupAdapter.setSelectedGroupId(groupId);
			cityAdapter.setCities(cities);
		}
	};

	private OnItemClickListener cityClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
		                        long arg3) {
			// Saving cityParent as groupid makes the next opening of the screen start on this
			// city's group.
			prefs.putValue(JsCityChangeActivity.this, "city_user", cities.get(position).getCitySon());
			prefs.putValue(JsCityChangeActivity.this, "webid", cities.get(position).getWebid());
			prefs.putValue(JsCityChangeActivity.this, "areacode", cities.get(position).getAreacode());
			prefs.putValue(JsCityChangeActivity.this, "groupid", cities.get(position).getCityParent());
			ApiConfig.webId = cities.get(position).getWebid();
			ApiConfig.regionCode = cities.get(position).getAreacode();
			Intent intent = getIntent();
			intent.putExtra("cityname", cities.get(position).getCitySon());
			setResult(33,intent);
			finish();
		}
	};

}
