/*
 * Loads default city and city-group records from two semicolon-separated asset files into an
 * xUtils database, and reads them back. initCity reads both assets on a new thread and hands the
 * split records to saveCities. saveCities replaces every stored row of both tables and then sends
 * message 888 to the handler. The getters query the same database synchronously and return empty
 * lists, or a blank entity, when nothing matches or a query fails.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

@SuppressLint("InlinedApi")
public class CityChangeHelper {
    private Context mContext;
    private Handler mHandler;
    private DbManager db;
    private DbManager.DaoConfig dbconfig;

    public CityChangeHelper(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(7)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        // If opening throws, db stays null, and every later query fails inside its own catch block
        // and returns an empty result.
        try {
            db=x.getDb(dbconfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The city-table flags the splash screen keeps ("iscitytable", "citychange"), stored with the
     * other city prefs of SharedPrefsHelper.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsHelper.putValue(context, key, value);
    }

    public void initCity() {
        // Runs off the calling thread. Success is signalled only through mHandler from saveCities.
        // A read or parse error ends the thread without any message.
        new Thread() {
            public void run() {
                InputStream cityinputStream = null;
                InputStream groupinputStream = null;
                try {
                    //默认城市数据
                    cityinputStream = mContext.getAssets().open("city.txt");
                    // The whole asset is read into memory, decoded as UTF-8 and split on ';' into
                    // one record per entry. split drops trailing empty strings, so a final ';'
                    // adds no record.
                    String content = new String(inputStreamToByte(cityinputStream), "utf-8");
                    String[] cityRecords = content.split(";");
                    //默认城市分组数据
                    groupinputStream = mContext.getAssets().open("citygroup.txt");
                    // Both files are read before saveCities is called, so a missing group asset
                    // stops the thread before the database changes.
                    String groupcontent = new String(inputStreamToByte(groupinputStream), "utf-8");
                    String[] groupRecords = groupcontent.split(";");

                    saveCities(cityRecords, groupRecords, mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cityinputStream != null) {
                        try {
                            cityinputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (groupinputStream != null) {
                        try {
                            groupinputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

    }
    /**
     * 描述：把默认城市及分组数据写入数据库.
     **/
    public void saveCities(String[] cityRecords, String[] groupRecords, Handler handler) {
        Message msg = null;
        try {
            ArrayList<CityListEntity> citylist=new ArrayList<>();
            ArrayList<CityGroup> grouplist=new ArrayList<>();

            // All records are parsed before any delete. A bad line, such as one with too few
            // fields or a non-numeric tid, throws here and leaves the stored tables untouched.
            for (int i = 0; i < cityRecords.length; i++) {

                CityListEntity city=new CityListEntity();
                // Each record is trimmed, which drops the whitespace around ';', and split on ','.
                // It needs at least seven fields: for example, "12,w1,G,S,1,0,a1" gives tid 12,
                // showTop true, changeTitle false and areacode "a1".
                String[] citystr = cityRecords[i].trim().split(",");
                city.setTid(Integer.parseInt(citystr[0]));
                city.setWebid(citystr[1]);
                city.setCityParent(citystr[2]);
                city.setCitySon(citystr[3]);
                // Only the exact string "1" sets the flag. Any other value, "true" included,
                // leaves it false.
                if (citystr[4].equals("1")) {
                    city.setShowTop(true);
                } else {
                    city.setShowTop(false);
                }
                if (citystr[5].equals("1")) {
                    city.setChangeTitle(true);
                } else {
                    city.setChangeTitle(false);
                }
                city.setAreacode(citystr[6]);
                citylist.add(city);
            }
            for (int i = 0; i < groupRecords.length; i++) {
                CityGroup group=new CityGroup();
                String[] groupstr = groupRecords[i].trim().split(",");
                group.setTid(Integer.parseInt(groupstr[0]));
                group.setGroupId(groupstr[1]);
                group.setGroupName(groupstr[2]);
                grouplist.add(group);
            }
            // An empty WhereBuilder matches every row, so both tables are cleared before the new
            // lists are saved.
            db.delete(CityListEntity.class, WhereBuilder.b());
            db.delete(CityGroup.class, WhereBuilder.b());
            db.save(citylist);
            db.save(grouplist);
            // 888 is sent only after both saves return. Any exception skips it, so the handler
            // hears nothing on failure.
            msg = new Message();
            msg.what = 888;
            handler.sendMessage(msg);
        } catch (Exception esx) {
            esx.printStackTrace();
        }
    }

    //查找城市数据
    public ArrayList<CityListEntity> getCitylist(String group) {
        ArrayList<CityListEntity> list=new ArrayList<>();
        try {
            // Rows whose cityParent equals the given group. The null check turns a missing result
            // into an empty list.
            List<CityListEntity> dblist = db.selector(CityListEntity.class).where("cityParent", "=",group).findAll();
            if(dblist != null && dblist.size() != 0){
                list.addAll(dblist);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public ArrayList<CityListEntity> getCitylist() {
        ArrayList<CityListEntity> list=new ArrayList<>();
        try {
            List<CityListEntity> dblist = db.selector(CityListEntity.class).findAll();
            if(dblist != null && dblist.size() != 0){
                list.addAll(dblist);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public CityListEntity getCity(String webid) {
        // Starts as a blank entity, so a missing webid or a failed query returns an object with
        // unset fields rather than null. Only the first match is used.
        CityListEntity entity=new CityListEntity();
        try {
            List<CityListEntity> dblist = db.selector(CityListEntity.class).where("webid", "=",webid).findAll();
            if(dblist != null && dblist.size() != 0){
                entity=dblist.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entity;
    }

    public ArrayList<CityGroup> getCitygroup() {
        ArrayList<CityGroup> list=new ArrayList<>();
        try {
            List<CityGroup> dblist = db.selector(CityGroup.class).findAll();
            if(dblist != null && dblist.size() != 0){
                list.addAll(dblist);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1. The stream is left open for the
     * caller, and initCity closes it in its finally block.
     */
    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        byte[] result = null;
        byte[] bs = new byte[1024];
        int len = -1;
        ByteArrayOutputStream byteBos = new ByteArrayOutputStream();
        while ((len = in.read(bs)) != -1) {
            byteBos.write(bs, 0, len);
        }

        result = byteBos.toByteArray();

        return result;

    }
}
