/*
 * Hosts one fragment chosen from the launching intent. Each static starter packs its arguments
 * into a Bundle stored under one of three extras: BUNDLE_COLUMN, BUNDLE_CHANNEL or BUNDLE_ZT.
 * initData reads all three and runs the matching bind method, which sets the title and adds the
 * fragment to wrap_fl. Column and channel bundles go through FragmentFactory, while the BUNDLE_ZT
 * bundle carries an integer TYPE that bindZt maps to a fragment class. A launch marked with the
 * source "push" opens the home activity when the user backs out.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.zt.fragment.ZtFragment;
import com.eldero.android.product.base.column.fragment.ColumnTreeFragment;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.infolist.ui.ArticleListFragment;
import com.eldero.android.product.base.sichuan.fragment.ColumnFragment;
import com.eldero.android.product.base.sichuan.fragment.InfoListFragment;
import com.eldero.android.product.base.sichuan.fragment.TushuoMoreFragment;
import com.eldero.android.product.base.sichuan.gerenzhongxin.mine.MineFragment;
import com.eldero.android.product.base.sichuan.guide.fragment.GuideFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 承载各类 Fragment 的 Activity
 */

public class WrapFragmentActivity extends BaseActivity implements ColumnTreeFragment.Callback {

    /**
     * Each is null unless the launching intent carried that extra; every starter in this class
     * sets exactly one.
     */
    private Bundle columnBundle, channelBundle, ztBundle;
    /**
     * Set only by bindZt from the FROM key. It stays null for column and channel launches, which
     * "push".equals treats as not coming from a push.
     */
    private String fromSource;

    /**
     * TYPE 7 makes bindZt show MineFragment. No ZT_NAME is put, so the title is set to the empty
     * default.
     */
    public static void startMine(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 7);//7 是我的
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT", bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The resource travels as a Parcelable under COLUMN_ENTITY, and bindColumn turns it into a
     * fragment through FragmentFactory.
     */
    public static void startWithColumn(Activity activity, ColumnGroup.Resource resource) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("COLUMN_ENTITY", resource);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_COLUMN", bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The channel travels as a Parcelable under CHANNEL_ENTITY and is read back by bindChannel.
     */
    public static void startWithChannel(Activity activity, HomeItem channel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHANNEL_ENTITY", channel);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_CHANNEL", bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }


    /**
     * TYPE 3 shows GuideFragment over the list. The list is cast to Serializable, so its runtime
     * class must implement Serializable or the cast throws ClassCastException.
     */
    public static void startWithZtList(Activity activity, List<ColumnGroup.Resource> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 3);
        bundle.putSerializable("csj", (Serializable) list);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT", bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * TYPE 4 shows ColumnFragment with the list and the title key. The title bar still reads
     * ZT_NAME, which is not put here, so it shows the empty default.
     */
    public static void startWithZtListTitled(Activity activity, List<ColumnGroup.Resource> list, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 4);
        bundle.putSerializable("csj", (Serializable) list);
        bundle.putString("title", title);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT", bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * @param from push 推送点开
     */
    public static void startZt(Context context, String ztId, String zName, int type, String from) {
        // InfoClickRouter calls this with TYPE 1 or 2. The FROM value is stored so that
        // onBackPressed can recognise a push launch.
        Bundle bundle = new Bundle();
        bundle.putString("ZT_ID", ztId);
        bundle.putString("ZT_NAME", zName);
        bundle.putInt("TYPE", type);
        bundle.putString("FROM", from);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT", bundle);
        intent.setClass(context, WrapFragmentActivity.class);
        //外部推送打开时 应使用新任务栈
        if("push".equals(from)){
            // CLEAR_TOP closes any activities above an existing instance of this activity in the
            // task, instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    /**
     * TYPE 5 shows TushuoMoreFragment with the list and the title key.
     */
    public static void startTushuoMore(Activity activity, List<ColumnGroup.Resource> list, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 5);
        bundle.putString("title", title);
        bundle.putSerializable("csj", (Serializable) list);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT", bundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    private void bindChannel() {
        // Null when the bundle lacks CHANNEL_ENTITY, in which case neither a title nor a fragment
        // is set.
        HomeItem channel = channelBundle.getParcelable("CHANNEL_ENTITY");
        if (channel != null) {
            titleView.setText(channel.getName());
            Fragment fragment = FragmentFactory.createChannelFragment(channel);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
            }
        }
    }


    private void bindColumn() {
        ColumnGroup.Resource resource = columnBundle.getParcelable("COLUMN_ENTITY");
        if (resource != null) {
            titleView.setText(resource.getResourceName());
            Fragment fragment = FragmentFactory.createColumnFragment(resource);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
            }
        }
    }

    private void bindZt() {
        // getInt returns 0 when TYPE is absent, which falls to the default branch and adds no
        // fragment.
        int type = ztBundle.getInt("TYPE");
        // These two keys default to "", so the title is empty for starters that set no ZT_NAME.
        String ztId = ztBundle.getString("ZT_ID", "");
        String title = ztBundle.getString("ZT_NAME", "");
        titleView.setText(title);
        Fragment fragment = null;
        String typeTittle = ztBundle.getString("title");
        // Read without a default, so this is null when ZT_NAME is absent; only type 6 uses it.
        String ztName = ztBundle.getString("ZT_NAME");
        //接收底部导航类型
        List<ColumnGroup.Resource> csjList = (List<ColumnGroup.Resource>) ztBundle.getSerializable("csj");
        // Recorded before the switch, so onBackPressed sees it whichever fragment is chosen.
        fromSource = ztBundle.getString("FROM","");
        switch (type) {
            case 1:
                fragment = ColumnTreeFragment.newInstance(ztId);
                break;
            case 2:
                fragment = ArticleListFragment.newInstance(ztId,"",0);
                break;
            case 3:
                fragment = GuideFragment.newInstance(csjList);
                break;
            case 4:
                fragment = ColumnFragment.newInstance(csjList, typeTittle);
                break;
            case 5:
                fragment = TushuoMoreFragment.newInstance(csjList, typeTittle);
                break;
            case 6:
                fragment = InfoListFragment.newInstance(ztId, "", 0, ztName);
                break;
            case 7:
                fragment = MineFragment.newInstance();
                break;
            case 8:
                fragment = ZtFragment.newInstance(ztId);
                break;
            default:
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
        }

    }


    @Override
    public void onColumnSelected(ColumnTreeFragment item) {

    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void initViews() {

    }

    /**
     * Supplies the layout that holds wrap_fl, the container every bind method adds its fragment
     * to.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initData() {
        // All three bundles are read and each present one is bound in turn, so an intent carrying
        // several would add several fragments to the same container.
        columnBundle = getIntent().getBundleExtra("BUNDLE_COLUMN");
        channelBundle = getIntent().getBundleExtra("BUNDLE_CHANNEL");
        ztBundle = getIntent().getBundleExtra("BUNDLE_ZT");

        if (columnBundle != null) bindColumn();
        if (channelBundle != null) bindChannel();
        if (ztBundle != null) bindZt();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onBackPressed() {
       // A push launch starts the home activity named by ApiConfig.homeActivityClass before the
       // inherited back handling runs, so backing out shows the home screen.
       if("push".equals(fromSource)){
           Intent intent = new Intent();
           intent.setComponent(new ComponentName(getPackageName(), ApiConfig.homeActivityClass));
           startActivity(intent);
       }


        super.onBackPressed();
    }
}
