/*
 * Builds a titled grid section for one column resource and routes taps on its tiles.
 * createGradeView and createAltGradeView both look up the resource's children through
 * ColumnRepository and keep only those whose parent id matches. They bind the result with
 * LightAppAdapter or LightColumnAdapter, and their click listeners call back into
 * handleItemClickRepeat or handleItemClick. Both handlers share lastClickTime, so taps on any grid
 * built by the same panel count toward one debounce window. The static hideTitles is read only
 * while a view is being created, so it must be set before the create calls.
 */
package com.eldero.android.product.base.light.click;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup.Resource;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.adapter.LightAppAdapter;
import com.eldero.android.product.base.sichuan.light.adapter.LightColumnAdapter;

import java.util.ArrayList;
import java.util.List;

public class LightGradePanel {
	private Activity activity;
	public static boolean hideTitles = false;
	public LightGradePanel(Activity activity) {
		this.activity = activity;
	}

	// shared by both click handlers to ignore clicks within 500 ms of the previous one
	long lastClickTime = 0;
	/**
	 * Routes a tapped tile by its light app type: empty opens an info item through
	 * InfoClickRouter, "1" opens a web view (or the router for one fixed name), "2" opens
	 * WrapFragmentActivity, and any other value opens a titled web view on the hudong URL.
	 */
	final void handleItemClick(ArrayList items, AdapterView<?> adapterView, View view, int position, long id) {
		if(lastClickTime>0){
			long currenttime = SystemClock.uptimeMillis();
			// A tap inside the window is dropped but still moves lastClickTime forward, so steady
			// tapping stays blocked: taps at 1000, 1400 and 1800 ms fire only the first, because
			// each later gap is 400 ms. The first tap ever fires, because lastClickTime starts at
			// 0 and the check is skipped.
			if ((currenttime - lastClickTime) <= 500){
				lastClickTime = currenttime;
				return;
			}
		}
		lastClickTime = SystemClock.uptimeMillis();
		Intent intent = new Intent();
		// TextUtils.isEmpty is true for both null and "", so the else branch can call equals on
		// the type without a null check.
		if(TextUtils.isEmpty(((Resource)items.get(position)).getLightapptype())){

			// Fixed info, list, comment and poi values go with the resource's name, id and spec;
			// the spec becomes the info id.
			InfoResult.InfoItem infoItem = new InfoResult.InfoItem();
			infoItem.setResName(((Resource)items.get(position)).getResourceName());
			infoItem.setResourceId(((Resource)items.get(position)).getResourceId());
			infoItem.setInfoType("1");
			infoItem.setListType("1");
			infoItem.setIscomment(1);
			infoItem.setPoitype("0");
			infoItem.setInfotitle(((Resource)items.get(position)).getResourceName());
			infoItem.setInfoId(((Resource)items.get(position)).getSpec());
			InfoClickRouter.route(activity,infoItem,"");
		}else{
			if(((Resource)items.get(position)).getLightapptype().equals("1")){
				if(((Resource)items.get(position)).getResourceName().equals("微信")){
					InfoResult.InfoItem infoItem = new InfoResult.InfoItem();
					infoItem.setResName(((Resource)items.get(position)).getResourceName());
					infoItem.setResourceId(((Resource)items.get(position)).getResourceId());
					infoItem.setInfoType("1");
					infoItem.setListType("1");
					infoItem.setIscomment(1);
					infoItem.setPoitype("0");
					infoItem.setInfotitle(((Resource)items.get(position)).getResourceName());
					infoItem.setInfoId(((Resource)items.get(position)).getSpec());
					InfoClickRouter.route(activity,infoItem,"");
				}else{
					// Only the exact value "1" selects the web view without a title bar; any other
					// value gets the titled one.
					if (((Resource)items.get(position)).getIsshowtopview().equals("1")){
						intent.setClass(activity, NoTitleWebviewCheckForData.class);
					}else{
						intent.setClass(activity, TitleWebview.class);
					}
					// Both web view targets receive the light app URL and the resource name as the
					// title extra.
					intent.putExtra("webviewurl", ((Resource)items.get(position)).getLightappurl());
					intent.putExtra("cordovawebviewtitle", ((Resource)items.get(position)).getResourceName());
					activity.startActivity(intent);
				}
			}else if(((Resource)items.get(position)).getLightapptype().equals("2")){
				intent.setClass(activity, WrapFragmentActivity.class);
				// Passes the fixed type value 88 together with the resource name.
				intent.putExtra("type", 88);
				intent.putExtra("lightname", ((Resource)items.get(position)).getResourceName());
				activity.startActivity(intent);
			}else{
				intent.setClass(activity, TitleWebview.class);
				// This fallback uses the hudong URL rather than the light app URL used for type
				// "1".
				intent.putExtra("webviewurl", ((Resource)items.get(position)).getHudongUrl());
				intent.putExtra("cordovawebviewtitle", ((Resource)items.get(position)).getResourceName());
				activity.startActivity(intent);
			}
		}
	}
	/**
	 * Uses the same debounce state and the same branch order as handleItemClick; grids built by
	 * createGradeView reach it.
	 */
	final void handleItemClickRepeat(ArrayList items, AdapterView<?> adapterView, View view, int position, long id) {
		if(lastClickTime>0){
			long currenttime = SystemClock.uptimeMillis();
			if((currenttime - lastClickTime)<=500){
				lastClickTime = currenttime;
				return;
			}
		}
		lastClickTime = SystemClock.uptimeMillis();
		Intent intent = new Intent();
		if(TextUtils.isEmpty(((Resource)items.get(position)).getLightapptype())){
			InfoResult.InfoItem infoItem = new InfoResult.InfoItem();
			infoItem.setResName(((Resource)items.get(position)).getResourceName());
			infoItem.setResourceId(((Resource)items.get(position)).getResourceId());
			infoItem.setInfoType("1");
			infoItem.setListType("1");
			infoItem.setIscomment(1);
			infoItem.setPoitype("0");
			infoItem.setInfotitle(((Resource)items.get(position)).getResourceName());
			infoItem.setInfoId(((Resource)items.get(position)).getSpec());
			InfoClickRouter.route(activity,infoItem,"");
		}else{
			if(((Resource)items.get(position)).getLightapptype().equals("1")){
				if(((Resource)items.get(position)).getResourceName().equals("微信")){
					InfoResult.InfoItem infoItem = new InfoResult.InfoItem();
					infoItem.setResName(((Resource)items.get(position)).getResourceName());
					infoItem.setResourceId(((Resource)items.get(position)).getResourceId());
					infoItem.setInfoType("1");
					infoItem.setListType("1");
					infoItem.setIscomment(1);
					infoItem.setPoitype("0");
					infoItem.setInfotitle(((Resource)items.get(position)).getResourceName());
					infoItem.setInfoId(((Resource)items.get(position)).getSpec());
					InfoClickRouter.route(activity,infoItem,"");
				}else{
					if (((Resource)items.get(position)).getIsshowtopview().equals("1")){
						intent.setClass(activity, NoTitleWebviewCheckForData.class);
					}else{
						intent.setClass(activity, TitleWebview.class);
					}
					intent.putExtra("webviewurl", ((Resource)items.get(position)).getLightappurl());
					intent.putExtra("cordovawebviewtitle", ((Resource)items.get(position)).getResourceName());
					activity.startActivity(intent);
				}
			}else if(((Resource)items.get(position)).getLightapptype().equals("2")){
				intent.setClass(activity, WrapFragmentActivity.class);
				intent.putExtra("type", 88);
				intent.putExtra("lightname", ((Resource)items.get(position)).getResourceName());
				activity.startActivity(intent);
			}else{
				intent.setClass(activity, TitleWebview.class);
				intent.putExtra("webviewurl", ((Resource)items.get(position)).getHudongUrl());
				intent.putExtra("cordovawebviewtitle", ((Resource)items.get(position)).getResourceName());
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Overwritten by each create call, so it only ever holds the children from the latest lookup.
	 */
	private List<Resource> subItems = new ArrayList<Resource>();
	public View createGradeView(Resource resource){
		View view = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
		TextView title = (TextView) view.findViewById(R.id.class_title);
		String resourceId = resource.getResourceId();
		title.setText(resource.getResourceName());
		if(hideTitles){
			title.setVisibility(View.GONE);
		}else{
			title.setVisibility(View.VISIBLE);
		}
		// A fresh list is made for each view, and that same instance goes to both its adapter and
		// its click listener, so a clicked position indexes the Resource that was drawn there.
		ArrayList<Resource> leafs = new ArrayList<Resource>();
		subItems = new ColumnRepository().findChildren(resourceId);
		// findChildren returns null for a column without children: no tiles then.
		for(int i = 0;subItems != null && i<subItems.size();i++){
			// Keeps only direct children: for resource id "5", an entry whose parent id is "7" is
			// left out even if the lookup returned it.
			if(subItems.get(i).getParid().equals(resourceId)){
				leafs.add(subItems.get(i));
			}
		}
		
		// A global flag in ApiConfig that every call to either create method turns on.
		ApiConfig.enableComment = true;
		MyGridView grid = (MyGridView) view.findViewById(R.id.apply_grid_view);
		grid.setAdapter(new LightAppAdapter(leafs, activity));
		grid.setOnItemClickListener(SecondaryItemClickListener.create(this,leafs));
		return view;
	}

	/**
	 * Same as createGradeView except for the layout, the LightColumnAdapter and the primary
	 * listener, which routes through handleItemClick.
	 */
	public View createAltGradeView(Resource resource){
		View view = LayoutInflater.from(activity).inflate(R.layout.light_grade_view1, null);
		TextView title = (TextView) view.findViewById(R.id.class_title);
		String resourceId = resource.getResourceId();
		title.setText(resource.getResourceName());
		if(hideTitles){
			title.setVisibility(View.GONE);
		}else{
			title.setVisibility(View.VISIBLE);
		}
		ArrayList<Resource> leafs = new ArrayList<Resource>();
		subItems = new ColumnRepository().findChildren(resourceId);
		for(int i = 0;subItems != null && i<subItems.size();i++){
			if(subItems.get(i).getParid().equals(resourceId)){
				leafs.add(subItems.get(i));
			}
		}

		ApiConfig.enableComment = true;
		MyGridView grid = (MyGridView) view.findViewById(R.id.apply_grid_view);
		grid.setAdapter(new LightColumnAdapter(leafs, activity));
		grid.setOnItemClickListener(PrimaryItemClickListener.create(this, leafs));
		return view;
	}
}
