/*
 * Hosts a single article detail fragment inside a wrapper layout. The two static start methods
 * pack the item and extra values into an Intent under string keys, and initData reads the same
 * keys back to pick ArticleFragment2 or ArticleFragment. The fragment that attaches is kept as a
 * Loadable, and back presses go to its refresh instead of closing the activity.
 */
package com.eldero.android.product.base.article.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.listener.Loadable;
import com.eldero.android.product.base.article.detail.ArticleFragment;
import com.eldero.android.product.base.article.detail.ArticleFragment2;
import com.eldero.android.product.base.infolist.data.InfoResult;

/**
 * 图文详情——容器Activity
 */
public class ArticleActivity extends BaseActivity {
    //内容详情页
    private Loadable contentFragment;

    /**
     * 内容详情页跳转入口
     * @param context
     * @param infoItem
     * @param from
     */
    public static void start(Context context, InfoResult.InfoItem infoItem, String from) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", infoItem);
        // The item goes in as a Parcelable, and initData reads it back with getParcelableExtra.
        // Its resource id is also stored on its own under RESOURCE_ID.
        intent.putExtra("RESOURCE_ID", infoItem.getResourceId());
        intent.putExtra("FROM", from);
        intent.setClass(context, ArticleActivity.class);
        // The comparison is null-safe. With NEW_TASK the start also works from a non-Activity
        // context. CLEAR_TOP finishes the activities above an existing instance in the task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * 带视频信息的内容详情页跳转入口
     * @param context
     * @param infoItem
     * @param infoType
     * @param videoUrl
     * @param videoImg
     * @param from
     */
    public static void startVideo(Context context, InfoResult.InfoItem infoItem,String infoType, String videoUrl,String videoImg, String from) {
        // Uses the same keys as start, plus the video extras.
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", infoItem);
        intent.putExtra("RESOURCE_ID", infoItem.getResourceId());
        // Any of these may be null. initData hands them to ArticleFragment unchanged.
        intent.putExtra("INFO_TYPE", infoType);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("VIDEO_IMG", videoImg);
        intent.putExtra("FROM", from);
        intent.setClass(context, ArticleActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);

    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        // Every attached fragment is cast to Loadable, so any fragment added to this activity must
        // implement it or the cast throws ClassCastException. The last one attached is kept.
        super.onAttachFragment(fragment);
        this.contentFragment = (Loadable) fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initData() {
        // toolbar is inherited from BaseActivity and is hidden for the whole detail page.
        toolbar.setVisibility(View.GONE);
        BaseFragment infoFragment;
        // Extras the launching method did not set, such as the video ones after start, come back
        // as null.
        String from = getIntent().getStringExtra("FROM");
        InfoResult.InfoItem infoItem = getIntent().getParcelableExtra("INFO_ENTITY");
        String resid = getIntent().getStringExtra("RESOURCE_ID");
        String infoType = getIntent().getStringExtra("INFO_TYPE");
        String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        String videoImg =getIntent().getStringExtra("VIDEO_IMG");
        // A from containing "sanfang" gets ArticleFragment2, which receives only the item; the
        // resource, type and video extras are not passed to it. A null from gets ArticleFragment.
        if (from != null && from.contains("sanfang")){
            infoFragment = ArticleFragment2.newInstance(infoItem);
        }else{
            infoFragment = ArticleFragment.newInstance(infoItem, resid,infoType,videoUrl,videoImg, from);
        }
        // replace swaps out any fragment already in wrap_fl. The new fragment's attach then
        // updates contentFragment through onAttachFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, infoFragment).commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onBackPressed() {
        // While a fragment is attached, back only calls its refresh() and the activity stays open.
        // super.onBackPressed runs only if no fragment has attached yet.
        if (contentFragment != null) {
            contentFragment.refresh();
        }else{
            super.onBackPressed();
        }
    }
}
