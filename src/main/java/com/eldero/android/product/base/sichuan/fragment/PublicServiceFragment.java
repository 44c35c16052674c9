/*
 * Builds a public-service page from a channel's columns: a banner strip of pictures that scrolls
 * on its own, a header entry and a grid of child columns. lazyLoad and the retry button request
 * the channel's columns; showColumns picks column ids by spec, fills the grid from the local
 * column query and requests info items, and appendInfoList filters the items it receives into the
 * banner. The banner runs on a Timer whose task shifts an offset every 30 ms and signals
 * BannerHandler, which lays the strip out at that offset. stopTimers ends the timer and the task
 * before each rebuild and in onDestroy.
 */
package com.eldero.android.product.base.sichuan.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.application.view.ImgWithTextView;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup.Resource;
import com.eldero.android.product.base.infolist.InfoListActivity;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;
import com.eldero.android.product.base.sichuan.chuxing.data.ColumnQueryDao;
import com.eldero.android.product.base.sichuan.adapter.GridAdapter;
import com.eldero.android.product.base.sichuan.guide.mvp.CheckGuidePresenterImpl;
import com.eldero.android.product.base.sichuan.guide.mvp.CheckGuideContract.CheckGuidePresenter;
import com.eldero.android.product.base.sichuan.guide.mvp.CheckGuideContract.CheckGuideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PublicServiceFragment extends LazyFragment<CheckGuidePresenter> implements CheckGuideView {
    /**
     * resourceId starts as the RESOURCE_ID argument and is replaced by the id of a spec-302 column
     * when showColumns finds one.
     */
    private String resourceId, resourceId301,channelId, topTitle;
    @ViewInject(R.id.duoyu)
    RelativeLayout duoyuLayout;
    private ColumnQueryDao columnModel;
    @ViewInject(R.id.middle_mygridle)
    protected MyGridView gridView;
    @ViewInject(R.id.conver)
    private LinearLayout bannerContainer;
    @ViewInject(R.id.scroll)
    private HorizontalScrollView bannerScroll;
    @ViewInject(R.id.tutu)
    private ImageView headerImage;
    @ViewInject(R.id.biaoti)
    private TextView titleText;
    @ViewInject(R.id.shuoming)
    private TextView descriptionText;
    @ViewInject(R.id.top_biaoti)
    private TextView topTitleText;
    @ViewInject(R.id.tushugenduo)
    private TextView moreText;
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout noNetworkLayout;
    @ViewInject(R.id.no_wife)
    private Button retryButton;
    @ViewInject(R.id.scrollview)
    private ScrollView contentScroll;
    private int isSearch;
    protected GridAdapter gridAdapter;
    private List<Resource> gridItems = new ArrayList<Resource>();
    private List<Resource> cachedItems = new ArrayList<Resource>();
    private List<Resource> clickedItems = new ArrayList<Resource>();
    Resource headerItem = new Resource();
    private List<Resource> moreItems = new ArrayList<Resource>();
    private List<InfoItem> bannerItems = new ArrayList<InfoItem>();
    private BannerHandler bannerHandler;
    private Timer bannerTimer;
    private BannerTask bannerTask;
    List<InfoItem> bannerList = new ArrayList<InfoItem>();
    /**
     * Pixels the banner moves left on each timer tick.
     */
    private int scrollStep = 4;
    /**
     * Current left offset of the strip, 0 or negative, written by the timer task and read by the
     * handler.
     */
    private int scrollX = 0;
    private int bannerWidth = 0;
    private int bannerHeight = 0;
    /**
     * Set to minus half the strip's width; the strip holds two copies of the items, so at this
     * offset the second copy stands where the first began.
     */
    private int scrollLimit = 0;
    private String resourceId303;
    private String otherColId;

    public static PublicServiceFragment newInstance(String resourceId, String bannerId, int isSearch, String channelId, String topTitle) {
        Bundle args = new Bundle();
        args.putString("RESOURCE_ID", resourceId);
        // bannerId is stored under BANNER_ID, which initData never reads. The value under
        // CHANNEL_ID is the one that drives loading.
        args.putString("BANNER_ID", bannerId);
        args.putInt("IS_SEARCH", isSearch);
        args.putString("TOP_TITLE", topTitle);
        args.putString("CHANNEL_ID", channelId);
        PublicServiceFragment fragment = new PublicServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Rebuilds the strip, measures it, then replaces any running timer with a fresh one. Example:
     * a measured width of 1260 gives scrollLimit -630, and at 4 pixels per 30 ms tick the offset
     * passes it on tick 158, at -632, about 4.7 seconds in, and returns to 0.
     */
    private void initBanner() {
        buildBanner(bannerContainer);
        if (bannerHandler == null) {
            bannerHandler = new BannerHandler();
        }
        bannerContainer.measure(bannerContainer.getMeasuredWidth(), bannerContainer.getMeasuredHeight());
        bannerWidth = bannerContainer.getMeasuredWidth();
        bannerHeight = bannerContainer.getMeasuredHeight();
        scrollLimit = -(bannerWidth / 2);
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled here;
        // without this, startScroll would find the old ones and schedule nothing new.
        stopTimers();
        startScroll();
    }

    private void stopTimers() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    public void loadImage(final ImageView imageView, String url) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.sc_banner)
                .setLoadingDrawableId(R.drawable.sc_banner)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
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

    public void buildBanner(LinearLayout layout) {

        // The listener consumes every touch, so the strip cannot be dragged and moves only by the
        // timer.
        bannerScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        layout.removeAllViews();
        final int size = bannerItems.size();
        // the items are added twice so the banner can scroll in a loop
        for (int i = 0; i < size * 2; i++) {
            ImgWithTextView itemView = new ImgWithTextView(getContext(), null);

            itemView.getmImageView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sc_banner));
            // index maps both copies onto the same item: with 3 items, i from 0 to 5 gives 0, 1,
            // 2, 0, 1, 2. With no items the loop does not run.
            final int index = i % size;
            if (index >= size) {
                break;
            }
            itemView.setText(bannerItems.get(index).getInfotitle());
            // Each picture is 600 by 350 pixels with a 30-pixel left margin.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(600, 350);
            param.setMargins(30, 0, 0, 0);
            // The image view's id is its place i in the strip, from 0 to twice the item count
            // minus one.
            itemView.getmImageView().setId(i);
            loadImage(itemView.getmImageView(), bannerItems.get(index).getImageurl());
            layout.addView(itemView, i, param);


            itemView.getmImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bannerItems is read at click time, so a click routes to whatever item is
                    // then at index, the same one for both copies.
                    InfoClickRouter.route(getActivity(), bannerItems.get(index), "");
                }
            });
        }

    }


    @Override
    public void showInfoList(List<InfoItem> data) {

    }

    @Override
    protected void lazyLoad() {
        // Columns are both loaded and refreshed for channelId with "1"; the retry button in
        // initData repeats this same pair.
        presenter.loadColumns(channelId,"1");
        presenter.refreshColumns(channelId,"1");
    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.scgongkai_fragment;
    }

    @Override
    protected void initData() {
        Bundle arg = getArguments();
        if(arg!=null) {
            resourceId = arg.getString("RESOURCE_ID");
            isSearch = arg.getInt("IS_SEARCH", 0);
            channelId = arg.getString("CHANNEL_ID");
            topTitle = arg.getString("TOP_TITLE");
        }
        // topTitle stays null when the fragment has no arguments.
        topTitleText.setText(topTitle);

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.loadColumns(channelId,"1");
                presenter.refreshColumns(channelId, "1");
            }
        });
    }

    @Override
    public void showError(){
        // Only a missing network changes the view: the content is swapped for the no-network
        // layout with its retry button, and any other error leaves the page as it is.
        boolean netWorkState = NetworkUtils.isNetworkAvailable(getActivity());
        if (!netWorkState) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
        }

    }

    /**
     * A task is scheduled only when it is newly made and the handler exists, with no delay and a
     * 30 ms period. A second call without stopTimers finds the task and schedules nothing.
     */
    public void startScroll() {
        if (bannerTimer == null) {
            bannerTimer = new Timer();
        }
        if (bannerTask == null) {
            bannerTask = new BannerTask();

            if (bannerHandler != null) {
                bannerTimer.schedule(bannerTask, 0, 30);
            }
        }
    }



    @Override
    public void onDestroy() {
        // The banner's timer would go on moving the strip of a fragment that is gone.
        stopTimers();
        super.onDestroy();
    }

    @Override
    public void initViews() {
        columnModel = new ColumnQueryDao();
        // The presenter is created here, so it must exist before lazyLoad or the retry button call
        // it.
        presenter = new CheckGuidePresenterImpl();
    }

    @Override
    public void showUpdateTip(String msg) {

    }

    @Override
    public void appendInfoList(List<InfoItem> infoList) {
        // Only items with an image URL are kept. The cached list and then the fetched one both
        // arrive here, so each replaces the banner's items rather than repeating them.
        bannerItems.clear();
        for(int i = 0;i < infoList.size();i++){
            if(!TextUtils.isEmpty(infoList.get(i).getImageurl())){
                bannerItems.add(infoList.get(i));
            }
        }
        initBanner();
    }

    @Override
    public void showColumns(List<Resource> columns) {
        // A column result swaps the no-network layout back for the content.
        noNetworkLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
        gridItems.clear();
        for(int i = 0;i < columns.size();i++){
            // Each column's spec must be non-null, since equals is called on it. When two columns
            // share a spec, the later one's ids win.
            if(columns.get(i).getSpec().equals("302")){
                resourceId = columns.get(i).getResourceId();

            } else if(columns.get(i).getSpec().equals("301")){
                resourceId301 = columns.get(i).getResourceId();
            }else if(columns.get(i).getSpec().equals("303")){
                    resourceId303 = columns.get(i).getResourceId();
                    otherColId = columns.get(i).getOthercolid();
            }
        }

        // The grid list is replaced by the children of the spec-301 column from the local query;
        // the clear above emptied only the previous list.
        gridItems = columnModel.findChildColumns(resourceId301);
        // Info for the spec-302 column is requested as a load and a refresh, with the configured
        // page size and "3".
        presenter.loadInfoList(resourceId, ApiConfig.pageSize,"3");
        presenter.refreshInfoList(resourceId,ApiConfig.pageSize,"3");
        setupGrid(gridItems);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Children of the spec-303 column are queried at click time and opened under a
                // fixed title.
                moreItems = columnModel.findChildColumns(resourceId303);
                WrapFragmentActivity.startTushuoMore(getActivity(), moreItems, "图说交通");
            }
        });

    }

    protected void setupGrid(final List<Resource> items) {

        // Integer division makes this true for 0 or 1 items: then the header entry is hidden and
        // every item goes to the grid. With 5 items, 5 / 2 = 2, so item 4 becomes the header and
        // the grid shows items 0 to 3.
        if(items.size() / 2 == 0){
            duoyuLayout.setVisibility(View.GONE);
        } else{
            // the last item is shown as the header entry
            headerItem = items.get(items.size() - 1);
            if(!TextUtils.isEmpty(headerItem.getCateimgUrl())){
                loadImage(headerImage, headerItem.getCateimgUrl());
            }
            if (!TextUtils.isEmpty(headerItem.getResourceName())) {
                titleText.setText(headerItem.getResourceName());
            }
            if(!TextUtils.isEmpty(headerItem.getSpec())) {
                descriptionText.setText(headerItem.getSpec());
            }
            // Removing the header changes the caller's list, which the adapter and the click
            // listener then share, so grid positions match list positions.
            items.remove(items.size() - 1);
        }
        gridAdapter = new GridAdapter(getActivity(), items);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // The child columns of the clicked cell are opened under that cell's name.
                clickedItems = columnModel.findChildColumns(items.get(position).getResourceId());
                WrapFragmentActivity.startWithZtListTitled(getActivity(), clickedItems, items.get(position).getResourceName());


            }

        });

        duoyuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InfoListActivity.class);
                    // If no header was taken, headerItem is still the default empty Resource.
                    intent.putExtra("ColId",headerItem.getOthercolid());
                // The header entry opens an info list by the header's othercolid, with type "302"
                // and the header's name as title.
                intent.putExtra("type","302");
                intent.putExtra("title",headerItem.getResourceName());
                startActivity(intent);
            }
        });

    }

    private class BannerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the thread that created the handler in initBanner; moves the strip to
            // scrollX while keeping its measured size, without a new layout pass.
            bannerContainer.layout(
                    scrollX,
                    0,
                    scrollX + bannerWidth,
                    bannerHeight);
        }
    }

    private class BannerTask extends TimerTask {
        @Override
        public void run() {
            scrollX -= scrollStep;

            // On the tick that passes scrollLimit the offset resets to 0 but no message is sent,
            // so the strip is next laid out at -4 on the following tick.
            if (scrollX < scrollLimit) {
                scrollX = 0;
            } else {
                // The message only signals; the handler reads scrollX itself.
                bannerHandler.sendEmptyMessage(1);
            }
        }
    }
}
