/*
 * Keeps the search history in a local xUtils database as SearchKeywordItem rows flagged with mack
 * "f", and reports changes to the caller's Handler. Loading and removing run on new background
 * threads and post what 333 with the newest five entries. Clearing posts 444 with no payload.
 * Saving runs on the calling thread and posts nothing, so a caller that wants a fresh list calls
 * loadHistory afterwards.
 */
package com.eldero.android.product.base.search.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.search.entity.SearchKeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 搜索历史记录操作：加载、保存、删除、清空
 */
public class SearchHistoryDb {

  private DbManager db;
  private DbManager.DaoConfig daoConfig;
  private Handler handler;

  /**
   * The activity argument is not kept; only the handler is. Every instance opens the same database
   * name and version.
   */
  public SearchHistoryDb(Activity activity, Handler handler) {
    this.handler = handler;
    daoConfig = new DbManager.DaoConfig().setDbName("jmportal.db").setDbVersion(7)
        .setAllowTransaction(true);
    try {
      db = x.getDb(daoConfig);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载搜索历史记录
   */
  public void loadHistory() {
    new Thread() {
      @Override public void run() {
        List<SearchKeywordItem> searchModelList = new ArrayList<>();
        try {
          // Newest first, because orderBy is descending. The loop keeps the first five: with seven
          // rows it removes index 5 twice, stepping back each time, and leaves indexes 0 to 4.
          List<SearchKeywordItem> result = db.selector(SearchKeywordItem.class)
              .where("mack", "=", "f").orderBy("collectiontime", true).findAll();
          if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
              if (i > 4) {
                result.remove(i);
                i--;
              }
            }
            searchModelList = result;
          }
        } catch (DbException e) {
          e.printStackTrace();
        }
        // Sent even after a read failure, with an empty list in that case.
        Message message = new Message();
        message.what = 333;
        message.obj = searchModelList;
        handler.sendMessage(message);
      }
    }.start();
  }

  /**
   * 保存搜索历史记录
   */
  public void saveHistory(SearchKeywordItem searchModel) {
    // The timestamp in milliseconds is the sort key that loadHistory uses.
    searchModel.setCollectiontime(String.valueOf(System.currentTimeMillis()));
    searchModel.setMack("f");
    try {
      // A word searched again moves to the top instead of standing twice.
      db.delete(SearchKeywordItem.class, WhereBuilder.b("mack", "=", "f").and("name", "=", searchModel.getName()));
      db.save(searchModel);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除/更新搜索历史记录
   */
  public void removeHistory(final String word) {
    new Thread() {
      @Override public void run() {
        List<SearchKeywordItem> emptyList = new ArrayList<>();
        try {
          List<SearchKeywordItem> searchModelList = db.selector(SearchKeywordItem.class)
              .where("mack", "=", "f").orderBy("collectiontime", true).findAll();
          if (searchModelList != null && searchModelList.size() > 0) {
            for (int i = 0; i < searchModelList.size(); i++) {
              if (i > 4) {
                searchModelList.remove(i);
                i--;
              }
            }
          } else {
            searchModelList = emptyList;
          }

          // Drops every entry among the newest five whose name equals word. All history rows are
          // then deleted and only what is left is saved, so rows beyond the newest five are
          // removed as well.
          for (int i = 0; i < searchModelList.size(); i++) {
            if (searchModelList.get(i).getName().equals(word)) {
              searchModelList.remove(i);
              i--;
            }
          }
          db.delete(SearchKeywordItem.class,
              WhereBuilder.b("mack", "=", "f"));
          if (searchModelList != null && searchModelList.size() > 0) {
            db.save(searchModelList);
          }
          Message message = new Message();
          message.what = 333;
          message.obj = searchModelList;
          handler.sendMessage(message);
        } catch (DbException e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * 清空搜索历史记录
   */
  public void clearHistory() throws DbException {
    // Runs on the calling thread and lets DbException reach the caller, in which case 444 is not
    // sent.
    db.delete(SearchKeywordItem.class, WhereBuilder.b("mack", "=", "f"));
    Message message = new Message();
    message.what = 444;
    handler.sendMessage(message);
  }
}
