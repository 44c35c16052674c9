/*
 * Reads and rewrites ColumnGroup.Resource rows through an xUtils DbManager that the constructor
 * opens from MyApplication.daoConfig. The query overload returns the rows under one parent id,
 * sorted by orderid. The boolean overload rebuilds the whole set stored under parent id "9999" by
 * adding or removing one resource. Exceptions are printed and not rethrown.
 */
package com.eldero.android.product.base.sichuan.chuxing.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SCChuxingColumnModel {
    private DbManager db;


    public SCChuxingColumnModel() {
        try {
            // If getDb throws, db stays null, and each later call fails inside its own catch
            // block.
            db=x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    //按父栏目id查询栏目
    public List<ColumnGroup.Resource> queryAllcol(String channelid) {
        List<ColumnGroup.Resource> collist = null;
        try {
            // On any exception the method returns null; otherwise it returns the findAll result as
            // it is.
            collist = db.selector(ColumnGroup.Resource.class).where("parid", "=", channelid).orderBy("orderid").findAll();
            if (collist != null) {
                int size = collist.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return collist;
    }

    //向db插入或删除数据
    public boolean queryAllcol(ColumnGroup.Resource resourceEntity, String zhuangtai) {
        try {
            List<ColumnGroup.Resource> collist = db.selector(ColumnGroup.Resource.class).where("parid", "=", "9999").orderBy("orderid").findAll();
            {
                // A zhuangtai of "0" adds the entity: it is moved under parent "9999" and
                // appended. Any other value removes the entries whose resource name matches.
                if (zhuangtai.equals("0")) {
                    resourceEntity.setParid("9999");
                    collist.add(resourceEntity);
                } else {

                    for (int i = 0; i < collist.size(); i++) {
                        if (collist.get(i).getResourceName().equals(resourceEntity.getResourceName())) {
                            collist.remove(i);
                        }
                    }

                }
                // The stored group is replaced as a whole: all "9999" rows are deleted, then the
                // edited list is saved back.
                db.delete(ColumnGroup.Resource.class, WhereBuilder.b("parid", "=", "9999"));
                db.save(collist);
                db.selector(ColumnGroup.Resource.class).where("parid", "=", "9999").orderBy("orderid").findAll();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                // Any failure while reading, deleting or saving yields false; true means every
                // step completed.
                return false;
            } catch (Exception e) {
            }

        }
        return true;
    }

}
