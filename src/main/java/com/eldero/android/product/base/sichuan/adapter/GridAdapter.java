/*
 * Fills grid cells with a round picture, a name and a spec line for each resource in a list it
 * shares with the caller. getView writes the texts, colors the name by position for the first six
 * cells, hides the text block when the name is empty, and either starts an image load through
 * loadImage or clears the image. The placeholder is set both as the background and as the loading
 * drawable, and the background is removed when the load finishes.
 */
package com.eldero.android.product.base.sichuan.adapter;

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

/**
 * Grid cells for a list of columns. The list is held by reference, and getCount and getView
 * read it directly.
 */
public class GridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so later changes the caller
     * makes to that list show up in getCount and getView.
     */
    private List<ColumnGroup.Resource> items = new ArrayList<>();

    public GridAdapter(Context context, List<ColumnGroup.Resource> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * The quesheng_yuan background shows behind the cell until the load ends in any way, when
     * onFinished removes it; the loading and failure drawables are the same picture, cropped to
     * fill the view.
     */
    public void loadImage(final ImageView imageView, String url) {
        imageView.setBackgroundResource(R.drawable.quesheng_yuan);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.quesheng_yuan)
                .setLoadingDrawableId(R.drawable.quesheng_yuan)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, url, imageOptions, new Callback.CommonCallback<Drawable>() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFinished() {
                imageView.setBackground(null);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onSuccess(Drawable arg0) {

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
        // A view is inflated only when none is offered for reuse; every field below is then
        // rewritten, so no state from another position stays, except the name color past position
        // 5.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sc_gongkai_over_ser_item, null);

        }

        ImageView img = (ImageView) view.findViewById(R.id.img_overall_01);

        TextView tx1 = (TextView) view.findViewById(R.id.tv_overall_01);
        TextView tx2 = (TextView) view.findViewById(R.id.tv_overall_02);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_overall_01);

        tx1.setText(item.getResourceName());
        // Only positions 0 to 5 get a color; a cell at position 6 or beyond keeps the color its
        // reused view last had, or the layout's default on a new view.
        if (position == 0) {
            tx1.setTextColor(context.getResources().getColor(R.color.gongkai_color0));
        } else if (position == 1) {
            tx1.setTextColor(context.getResources().getColor(R.color.gongkai_color1));

        } else if (position == 2) {
            tx1.setTextColor(context.getResources().getColor(R.color.gongkai_color2));

        } else if (position == 3) {
            tx1.setTextColor(context.getResources().getColor(R.color.gongkai_color3));

        } else if (position == 4) {
            tx1.setTextColor(context.getResources().getColor(R.color.gongkai_color4));

        } else if (position == 5) {
            tx1.setTextColor(context.getResources().getColor(R.color.gongkai_color5));
        }
        tx2.setText(item.getSpec());

        // INVISIBLE rather than GONE keeps the text block's space in the cell layout.
        if (TextUtils.isEmpty(item.getResourceName())) {
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // With no image URL no load starts, and a reused view drops the image it showed before.
        if (!TextUtils.isEmpty(item.getCateimgUrl())) {
            loadImage(img, item.getCateimgUrl());
        } else {
            img.setImageDrawable(null);
        }

        return view;
    }

}
