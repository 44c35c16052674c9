/*
 * Fills list rows with a large picture and a title for each resource. getView sizes the picture
 * and the title to a 16:9 box from the screen width, resets the row, then starts a load through
 * loadImage unless the saved no-image setting is on. The title text is set only in the load's
 * success callback, so a row whose load is skipped or fails shows no title. The setting is read
 * once, in the constructor, so a change reaches only adapters made afterwards.
 */
package com.eldero.android.product.base.sichuan.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BigPicAdapter extends BaseAdapter {

    private Activity activity;
    private List<ColumnGroup.Resource> items;
    private SharedPreferences prefs;
    /**
     * Read once from preferences; when true, getView starts no picture load at all.
     */
    private Boolean saveFlowOpen;

    public BigPicAdapter(Activity activity, List<ColumnGroup.Resource> items) {
        this.activity = activity;
        this.items = items;
        prefs = activity.getApplicationContext().getSharedPreferences("jmportal_sp",
                Context.MODE_PRIVATE);
        saveFlowOpen = prefs.getBoolean("issetting_saveflowopen", false);// 无图模式默认值为关
    }


    /**
     * Binds url into imageView with sc_banner shown while loading and on failure, stretched by
     * FIT_XY. On success the callback writes name into textName, and this is the only place rows
     * get their titles.
     */
    public void loadImage(final ImageView imageView, String url, final TextView textName,final String name) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.sc_banner)
                .setLoadingDrawableId(R.drawable.sc_banner)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        x.image().bind(imageView, url, imageOptions, new Callback.CommonCallback<Drawable>() {

            // onFinished runs after success, error and cancel alike and clears any background;
            // setBackground needs API 16, hence the annotation.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFinished() {
                imageView.setBackground(null);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.v("csj","==onError=====");
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.v("csj","==onCancelled=====");
            }

            @Override
            public void onSuccess(Drawable arg0) {
                Log.v("csj","==onSuccess=====");
                textName.setText(name);
            }

        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ColumnGroup.Resource item = items.get(position);
        if (view == null) {
            // A row is inflated only when the list offers no view to reuse; a reused row keeps its
            // old content until the reset below.
            view = LayoutInflater.from(activity).inflate(
                    R.layout.scinfolist_item_bigpic, null);
        }


        TextView tvTile = (TextView) view.findViewById(R.id.infolist_item_first_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.infolist_item_first_img);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        // The integer division comes first: a 1080-pixel-wide screen gives 1080 / 16 = 67, times 9
        // = 603 pixels rather than 607.5.
        para.height = width / 16 * 9;// 按屏幕宽度以16:9设置高度
        imageView.setLayoutParams(para);


        // The title box gets the same height as the picture, so both take the same 16:9 box.
        ViewGroup.LayoutParams params = tvTile.getLayoutParams();
        params.height = width / 16 * 9;
        tvTile.setLayoutParams(params);

        // A reused row drops the last item's title and picture before this item's load.
        tvTile.setText("");
        imageView.setImageResource(R.drawable.sc_banner);
        // 用户是否开启无图模式
        if (!saveFlowOpen) {
            // With an empty URL nothing is loaded, so the row keeps the placeholder and an empty
            // title.
            if(!TextUtils.isEmpty(item.getCateimgUrl())){

                loadImage(imageView, item.getCateimgUrl(),tvTile, item.getResourceName());
            }
        }
        return view;
    }

}
