/*
 * Binds a list of column resources to rows that each show a name, a spec line and an optional
 * category image. getView fills a row, reusing the recycled view when one is passed in, and colors
 * the name by position. It hands image loading to loadImage3_2, which shows a placeholder until
 * xUtils finishes the request.
 */
package com.eldero.android.product.base.sichuan.gongkai.adapt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class SCGongkaiAdapt extends BaseAdapter {
    private Context context;
    private String url;
    private List<ColumnGroup.Resource> middlelist = new ArrayList<>();


    public SCGongkaiAdapt(Context context, List<ColumnGroup.Resource> middlelist) {
        this.context = context;
        // The list is kept by reference; getCount and getView read it directly, so a later change
        // needs notifyDataSetChanged.
        this.middlelist = middlelist;
    }

    @Override
    public int getCount() {
        return middlelist.size();
    }

    @Override
    public Object getItem(int position) {
        return middlelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnGroup.Resource entity = middlelist.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the item's root element are
            // not applied from a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.sc_gongkai_over_ser_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_overall_01);
        TextView name = (TextView) convertView.findViewById(R.id.tv_overall_01);
        TextView name1 = (TextView) convertView.findViewById(R.id.tv_overall_02);
        LinearLayout apply = (LinearLayout) convertView.findViewById(R.id.ll_overall_01);
        name.setText(entity.getResourceName());
        // Only the first six positions get a palette color; from position 6 on no color is set
        // here, so a recycled row keeps whatever color it had before.
        if (position == 0) {
            name.setTextColor(context.getResources().getColor(R.color.gongkai_color0));
        } else if (position == 1) {
            name.setTextColor(context.getResources().getColor(R.color.gongkai_color1));
        } else if (position == 2) {
            name.setTextColor(context.getResources().getColor(R.color.gongkai_color2));
        } else if (position == 3) {
            name.setTextColor(context.getResources().getColor(R.color.gongkai_color3));
        } else if (position == 4) {
            name.setTextColor(context.getResources().getColor(R.color.gongkai_color4));
        } else if (position == 5) {
            name.setTextColor(context.getResources().getColor(R.color.gongkai_color5));
        }
        name1.setText(entity.getSpec());
        // INVISIBLE rather than GONE keeps the row's space, so an unnamed entry leaves a blank
        // cell instead of shifting the layout.
        if (TextUtils.isEmpty(entity.getResourceName())) {
            apply.setVisibility(View.INVISIBLE);
        } else {
            apply.setVisibility(View.VISIBLE);
        }
        /** 判断加载图片 */

        if (!TextUtils.isEmpty(entity.getCateimgUrl())) {
            loadImage3_2(imageView, entity.getCateimgUrl());
        } else {
            // Clearing the drawable stops a recycled row from showing the previous entry's image.
            imageView.setImageDrawable(null);
        }
        return convertView;
    }

    public void loadImage3_2(final ImageView imageView, String url) {
        // The placeholder is set as the background, apart from the loading and failure drawables
        // given in the options.
        imageView.setBackgroundResource(R.drawable.quesheng_yuan);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.quesheng_yuan)
                .setLoadingDrawableId(R.drawable.quesheng_yuan)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        org.xutils.x.image().bind(imageView, url, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @TargetApi(16)
            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the placeholder
                // background is removed in every outcome; setBackground needs API 16, hence the
                // annotation.
                imageView.setBackground(null);
            }
        });
    }
}
