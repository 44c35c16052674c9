/*
 * Binds a list of Resource entries to grid cells, each showing the resource name and an image
 * fetched from its category image URL. getView reuses a recycled cell or inflates a new one, sets
 * the label, hides the label container when the name is empty, and hands a non-empty URL to
 * loadImage. loadImage shows a placeholder background until the xUtils image load ends. The list
 * given to the constructor is kept by reference and only read, never changed.
 */
package com.eldero.android.product.base.light.adapter;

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
import com.eldero.android.product.base.column.parse.ColumnGroup.Resource;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Positions map straight onto indexes of items, so getItem, getItemId and getView all accept 0 to
 * size minus 1.
 */
public class LightAppAdapter extends BaseAdapter{
	private ArrayList<Resource> items = new ArrayList<>();
	private Activity activity;
	private int screenWidth;
	public LightAppAdapter(ArrayList<Resource> items,Activity activity) {
		this.items = items;
		this.activity = activity;
		screenWidth = DensityUtils.getScreenWidth(activity);
	}
	/**
	 * The background placeholder covers the cell while the request runs; the same drawable also
	 * serves as the loading and failure image, so a failed load still shows it.
	 */
	public void loadImage(final ImageView imageView, String logourl) {
		imageView.setBackgroundResource(R.drawable.quesheng_yuan);
			ImageOptions imageOptions = new ImageOptions.Builder().
					setFailureDrawableId(R.drawable.quesheng_yuan).
					setLoadingDrawableId(R.drawable.quesheng_yuan).
					setImageScaleType(ImageView.ScaleType.FIT_CENTER)
					.build();
			// Only onFinished acts, and it runs once the request ends, whether it succeeded,
			// failed or was cancelled, so the background is cleared in every case.
			x.image().bind(imageView,logourl,imageOptions, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable result) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onFinished() {
					// drop the placeholder background once loading ends
					imageView.setBackground(null);
				}
			});
	}

	@Override
	public int getCount() {
		return  items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position, since Resource supplies no numeric id here.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		Resource item = items.get(i);
		// A recycled cell keeps its old text, visibility and image, so every field that differs
		// per row must be reset below.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_grid_adapter, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.lightapply_img);
		TextView txt = (TextView) convertView.findViewById(R.id.lightapply_txt);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.lightapply);
		txt.setText(item.getResourceName());
		// INVISIBLE rather than GONE keeps the empty label's space, so cells stay the same height
		// in the grid.
		if(TextUtils.isEmpty(item.getResourceName())){
			ll.setVisibility(View.INVISIBLE);
		}else{
			ll.setVisibility(View.VISIBLE);
		}
		// With an empty URL, loadImage is skipped.
		if(!TextUtils.isEmpty(item.getCateimgUrl())){
			loadImage(img, item.getCateimgUrl());
		}

		return convertView;
	}
}
