/*
 * Builds a home screen as a single list view: a banner pager, a weather and service-grid block, a
 * scrolling notice strip and a short news list are stacked as header rows above the news items.
 * lazyLoad asks the presenter for the channel's columns. showColumnList then reads the banner,
 * notice, news and service ids from the column list by their spec codes and issues every later
 * request with those ids. Results come back through the SCInfoListConstract.View callbacks, which
 * fill adapters and views. A Timer on a background thread and a Handler on the UI side together
 * move the notice strip sideways. onDestroyView cancels that Timer.
 */
package com.eldero.android.product.base.sichuan.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.BannerPagerAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.sichuan.home.adapt.SCInfolistMiddleAdapt;
import com.eldero.android.product.base.sichuan.home.mvp.SCInfoListConstract;
import com.eldero.android.product.base.sichuan.home.mvp.SCInfoListPresenter;
import com.eldero.android.product.base.transform.ScalePageTransformer;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.listener.ListenerManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 带Banner的信息列表
 * BANNER_ID：用于指定banner资源；RESOURCE_ID：用于指定栏目id；
 * IS_SEARCH：是否在标题栏显示搜索图标，点击可以直接跳转到搜索页面；
 */
public class SCInfoListBannerFragment extends LazyFragment<SCInfoListConstract.Presenter>
        implements SCInfoListConstract.View {

    /**
     * Argument keys for the Bundle built by newInstance and read back in initData.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String BANNER_ID = "BANNER_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    public static final String CHANNEL_ID = "CHANNEL_ID";
    /**
     * Resource ids of the column-list entries with specs 306, 305 and 304. They are set only by
     * showColumnList and stay null until it runs.
     */
    String xinxilistid;
    String chuxinglistid;
    String zhengwulistid;

    //滚动间隔
    private static final int SPEED = 30;
    /**
     * Page index last reported by the banner's onPageScrolled. Taken modulo bannerList.size(), it
     * picks the banner title and the highlighted dot.
     */
    private int viewpagerPoi = 0;

    private String resourceId;
    private String bannerId;
    /**
     * A value of 0, which is also the default when the argument is absent, hides the search button
     * in initData. Any other value shows it.
     */
    private int isSearch;
    private String channelid;

    private ImageView zuixingonggao;
    /**
     * Resource id of the column with spec 302. It is the source of the notice strip and the target
     * of the "最新公告" button.
     */
    private String tongzhiresourceId;
    /**
     * Notices shown in the scrolling strip. showTongzhiList replaces its contents, and the strip's
     * click handlers read from it by index.
     */
    private List<InfoResult.InfoItem> listtongzhi = new ArrayList<>();

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;

    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.img_search1)
    private ImageView img_search1;
    protected View middleview2;
    protected View middleview;
    protected MyGridView gridViewhome;
    protected MyGridView gridViewlianjie;
    protected MyGridView middle_redian;

    ColumnRepository mColumnModel;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.top_touxiang)
    private ImageView top_touxiang;

    private TextView bannerTitle;
    private AutoScrollViewPager bannerVp;
    private LinearLayout dianLinear;
    private TextView zhengwu;
    private TextView rl_genduo;
    private ImageView im_zhengwu;
    private RelativeLayout rl_more;
    private LinearLayout line;
    private HorizontalScrollView scroll;
    /**
     * One dot view per banner item, rebuilt by pagerselectdian. It stays null until the first
     * banner list arrives, so onPageScrolled checks it before use.
     */
    TextView[] textViews;
    private ImageView tupian;
    private TextView tianqi;
    private TextView duoyun;
    private TextView danqiantianqi;
    private TextView wuran;
    private TextView ziwai;

    private List<InfoResult.InfoItem> bannerList;
    private BannerPagerAdapter mBannerAdapter;
    private InfoListAdapter mListAdapter;
    protected SCInfolistMiddleAdapt middleadapt;
    /**
     * 热点服务
     **/
    protected SCInfolistMiddleAdapt redianAdapt;
    /**
     * Columns with specs 304, 305 and 306, collected in column-list order. They are passed as a
     * whole to the list screen opened by "更多服务" and by hot-service spec 503.
     */
    private List<ColumnGroup.Resource> genduolist = new ArrayList<>();
    private List<ColumnGroup.Resource> redianlist = new ArrayList<>();
    /**
     * Id and name of the column with spec 307. The id is the argument of presenter.getremenfu,
     * which loads the hot-service grid.
     */
    private String remenfuwuid = "";
    private String remenfuwuname = "";
    private UserModel userModel;

    /**
     * Scrolling notice strip
     **/
    private Timer timer;
    private RollTask task;
    private RollHandler rollHandler;
    /**
     * The strip moves left by moveSpeed pixels on every timer tick. moveSum is its current x
     * offset (0 or negative), and moveEnd is the offset at which it jumps back to 0.
     */
    private int moveSpeed = 3;
    private int moveSum = 0;
    private int lineWidth = 0;
    private int lineHeight = 0;
    private int moveEnd = 0;

    private UserInfo userInfoEntity = new UserInfo();

    /**
     * Holds at most three news items built by showRefreshList. The same list object is handed to
     * the adapter on every refresh.
     */
    List<InfoResult.InfoItem> topNewsList = new ArrayList<InfoResult.InfoItem>();

    /**
     * The values stored here are read only in initData. showColumnList may later replace
     * resourceId and bannerId with ids taken from the column list.
     */
    public static SCInfoListBannerFragment newInstance(String resourceId, String bannerId, int isSearch, String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(BANNER_ID, bannerId);
        bundle.putInt(IS_SEARCH, isSearch);
        bundle.putString(CHANNEL_ID, channelid);
        SCInfoListBannerFragment infoListBannerFragment = new SCInfoListBannerFragment();
        infoListBannerFragment.setArguments(bundle);
        return infoListBannerFragment;
    }

    /**
     * These two requests need only the channel id. The banner, news and notice requests wait for
     * the ids that showColumnList parses from a column list.
     */
    @Override
    protected void lazyLoad() {
        presenter.getAllcolInfo(channelid, "1");
        presenter.requestAllcolUrl(channelid, "1");
    }

    /**
     * Called as the fragment becomes visible to the user. Auto-scroll started here or in
     * showColumnList is stopped in onInvisible.
     */
    @Override
    protected void onVisible() {
        // The banner scrolls by itself only when ISAUTO is set. onInvisible stops it under the
        // same flag.
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
    }

    @Override
    public void onInvisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        // Leaving the screen also stops any video player and the list adapter's audio, so playback
        // does not continue while the page is not visible.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.pauseAudio();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.scinfolist_fragment;
    }

    @Override
    protected void initData() {
        // Without arguments, every field keeps its default: ids null and isSearch 0, so the search
        // button stays hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString(RESOURCE_ID);
            bannerId = bundle.getString(BANNER_ID);
            isSearch = bundle.getInt(IS_SEARCH, 0);
            channelid = bundle.getString(CHANNEL_ID);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        // Header order fixes the rows above the news items: banner first, then the weather/grid
        // block (middleview2), then the notice and news block (middleview).
        prepareHeadView();
        preparemiddle();
        infoLv.setCanRefresh(true);
        // Only pull-to-refresh is enabled. Load-more is switched off, although showMoreInfoList
        // and showMoreError still handle its callbacks.
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        userModel = new UserModel();

        // A head URL saved under "productheadurl" in prefs takes precedence over the logged-in
        // user's own head URL. Nothing loads when no user is logged in.
        userInfoEntity = userModel.getLoginUser();
        if(userInfoEntity!=null){
            String avatarStr = (String) PrefsUtil.get("productheadurl","");
            if (avatarStr != null && !"".equals(avatarStr)){
                loadAvatar(avatarStr,top_touxiang);
            }else{
                loadAvatar(userInfoEntity.getHeadUrl(),top_touxiang);
            }
        }


        mBannerAdapter = new BannerPagerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);

        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);

        // Pull-to-refresh asks only for the weather. showWeatherInfo and showerrorweather both end
        // the refresh state, so either result stops the spinner.
        infoLv.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestWeatherInfo("101270101", "成都");
            }
        });
        infoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 are rows ahead of the news items, three of them being the
                // headers added by prepareHeadView and preparemiddle. Position 4 maps to adapter
                // item 0, position 5 to item 1, and so on.
                if (position >= 4) {
                    InfoClickRouter.route(getActivity(), mListAdapter.getItems().get(position - 4), "");
                }

            }
        });
        img_search1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchInfoActivity.class));

            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchInfoActivity.class));
            }
        });
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrapFragmentActivity.startMine(getActivity());
            }
        });
    }

    /**
     * 获取头部布局
     * 使用ViewPager作为头部
     */
    private void prepareHeadView() {
        // Inflated with the list as parent but not attached, so its layout params are those of the
        // list. The view is then added as the first list header at the end of this method.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = headView.findViewById(R.id.infolist_banner_viewpager);
        // The interval and slide-border mode set here are replaced by the setInterval and
        // setSlideBorderMode calls at the end of this method.
        bannerVp.setInterval(1000);
        bannerVp.setSlideBorderMode(3);
        bannerVp.setOffscreenPageLimit(3);
        bannerVp.setCurrentItem(3);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner is 60dp narrower than the screen and half as tall as it is wide. For example,
        // a 1080px screen at density 3 loses 180px, giving a 900×450 pager.
        int screenWidth = dm.widthPixels - DensityUtils.dip2px(getActivity(), 60);//宽度
        ViewGroup.LayoutParams para;
        para = bannerVp.getLayoutParams();
        para.height = (screenWidth / 2) * 1;
        para.width = screenWidth;
        bannerVp.setLayoutParams(para);
        bannerVp.setPageTransformer(true, new ScalePageTransformer());

        bannerTitle = headView.findViewById(R.id.infolist_banner_text);

        RelativeLayout bannerRl = headView.findViewById(R.id.infolist_banner_rl);
        RelativeLayout layout = headView.findViewById(R.id.item_relative1);
        dianLinear = headView.findViewById(R.id.dian);


        // The surrounding layout spans the full width with the same height as the pager, so the
        // page transformer's neighbouring pages show in the side margins.
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth / 2) * 1);
        bannerRl.setLayoutParams(bigParams);
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // This callback fires continuously during a swipe, so the title and dots follow
                // the page on the left edge of the view. With 3 items, page 101 gives 101 % 3 = 2,
                // selecting the third title and dot.
                viewpagerPoi = i;
                // Before banner data arrives, or when it is empty, there is no title or dot to show.
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                if (textViews != null) {
                    for (int k = 0; k < textViews.length; k++) {
                        textViews[k].setBackgroundResource((k == viewpagerPoi % bannerList.size()) ? R.drawable.infolist_banner_select : R.drawable.infolist_banner_normal);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(1);
        infoLv.addHeaderView(headView);
    }

    private void preparemiddle() {
        // Both blocks are inflated without a parent and exist only as list headers. Each view
        // lookup below must use the block whose layout contains that id.
        middleview = LayoutInflater.from(getActivity()).inflate(R.layout.sc_home_page_middle_gridleview, null);
        middleview2 = LayoutInflater.from(getActivity()).inflate(R.layout.sc_home_page_middle_gridleview2, null);
        gridViewhome = middleview2.findViewById(R.id.middle_mygridle);
        gridViewlianjie = middleview2.findViewById(R.id.middle_mylianjie);
        middle_redian = middleview2.findViewById(R.id.middle_redian);
        rl_genduo = middleview.findViewById(R.id.rl_genduo);
        line = middleview.findViewById(R.id.conver);
        scroll = middleview.findViewById(R.id.scroll);
        zhengwu = middleview.findViewById(R.id.zhengwu);
        tianqi = middleview2.findViewById(R.id.tianqi);
        duoyun = middleview2.findViewById(R.id.duoyun);
        danqiantianqi = middleview2.findViewById(R.id.danqiantianqi);
        wuran = middleview2.findViewById(R.id.wuran);
        ziwai = middleview2.findViewById(R.id.ziwai);
        tupian = middleview2.findViewById(R.id.tupian);
        zuixingonggao = middleview.findViewById(R.id.zuixingonggao);
        im_zhengwu = middleview.findViewById(R.id.im_zhengwu);
        rl_more = middleview.findViewById(R.id.rl_more);

        // 滚动公告不响应手动滑动
        scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // middleview2, which holds the weather and the service grids, is added before middleview,
        // which holds the notice strip and the news header. They appear in that order under the
        // banner.
        infoLv.addHeaderView(middleview2);
        infoLv.addHeaderView(middleview);
    }

    /**
     * Rebuilds the dots from bannerList, so it must be called after bannerList is set. Each dot is
     * 8dp×2dp with a 4dp right margin, derived from size = 2dp. The dot at viewpagerPoi % size
     * starts selected.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // When the fragment is detached, the dot is not created and its array slot stays null.
            if (getActivity() != null) {
                int size = DensityUtils.dip2px(getActivity(), 2);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(4 * size, size);
                layout.setMargins(0, 0, 2 * size, 0);
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                if (i == viewpagerPoi % bannerList.size()) {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    @Override
    public void initViews() {
        // The presenter created here serves every request call in this class.
        mColumnModel = new ColumnRepository();
        presenter = new SCInfoListPresenter();
    }

    @Override
    public void showRefreshList(List<InfoResult.InfoItem> list) {
        // Ends the pull-to-refresh state before filling the list. A network check follows the
        // update, so items may be shown alongside the offline toast.
        infoLv.onRefreshComplete();
        topNewsList.clear();
        // Only the first three items are kept. A list of 10 shows 3, a list of 2 shows 2, and an
        // empty list clears the news rows.
        for(int i =0;i<3 && i<list.size();i++){
            topNewsList.add(list.get(i));
        }
        mListAdapter.setItems(topNewsList);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMoreInfoList(List<InfoResult.InfoItem> list) {
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.addItems(list);
    }

    /**
     * Replaces the banner data, rebuilds the dots and jumps to page 100. Titles and dots are
     * picked modulo the item count, so with 5 items page 100 shows item 0.
     */
    @Override
    public void showBannerList(List<InfoResult.InfoItem> list) {
        bannerList = list;
        mBannerAdapter.setItems(bannerList);
        bannerVp.setCurrentItem(100);
        pagerselectdian();
    }

    @Override
    public void showTongzhiList(List<InfoResult.InfoItem> list) {
        // The cached and the fresh list both arrive here: each replaces the notices held, and
        // showRollNews rebuilds the strip from them.
        listtongzhi.clear();
        listtongzhi.addAll(list);
        showRollNews();
    }

    @Override
    public void showRefreshError() {
        // Only the refresh indicator is cleared. The items already shown stay in place.
        infoLv.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        // The failed flag is set before completing load-more, matching showMoreInfoList, which
        // clears the flag in the same order.
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    /**
     * The prompt is shown and then hidden two seconds later through a delayed post on the prompt
     * view itself.
     */
    @Override
    public void showTopMessage(String msg) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                listtopmessage.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Each entry is sorted by its spec code. When several entries share a code, the last one wins
     * for the single-id specs, while specs 304 to 306 all go into genduolist in order. Entries
     * with other codes are ignored.
     */
    @Override
    public void showColumnList(List<ColumnGroup.Resource> list) {
        genduolist.clear();

        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getSpec()).equals("301")) {
                bannerId = list.get(i).getBannerid();
            } else if ((list.get(i).getSpec()).equals("302")) {
                tongzhiresourceId = list.get(i).getResourceId();
            } else if ((list.get(i).getSpec()).equals("303")) {
                zhengwu.setText(list.get(i).getResourceName());
                resourceId = list.get(i).getResourceId();
            } else if ((list.get(i).getSpec()).equals("307")) {
                remenfuwuid = list.get(i).getResourceId();
                remenfuwuname = list.get(i).getResourceName();
            } else if ((list.get(i).getSpec()).equals("304")) {
                zhengwulistid = list.get(i).getResourceId();
                genduolist.add(list.get(i));
            } else if ((list.get(i).getSpec()).equals("305")) {
                chuxinglistid = list.get(i).getResourceId();
                genduolist.add(list.get(i));
            } else if ((list.get(i).getSpec()).equals("306")) {
                xinxilistid = list.get(i).getResourceId();
                genduolist.add(list.get(i));
            }
        }
        // The listeners read tongzhiresourceId and resourceId at click time rather than capturing
        // them, so a later showColumnList also changes where they lead.
        zuixingonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrapFragmentActivity.startZt(getActivity(), tongzhiresourceId, "最新公告", 6, "");
            }
        });
        im_zhengwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrapFragmentActivity.startZt(getActivity(), resourceId, "政务动态", 6, "");
            }
        });

        rl_genduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrapFragmentActivity.startZt(getActivity(), resourceId, "政务动态", 6, "");
            }
        });
        zhengwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrapFragmentActivity.startZt(getActivity(), resourceId, "政务动态", 6, "");
            }
        });
        // All requests below depend on the ids parsed above. Each of the banner, news and notice
        // sources is asked twice in the same order, first through queryInfoList and then through
        // requestRefresh, with type tags "1", "2" and "3".
        presenter.requestWeatherInfo("101270101", "成都");
        presenter.getAllcolInfodingzhhi("9999", zhengwulistid, chuxinglistid, xinxilistid);
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        presenter.getremenfu(remenfuwuid);
        presenter.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT, "1");
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, "2");
        presenter.queryInfoList(tongzhiresourceId, BaseConfig.LIST_COUNT, "3");
        presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, "1");
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, "2");
        presenter.requestRefresh(tongzhiresourceId, BaseConfig.LIST_COUNT, "3");

    }

    @Override
    public void showColumnListdingzhi(List<ColumnGroup.Resource> list, List<ColumnGroup.Resource> list1) {
        // Only the first list fills the service grid. The second list is not used here.
        showmiddlegridle(list);
    }

    @Override
    public void showWeatherInfo(WeatherData weatherEntity) {
        infoLv.onRefreshComplete();
        // Each weather field falls back to "暂无" when it is an empty string. Otherwise it is shown
        // with its own formatting.
        if (weatherEntity.getTemperature().equals("")) {
            tianqi.setText("暂无");
        } else {
            tianqi.setText(weatherEntity.getTemperature());
        }
        if (weatherEntity.getWeather().equals("")) {
            duoyun.setText("暂无");
        } else {
            duoyun.setText(weatherEntity.getWeather());
        }

        if (weatherEntity.getTemp().equals("")) {
            danqiantianqi.setText("暂无");
        } else {
            // The current temperature is shown with ℃ appended. The UV line below gets the "紫外线"
            // prefix.
            danqiantianqi.setText(weatherEntity.getTemp() + "℃");
        }
        if (weatherEntity.getAdvice().equals("")) {
            wuran.setText("暂无");
        } else {
            // The advice text is shown unchanged.
            wuran.setText("" + weatherEntity.getAdvice());
        }

        if (weatherEntity.getTitle().equals("")) {
            ziwai.setText("暂无");
        } else {
            ziwai.setText("紫外线" + weatherEntity.getTitle());
        }
        // The icon is chosen from the day picture's file name. An unrecognised name leaves the
        // previous icon in place.
        setWeatherPic(tupian, weatherEntity.getDaypicurl());
    }

    @Override
    public void showerrorweather() {
        infoLv.onRefreshComplete();
    }

    @Override
    public void showremenfuwu(final List<ColumnGroup.Resource> list) {
        // After the clear, the field points to the incoming list, which is also the adapter's
        // list, so click positions index the same items the grid shows.
        redianlist.clear();
        redianlist = list;
        redianAdapt = new SCInfolistMiddleAdapt(getActivity(), list);
        middle_redian.setAdapter(redianAdapt);
        middle_redian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Spec 501 runs its listener and matches none of the later branches. Spec 502 runs
                // a different listener, 503 opens the more-services list, and 500 routes by
                // light-app type like the main grid.
                if (redianlist.get(position).getSpec().equals("501")) {
                    ListenerManager.INSTANCE.chuxing();
                }
                if (redianlist.get(position).getSpec().equals("502")) {
                    ListenerManager.INSTANCE.gongkai();
                } else if (redianlist.get(position).getSpec().equals("503")) {
                    WrapFragmentActivity.startWithZtList(getActivity(), genduolist);
                } else if (redianlist.get(position).getSpec().equals("500")) {
                    Intent intent = new Intent();
                    // An empty light-app type opens a list screen for this single column, titled
                    // with its name. Type "1" opens its lightappurl in a web view, without a title
                    // bar when isshowtopview is "1". Type "2" opens the wrapper activity with type
                    // 88. Any other type opens its hudongUrl in a titled web view.
                    if (TextUtils.isEmpty(redianlist.get(position).getLightapptype())){
                        List<ColumnGroup.Resource> titles = new ArrayList<>();
                        titles.add(redianlist.get(position));
                        WrapFragmentActivity.startWithZtListTitled(getActivity(), titles, redianlist.get(position).getResourceName());
                    }else if (redianlist.get(position).getLightapptype().equals("1")){
                        if (redianlist.get(position).getIsshowtopview().equals("1")){
                            intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
                        }else {
                            intent.setClass(getActivity(), TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", redianlist.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", redianlist.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }else if (redianlist.get(position).getLightapptype().equals("2")){
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", redianlist.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }else {
                        intent.setClass(getActivity(), TitleWebview.class);
                        intent.putExtra("webviewurl", redianlist.get(position).getHudongUrl());
                        intent.putExtra("cordovawebviewtitle", redianlist.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        Log.i("csj", "" + list);
    }

    /**
     * Maps a weather file name to a local drawable. Comparing with the constant first means a null
     * name matches nothing instead of throwing.
     */
    public void setWeatherPic(ImageView imageView, String picurl) {
        if ("qing.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_qinghui));
        } else if ("duoyun.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_duoyunhui));
        } else if ("yin.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_yinhui));
        } else if ("xiaoyu.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_xiaoyuhui));
        } else if ("zhongyu.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_zhongyuhui));
        } else if ("zhenyu.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_zhenyuhui));
        } else if ("leizhenyu.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_leizhenyuhui));
        } else if ("dayu.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_dayuhui));
        } else if ("baoyu.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_baoyuhui));
        } else if ("yujiaxue.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_yujiaxuehui));
        } else if ("xiaoxue.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_xiaoxuehui));
        } else if ("zhongxue.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_zhongxuehui));
        } else if ("daxue.png".equals(picurl)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.weather_daxuehui));
        }
    }

    /**
     * 快速点击
     */
    long firstClickTime = 0;

    /**
     * Each call replaces the adapter and the click listener with ones bound to the new list.
     * onResume can trigger it again through getAllcolInfodingzhhi.
     */
    protected void showmiddlegridle(final List<ColumnGroup.Resource> list) {
        middleadapt = new SCInfolistMiddleAdapt(getActivity(), list);
        gridViewhome.setAdapter(middleadapt);
        gridViewhome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 500ms of the previous tap are ignored, and ignored taps still reset
                // the timer. For example, taps at 1000, 1300 and 1900 ms act, skip, then act,
                // because 1900 − 1300 = 600. The first tap always acts since firstClickTime starts
                // at 0.
                if (firstClickTime > 0) {
                    long secondClickTime = SystemClock.uptimeMillis();
                    if ((secondClickTime - firstClickTime) <= 500) {
                        firstClickTime = secondClickTime;
                        return;
                    }
                }
                firstClickTime = SystemClock.uptimeMillis();

                // The tile named "更多服务" opens the spec 304–306 list. Every other tile is routed by
                // its light-app type with the same rules as the hot-service grid.
                if (list.get(position).getResourceName().equals("更多服务")) {
                    WrapFragmentActivity.startWithZtList(getActivity(), genduolist);
                } else {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(list.get(position).getLightapptype())){
                        List<ColumnGroup.Resource> titles = new ArrayList<>();
                        titles.add(list.get(position));
                        WrapFragmentActivity.startWithZtListTitled(getActivity(), titles, list.get(position).getResourceName());
                    }else if (list.get(position).getLightapptype().equals("1")){
                        if (list.get(position).getIsshowtopview().equals("1")){
                            intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
                        }else {
                            intent.setClass(getActivity(), TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", list.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", list.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }else if (list.get(position).getLightapptype().equals("2")){
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", list.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }else {
                        intent.setClass(getActivity(), TitleWebview.class);
                        intent.putExtra("webviewurl", list.get(position).getHudongUrl());
                        intent.putExtra("cordovawebviewtitle", list.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the strip, measures its full width and sets the wrap point to half of it, then
     * replaces any running timer. With a 1200px strip, moveEnd is −600, and at 3px per 30ms one
     * loop takes 200 ticks, or 6 seconds.
     */
    private void showRollNews() {
        setView(line);
        if (rollHandler == null) {
            rollHandler = new RollHandler();
        }
        line.measure(line.getMeasuredWidth(), line.getMeasuredHeight());
        lineWidth = line.getMeasuredWidth();// 获取它的长度
        lineHeight = line.getMeasuredHeight();// 获取它的高度
        moveEnd = -(lineWidth / 2);
        // A cancelled Timer or TimerTask cannot be scheduled again, so stopTimer drops both and
        // runRoll creates new ones.
        stopTimer();
        runRoll();
    }

    /**
     * Adds every notice title twice, so the strip's second half repeats its first. Jumping from
     * −lineWidth/2 back to 0 then shows the same text and the loop looks continuous. An empty list
     * adds nothing.
     */
    public void setView(LinearLayout line) {
        line.removeAllViews();
        int listsize = listtongzhi.size();
        for (int i = 0; i < listsize * 2; i++) {
            TextView textView = new TextView(getActivity());
            // poi maps the doubled index back to a notice. For example, with 4 notices, views 0 to
            // 7 show notices 0, 1, 2, 3, 0, 1, 2, 3, and each view routes its own notice on tap.
            final int poi = i % listsize;
            if (!(poi < listsize)) {
                break;
            }
            String title = listtongzhi.get(poi).getInfotitle();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(80, 0, 0, 0);
            textView.setId(i);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.list_subtxt_color));
            textView.setText(title);
            line.addView(textView, i, params);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InfoClickRouter.route(getActivity(), listtongzhi.get(poi), "");
                }
            });
        }
    }

    // 执行
    public void runRoll() {
        // Each piece is created only when missing, so calling this while a task is already
        // scheduled adds no second task.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new RollTask();
            if (rollHandler != null) {
                // The task posts to rollHandler, so it is scheduled only once a handler exists. It
                // starts with no delay and repeats every SPEED (30) ms.
                timer.schedule(task, 0, SPEED);
            }
        }
    }

    /**
     * 控制动画的线程
     */
    private class RollTask extends TimerTask {
        /**
         * Runs on the Timer's own thread. It only changes moveSum and asks rollHandler to do the
         * layout, so the view is moved on the handler's thread.
         */
        public void run() {
            moveSum = moveSum - moveSpeed;
            // Past moveEnd, the offset resets to 0 without sending a message. The strip therefore
            // stays one tick at its last position before the next tick redraws it.
            if (moveSum < moveEnd) {
                moveSum = 0;
            } else {
                rollHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created in showRollNews with the no-argument Handler constructor, so it runs on the looper
     * of the thread that created it. Each message places the strip at x = moveSum while keeping
     * its measured size.
     */
    private class RollHandler extends Handler {
        public void handleMessage(Message msg) {
            line.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
        }
    }

    // 停止
    private void stopTimer() {
        // Cancelling both is needed because runRoll only creates a new timer and task when these
        // fields are null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The strip's timer would go on moving a view that is gone.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Refreshes the weather and the service grid on every resume. The column ids are those
        // parsed by the last showColumnList and are still null before it has run.
        presenter.requestWeatherInfo("101270101", "成都");
        presenter.getAllcolInfodingzhhi("9999", zhengwulistid, chuxinglistid, xinxilistid);
        // Reloads the avatar with the same prefs-first rule as initData, so a head image changed
        // elsewhere shows when the fragment resumes.
        userInfoEntity = userModel.getLoginUser();
        if(userInfoEntity!=null){
            String avatarStr = (String) PrefsUtil.get("productheadurl","");
            if (avatarStr != null && !"".equals(avatarStr)){
                loadAvatar(avatarStr,top_touxiang);
            }else{
               loadAvatar(userInfoEntity.getHeadUrl(),top_touxiang);
            }
        }


        super.onResume();
    }

    private void loadAvatar(String imageUrl,ImageView imageView){
        // The image is cropped to a circle and fades in. If loading fails, the default avatar
        // drawable is shown.
        ImageOptions avatarImageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar).setCrop(true)
                .setFadeIn(true).setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, imageUrl,avatarImageOptions);
    }

    /**
     * With no network, shows the offline prompt for two seconds. Otherwise it hides any prompt
     * already shown.
     */
    public void initNetService() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            listtopmessage.setVisibility(View.VISIBLE);
            listtopmessage.showview(R.color.prompt_bg_color2, 0, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, 0);
            listtopmessage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listtopmessage.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            listtopmessage.setVisibility(View.GONE);
        }
    }
}
