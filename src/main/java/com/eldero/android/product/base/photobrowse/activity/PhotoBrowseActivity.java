/*
 * Shows one item's pictures in a swipeable pager with a position counter. start packs the item and
 * its source into the Intent. initData splits the item's comma-separated image URLs into photos
 * and builds a pager adapter over them, and a page listener keeps the counter in step. When the
 * screen was opened from a push, going back also launches the home activity named in ApiConfig.
 */
package com.eldero.android.product.base.photobrowse.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.infolist.data.InfoResult;

import org.xutils.view.annotation.ViewInject;

/**
 * 图集浏览：信息的图片 (imageurl，逗号分隔) 左右滑动查看
 */
public class PhotoBrowseActivity extends BaseActivity {

    @ViewInject(R.id.photo_pager)
    private ViewPager pager;

    @ViewInject(R.id.photo_index)
    private TextView indexView;

    private String[] photos;
    private String fromSource;

    public static void start(Context context, InfoResult.InfoItem item, String from) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra("INFO_ENTITY", item);
        intent.putExtra("from", from);
        // NEW_TASK lets this start from a context that is not an activity. CLEAR_TOP finishes any
        // activities above an existing instance.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_browse_activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initData() {
        InfoResult.InfoItem item = getIntent().getParcelableExtra("INFO_ENTITY");
        fromSource = getIntent().getStringExtra("from");
        titleView.setText(item.getInfotitle());
        String images = item.getImageurl();
        // A null or empty imageurl gives zero pages and "a,b" gives two. A trailing comma adds no
        // page, because split drops trailing empty pieces.
        photos = images == null || images.isEmpty() ? new String[0] : images.split(",");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoBrowseActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Views are not reused: each page gets a new ImageView, which destroyItem later
                // removes.
                ImageLoader.load(photos[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndex(0);
    }

    @Override
    protected void initListeners() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // Shows a one-based count, e.g. position 0 of 3 gives "1/3". With no photos the counter is
        // blank.
        indexView.setText(photos.length == 0 ? "" : (position + 1) + "/" + photos.length);
    }

    @Override
    public void onBackPressed() {
        // Only push launches start the home activity, named by class in ApiConfig, before the
        // normal back handling closes this screen.
        if ("push".equals(fromSource)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), ApiConfig.homeActivityClass));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
