/*
 * Opens its own xUtils database, jmportal.db at version 7 with transactions allowed, instead of
 * the application config. It reads city groups, and the cities of one group, from that database.
 * Both queries return a new ArrayList, which stays empty when nothing matches or the query throws.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

@SuppressLint("InlinedApi")
public class CityDataSource {

	private Context context;
	private Handler handler;
	private DbManager db;
	private DbManager.DaoConfig daoConfig;
	
	public CityDataSource(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		daoConfig = new DbManager.DaoConfig()
				.setDbName("jmportal.db")
				.setDbVersion(7)
				.setAllowTransaction(true)
				.setDbUpgradeListener(null);
		try {
			db = x.getDb(daoConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<CityGroup> getGroups(){
		ArrayList<CityGroup> groups = new ArrayList<>();
		try {
			// Selects every group with no orderBy, so the list order is whatever the query
			// returns.
			List<CityGroup> groupEntities = db.selector(CityGroup.class).findAll();
			if(groupEntities != null && groupEntities.size() != 0){
				groups.addAll(groupEntities);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groups;
	}

	public ArrayList<CityEntity> getCities(String groupId){
		ArrayList<CityEntity> cities = new ArrayList<>();
		try{
			// A city belongs to a group when its cityParent equals that group's groupId, so the
			// value passed in must be a groupId exactly.
			List<CityEntity> list = db.selector(CityEntity.class).where("cityParent","=",groupId).findAll();
			if(list!=null&&list.size()!=0){
				cities.addAll(list);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return cities;
	}
}
