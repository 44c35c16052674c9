/*
 * Shows a point passed by launch as text: the latitude and longitude joined by a comma, with the
 * address below. When opened with from equal to "push", it starts in a new task, and on back it
 * first opens the home activity named by ApiConfig.homeActivityClass.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;

import org.xutils.view.annotation.ViewInject;

/**
 * 地点展示页面：信息点的位置和地址，显示在一张无地图 SDK 的底图上
 */
public class LBSMapActivity extends BaseActivity {

    @ViewInject(R.id.lbs_map_point)
    private TextView pointView;

    @ViewInject(R.id.lbs_map_address)
    private TextView addressView;

    private String fromSource;

    public static void launch(Context ctx, String latitude, String longitude, String address, String from) {
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("from", from);
        intent.setClass(ctx, LBSMapActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen; CLEAR_TOP drops any
        // activities above an existing instance of it in the task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_map_activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initData() {
        titleView.setText("地图");
        // Read here and kept for onBackPressed.
        fromSource = getIntent().getStringExtra("from");
        // For example, extras "30.66" and "104.06" show as "30.66, 104.06".
        pointView.setText(getIntent().getStringExtra("LATITUDE") + ", " + getIntent().getStringExtra("LONGITUDE"));
        addressView.setText(getIntent().getStringExtra("ADDRESS"));
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // Only screens opened from a push start the home screen before this one finishes, so back
        // leads to the home screen.
        if ("push".equals(fromSource)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), ApiConfig.homeActivityClass));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
