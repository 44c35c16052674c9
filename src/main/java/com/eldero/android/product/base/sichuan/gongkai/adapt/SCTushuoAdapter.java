/*
 * Turns a list of column resources into full-width 16:9 banner rows, sizing the image and title
 * views from the screen width on each getView. A save-traffic preference, read once in the
 * constructor, decides whether rows load images or only show the resource name as text.
 * loadImage3_2 loads through xUtils and puts the title back only after a successful load.
 */
package com.eldero.android.product.base.sichuan.gongkai.adapt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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

//互联网专栏的适配器
public class SCTushuoAdapter extends BaseAdapter {

    private List<ColumnGroup.Resource> internetlist;
    private Activity activity;
    private Boolean issaveflowopen;
    private SharedPreferences sharedPreferences;

    public SCTushuoAdapter(Activity activity, List<ColumnGroup.Resource> internetlist) {
        this.activity = activity;
        this.internetlist = internetlist;
        sharedPreferences = activity.getApplicationContext().getSharedPreferences("jmportal_sp",
                Context.MODE_PRIVATE);
        // Read once here, so a later change to the setting takes effect only for a new adapter; a
        // missing key counts as off, so images load by default.
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public void notifyChanged(List<ColumnGroup> internetlist) {
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ColumnGroup.Resource entity = internetlist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.scinfolist_item_bigpic, null);
        }
        TextView bigtitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
        final ImageView bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);
        final DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read for every row, so the height follows the current display width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;      //---------获取屏幕的宽度---
        ViewGroup.LayoutParams para;
        para = bigImg.getLayoutParams();
        // Integer division comes first: a width of 1080 gives 1080/16 = 67, then 67*9 = 603
        // pixels, slightly under the exact 607.5.
        para.height = screenWidth/16 * 9;
        bigImg.setLayoutParams(para);
        ViewGroup.LayoutParams para1;
        para1 = bigtitleTxt.getLayoutParams();
        // The title view gets the same height as the image.
        para1.height = screenWidth/16 * 9;
        bigtitleTxt.setLayoutParams(para1);
        /** 判断加载图片 */
        if (!issaveflowopen && !TextUtils.isEmpty(entity.getCateimgUrl())) {
            // The title is blanked while loading and restored in onSuccess, so after an error or
            // cancel the row shows the sc_banner fallback with no text.
            bigtitleTxt.setText("");
            loadImage3_2(bigImg, entity.getCateimgUrl(), bigtitleTxt, entity.getResourceName());
        } else {
            bigtitleTxt.setText(entity.getResourceName());
            bigImg.setImageDrawable(null);
        }
        return convertView;

    }

    public void loadImage3_2(final ImageView imageView, String url, final TextView titleView, final String title) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.sc_banner)
                .setLoadingDrawableId(R.drawable.sc_banner)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        org.xutils.x.image().bind(imageView, url, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                Log.v("csj","==onSuccess=====");
                titleView.setText(title);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("csj","==onError=====");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.v("csj","==onCancelled=====");
            }

            @TargetApi(16)
            @Override
            public void onFinished() {
                // Runs after any outcome and clears the background; setBackground needs API 16,
                // hence the annotation.
                imageView.setBackground(null);
            }
        });
    }
}
