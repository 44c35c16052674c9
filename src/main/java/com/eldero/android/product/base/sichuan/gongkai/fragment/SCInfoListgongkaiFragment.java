/*
 * Shows one channel's screen: a grid of sub-columns, a wide panel for an odd leftover column, and
 * a strip of images that rolls sideways on its own. lazyLoad asks the presenter for the channel's
 * columns. showColumnList then sorts them by spec into three resource ids, fills the grid and asks
 * for the info list. That list arrives through showTongzhiList and feeds the rolling strip. The
 * strip holds two copies of the images. A Timer task moves an offset every 30 ms and a Handler
 * relayouts the strip, which jumps back to zero once one copy has scrolled past. Taps on grid
 * cells, the panel or an image open further screens through WrapFragmentActivity or
 * InfoClickRouter.
 */
package com.eldero.android.product.base.sichuan.gongkai.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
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
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.sichuan.chuxing.mvp.SCChuxingColumnModel;
import com.eldero.android.product.base.sichuan.gongkai.adapt.SCGongkaiAdapt;
import com.eldero.android.product.base.sichuan.gongkai.mvp.SCInfoListgongkaiConstract;
import com.eldero.android.product.base.sichuan.gongkai.mvp.SCInfoListgongkaiPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SCInfoListgongkaiFragment extends LazyFragment<SCInfoListgongkaiConstract.Presenter> implements SCInfoListgongkaiConstract.View {

    public final static String RESOURCE_ID = "RESOURCE_ID";
    private String resourceId;
    public static final String BANNER_ID = "BANNER_ID";
    public static final String TOP_TITLE = "TOP_TITLE";
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    private SCChuxingColumnModel mColumnModel;
    private InfoListAdapter mListAdapter;
    private int isSearch;
    private String top_title;
    private String channelid;
    @ViewInject(R.id.middle_mygridle)
    protected MyGridView gridViewhome;
    protected SCGongkaiAdapt middleadapt;
    private String dashujuresourceId;
    private String tushuoresourceId;
    private List<ColumnGroup.Resource> genduolist = new ArrayList<>();
    private List<ColumnGroup.Resource> dashujulist = new ArrayList<>();
    private List<ColumnGroup.Resource> titles = new ArrayList<>();
    /**
     * Starts as an empty resource so the field is never null. showmiddlegridle overwrites it only
     * when the column count is odd, and the panel's click handler reads it at click time.
     */
    ColumnGroup.Resource extraColumn = new ColumnGroup.Resource();
    @ViewInject(R.id.tutu)
    private ImageView tupian;
    @ViewInject(R.id.biaoti)
    private TextView biaoti;
    @ViewInject(R.id.shuoming)
    private TextView shuoming;
    @ViewInject(R.id.tushugenduo)
    private TextView tushugenduo;
    private List<ColumnGroup.Resource> tushuogenduolist = new ArrayList<>();
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout rl_wuwangluo;
    @ViewInject(R.id.no_wife)
    private Button retryButton;
    //滚动
    private final static int ROLL_INTERVAL_MS = 30;
    /**
     * Created on the first showRollNews call, so it is bound to the looper of the thread that
     * makes that call. It moves the strip there instead of on the Timer thread.
     */
    private RollHandler rollHandler;
    private Timer timer;
    private RollTask task;
    /**
     * Pixels moved per tick. At 4 px every 30 ms the strip travels about 133 px per second.
     */
    private int moveSpeed = 4;
    /**
     * Current left offset of the strip, zero or negative. The Timer thread writes it and
     * handleMessage reads it.
     */
    private int moveSum = 0;
    private int lineWidth = 0;
    private int lineHeight = 0;
    /**
     * Half the strip width, negated. That is one full copy of the images, so resetting to 0 there
     * looks continuous.
     */
    private int moveEnd = 0;
    @ViewInject(R.id.infolist_item_image)
    private ImageView infolist_item_image;
    @ViewInject(R.id.infolist_item_title)
    private TextView infolist_item_title;
    @ViewInject(R.id.infolist_item_source)
    private TextView infolist_item_source;
    @ViewInject(R.id.scroll)
    private HorizontalScrollView scroll;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.conver)
    private LinearLayout line;
    @ViewInject(R.id.top_biaoti)
    private TextView top_biaoti;
    @ViewInject(R.id.duoyu)
    RelativeLayout duoyu;
    private List<InfoResult.InfoItem> bannerList;

    /**
     * Packs the five values into the arguments. initData reads back the resource id, search flag,
     * channel id and title.
     */
    public static SCInfoListgongkaiFragment newInstance(String resourceId, String bannerId, int isSearch, String channelid, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(BANNER_ID, bannerId);
        bundle.putInt(IS_SEARCH, isSearch);
        bundle.putString(TOP_TITLE, title);
        bundle.putString(CHANNEL_ID, channelid);
        SCInfoListgongkaiFragment infoListBannerFragment = new SCInfoListgongkaiFragment();
        infoListBannerFragment.setArguments(bundle);
        return infoListBannerFragment;
    }

    /**
     * Uses the presenter created in initViews and the channelid read in initData. Both column
     * calls take the same channel and "1".
     */
    @Override
    protected void lazyLoad() {
        presenter.getAllcolInfo(channelid,"1");
        presenter.requestAllcolUrl(channelid,"1");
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

    /**
     * With no arguments the fields stay null and the top title is set to null. The retry button
     * repeats the two requests made in lazyLoad.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString(RESOURCE_ID);
            isSearch = bundle.getInt(IS_SEARCH, 0);
            channelid = bundle.getString(CHANNEL_ID);
            top_title = bundle.getString(TOP_TITLE);
        }
        top_biaoti.setText(top_title);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getAllcolInfo(channelid,"1");
                presenter.requestAllcolUrl(channelid,"1");     //一级频道id 网络请求
            }
        });
    }

    private List<InfoResult.InfoItem> listtongzhi = new ArrayList<>();
    List<InfoResult.InfoItem> list3 = new ArrayList<>();
    @Override
    public void showRefreshList(List<InfoResult.InfoItem> list) {

    }

    @Override
    public void showMoreInfoList(List<InfoResult.InfoItem> list) {

    }
    @Override
    public void showTongzhiList(List<InfoResult.InfoItem> list) {
        // Only entries with an image URL go into the rolling strip. The cached and the fresh list
        // both arrive here, so each replaces what an earlier call kept.
        listtongzhi.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getImageurl())) {
                listtongzhi.add(list.get(i));
            }
        }
        showRollNews();
    }

    /**
     * The retry panel replaces the content only when the device reports no network. Any other
     * failure leaves the screen as it was, and showColumnList swaps the panel back out.
     */
    @Override
    public void showRefreshError() {
        //网络错误处理
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            rl_wuwangluo.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreError() {

    }

    @Override
    public void showTopMessage(String msg) {

    }


    @Override
    public void showColumnList(List<ColumnGroup.Resource> list) {
        // Any column result means the request went through, so the no-network panel set by
        // showRefreshError is hidden again.
        rl_wuwangluo.setVisibility(View.GONE);
        scrollview.setVisibility(View.VISIBLE);
        genduolist.clear();
        for (int i = 0; i < list.size(); i++) {
            // For each spec value, the last entry in the list with that spec sets the id. If no
            // entry matches, the field keeps its earlier value.
            if (list.get(i).getSpec().equals("302")) {
                resourceId = list.get(i).getResourceId();
            } else if (list.get(i).getSpec().equals("301")) {
                dashujuresourceId = list.get(i).getResourceId();
            }else if (list.get(i).getSpec().equals("303")) {
                tushuoresourceId = list.get(i).getResourceId();
            }
        }

        // The sub-columns of the entry with spec 301 fill the grid. resourceId, now the entry with
        // spec 302, is the one whose info list is queried and refreshed.
        genduolist = mColumnModel.queryAllcol(dashujuresourceId);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, "3");
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, "3");
        showmiddlegridle(genduolist);
        // The sub-columns are looked up when tapped, not now, so the opened screen gets whatever
        // the model holds for tushuoresourceId at that moment.
        tushugenduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tushuogenduolist = mColumnModel.queryAllcol(tushuoresourceId);
                WrapFragmentActivity.startTushuoMore(getActivity(), tushuogenduolist,"图说交通");
            }
        });


    }
    @Override
    public void initViews() {
        // The presenter must exist before lazyLoad or the retry button can use it.
        mColumnModel = new SCChuxingColumnModel();
        presenter = new SCInfoListgongkaiPresenter();
    }

    protected void showmiddlegridle(final List<ColumnGroup.Resource> list) {
        // with an odd number of columns the last one is shown on its own row
        if (list.size() % 2 == 0) {
            duoyu.setVisibility(View.GONE);
        } else {
            // For example, with 5 columns the fifth goes to the panel and is removed below, so the
            // grid lays out 4 in two full rows. An even count, including zero, hides the panel.
            extraColumn = list.get(list.size() - 1);
            if (!TextUtils.isEmpty(extraColumn.getCateimgUrl())) {
                loadImage3_2(tupian, extraColumn.getCateimgUrl());
            }
            if (!TextUtils.isEmpty(extraColumn.getResourceName())) {
                biaoti.setText(extraColumn.getResourceName());
            }
            if (!TextUtils.isEmpty(extraColumn.getSpec())) {
                shuoming.setText(extraColumn.getSpec());
            }
            // This removes the entry from the list passed in, here the list held in genduolist, so
            // the grid and its click handler see only the remaining columns.
            list.remove(list.size() - 1);
        }
        middleadapt = new SCGongkaiAdapt(getActivity(), list);
        gridViewhome.setAdapter(middleadapt);
        gridViewhome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, after any removal
                // above, so it matches the cell tapped.
                titles = mColumnModel.queryAllcol(list.get(position).getResourceId());
               WrapFragmentActivity.startWithZtListTitled(getActivity(), titles, list.get(position).getResourceName()) ;
            }
        });
        duoyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel opens the sub-columns of extraColumn, titled with its name, the same
                // way a grid cell does.
                dashujulist =mColumnModel.queryAllcol(extraColumn.getResourceId());
                WrapFragmentActivity.startWithZtListTitled(getActivity(), dashujulist, extraColumn.getResourceName());
            }
        });
    }




    //下方图片滚动
    private void showRollNews() {

        // The children are rebuilt before measuring so the width and moveEnd reflect the current
        // list.
        setView(line);
        if (rollHandler == null) {
            rollHandler = new RollHandler();
        }

        // lineWidth and lineHeight are read right after this measure. The handler uses them as the
        // strip's laid-out size, and half the width becomes moveEnd.
        line.measure(line.getMeasuredWidth(), line.getMeasuredHeight());
        lineWidth = line.getMeasuredWidth();
        lineHeight = line.getMeasuredHeight();
        moveEnd = -(lineWidth / 2);

        // The old schedule is dropped so runRoll starts a new one. moveSum is not reset, so
        // rolling continues from the current offset.
        stopTimer();
        runRoll();
    }

    public void setView(LinearLayout line) {
        // Consuming every touch stops the user from scrolling the strip by hand. Its position then
        // comes only from the rolling handler.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        line.removeAllViews();
        final int listsize = listtongzhi.size();
        // Each image is added twice, making two copies side by side. For example, with 3 images
        // the 6 views use indexes 0,1,2,0,1,2. An empty list adds no views.
        for (int i = 0; i < listsize * 2; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sc_banner));
            final int poi = i % listsize;
            if (poi >= listsize) {
                break;
            }
            // Fixed 600 by 350 pixel cells with a 30 pixel gap on the left. For example, 6 cells
            // give a strip about 3780 px wide, so moveEnd would be -1890.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(600, 350);
            params.setMargins(30, 0, 0, 0);
            imageView.setId(i);
            loadImage3_2(imageView, listtongzhi.get(poi).getImageurl());
            line.addView(imageView, i, params);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoClickRouter.route(getActivity(), listtongzhi.get(poi), "");
                }
            });
        }
    }

    private class RollHandler extends Handler {
        public void handleMessage(Message msg) {
            // Shifts the strip left by moveSum while keeping its measured size. This runs on the
            // handler's thread because views may only be laid out there.
            line.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
        }
    }

    private class RollTask extends TimerTask {
        public void run() {
            // In the example above, going from 0 past -1890 takes about 473 ticks, roughly 14
            // seconds. The tick that passes the end only resets to 0 and posts nothing, so the
            // next tick draws at -4.
            moveSum -= moveSpeed;

            if (moveSum < moveEnd) {
                moveSum = 0;
            } else
                rollHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Creates the timer and task only when they are null, so repeated calls do not stack
     * schedules. The task is scheduled only once the handler exists, with no delay before the
     * first tick.
     */
    public void runRoll() {
        if (timer == null)
            timer = new Timer();

        if (task == null) {
            task = new RollTask();
            if (rollHandler != null)
                timer.schedule(task, 0, ROLL_INTERVAL_MS);
        }
    }

    @Override
    public void onDestroy() {
        // The root view outlives onDestroyView, so the strip rolls on until the fragment goes.
        stopTimer();
        super.onDestroy();
    }

    /**
     * A cancelled Timer cannot accept new tasks, so both references are nulled and runRoll then
     * builds fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 再次绑定
     *
     * @param imageView 控件
     * @param imageUrl  imageurl
     */
    public void loadImage3_2(ImageView imageView, String imageUrl) {
        // The banner drawable shows while loading and after a failure. FIT_XY stretches the image
        // to the fixed cell size, whatever its aspect ratio.
        ImageOptions imageOptions =
                new ImageOptions.Builder()
                        .setFailureDrawableId(R.drawable.sc_banner)
                        .setLoadingDrawableId(R.drawable.sc_banner)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .build();
        x.image().bind(imageView, imageUrl, imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            @TargetApi(16)
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the background is cleared in
                // every case. setBackground needs API 16, hence the annotation.
                imageView.setBackground(null);
            }
        });
    }
}
