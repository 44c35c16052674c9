/*
 * Builds a scrolling home page inside one list view: an auto-scrolling banner header, a notice
 * header with two headline lines, a middle header with weather and a horizontal app strip, and a
 * service header, all above a list of article titles. A presenter drives the page. lazyLoad asks
 * for the channel columns, showFilteredColumns sorts the returned resources by spec code into
 * column ids and a service list, and then it fires the loads whose results come back through the
 * show and append callbacks. Pull-to-refresh and onResume repeat part of those loads, using the
 * ids held in fields, and some of those ids stay null until showFilteredColumns sets them.
 * initData has to run before the callbacks, because it inflates the headers and creates the
 * adapters they write to.
 */
package com.eldero.android.product.base.sichuan.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.InfoListActivity;
import com.eldero.android.product.base.infolist.adapter.BannerPagerAdapter;
import com.eldero.android.product.base.infolist.adapter.TitleListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.eldero.android.product.base.sichuan.column.ColumnContract;
import com.eldero.android.product.base.sichuan.column.ColumnPresenterImpl;
import com.eldero.android.product.base.sichuan.guide.adapter.GuideRecyclerAdapter;
import com.eldero.android.product.base.sichuan.guide.adapter.OverallServiceAdapter;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SichuanHomeFragment extends LazyFragment<ColumnContract.ColumnPresenter> implements ColumnContract.ColumnView {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoListView;

    @ViewInject(R.id.search_rl)
    private RelativeLayout searchLayout;

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topPromptMessage;

    @ViewInject(R.id.rl_search)
    private RelativeLayout searchBar;

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout topBackLayout;

    @ViewInject(R.id.top_touxiang)
    private ImageView avatarView;

    @ViewInject(R.id.img_search1)
    private ImageView searchIcon;

    //广告顶部轮播
    private AutoScrollViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    /**
     * One dot per banner item, rebuilt by refreshBannerDots; trailing entries stay null if that
     * rebuild returns early, and onPageScrolled stops its loop at the first null.
     */
    TextView[] dotViews;
    private TextView bannerTitleText;
    /**
     * Raw pager position last reported by onPageScrolled, not an index into bannerList, so every
     * reader reduces it modulo the list size; it stays 0 until the first scroll.
     */
    private int bannerIndex = 0;


    private LinearLayout dotContainer;
    private int pageSize = 3;
    private int pageNumber = 0;
    private int totalCount = 0;
    private int loadedCount = 0;
    private int loadingCount = 0;
    private View bannerView;
    private List<InfoResult.InfoItem> bannerList; //轮播图列表

    /**
     * 更多栏目的id与名称
     */
    private String genduoId = "";
    /**
     * Filled from a spec 307 resource in showFilteredColumns; if none arrives, loadColumns is
     * called with the empty string.
     */
    private String genduoName = "";
    /**
     * Starts from the BANNER_ID argument and is overwritten whenever showFilteredColumns meets a
     * spec 301 resource.
     */
    private String bannerId;    //轮播图栏目id
    /**
     * Has no value until a spec 302 resource reaches showFilteredColumns, so a reload before that
     * passes null to loadInfoPage.
     */
    private String noticeColId; //通知公告栏目id
    /**
     * Starts from the RESOURCE_ID argument and is replaced by the other-column id of a spec 303
     * resource.
     */
    private String serviceColId;    //政务动态栏目 id
    private String channelId;   //频道栏目id

    protected View serviceLayout;//政务动态
    protected View middleView;
    private View noticeView;//通知公告
    private LinearLayout noticeLayout;
    private HorizontalScrollView scrollView;
    private RelativeLayout moreLayout;
    protected MyGridView remenGrid;
    protected MyGridView middleGrid;
    protected MyGridView linkGrid;
    /**
     * Holds every spec 304, 305 and 306 resource in arrival order; it is handed whole to
     * startWithZtList by the spec 503 hot-service item and by the app strip's "更多服务" entry.
     */
    private List<ColumnGroup.Resource> serviceList = new ArrayList<>();
    private List<ColumnGroup.Resource> lightAppList = new ArrayList<>();
    private UserInfo userInfo = new UserInfo();
    private TextView temperatureText, cloudyText, currentTempText, pollutionText, uvText, zhengwuText;
    private ImageView weatherImage;
    //公告列表
    private List<InfoResult.InfoItem> noticeList = new ArrayList<>();
    private TextView noticeTextOne;
    private TextView noticeTextTwo;
    /**
     * Resource ids of the last spec 304, 305 and 306 resources seen; they stay null until
     * showFilteredColumns runs and are passed as they are to loadColumnTree there and in onResume.
     */
    String zoneIdA, zoneIdB, zoneIdC;
    private LinearLayout coverLayout;

    private TitleListAdapter noticeAdapter;
    protected OverallServiceAdapter lightAppAdapter;
    protected GuideRecyclerAdapter serviceAdapter;
    private RecyclerView appRecyclerView;
    private TextView moreServicesText;
    /**
     * 0 hides the search row, and so does a missing argument because 0 is the default read in
     * initData; any other value shows it.
     */
    private int isSearch;

    ColumnRepository columnRepository;
    private UserModel userModel;

    /**
     * Stores the four values under keys that initData reads back, so the key strings must match in
     * both methods.
     */
    public static SichuanHomeFragment newInstance(String resourceId, String bannerId, int isSearch, String channelId) {
        Bundle bd = new Bundle();
        bd.putString("RESOURCE_ID", resourceId);
        bd.putString("BANNER_ID", bannerId);
        bd.putInt("IS_SEARCH", isSearch);
        bd.putString("CHANNEL_ID", channelId);
        SichuanHomeFragment fragment = new SichuanHomeFragment();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void initViews() {
        // Every load call in this class goes through the presenter instance created here.
        columnRepository = new ColumnRepository();
        presenter = new ColumnPresenterImpl();
    }

    /**
     * Binds the URL asynchronously through xUtils, cropped to a circle with a fade-in; if the load
     * fails, the default avatar drawable is shown instead.
     */
    private void loadAvatar(String strUrl, ImageView view) {

        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        x.image().bind(view, strUrl, options);
    }


    /**
     * 设置头部轮播组件
     */
    private void initBannerHeader() {
        // Inflated with the list as parent but not attached, so the list's layout params apply
        // when it is added as a header at the end of this method.
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoListView, false);
        bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitleText = (TextView) bannerView.findViewById(R.id.infolist_banner_text);
        RelativeLayout rl = (RelativeLayout) bannerView.findViewById(R.id.infolist_banner_rl);
        dotContainer = (LinearLayout) bannerView.findViewById(R.id.dian);
        remenGrid = (MyGridView) bannerView.findViewById(R.id.grid_remen);
        // Page-change callback: bannerIndex holds the raw pager position, which can exceed the
        // list size because showBannerList starts at position 100, so title and dot are picked
        // with bannerIndex % bannerList.size(). Example: position 100 with 3 banners shows item 1.
        // Before banner data arrives, or when it is empty, there is no title or dot to show.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                bannerIndex = arg0;
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                bannerTitleText.setText(bannerList.get(bannerIndex % bannerList.size()).getInfotitle());
                for (int i = 0; dotViews != null && i < dotViews.length; i++) {
                    // A null entry means refreshBannerDots stopped early, so the remaining dots
                    // are not touched.
                    if (dotViews[i] == null) {
                        return;
                    }
                    if (i == bannerIndex % bannerList.size()) {
                        dotViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                    } else {
                        dotViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Only the interval is set here; scrolling starts in onVisible or showFilteredColumns, and
        // only when ApiConfig.bannerAutoScroll is on.
        bannerPager.setInterval(ApiConfig.bannerInterval);
        bannerPager.setSlideBorderMode(1);
        // Added before the three headers from initListHeaders, so it comes first in the list's
        // header order.
        infoListView.addHeaderView(bannerView);
    }

    /**
     * 设置ListView头部组件
     */
    private void initListHeaders() {

        noticeView = LayoutInflater.from(getActivity()).inflate(R.layout.sc_home_page_gonggao, null);
        middleView = LayoutInflater.from(getActivity()).inflate(R.layout.sc_home_page_middle_gridleview2, null);

        serviceLayout = LayoutInflater.from(getActivity()).inflate(R.layout.sc_home_page_middle_gridleview, null);
        middleGrid = (MyGridView) middleView.findViewById(R.id.middle_mygridle);
        linkGrid = (MyGridView) middleView.findViewById(R.id.middle_mylianjie);
        noticeLayout = (LinearLayout) noticeView.findViewById(R.id.ll_notice);
        noticeTextOne = (TextView) noticeView.findViewById(R.id.winking_info_01);
        noticeTextTwo = (TextView) noticeView.findViewById(R.id.winking_info_02);
        moreServicesText = (TextView) serviceLayout.findViewById(R.id.rl_genduo);
        coverLayout = (LinearLayout) serviceLayout.findViewById(R.id.conver);
        scrollView = (HorizontalScrollView) serviceLayout.findViewById(R.id.scroll);
        zhengwuText = (TextView) serviceLayout.findViewById(R.id.zhengwu);
        appRecyclerView = (RecyclerView) middleView.findViewById(R.id.myapp_view);

        temperatureText = (TextView) middleView.findViewById(R.id.tianqi);
        cloudyText = (TextView) middleView.findViewById(R.id.duoyun);
        currentTempText = (TextView) middleView.findViewById(R.id.danqiantianqi);
        pollutionText = (TextView) middleView.findViewById(R.id.wuran);
        uvText = (TextView) middleView.findViewById(R.id.ziwai);
        weatherImage = (ImageView) middleView.findViewById(R.id.tupian);

        moreLayout = (RelativeLayout) serviceLayout.findViewById(R.id.rl_more);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//消费触摸事件，禁止手动滑动
            }
        });

        // The order of these calls, notice then middle then service, sets the order of the headers
        // below the banner.
        infoListView.addHeaderView(noticeView);
        infoListView.addHeaderView(middleView);
        infoListView.addHeaderView(serviceLayout);

    }

    @Override
    protected void initData() {
        // Arguments are absent when the fragment was not created through newInstance; the ids then
        // stay null and isSearch stays 0, which hides the search row.
        Bundle bd = getArguments();

        if (bd != null) {
            serviceColId = bd.getString("RESOURCE_ID");
            bannerId = bd.getString("BANNER_ID");
            isSearch = bd.getInt("IS_SEARCH", 0);
            channelId = bd.getString("CHANNEL_ID");
        }
        if (isSearch == 0) {
            //不显示搜索组件
            searchLayout.setVisibility(View.GONE);
        } else {
            //展示搜索组件
            searchLayout.setVisibility(View.VISIBLE);
        }

        // Headers are built before the adapters are set below, and both must exist before
        // bannerPager and infoListView are used.
        initBannerHeader();
        initListHeaders();

        infoListView.setCanRefresh(true);
        infoListView.setCanLoadMore(false);
        infoListView.setAutoLoadMore(false);

        userModel = new UserModel();
        // When no user is logged in, the avatar keeps its layout drawable. Otherwise a non-empty
        // stored "productheadurl" wins over the user's own head URL; for example, a stored ""
        // falls back to getHeadUrl.
        userInfo = userModel.getLoginUser();
        if (userInfo != null) {
            String URL = (String) PrefsUtil.get("productheadurl", "");
            if (URL == null || "".equals(URL)) {
                loadAvatar(userInfo.getHeadUrl(), avatarView);
            } else {
                loadAvatar(URL, avatarView);
            }
        }
        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);

        noticeAdapter = new TitleListAdapter(getActivity());
        // The list's own rows come from noticeAdapter, which showGroupList fills and
        // appendGroupList extends; the headers are separate views.
        infoListView.setAdapter(noticeAdapter);

        // A pull-down ends in reloadAll; the spinner is stopped by whichever result callback calls
        // stopRefresh first.
        infoListView.setOnRefreshListener(RefreshHandler.of(this));
        //适配器添加点击事件
        noticeAdapter.setOnItemClickListener(new TitleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InfoResult.InfoItem infoItem) {
                ArticleActivity.start(getActivity(), infoItem, "sanfang");
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SC_SearchInfoActivity.class));
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SC_SearchInfoActivity.class));
            }
        });
        topBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar area opens the personal page.
                WrapFragmentActivity.startMine(getActivity());
            }
        });

    }

    /**
     * The refresh path reloads the weather, resyncs the channel columns, and reloads the banner,
     * spec 303 and spec 302 pages from page "0" using the ids currently stored. noticeColId is
     * still null here if showFilteredColumns has not run.
     */
    final void reloadAll() {
        presenter.loadDetail("101270101", "成都");
        presenter.syncColumns(channelId, "1");
        presenter.loadInfoPage(bannerId, "0", "banner");
        presenter.loadInfoPage(serviceColId, "0", "303");
        presenter.loadInfoPage(noticeColId, "0", "302");
    }

    /**
     * First visible load: channel columns are loaded and then refreshed.
     */
    @Override
    protected void lazyLoad() {
        //调用presenter加载栏目
        presenter.loadSubColumns(channelId, "1");
        presenter.syncColumns(channelId, "1");

    }

    /**
     * Paired with onInvisible under the same flag, so auto-scroll runs while the page is visible;
     * showFilteredColumns can also start it.
     */
    @Override
    protected void onVisible() {
        if (ApiConfig.bannerAutoScroll) {
            //开启自动滚动
            bannerPager.startAutoScroll();
        }

    }

    @Override
    public void onInvisible() {
        if (ApiConfig.bannerAutoScroll) {
            //停止自动滚动
            bannerPager.stopAutoScroll();
        }

        // Videos are released on every hide, whether or not the banner flag is set.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();//释放视频
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scinfolist_fragment;
    }

    /**
     * 显示天气信息，空值显示为“暂无”
     */
    @Override
    public void showDetail(WeatherData weather) {

        // The spinner stops as soon as weather arrives, even if other loads from reloadAll are
        // still pending.
        infoListView.stopRefresh();
        if (TextUtils.isEmpty(weather.getTemperature())) {
            temperatureText.setText("暂无");
        } else {
            temperatureText.setText(weather.getTemperature());
        }
        if (TextUtils.isEmpty(weather.getWeather())) {
            cloudyText.setText("暂无");
        } else {
            cloudyText.setText(weather.getWeather());
        }
        if (TextUtils.isEmpty(weather.getTemp())) {
            currentTempText.setText("暂无");
        } else {
            // Only the current temperature gets the ℃ suffix; for example, "18" is shown as "18℃".
            currentTempText.setText(weather.getTemp() + "℃");
        }

        if (TextUtils.isEmpty(weather.getAdvice())) {
            pollutionText.setText("暂无");
        } else {
            pollutionText.setText("" + weather.getAdvice());
        }

        if (TextUtils.isEmpty(weather.getTitle())) {
            uvText.setText("暂无");
        } else {
            // The title is shown after a fixed prefix; an empty title shows "暂无" without the
            // prefix.
            uvText.setText("紫外线" + weather.getTitle());
        }


        // The icon file name from the weather data selects a bundled drawable.
        setWeatherIcon(weatherImage, weather.getDaypicurl());

    }

    /**
     * Matches the file name exactly against a fixed set; a null or unknown name leaves the image
     * as it was, and calling equals on the literal keeps null from throwing.
     */
    public void setWeatherIcon(ImageView v, String code) {

        if ("qing.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_qinghui));
        } else if ("duoyun.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_duoyunhui));
        } else if ("yin.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_yinhui));
        } else if ("xiaoyu.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_xiaoyuhui));
        } else if ("zhongyu.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_zhongyuhui));
        } else if ("zhenyu.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_zhenyuhui));
        } else if ("leizhenyu.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_leizhenyuhui));
        } else if ("dayu.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_dayuhui));
        } else if ("baoyu.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_baoyuhui));
        } else if ("yujiaxue.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_yujiaxuehui));
        } else if ("xiaoxue.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_xiaoxuehui));
        } else if ("zhongxue.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_zhongxuehui));
        } else if ("daxue.png".equals(code)) {
            v.setImageDrawable(getResources().getDrawable(R.drawable.weather_daxuehui));
        }
    }

    @Override
    public void showGroupList(List<InfoResult.InfoItem> list) {
        // Stops the refresh spinner here too, as showDetail does.
        infoListView.stopRefresh();

        // Cleared first, so repeated calls replace the rows instead of adding to them.
        topNewsList.clear();
        // Keeps at most the first three items: five items give items 0 to 2, two items give both,
        // and an empty list gives no rows.
        for (int i = 0; i < 3 && i < list.size(); i++) {
            topNewsList.add(list.get(i));
        }
        noticeAdapter.setItems(topNewsList);
        // The network check runs after the rows are set, so the toast appears alongside whatever
        // list arrived.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showColumnPair(List<ColumnGroup.Resource> first, List<ColumnGroup.Resource> second) {

        // Each call builds a new horizontal adapter for the app strip; the first list fills it and
        // also feeds the click handler, so both see the same items.
        serviceAdapter = new GuideRecyclerAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        appRecyclerView.setLayoutManager(linearLayoutManager);
        appRecyclerView.setAdapter(serviceAdapter);  // 设置适配器
        serviceAdapter.setItems(first);

        // Must come after serviceAdapter is created, because it sets the listener on that adapter.
        setServiceItemClick(first);

    }

    /**
     * Package-private so HideMessageTask can call it.
     */
    final void hideTopMessage() {
        topPromptMessage.setVisibility(View.GONE);
    }

    /**
     * 显示顶部提示，两秒后隐藏
     */
    @Override
    public void showToast(String message) {
        topPromptMessage.setVisibility(View.VISIBLE);
        topPromptMessage.showMessage(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        // Each message schedules its own hide on the view 2000 ms later.
        topPromptMessage.postDelayed(HideMessageTask.of(this), 2000);
    }

    /**
     * 隐藏顶部提示
     */
    final static class HideMessageTask implements Runnable {

        /**
         * The task keeps the fragment referenced until it runs.
         */
        private final SichuanHomeFragment controller;

        private HideMessageTask(SichuanHomeFragment controller) {
            this.controller = controller;
        }

        public static HideMessageTask of(SichuanHomeFragment controller) {
            return new HideMessageTask(controller);
        }

        @Override
        public void run() {
            controller.hideTopMessage();
        }
    }


    @Override
    public void onResume() {
        // On every resume, the weather and column tree are reloaded with the current zone ids,
        // which are null before showFilteredColumns has run.
        presenter.loadDetail("101270101", "成都");
        presenter.loadColumnTree("9999", zoneIdA, zoneIdB, zoneIdC);
        // Same avatar choice as in initData, repeated so that a changed login or stored head URL
        // shows when the page comes back.
        userInfo = userModel.getLoginUser();
        if (userInfo != null) {
            String URL = (String) PrefsUtil.get("productheadurl", "");
            if (URL == null || "".equals(URL)) {
                loadAvatar(userInfo.getHeadUrl(), avatarView);
            } else {
                loadAvatar(URL, avatarView);
            }
        }
        // The base onResume runs only after the presenter calls and the avatar refresh.
        super.onResume();
    }

    // 下拉刷新
    final static class RefreshHandler implements SingleLayoutListView.OnRefreshListener {

        /**
         * Refresh only calls reloadAll; nothing here stops the spinner, that is left to the
         * result callbacks.
         */
        private final SichuanHomeFragment controller;

        private RefreshHandler(SichuanHomeFragment controller) {
            this.controller = controller;
        }

        public static RefreshHandler of(SichuanHomeFragment controller) {
            return new RefreshHandler(controller);
        }

        @Override
        public void onRefresh() {
            controller.reloadAll();
        }
    }

    /**
     * 刷新轮播图外的小点
     *
     */
    public void refreshBannerDots() {
        // Rebuilds the dots from scratch: old views are removed and the array is sized to the
        // banner count, so an empty list leaves no dots and a zero-length array.
        dotContainer.removeAllViews();
        dotViews = new TextView[bannerList.size()];

        if (bannerList.size() > 0) {
            // 添加活动点
            for (int i = 0; i < bannerList.size(); i++) {
                // If the activity is gone partway through, the method returns and leaves the
                // remaining array slots null.
                if (getActivity() == null) {
                    return;
                }
                // With d pixels from 2 dp, each dot is 4d wide and d tall with a 2d gap on its
                // right; for example, d = 4 gives 16×4 dots spaced 8 apart.
                int dot = DensityUtils.dip2px(getActivity(), 2f);
                TextView dotText = new TextView(getActivity());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(4 * dot, dot);
                dotParams.setMargins(0, 0, 2 * dot, 0);
                dotText.setLayoutParams(dotParams);
                dotViews[i] = dotText;
                // The selected dot comes from bannerIndex modulo the count, so before any scroll
                // it is dot 0.
                if (i == bannerIndex % bannerList.size()) {
                    dotViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    dotViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dotContainer.addView(dotViews[i]);
            }
        }
    }


    @Override
    public void appendGroupList(List<InfoResult.InfoItem> list) {

        // Clears the failed flag that showEmptyState sets; load-more itself is switched off in
        // initData.
        infoListView.setLoadFailed(false);

        infoListView.stopLoadMore();

        // New items go after the rows already set by showGroupList.
        noticeAdapter.appendItems(list);

    }

    @Override
    public void appendArticleList(List<InfoResult.InfoItem> list) {

    }

    /**
     * 显示广告
     */
    @Override
    public void showBannerList(List<InfoResult.InfoItem> banners) {
        // The list is kept for onPageScrolled and refreshBannerDots. The pager jumps to position
        // 100 after the items are set, and the dots are rebuilt last so they match the new count.
        bannerList = banners;
        bannerAdapter.setItems(bannerList);
        bannerPager.setCurrentItem(100);
        refreshBannerDots();
    }

    // 首页头部通知公告展示
    @Override
    public void showArticleList(List<InfoResult.InfoItem> infoListBean) {
        // The list is replaced on each call, so a refresh updates the two lines; they show its
        // first one or two entries, a single entry empties the second line. With no entries the
        // texts are left as they were.
        noticeList.clear();
        noticeList.addAll(infoListBean);
        if (noticeList == null || noticeList.size() < 2) {
            if (noticeList != null && noticeList.size() == 1) {
                noticeTextOne.setText(noticeList.get(0).getInfotitle());
                noticeTextTwo.setText("");
            }
        } else {
            noticeTextOne.setText(noticeList.get(0).getInfotitle());
            noticeTextTwo.setText(noticeList.get(1).getInfotitle());
        }
    }

    /**
     * Rows currently handed to noticeAdapter, rebuilt on each showGroupList call.
     */
    List<InfoResult.InfoItem> topNewsList = new ArrayList<>();

    @Override
    public void showError() {
        // On error, only the spinner stops; the content already shown stays.
        infoListView.stopRefresh();
    }

    @Override
    public void showEmptyState() {

        // Sets the list's failed flag, the opposite of appendGroupList, and ends the load-more
        // state.
        infoListView.setLoadFailed(true);

        infoListView.stopLoadMore();
    }

    @Override
    public void onLoadFinished() {
        infoListView.stopRefresh();
    }

    @Override
    public void showFilteredColumns(List<ColumnGroup.Resource> resources) {

        serviceList.clear();// 避免重复加载，每次都清空
        for (int i = 0; i < resources.size(); i++) {
            // Each resource is routed by spec, and unmatched specs are ignored. For a repeated
            // spec the last one wins for the ids, while every 304, 305 and 306 resource is still
            // appended to serviceList. Specs 302 and 303 take getOthercolid, whereas 301, 304 to
            // 307 take getResourceId.
            if (resources.get(i).getSpec().equals("301")) {//轮播图
                bannerId = resources.get(i).getResourceId();
            } else if (resources.get(i).getSpec().equals("302")) {//全部公告
                noticeColId = resources.get(i).getOthercolid();
            } else if (resources.get(i).getSpec().equals("303")) {
                // The service section's heading comes from the name of the spec 303 resource.
                zhengwuText.setText(resources.get(i).getResourceName());//政务动态
                serviceColId = resources.get(i).getOthercolid();
            } else if (resources.get(i).getSpec().equals("307")) {//更多服务
                genduoId = resources.get(i).getResourceId();
                genduoName = resources.get(i).getResourceName();
            } else if (resources.get(i).getSpec().equals("304")) {
                zoneIdA = resources.get(i).getResourceId();
                serviceList.add(resources.get(i));
            } else if (resources.get(i).getSpec().equals("305")) {
                zoneIdB = resources.get(i).getResourceId();
                serviceList.add(resources.get(i));
            } else if (resources.get(i).getSpec().equals("306")) {
                zoneIdC = resources.get(i).getResourceId();
                serviceList.add(resources.get(i));
            }
        }
        //通知公告更多监听
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent listIntent = new Intent(getActivity(), InfoListActivity.class);
                listIntent.putExtra("ColId", noticeColId);
                listIntent.putExtra("type", "302");
                listIntent.putExtra("title", "通知公告");
                startActivity(listIntent);
            }
        });
        //政务动态更多监听
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent listIntent = new Intent(getActivity(), InfoListActivity.class);
                listIntent.putExtra("ColId", serviceColId);
                listIntent.putExtra("type", "302");
                listIntent.putExtra("title", "政务动态");
                startActivity(listIntent);
            }
        });

        //加载栏目
        presenter.loadDetail("101270101", "成都");
        presenter.loadColumnTree("9999", zoneIdA, zoneIdB, zoneIdC);
        if (ApiConfig.bannerAutoScroll) {
            bannerPager.startAutoScroll();
        }
        //添加轮播列表
        presenter.loadColumns(genduoId);//热门服务
        // The banner list is requested with ApiConfig.listSpacing and "1", and checkUpdates is
        // given the same arguments.
        presenter.loadInfoList(bannerId, ApiConfig.listSpacing, "1");
        presenter.checkUpdates(bannerId, ApiConfig.listSpacing, "1");
        presenter.loadInfoPage(serviceColId, "0", "303");//政务动态
        presenter.loadInfoPage(noticeColId, "0", "302");//通知公告
    }


    /**
     * 显示热门服务列表
     *
     * @param apps
     */
    @Override
    public void showColumns(List<ColumnGroup.Resource> apps) {

        // The field is replaced by apps right after the clear; the click handler reads
        // lightAppList at click time, so a position always maps into the latest list.
        lightAppList.clear();// 避免重复加载，每次都清空
        this.lightAppList = apps;

        lightAppAdapter = new OverallServiceAdapter(getActivity(), apps);
        remenGrid.setAdapter(lightAppAdapter);//热门服务
        //热门服务点击监听
        remenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dispatch by spec: 501 notifies show, 502 notifies hide, 503 opens the full
                // service list, 500 branches on the light-app type, and other specs do nothing.
                // Because the 501 check is a separate if, a 501 item then runs through the else-if
                // chain and matches none of it.
                if (lightAppList.get(position).getSpec().equals("501")) {
                    ListenerHub.INSTANCE.notifyShow();
                }
                if (lightAppList.get(position).getSpec().equals("502")) {
                    ListenerHub.INSTANCE.notifyHide();
                } else if (lightAppList.get(position).getSpec().equals("503")) {
                    WrapFragmentActivity.startWithZtList(getActivity(), serviceList);
                } else if (lightAppList.get(position).getSpec().equals("500")) {
                    Intent intent = new Intent();
                    // For spec 500: an empty type opens a one-item column list titled with its
                    // name, "1" opens a web view of the light-app URL, "2" opens
                    // WrapFragmentActivity with type 88, and any other type opens the titled web
                    // view with the hudong URL.
                    if (TextUtils.isEmpty(lightAppList.get(position).getLightapptype())) {
                        List<ColumnGroup.Resource> conlumn = new ArrayList<>();
                        conlumn.add(lightAppList.get(position));
                        WrapFragmentActivity.startWithZtListTitled(getActivity(), conlumn, lightAppList.get(position).getResourceName());
                    } else if (lightAppList.get(position).getLightapptype().equals("1")) {
                        // An isshowtopview of "1" selects the web view without a title bar; any
                        // other value selects the titled one.
                        if (lightAppList.get(position).getIsshowtopview().equals("1")) {
                            intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
                        } else {
                            intent.setClass(getActivity(), TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", lightAppList.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", lightAppList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    } else if (lightAppList.get(position).getLightapptype().equals("2")) {
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", lightAppList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), TitleWebview.class);
                        intent.putExtra("webviewurl", lightAppList.get(position).getHudongUrl());
                        intent.putExtra("cordovawebviewtitle", lightAppList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 应用图标点击事件
     */
    protected void setServiceItemClick(final List<ColumnGroup.Resource> serviceAppList) {
        // Uses the same dispatch as spec 500 hot-service items, except that an entry named "更多服务"
        // opens the full service list, and taps are debounced.
        serviceAdapter.setItemClickListener(new GuideRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // lastClickTime is 0 before the first tap, so the first tap always passes.
                // Example: taps at 1000, 1300 and 1700 ms; the second is ignored (300 ≤ 500) and
                // moves the time to 1300, and the third is ignored too (400 ≤ 500). A burst is
                // ignored until a gap longer than 500 ms.
                if (lastClickTime > 0) {
                    long nowTime = SystemClock.uptimeMillis();
                    if (nowTime - lastClickTime <= 500) {
                        //500ms内多次点击属于无效点击，忽略掉
                        lastClickTime = nowTime;
                        return;
                    }
                }
                lastClickTime = SystemClock.uptimeMillis();
                if (serviceAppList.get(position).getResourceName().equals("更多服务")) {
                    WrapFragmentActivity.startWithZtList(getActivity(), serviceList);
                } else {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(serviceAppList.get(position).getLightapptype())) {
                        List<ColumnGroup.Resource> conlumn = new ArrayList<>();
                        conlumn.add(serviceAppList.get(position));
                        WrapFragmentActivity.startWithZtListTitled(getActivity(), conlumn, serviceAppList.get(position).getResourceName());
                    } else if (serviceAppList.get(position).getLightapptype().equals("1")) {
                        if (serviceAppList.get(position).getIsshowtopview().equals("1")) {
                            intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
                        } else {
                            intent.setClass(getActivity(), TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", serviceAppList.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", serviceAppList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    } else if (serviceAppList.get(position).getLightapptype().equals("2")) {
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", serviceAppList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), TitleWebview.class);
                        intent.putExtra("webviewurl", serviceAppList.get(position).getHudongUrl());
                        intent.putExtra("cordovawebviewtitle", serviceAppList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Uptime of the last tap on the app strip, ignored taps included; 0 until the first tap.
     */
    long lastClickTime;
}
