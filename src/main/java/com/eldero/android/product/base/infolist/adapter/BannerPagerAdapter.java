/*
 * Supplies the pages of an image banner: each page is inflated, shows an item's first image over a
 * placeholder background, and opens the item through InfoClickRouter when tapped. After setItems,
 * getCount reports an effectively endless page count, which instantiateItem folds back onto the
 * real items by taking the position modulo the list size. Pages are added to the container when
 * created and removed when destroyed, and the page view itself is the key object.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BannerPagerAdapter extends PagerAdapter {
	private Activity activity;
	private List<InfoItem> items = new ArrayList<InfoItem>();
	private Boolean saveFlowOpen;// 节省流量模式

	public BannerPagerAdapter(Activity activity) {
		this.activity = activity;
		this.saveFlowOpen = (Boolean) PrefsUtil.get("issetting_saveflowopen",
				false);// 读取“节省流量模式”的状态
	}

	private void openArticle(InfoItem item, View v) {
		InfoClickRouter.route(activity, item, "");
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 items, page 7 shows item 7 % 3 = 1. The list is non-empty here because
		// getCount reports zero pages otherwise.
		final InfoItem item = items.get(position % items.size());
		final View itemView = LayoutInflater.from(this.activity).inflate(
				R.layout.scinfolist_item_imageview, null);
		final ImageView imageView = (ImageView) itemView
				.findViewById(R.id.userguid_img);

		String imageurl = item.getImageurl();
		// Switches to the larger image variant and keeps only the first comma-separated URL, so
		// "a_middle.jpg,b_middle.jpg" becomes "a_big.jpg".
		String url = imageurl.replaceAll("_middle", "_big");
		if (url.contains(",")) {
			String[] array = url.split(",");
			url = array[0];
		}

		itemView.setBackgroundResource(R.drawable.sc_banner);
		ImageOptions options = new ImageOptions.Builder()
				.setFailureDrawableId(R.drawable.sc_banner)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();

		x.image().bind(imageView, url, options,
					new Callback.CommonCallback<Drawable>() {
						@Override
						public void onSuccess(Drawable arg0) {
							// The placeholder background is cleared once the image loads;
							// setBackground exists only from API 16, so older devices keep it
							// behind the image.
							if (Build.VERSION.SDK_INT >= 16) {
								itemView.setBackground(null);
							}
						}

						@Override
						public void onFinished() {
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							itemView.setBackgroundResource(R.drawable.sc_banner);
						}

						@Override
						public void onCancelled(CancelledException arg0) {
						}
				});

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openArticle(item,v);
			}
		});
		
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setItems(List<InfoItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getCount() {
		// Reports MAX_VALUE pages so swiping seems endless. With no items it reports no pages at
		// all.
		return (this.items != null && this.items.size() > 0) ? Integer.MAX_VALUE : 0;
	}

}
