/*
 * Feeds a grid with column resources, one cell per item, showing the resource name and its
 * category image. Images load asynchronously through xUtils, with a placeholder background kept
 * under the image until the load ends. Cells with an empty name keep their place in the layout but
 * are hidden.
 */
package com.eldero.android.product.base.sichuan.light.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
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

import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LightColumnAdapter extends BaseAdapter {

  private ArrayList<ColumnGroup.Resource> items = new ArrayList<ColumnGroup.Resource>();
  private int imageSize;
  private Activity activity;

  public LightColumnAdapter(ArrayList<ColumnGroup.Resource> items, Activity activity) {
    super();
    this.items = items;
    this.activity = activity;
    imageSize = DensityUtils.getScreenWidth(activity);
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Object getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * The placeholder is set as the background so something shows before the bind starts. The same
   * drawable is also used while loading and on failure.
   */
  public void loadImage(final ImageView iv, String uri) {
    iv.setBackgroundResource(R.drawable.quesheng_yuan);
    ImageOptions options = new ImageOptions.Builder()
        .setFailureDrawableId(R.drawable.quesheng_yuan)
        .setLoadingDrawableId(R.drawable.quesheng_yuan)
        .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
        .build();
    x.image().bind(iv, uri, options, new Callback.CommonCallback<Drawable>() {
      @Override public void onSuccess(Drawable drawable) {

      }

      @Override public void onError(Throwable throwable, boolean b) {
      }

      @Override public void onCancelled(CancelledException e) {

      }

      // onFinished follows success, error and cancel alike, so the background placeholder is
      // removed once the load ends, whatever the outcome. setBackground needs API 16.
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override public void onFinished() {
        iv.setBackground(null);
      }
    });
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ColumnGroup.Resource resource = items.get(position);
    // A recycled view is reused as it is, so every field below must be set again for the new
    // position. Otherwise a reused cell would keep the old visibility or image.
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_grid_adapter_sp,null, false);
    }
    ImageView lightapply_img = (ImageView) convertView.findViewById(R.id.lightapply_img);
    TextView lightapply_txt = (TextView) convertView.findViewById(R.id.lightapply_txt);
    LinearLayout lightapply = (LinearLayout) convertView.findViewById(R.id.lightapply);
    lightapply_txt.setText(resource.getResourceName());
    if (TextUtils.isEmpty(resource.getResourceName())){
      // INVISIBLE rather than GONE keeps the cell's space in the grid.
      lightapply.setVisibility(View.INVISIBLE);
    }else {
      lightapply.setVisibility(View.VISIBLE);
    }
    // With an empty image URL no load is started and the image view is cleared.
    if (!TextUtils.isEmpty(resource.getCateimgUrl())) {
      loadImage(lightapply_img, resource.getCateimgUrl());
    } else {
      lightapply_img.setImageDrawable(null);
    }
    return convertView;
  }
}
