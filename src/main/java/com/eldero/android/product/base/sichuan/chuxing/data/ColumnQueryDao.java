/*
 * Reads column resources from the application-wide xUtils database. The constructor opens the
 * database from MyApplication.daoConfig, and findChildColumns selects the children of one parid,
 * ordered by orderid.
 */
package com.eldero.android.product.base.sichuan.chuxing.data;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ColumnQueryDao {
	private DbManager db;
	public ColumnQueryDao(){
		try {
			db = x.getDb(MyApplication.daoConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public List<ColumnGroup.Resource> findChildColumns(String parId){
		// Stays null if the query throws, which includes the case where the constructor could not
		// open db, so callers must handle a null result.
		List<ColumnGroup.Resource> columnnList = null;
		try {
			columnnList = db.selector(ColumnGroup.Resource.class).where("parid","=", parId).orderBy("orderid").findAll();
			if(columnnList != null && columnnList.size() != 0) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columnnList;
	}
}
