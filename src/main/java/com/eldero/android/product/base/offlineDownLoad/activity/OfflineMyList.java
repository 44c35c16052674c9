/*
 * Lists the entry names found in MyApplication.downloadDir, one line per item, and shows the
 * offline_empty view when there are none. It has no presenter logic and no listeners.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载：lists the files kept in the offline download folder that MyApplication.initDirs makes.
 */
public class OfflineMyList extends BaseActivity<Presenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.offline_my_list;
    }

    @Override
    public void initViews() {
        titleView.setText("离线下载");
    }

    @Override
    protected void initData() {
        List<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, and names then stays
        // empty. Entries appear in the order the file system returns them, and subfolders are
        // listed too.
        File[] files = new File(MyApplication.downloadDir).listFiles();
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        ListView list = findView(R.id.offline_list);
        list.setEmptyView(findView(R.id.offline_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void initListeners() {
    }
}
