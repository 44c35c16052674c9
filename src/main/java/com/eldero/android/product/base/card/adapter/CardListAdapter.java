/*
 * Turns a list of InfoResult.InfoItem entries into list rows using four layouts. getItemViewType
 * picks a layout for each position from the item's info id, the previous item's info id and the
 * item's image URL. getView then inflates or reuses that layout, formats the time and binds the
 * text and the first image URL. Items are held by reference: setItems swaps the list and notifies
 * the list view, and callers look items up through getItems with the same positions. Images load
 * through xUtils, and loading is skipped when the stored save-flow preference is on, which leaves
 * the default drawable in place.
 */
package com.eldero.android.product.base.card.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.util.DateUtil;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CardListAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * Read once from preferences in the constructor and unboxed on every loadImage call, so a
     * later change to the setting is not seen by an existing adapter.
     */
    private Boolean saveFlowOpen;

    /**
     * The four type constants must stay within 0..3, because a ListView indexes its recycled views
     * by type and getViewTypeCount reports 4.
     */
    private final int TYPE_TOP = 0;

    private final int TYPE_LEFT_PIC = 1;

    private final int TYPE_NO_PIC = 2;

    private final int TYPE_COLUMN = 3;

    double density;

    int screenHeight;

    int screenWidth;

    /**
     * Starts empty so getCount works before setItems. setItems later replaces it with the caller's
     * list itself, not a copy.
     */
    private List<InfoResult.InfoItem> items = new ArrayList<>();

    public CardListAdapter(Activity activity) {
        this.activity = activity;
        initScreenMetrics();
        saveFlowOpen = (Boolean) PrefsUtil.get("issetting_saveflowopen", false);
    }

    /**
     * Does nothing when saveFlowOpen is true, so callers set a placeholder first. Otherwise xUtils
     * binds the URL to the view, cropping to fill and fading in, and shows the failure drawable if
     * loading fails.
     */
    private void loadImage(ImageView imgv, String url) {
        if (!saveFlowOpen) {
            ImageOptions options = new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.general_default_imagebg2_1)
                    .setFadeIn(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
            x.image().bind(imgv, url, options);
        }
    }

    /**
     * Needs the activity's window, so the constructor calls it only after storing activity.
     */
    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scale against the 160 dpi baseline. For example, 480 dpi gives 3.0.
        density = dm.densityDpi / 160.0;
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    public List<InfoResult.InfoItem> getItems() {
        return items;
    }

    /**
     * Replaces the backing list and redraws. The fragments then look up clicked items in this same
     * list through getItems.
     */
    public void setItems(List<InfoResult.InfoItem> items) {
        this.items = items;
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
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Rows with a null or empty info id are column headers. The first item after such a header
     * uses the large top layout. Other items use the left-picture layout if they have an image URL
     * and the no-picture layout if they do not. Position 0 with an info id stays TYPE_LEFT_PIC
     * even without an image. Example: [header, A with image, B without, C with] gives types 3, 0,
     * 2, 1.
     */
    @Override
    public int getItemViewType(int position) {
        String imageUrl = items.get(position).getImageurl();
        String infoid = items.get(position).getInfoId();

        int type = TYPE_LEFT_PIC;
        if (infoid == null || "".equals(infoid)) {
            type = TYPE_COLUMN;
        } else {
            if (position > 0) {
                String preInfoid = items.get(position - 1).getInfoId();
                if (preInfoid == null || "".equals(preInfoid)) {
                    type = TYPE_TOP;
                } else {
                    if (StringUtils.isEmpty(imageUrl)) {
                        type = TYPE_NO_PIC;
                    } else {
                        type = TYPE_LEFT_PIC;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoResult.InfoItem infoItem = items.get(position);

        String imageUrl = infoItem.getImageurl();
        String time = infoItem.getTime();
        String infoTitle = infoItem.getInfotitle();
        String source = infoItem.getSource();
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_TOP:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_top, null);
                }
                ImageView cardImg = ViewUtil.findViewCached(convertView, R.id.card_item_image);
                TextView cardTitle = ViewUtil.findViewCached(convertView, R.id.card_item_title);
                TextView cardTime = ViewUtil.findViewCached(convertView, R.id.card_item_time);
                RelativeLayout layout = ViewUtil.findViewCached(convertView, R.id.card_bottom_r1);
                //在代码中实现背景透明
                layout.getBackground().setAlpha(200);
                // A non-empty time is parsed as a decimal long before formatting, and a
                // non-numeric value makes Long.parseLong throw. A null or empty time is shown as
                // it is.
                if (time != null && !"".equals(time)) {
                    time = DateUtil.formatRelativeTime(Long.parseLong(time));
                }
                // imageUrl may hold several comma-separated URLs, and only the first is shown. For
                // example, "a.jpg,b.jpg" becomes "a.jpg". A null one loads nothing.
                if (imageUrl != null && imageUrl.contains(",")) {
                    imageUrl = imageUrl.split(",")[0];
                }
                cardTitle.setText(infoTitle);
                cardTime.setText(time);

                // The placeholder is set before loading so that a recycled row does not keep the
                // previous item's picture while loading runs or when it is skipped.
                cardImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
                loadImage(cardImg, imageUrl);
                break;
            case TYPE_LEFT_PIC:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_leftpic, null);
                }
                ImageView img = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_image);
                TextView title = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_title);
                TextView cardTime1 = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_time);
                TextView from = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_source);

                if (time != null && !"".equals(time)) {
                    time = DateUtil.formatRelativeTime(Long.parseLong(time));
                }
                if (imageUrl != null && imageUrl.contains(",")) {
                    imageUrl = imageUrl.split(",")[0];
                }

                title.setText(infoTitle);
                cardTime1.setText(time);
                from.setText(source);

                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
                loadImage(img, imageUrl);

                break;
            // This layout loads no image, so the item's image URL is not used.
            case TYPE_NO_PIC:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
                }

                TextView noPicTitle = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_title);
                TextView noPicTime = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_time);
                TextView noPicSource = ViewUtil.findViewCached(convertView, R.id.card_infolist_item_source);

                if (time != null && !"".equals(time)) {
                    time = DateUtil.formatRelativeTime(Long.parseLong(time));
                }
                noPicTitle.setText(infoTitle);
                noPicTime.setText(time);
                noPicSource.setText(source);
                break;
            case TYPE_COLUMN:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_column, null);
                }
                LinearLayout cardTopLinearLayout = ViewUtil.findViewCached(convertView, R.id.card_top_ll);
                TextView cardTopTitle = ViewUtil.findViewCached(convertView, R.id.card_title);
                TextView cardTopTime = ViewUtil.findViewCached(convertView, R.id.card_time);

                if (time != null && !"".equals(time)) {
                    time = DateUtil.formatRelativeTime(Long.parseLong(time));
                }
                String infoType = infoItem.getInfoType();

                // infoType picks the header's parts: "0" shows name and time, "1" shows time only,
                // "2" shows name only, and "3" hides the whole header bar. Any other value leaves
                // the visibility the reused view already had.
                if ("0".equals(infoType)) {
                    cardTopLinearLayout.setVisibility(View.VISIBLE);
                    cardTopTitle.setVisibility(View.VISIBLE);
                    cardTopTime.setVisibility(View.VISIBLE);
                    cardTopTitle.setText(infoItem.getResName());
                    cardTopTime.setText(time);
                } else if ("1".equals(infoType)) {
                    cardTopLinearLayout.setVisibility(View.VISIBLE);
                    cardTopTitle.setVisibility(View.GONE);
                    cardTopTime.setVisibility(View.VISIBLE);
                    cardTopTime.setText(time);
                } else if ("2".equals(infoType)) {
                    cardTopLinearLayout.setVisibility(View.VISIBLE);
                    cardTopTitle.setVisibility(View.VISIBLE);
                    cardTopTime.setVisibility(View.GONE);
                    cardTopTitle.setText(infoItem.getResName());
                } else if ("3".equals(infoType)) {
                    cardTopLinearLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;


        }

        return convertView;
    }
}
