/*
 * Hosts a street-view screen. launch packs latitude, longitude and a source tag into the intent.
 * initData reads them back (0.0 when missing) and puts a StreetViewFragment built from the
 * coordinates into R.id.wrap_fl. onBackPressed checks the stored source, and for a push it starts
 * the home activity before closing.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;

/**
 * 
 * 类功能介绍：街景展示页面
 */
public class LBSStreetActivity extends BaseActivity {

    String fromSource;
    public static void launch(Context ctx, double latitude, double longitude, String from){
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("from", from);
        intent.setClass(ctx, LBSStreetActivity.class);
        // For push launches the context may not be an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case; CLEAR_TOP closes any activities above an existing
        // instance.
        if ("push".equals(from)) {  //从推送调起页面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {
        titleView.setText("街景");
        double latitude = getIntent().getDoubleExtra("LATITUDE", 0.0);
        double longitude = getIntent().getDoubleExtra("LONGITUDE", 0.0);
        fromSource = getIntent().getStringExtra("from");
        StreetViewFragment fragment = StreetViewFragment.newInstance(latitude, longitude);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        // fromSource is set in initData; when it is "push", the activity named by
        // ApiConfig.homeActivityClass is started before super finishes this screen, so back lands
        // on home.
        if ("push".equals(fromSource)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), ApiConfig.homeActivityClass));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
