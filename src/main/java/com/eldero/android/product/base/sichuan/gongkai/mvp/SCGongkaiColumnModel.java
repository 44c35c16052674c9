/*
 * Reads and rewrites column resources in the local xUtils database opened from the application's
 * shared config. queryAllcol(String) lists the children of one channel in orderid order. The
 * boolean overload rebuilds the whole group stored under parid "9999": it reads the group, adds or
 * drops one entry, deletes every stored row of the group, then saves the edited list back. Every
 * database call sits in a try block, so a null db from a failed constructor fails inside that
 * block instead of throwing.
 */
package com.eldero.android.product.base.sichuan.gongkai.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SCGongkaiColumnModel {


    private DbManager db;

    public SCGongkaiColumnModel() {

        try {
            // If this throws, db stays null and each later query throws a NullPointerException
            // that its own catch block absorbs.
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null rather than an empty list when the query throws.
     */
    public List<ColumnGroup.Resource> queryAllcol(String channelid) {
        List<ColumnGroup.Resource> list = null;
        try {
            list = db.selector(ColumnGroup.Resource.class).where("parid", "=", channelid).orderBy("orderid").findAll();
            if (list != null) {
                list.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns true only when read, delete and save all complete; any exception, including a null
     * zhuangtai, yields false.
     */
    public boolean queryAllcol(ColumnGroup.Resource resource, String zhuangtai) {
        try {
            List<ColumnGroup.Resource> list = db.selector(ColumnGroup.Resource.class).where("parid", "=", "9999").orderBy("orderid").findAll();
            // Status "0" adds the resource to the group after forcing its parid to "9999"; any
            // other value removes entries whose resourceName equals the given one.
            if (zhuangtai.equals("0")) {
                resource.setParid("9999");
                list.add(resource);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getResourceName().equals(resource.getResourceName())) {
                        list.remove(i);
                    }
                }

            }
            // Deleting before saving makes the saved list replace the stored group rather than
            // merge with it.
            db.delete(ColumnGroup.Resource.class, WhereBuilder.b("parid", "=", "9999"));
            db.save(list);
            list = db.selector(ColumnGroup.Resource.class).where("parid", "=", "9999").orderBy("orderid").findAll();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
