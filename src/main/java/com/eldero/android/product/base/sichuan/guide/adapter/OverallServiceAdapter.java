/*
 * Adapter for an AdapterView that shows each column resource's image and name in a
 * sc_over_ser_item row, reusing convertView when one is supplied. An entry with an empty name is
 * made INVISIBLE rather than removed, so it still takes up its slot. Images load through the
 * xUtils image loader, with a placeholder background that is cleared once loading finishes.
 */
package com.eldero.android.product.base.sichuan.guide.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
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

public class OverallServiceAdapter extends BaseAdapter {

    private Activity activity;
    private List<ColumnGroup.Resource> items = new ArrayList<>();

    public OverallServiceAdapter(Activity activity, List<ColumnGroup.Resource> items) {
        this.activity = activity;
        this.items = items;
    }

    public void loadImage(final ImageView view, String u) {
        // The placeholder doubles as the failure drawable, and the image is scaled with FIT_CENTER
        // so it is shown whole instead of cropped. onFinished drops the background in every
        // outcome.
        view.setBackgroundResource(R.drawable.quesheng_yuan);
        ImageOptions options = new ImageOptions.Builder().setFailureDrawableId(R.drawable.quesheng_yuan).setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
        x.image().bind(view, u, options, new Callback.CommonCallback<Drawable>() {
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
                view.setBackground(null);
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnGroup.Resource column = items.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.sc_over_ser_item, null);
        }
        // No holder is cached, so the three child views are looked up again on each call,
        // including for recycled rows.
        ImageView overimg = (ImageView) convertView.findViewById(R.id.img_overall_01);
        TextView text = (TextView) convertView.findViewById(R.id.tv_overall_01);
        LinearLayout llOverall = (LinearLayout) convertView.findViewById(R.id.ll_overall_01);
        text.setText(column.getResourceName());

        // INVISIBLE rather than GONE keeps the cell's size, so a nameless entry leaves a blank
        // space of the same size.
        if (TextUtils.isEmpty(column.getResourceName())) {
            llOverall.setVisibility(View.INVISIBLE);
        } else {
            llOverall.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(column.getCateimgUrl())) {
            loadImage(overimg, column.getCateimgUrl());
        } else {
            // A recycled row may still hold another item's image, so it is cleared when this item
            // has no URL.
            overimg.setImageDrawable(null);
        }
        return convertView;
    }
}
