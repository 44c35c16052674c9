/*
 * Feeds a staggered grid, where each cell shows the item's title and, unless data-saving mode was
 * on when the adapter was built, its first image. Cells are recycled through convertView, and
 * their children are looked up with ViewUtil.findViewCached. Once an image loads, it is resized to
 * half the screen width minus margins, with a height that keeps the image's aspect ratio.
 * appendItems adds to the same list that was passed to setItems, so any caller sharing that list
 * sees the additions.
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
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 瀑布流adapter
 *
 */
public class StaggeredAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Read once in the constructor, so changing the setting later has no effect on this adapter.
     */
    private Boolean saveFlowOpen;// 节省流量模式
    private List<InfoItem> items = new ArrayList<InfoItem>();

    public StaggeredAdapter(Activity activity) {
        this.activity = activity;
        this.saveFlowOpen = (Boolean) PrefsUtil
                .get("issetting_saveflowopen", false);// 读取“节省流量模式”的状态
    }

    public List<InfoItem> getItems() {
        return this.items;
    }

    public void setItems(List<InfoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<InfoItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoItem item = items.get(position);
        String infotitle = item.getInfotitle();
        String imageurl = item.getImageurl();
        // 是否按节省流量的方式加载图片
        if (saveFlowOpen) {
            imageurl = "";
        } else {
            if (imageurl != null && !"".equals(imageurl)) {
                if (imageurl.contains(",")) {
                    String[] image = imageurl.split(",");
                    imageurl = image[0];
                }
            } else {
                imageurl = "";
            }
        }

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(
                    R.layout.infolist_staggered_item, null);
        }
        final ImageView image = (ImageView) ViewUtil.findViewCached(convertView, R.id.news_pic);
        TextView desc = (TextView) ViewUtil.findViewCached(convertView, R.id.news_title);
        desc.setText(infotitle);

        if (!"".equals(imageurl)) {
            image.setVisibility(View.VISIBLE);
            // Loading is asynchronous, so the size is set in the callback, once the drawable's
            // real dimensions are known.
            ImageLoader.load(imageurl, image, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // Example: on a 1080 px wide screen where 30 dp is 90 px, picWidth is (1080 -
                    // 90) / 2 = 495, and a 400 x 300 image gets height 300 * 495 / 400 = 371;
                    // multiplying before dividing loses less to integer division.
                    int picWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 30)) / 2;
                    int picHeight = result.getIntrinsicHeight() * picWidth / result.getIntrinsicWidth();
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWidth, picHeight);
                    image.setLayoutParams(lp);
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }
            });
        } else {
            image.setVisibility(View.GONE);
        }
        return convertView;
    }

}
