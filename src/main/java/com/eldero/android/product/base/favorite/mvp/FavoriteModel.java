/*
 * Stores favorites as InfoItem rows in the xUtils database, marked by a mark column equal to "f",
 * and reads, adds, removes and checks them. The DbManager is fetched once in the constructor from
 * MyApplication.daoConfig. Loading answers through a LoadCallback, while save, delete and the
 * check return directly. Database errors are printed and not passed on.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class FavoriteModel {

    private DbManager db;

    public FavoriteModel() {
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载所有收藏
     */
    public void loadFavorites(FavoriteContract.LoadCallback callback) {
        try {
            // Rows are sorted descending on collectiontime, which holds System.currentTimeMillis()
            // as a decimal string. The order is therefore textual, and it matches time order while
            // all stored values have the same number of digits.
            List<InfoResult.InfoItem> list = db.selector(InfoResult.InfoItem.class)
                    .where("mark", "=", "f")
                    .orderBy("collectiontime", true)
                    .findAll();
            if (list != null && list.size() > 0) {
                callback.onLoaded(list);
            } else {
                callback.onEmpty();
            }
        } catch (DbException e) {
            // On a DbException neither callback method runs, so the view gets neither a list nor
            // the empty state.
            e.printStackTrace();
        }
    }

    /**
     * 保存收藏
     */
    public void saveFavorite(InfoResult.InfoItem item) {
        item.setCollectionTime(String.valueOf(System.currentTimeMillis()));
        // The time and mark are set before saving, so the new row is picked up by the mark filter
        // in loadFavorites and isFavorite.
        item.setMark("f");
        try {
            db.save(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除收藏
     */
    public void deleteFavorite(String infoId) {
        try {
            db.delete(InfoResult.InfoItem.class,
                    WhereBuilder.b("infoid", "=", infoId).and("mark", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否已收藏
     */
    public boolean isFavorite(String infoId) {
        try {
            InfoResult.InfoItem item = db.selector(InfoResult.InfoItem.class)
                    .where("infoid", "=", infoId)
                    .and("mark", "=", "f")
                    .findFirst();
            return item != null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
