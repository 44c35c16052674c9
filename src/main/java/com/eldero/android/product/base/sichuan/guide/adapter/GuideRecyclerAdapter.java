/*
 * Binds a list of column resources to RecyclerView cards that show an image, a name and an
 * optional star rating, and passes taps to a listener. The constructor computes one card image
 * size from the screen width. onCreateViewHolder and onBindViewHolder delegate to createItemHolder
 * and bindItem, and setItems swaps the list and redraws. setItemClickListener has to be called
 * before any card is tapped, because the click handler calls the listener directly.
 */
package com.eldero.android.product.base.sichuan.guide.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.ScreenUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.application.view.RoundCornerImageView;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GuideRecyclerAdapter extends RecyclerView.Adapter {
    List<ColumnGroup.Resource> items;
    /**
     * These are static, so every new adapter recomputes them and the new size applies to all
     * holders created afterwards, including those of other adapters.
     */
    public static int itemWidth, itemHeight;
    Activity activity;
    OnItemClickListener itemClickListener;

    public GuideRecyclerAdapter(Activity activity) {
        this.activity = activity;
        // The card width is half of the screen width after 70dp of spacing. For example, on a
        // 1080px screen where 70dp converts to 210px, the width is (1080 - 210) / 2 = 435 and the
        // height is 435 / 2 = 217 after integer division.
        itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dip2px(activity, 70.0F)) / 2;
        itemHeight = itemWidth / 2;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so the adapter can be attached to the
        // RecyclerView before setItems is called.
        if(items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    /**
     * 加载图片
     */
    public void loadImage(final ImageView view, String u) {
        // The placeholder background shows while the image loads. onFinished clears it whatever
        // the outcome, so neither the loaded image nor the failure drawable sits on top of it.
        view.setBackgroundResource(R.drawable.general_default_imagebg16_9);
        ImageOptions options = new ImageOptions.Builder().setFailureDrawableId(R.drawable.general_default_imagebg16_9).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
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

            // View.setBackground exists only from API 16, which is why this callback carries the
            // TargetApi annotation.
            @TargetApi(16)
            @Override
            public void onFinished() {
                view.setBackground(null);
            }
        });
    }

    public void bindItem(ItemHolder viewHolder, final int position) {
        String imageUrl = items.get(position).getCateimgUrl();
        String name = items.get(position).getResourceName();
        // An empty rating string hides the bar. Any other value is parsed as a float, so a
        // non-numeric string throws NumberFormatException here.
        if (!items.get(position).getPingfen().equals("")) {
            float pingFen = Float.parseFloat(items.get(position).getPingfen());
            viewHolder.ratingBar.setRating(pingFen);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(viewHolder.image, imageUrl);
        } else {
            // Holders are recycled, so the old drawable is cleared to stop a previous item's
            // picture from showing on a card that has no URL.
            viewHolder.image.setImageDrawable(null);
        }
        viewHolder.nameText.setText(name);
        // The click handler captures the position as it was at bind time, and that value is the
        // one passed to onItemClick.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }


    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview_item_convenence, parent, false);
        return new ItemHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView image;
        TextView nameText;
        RelativeLayout container;
        RatingBar ratingBar;

        public ItemHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_myapp);
            image = (RoundCornerImageView) itemView.findViewById(R.id.iv_item);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            // Width and height are written into the existing layout params before the first layout
            // pass, so each card image takes the static size computed in the constructor.
            image.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = itemHeight;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Only the reference is stored, and notifyDataSetChanged rebinds every visible card from the
     * new list.
     */
    public void setItems(List<ColumnGroup.Resource> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
