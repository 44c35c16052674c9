/*
 * Shows items two per row: setItems and appendItems keep the flat list and rebuild rows of pairs
 * from it, and getCount, getItem and getView work on those rows. Each row sizes both image slots
 * to half the screen width minus margins at a 3:2 ratio. It loads each item's first image URL
 * unless data-saving mode was on at construction, and opens the tapped item in ArticleActivity. An
 * odd item count leaves a last row with only the left slot filled.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 双列adapter
 *
 */
public class TwoColumnAdapter extends BaseAdapter{

	private Activity activity;
	private Boolean saveFlowOpen;// 节省流量模式
	/**
	 * Rows of one or two items derived from items, rebuilt in full on every data change.
	 */
	private List<ArrayList<InfoItem>> rows = new ArrayList<>();
	/**
	 * Null until setItems is called, so appendItems needs setItems first.
	 */
	private List<InfoItem> items;
	
	public TwoColumnAdapter(Activity activity){
		this.activity = activity;
		this.saveFlowOpen = (Boolean) PrefsUtil.get("issetting_saveflowopen",false);// 读取“节省流量模式”的状态
	}
	
	/**
	 * Returns the first comma-separated part, so "a.jpg,b.jpg" gives "a.jpg"; null becomes an
	 * empty string.
	 */
	private String trimImageUrl(String imageUrl) {
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (imageUrl.contains(",")) {
				String[] image = imageUrl.split(",");
				imageUrl = image[0];
			}
		} else {
			imageUrl = "";
		}
		return imageUrl;
	}

	private void loadImage(final ImageView iv, String imgUrl) {
		// The placeholder is set first, so it shows while loading and stays when data-saving mode
		// skips the load.
		iv.setBackgroundResource(R.drawable.general_default_imagebg3_2);
		if (saveFlowOpen) {
			return;
		}
		ImageOptions options = new ImageOptions.Builder()
				.setFailureDrawableId(R.drawable.general_default_imagebg3_2)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
		x.image().bind(iv, imgUrl, options,
				new Callback.CommonCallback<Drawable>() {
					@Override
					public void onSuccess(Drawable arg0) {
					}

					@Override
					public void onFinished() {
						// Runs after success and failure alike. On failure the failure drawable is
						// shown as the image, so the placeholder background is not needed either
						// way.
						iv.setBackgroundDrawable(null);
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onCancelled(CancelledException arg0) {
					}
				});
	}

	private void openArticle(InfoItem infoItem, View v) {
		ArticleActivity.start(activity, infoItem, "");
	}
	
	final void openArticleFromView(InfoItem infoInfo, View v) {
		ArticleActivity.start(activity, infoInfo, "");
	}

	
	/**
	 * Example: 5 items give 5 / 2 + 1 = 3 rows, [0,1], [2,3] and [4]; 4 items give [0,1] and
	 * [2,3]; an empty list gives no rows.
	 */
	private void buildRows(List<InfoItem> items) {
		List<ArrayList<InfoItem>> twocolumns = new ArrayList<ArrayList<InfoItem>>();  
		if(items.size() %2 == 0) {
			int sizes = items.size() /2;
			for(int i =0; i<sizes ;i++ ){
				ArrayList<InfoItem> towList = new ArrayList<>();
				towList.add(items.get(i*2));
				towList.add(items.get(i*2+1));
				twocolumns.add(towList);
			}
		}else{
			int sizes = items.size() /2 +1;
			for(int i =0; i<sizes ;i++ ){
				ArrayList<InfoItem> towList = new ArrayList<>();
				if(i == sizes -1) {
					towList.add(items.get(i*2));
				}else{
					towList.add(items.get(i*2));
					towList.add(items.get(i*2+1));
				}
				twocolumns.add(towList);
			}
		}
		this.rows = twocolumns;
	}
	
	public List<InfoItem> getItems(){
		return this.items;
	}
	
	/*设置数据*/
	public void setItems(List<InfoItem> items){
		this.items = items;
		buildRows(items);
		this.notifyDataSetChanged();
	}
	
	/*添加数据*/
	public void appendItems(List<InfoItem> items){
		// Rows are rebuilt from the whole merged list, so a formerly odd last row gets its
		// partner.
		this.items.addAll(items);
		buildRows(this.items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArrayList<InfoItem> items = rows.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, parent, false);
		}
		LinearLayout leftLinear = (LinearLayout) ViewUtil.findViewCached(convertView, R.id.left_linear);
		LinearLayout rightLinear = (LinearLayout) ViewUtil.findViewCached(convertView, R.id.right_linear);
		ImageView leftImage = (ImageView) ViewUtil.findViewCached(convertView,R.id.left_imageView);
		ImageView rightImage = (ImageView) ViewUtil.findViewCached(convertView,R.id.right_imageView);
		TextView leftTV = (TextView) ViewUtil.findViewCached(convertView,R.id.left_tv);
		TextView rightTV = (TextView) ViewUtil.findViewCached(convertView,R.id.right_tv);
		
		// Example: a 1080 px screen with 40 dp = 120 px gives picWidth (1080 - 120) / 2 = 480 and
		// picHeight 480 * 2 / 3 = 320.
		int picWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 40)) / 2;
		int picHeight = picWidth * 2 / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWidth, picHeight);
		leftImage.setLayoutParams(lp);
		rightImage.setLayoutParams(lp);
		
		final InfoItem left = items.get(0);
		String leftTitle = left.getInfotitle();
		String leftImageurl = trimImageUrl(left.getImageurl());
		leftTV.setText(leftTitle);
		loadImage(leftImage, leftImageurl);

		// A row holds one or two items, so only these two cases occur; INVISIBLE rather than GONE
		// keeps the right slot's space, so the left item stays at half width.
		if(items.size() == 1) {
			//不显示第二列
			rightLinear.setVisibility(View.INVISIBLE);
		}else if(items.size() == 2) {
			// Visibility is reset here because the row view may be recycled from a single-item row
			// where the right side was hidden.
			rightLinear.setVisibility(View.VISIBLE);
			final InfoItem right = items.get(1);			
			String rightTitle = right.getInfotitle();
			String rightImageurl = trimImageUrl(right.getImageurl());
			rightTV.setText(rightTitle);
			loadImage(rightImage, rightImageurl);
			rightLinear.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					openArticleFromView(right,v);
				}
			});
		}

		leftLinear.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				openArticle(left,v);
			}
		});
		
		return convertView;
	} 
}
