/*
 * Renders column resources as icon-and-label cells. Each cell shows the resource name and is made
 * invisible when the name is empty. A cell named "更多服务" gets a bundled drawable, and other cells
 * load their cateimgUrl through xUtils when one is set. While that image loads, a placeholder
 * background sits behind it, and the callback clears the background when loading ends.
 */
package com.eldero.android.product.base.sichuan.home.adapt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SCInfolistMiddleAdapt extends BaseAdapter {
/**
 * Set to the caller's list, not a copy, so the caller must call notifyDataSetChanged after
 * changing it.
 */
private List<ColumnGroup.Resource> middlelist = new ArrayList<>();
    private Context context;
    private String url;

    public SCInfolistMiddleAdapt(Context context, List<ColumnGroup.Resource> middlelist) {
        this.context = context;
      this.middlelist = middlelist;
    }

    @Override public int getCount() {
        return middlelist.size();
    }

    @Override public Object getItem(int position) {
        return middlelist.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given and looks up child views on every call, so each cell's text,
     * visibility and image are set again each time.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ColumnGroup.Resource infoEntity = middlelist.get(position);
        if (convertView == null) {
            // Inflating without a parent means the item layout's own root layout parameters are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.sc_over_ser_item, null);
        }

        ImageView img = (ImageView) convertView.findViewById(R.id.img_overall_01);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_overall_01);
        LinearLayout ll_check = (LinearLayout) convertView.findViewById(R.id.ll_overall_01);
        textView.setText(infoEntity.getResourceName());
        if (TextUtils.isEmpty(infoEntity.getResourceName())) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the cells after it stay
            // in their positions.
            ll_check.setVisibility(View.INVISIBLE);
        } else {
            ll_check.setVisibility(View.VISIBLE);
        }

        // The constant-first comparison also works when the name is null.
        if("更多服务".equals(infoEntity.getResourceName())){
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.sc_gengduo));
        }else {
            if (!TextUtils.isEmpty(infoEntity.getCateimgUrl())) {
                loadImage3_2(img, infoEntity.getCateimgUrl());
            }
        }




        return convertView;
    }

    /**
     * Shows the placeholder as background during the asynchronous load. The failure drawable is
     * the same image, so a failed load still looks like the placeholder.
     */
    public void loadImage3_2(ImageView img, String path) {
        img.setBackgroundResource(R.drawable.quesheng_yuan);
        ImageOptions imageOptions =
            new ImageOptions.Builder().setFailureDrawableId(R.drawable.quesheng_yuan)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        Callback.CommonCallback<Drawable> callback = new Callback.CommonCallback<Drawable>() {
            @Override public void onSuccess(Drawable result) {

            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override public void onCancelled(Callback.CancelledException cex) {

            }

            // The annotation only silences the API-level check for setBackground, which exists
            // from API 16 on.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override public void onFinished() {
                // onFinished runs after success, error or cancellation, so the placeholder
                // background is removed in every case.
                img.setBackground(null);
            }
        };
        x.image().bind(img, path, imageOptions, callback);
    }
}
