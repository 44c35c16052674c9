/*
 * Reads and rewrites column resources in the application's xUtils database. findSubColumns returns
 * the children of a parid, or null on error. updateColumnSelection rebuilds the rows stored under
 * parid "9999": it reads them, adds or removes the given column in memory, deletes all rows under
 * "9999", and then saves the edited list.
 */
package com.eldero.android.product.base.sichuan.column;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ColumnDao {
	private DbManager db;
	public ColumnDao(){
		try {
			db = x.getDb(MyApplication.daoConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public List<ColumnGroup.Resource> findSubColumns(String id){
		List<ColumnGroup.Resource> columnLists = null;
		try {
			//findFirst 只查第一条  findAll 查所有 
			columnLists = db.selector(ColumnGroup.Resource.class).where("parid","=", id).findAll();
			if(columnLists != null && columnLists.size() != 0) {
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columnLists;
	}
	
	/**
	 * An isChoose of "0" moves the column under "9999" and adds it. Any other value removes
	 * entries with the same resource name. Returns false if any step throws.
	 */
	public boolean updateColumnSelection(ColumnGroup.Resource chooseColumn,String isChoose){
		boolean success = true;
		try{
			List<ColumnGroup.Resource> chooseColumns = db.selector(ColumnGroup.Resource.class).where("parid","=", "9999").findAll();

			if(isChoose.equals("0")){//增加
				chooseColumn.setParid("9999");
				chooseColumns.add(chooseColumn);
			}else{//删除
				for (int i = 0; i < chooseColumns.size(); i++) {
					if(chooseColumns.get(i).getResourceName().equals(chooseColumn.getResourceName())){
						chooseColumns.remove(i);
					}
				}
			}
			// Deleting before saving stops the rows read by the first query from being stored a
			// second time.
			db.delete(ColumnGroup.Resource.class, WhereBuilder.b("parid","=","9999"));
			db.save(chooseColumns);
			db.selector(ColumnGroup.Resource.class).where("parid","=", "9999").orderBy("orderid").findAll();
		}catch (Exception e){
			success = false;
			e.printStackTrace();
		}
		return success;
	}
}
