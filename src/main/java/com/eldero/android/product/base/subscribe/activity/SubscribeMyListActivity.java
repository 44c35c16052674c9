/*
 * Lists the subscribed column names for the login id passed as the "loginid" extra. initViews
 * creates the model. initData wires the list, its empty view and the back button, and fills the
 * list at once from the cached reply. initListeners asks the server for a fresh list that replaces
 * it on success. On failure the cached rows stay and a toast shows the error text.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * The signed-in user's subscribed columns; a tap opens the column.
 */
public class SubscribeMyListActivity extends BaseActivity {

    @ViewInject(R.id.subscribe_list)
    private ListView listView;
    @ViewInject(R.id.subscribe_empty)
    private TextView emptyText;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backLayout;

    /**
     * show keeps this in step with the adapter's rows, so row position i maps to columns.get(i)
     * when an item is tapped.
     */
    private final List<ColumnGroup.Resource> columns = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SubscribeModel model;

    public static void start(Activity activity, String loginid) {
        Intent intent = new Intent(activity, SubscribeMyListActivity.class);
        intent.putExtra("loginid", loginid);
        activity.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void intent(Activity activity, String loginid) {
        start(activity, loginid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subscribe_my_list;
    }

    @Override
    public void initViews() {
        model = new SubscribeModel();
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.subscribe_title);
        // Starts empty; the rows hold only the column names, while the full resources stay in
        // columns.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener((parent, view, position, id) ->
                WrapFragmentActivity.startWithColumn(this, columns.get(position)));
        backLayout.setOnClickListener(v -> finish());
        // The cached list comes first, so the screen has rows before the network reply arrives; an
        // empty cache leaves the empty view showing.
        show(model.loadLocal());
    }

    @Override
    protected void initListeners() {
        model.requestMyList(getIntent().getStringExtra("loginid"), new SubscribeModel.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> list) {
                show(list);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(SubscribeMyListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(List<ColumnGroup.Resource> list) {
        // Both lists are cleared before refilling, so the server reply replaces the cached rows
        // instead of being appended to them.
        columns.clear();
        columns.addAll(list);
        adapter.clear();
        for (ColumnGroup.Resource column : list) {
            adapter.add(column.getResourceName());
        }
    }
}
