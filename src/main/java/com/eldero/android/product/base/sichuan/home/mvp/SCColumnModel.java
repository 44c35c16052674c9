package com.eldero.android.product.base.sichuan.home.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Reads and rewrites ColumnGroup.Resource rows in the xUtils database that
 * MyApplication.daoConfig sets up.
 */
public class SCColumnModel {
    private DbManager db;

    public SCColumnModel(){
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询栏目
     *
     */
    public List<ColumnGroup.Resource> queryAllcol(String channelid) {
        // The method returns null if the query throws, so callers must handle a null list.
        List<ColumnGroup.Resource> columnList = null;

        try {
            columnList = db.selector(ColumnGroup.Resource.class)
                    .where("parid","=",channelid)
                    .findAll();
            if(columnList != null)columnList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnList;
    }
    /**
     * Rewrites the rows whose parid is "9999". If zhuangtai is "0", column is added; any
     * other value drops entries with the same resource name. Returns true only if the delete, save
     * and reload all finish without an exception.
     */
    public boolean updateColumnSelection(ColumnGroup.Resource column,String zhuangtai) {
        List<ColumnGroup.Resource> columns = null;
        boolean success=false;
        try {
            columns = db.selector(ColumnGroup.Resource.class)
                    .where("parid", "=",  "9999")
                    .findAll();
            if (zhuangtai.equals("0")) {
                // Tagging the entity with parid "9999" puts it in the same set that is deleted and
                // saved below.
                column.setParid("9999");
                columns.add(column);
            } else {
                for ( int m=0;  m  <columns.size();  m++) {
                    if (columns.get(m).getResourceName().equals(column.getResourceName())) {
                        columns.remove(m);
                    }
                }
            }
            // The old rows are deleted before the edited list is saved, so afterwards the stored
            // rows for parid "9999" are exactly columns.
            db.delete(ColumnGroup.Resource.class, WhereBuilder.b("parid", "=", "9999"));
            db.save(columns);
            columns = db.selector(ColumnGroup.Resource.class)
                    .where("parid", "=", "9999")
                    .orderBy("orderid")
                    .findAll();
            success=true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            return success;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
