/*
 * Builds a travel channel page from column data and two feeds, with the presenter delivering
 * results to the show* callbacks. The column list is split by its spec code into the main info
 * resource, a grid of extra entries and one data hall card. The info list fills a horizontal strip
 * that a Timer task scrolls in a loop, while congestion entries fill a ViewFlipper that outside
 * listeners pause and resume. initViews creates the presenter and column model that lazyLoad, the
 * retry button and showColumnList depend on.
 */
package com.eldero.android.product.base.sichuan.chuxing.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.sichuan.home.adapt.SCInfolistMiddleAdapt;
import com.eldero.android.product.base.sichuan.chuxing.data.DataCallback;
import com.eldero.android.product.base.sichuan.chuxing.mvp.OnfragmentListerner;
import com.eldero.android.product.base.sichuan.chuxing.mvp.SCChuxingColumnModel;
import com.eldero.android.product.base.sichuan.chuxing.mvp.SCInfoListchuxingConstract;
import com.eldero.android.product.base.sichuan.chuxing.mvp.SCInfoListchuxingPresenter;
import com.eldero.android.product.base.sichuan.chuxing.mvp.YongduEntity;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.JsCityChangeActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.listener.ListenerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SCInfoListchuxingFragment extends LazyFragment<SCInfoListchuxingConstract.Presenter> implements SCInfoListchuxingConstract.View,OnfragmentListerner,DataCallback {
	/**
	 * Bundle keys written by newInstance; initData reads back the resource, search flag and
	 * channel values.
	 */
	public static final String RESOURCE_ID = "RESOURCE_ID";
	public static final String CHANNEL_ID = "CHANNEL_ID";
	public static final String IS_SEARCH = "IS_SEARCH";
	public static final String BANNER_ID = "BANNER_ID";
	/**
	 * Starts as the argument value and is replaced in showColumnList by the id of the column whose
	 * spec is "200".
	 */
	private String resourceId;
	/**
	 * Set from the spec "202" column in showColumnList; it stays null if no such column arrives.
	 */
	private String dashujuresourceId;
	private String channelid;
	private int isSearch;
	private List<InfoResult.InfoItem> bannerList;
	private InfoListAdapter mListAdapter;
	protected SCInfolistMiddleAdapt middleadapt;
	private SCChuxingColumnModel mColumnModel;
	@ViewInject(R.id.no_wife)
	private Button retryButton;
	@ViewInject(R.id.qiehuan)
	private RelativeLayout qiehuan;
	// 数据大厅
	@ViewInject(R.id.rl_dashuju)
	private RelativeLayout rl_dashuju;
	// 更多
	private TextView rl_genduo;
	// 无网络
	@ViewInject(R.id.rl_wuwangluo)
	private RelativeLayout rl_wuwangluo;
	@ViewInject(R.id.infolist_item_title)
	private TextView infolist_item_title;
	@ViewInject(R.id.infolist_item_source)
	private TextView infolist_item_source;
	@ViewInject(R.id.infolist_item_image)
	private ImageView infolist_item_image;
	// 更多
	@ViewInject(R.id.middle_mygridle)
	protected MyGridView gridViewhome;
	/**
	 * genduolist is cleared and refilled on each showColumnList call, while dashujulist is
	 * replaced by what the column model returns.
	 */
	private List<ColumnGroup.Resource> genduolist = new ArrayList<ColumnGroup.Resource>();
	private List<ColumnGroup.Resource> dashujulist = new ArrayList<ColumnGroup.Resource>();
	// 滚动条
	@ViewInject(R.id.conver)
	private LinearLayout line;
	private RollHandler rollHandler;
	private RollTask task;
	/**
	 * Items behind the scrolling strip; each strip TextView's click handler looks up an item here
	 * by position, so the list must match the views built in setView.
	 */
	private List<InfoResult.InfoItem> listtongzhi = new ArrayList<InfoResult.InfoItem>();
	private static final int ROLL_INTERVAL_MS = 30;
	private int moveSpeed = 3;
	/**
	 * moveSum is the strip's current left offset in pixels and only goes from 0 down to moveEnd
	 * before wrapping.
	 */
	private int moveSum = 0;
	private int lineWidth = 0;
	private int lineHeight = 0;
	/**
	 * Half the strip width, negated; setView adds every title twice, so scrolling by half the
	 * width shows one full pass and the reset to 0 looks continuous.
	 */
	private int moveEnd = 0;
	private Timer timer;
	@ViewInject(R.id.vf)
    private ViewFlipper vf;
	List<InfoResult.InfoItem> list3 = new ArrayList<InfoResult.InfoItem>();
	/**
	 * 通过传参过来的表格分栏ID
	 */
	public static SCInfoListchuxingFragment newInstance(String resourceId,String bannerId,int isSearch,String channelid) {
		Bundle bundle = new Bundle();
		bundle.putString(RESOURCE_ID, resourceId);
		bundle.putString(BANNER_ID, bannerId);
		bundle.putInt(IS_SEARCH, isSearch);
		bundle.putString(CHANNEL_ID, channelid);
		SCInfoListchuxingFragment infoListBannerFragment = new SCInfoListchuxingFragment();
		infoListBannerFragment.setArguments(bundle);
		return infoListBannerFragment;
	}

	@ViewInject(R.id.scroll)
	private HorizontalScrollView scroll;
	@ViewInject(R.id.scrollview)
	private ScrollView scrollview;
	private static OnfragmentListerner onfragmentListerner;

	@Override
	protected void lazyLoad() {
		// The info list is not requested here: showColumnList requests it once the column ids are
		// known.
		presenter.getAllcolInfo(channelid,"1");
		presenter.requestAllcolUrl(channelid,"1");
		presenter.requestyongdu();
	}

	@Override
	protected void onVisible() {
		Log.i("csj","展现");

	}

	@Override
	public void onInvisible() {
		Log.i("csj","隐藏");

	}

	@Override
	protected int getLayoutId() {
		return R.layout.scchuxing_fragment;
	}

	@Override
	protected void initData() {
		// Registered so onstop and onresum, called through ListenerManager, and onError and
		// onSuccess, called through ListenerHub, can pause and restart the congestion flipper.
		ListenerManager.INSTANCE.setOnfragmentListener(this);
		ListenerHub.INSTANCE.setChuxingCallback(this);
		// Without arguments, resourceId and channelid stay null and isSearch stays 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resourceId = bundle.getString(RESOURCE_ID);
			isSearch = bundle.getInt(IS_SEARCH, 0);
			channelid=bundle.getString(CHANNEL_ID);
		}
		qiehuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(),JsCityChangeActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// Retry repeats only the column requests; a column reply reaching showColumnList hides the
		// no-network layout again.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.getAllcolInfo(channelid,"1");
				presenter.requestAllcolUrl(channelid,"1");
			}
		});
	}
	@Override
	public void showRefreshList(List<InfoResult.InfoItem> list) {

	}

	@Override
	public void showMoreInfoList(List<InfoResult.InfoItem> list) {

	}

	@Override
	public void showTongzhiList(List<InfoResult.InfoItem> list) {
		// The cached and the fresh list both arrive here: each replaces the strip's items, and
		// setView rebuilds the strip from them.
		listtongzhi.clear();
		listtongzhi.addAll(list);
		showRollNews();
	}

	@Override
	public void showRefreshError() {
		// The offline layout replaces the content only when the device has no network; other
		// failures leave the current view as it is.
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
		rl_wuwangluo.setVisibility(View.GONE);
		scrollview.setVisibility(View.VISIBLE);
		genduolist.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSpec().equals("200")){
				resourceId=list.get(i).getResourceId();
			}else if (list.get(i).getSpec().equals("201")){
				genduolist.add(list.get(i));
			}else if (list.get(i).getSpec().equals("202")){
				dashujuresourceId=list.get(i).getResourceId();
			}
		}
		dashujulist=mColumnModel.queryAllcol(dashujuresourceId);
		// Both list calls use the new resourceId, so they must come after the loop above.
		presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT,"3");
		presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,"3");
		showmiddlegridle(genduolist);
		if (dashujulist != null && dashujulist.size() > 0) {
			// Only the first data hall column is displayed.
			showdashuju(dashujulist.get(0));
		}
	}
	@Override
	public void showYongdu(List<YongduEntity> list) {
		vf.setVisibility(View.VISIBLE);
		// Clearing first keeps repeated calls, such as the one on each resume, from appending
		// duplicate pages.
		vf.removeAllViews();
		// 每页显示上下两条路况
		for (int i=0;i <list.size();i=i+2) {
			View v = View.inflate(getActivity(), R.layout.view_advertisement01, null);
			TextView gaosu = (TextView) v.findViewById(R.id.gaosu);
			TextView zuo = (TextView) v.findViewById(R.id.zuo);
			TextView you = (TextView) v.findViewById(R.id.you);
			TextView gaosuxia = (TextView) v.findViewById(R.id.gaosuxia);
			TextView zuoxia = (TextView) v.findViewById(R.id.zuoxia);
			TextView youxia = (TextView) v.findViewById(R.id.youxia);
			gaosu.setText(list.get(i).getPathname());
			zuo.setText("缓行里程" + list.get(i).getCongest_length_2() + "KM");
			you.setText("拥堵里程" + list.get(i).getCongest_length_3() + "KM");
			// An odd count leaves the lower row of the last page empty.
			if (i + 1 < list.size()) {
				gaosuxia.setText(list.get(i+1).getPathname());
				zuoxia.setText("缓行里程" + list.get(i+1).getCongest_length_2() + "KM");
				youxia.setText("拥堵里程" + list.get(i+1).getCongest_length_3() + "KM");
			}
			vf.addView(v);
			//最多显示四页
			if (i >5) {
				break;
			}
		}

    }
	@Override
	public void onResume() {
		// Congestion data is fetched again on every resume, so the flipper reflects the latest
		// road state.
		presenter.requestyongdu();
		super.onResume();
	}

	@Override
	public void initViews() {
		// Both objects must exist before any presenter call or showColumnList runs.
		mColumnModel=new SCChuxingColumnModel();
		presenter = new SCInfoListchuxingPresenter();
	}
	// 中间点击事件

	protected void showmiddlegridle(final List<ColumnGroup.Resource> list) {
		// A new adapter is built on each call, replacing the grid's previous contents.
		middleadapt=new SCInfolistMiddleAdapt(getActivity(),list);
		gridViewhome.setAdapter(middleadapt);
		gridViewhome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Debounce: a click within 500 ms of the previous click is dropped, but its time
				// is still stored. For example, clicks at 1000, 1300 and 1900 ms: 1300 is dropped
				// and stored, and 1900 is 600 ms later, so it opens.
				if (firstClickTime > 0){
					long secondClickTime = SystemClock.uptimeMillis();
					if (secondClickTime - firstClickTime <= 500){
						firstClickTime = secondClickTime;
						return;
					}
				}
				firstClickTime = SystemClock.uptimeMillis();
				Intent intent=new Intent();
				// A lightapptype of "1" opens the light app URL in a web view, with or without a
				// title bar. "2" opens WrapFragmentActivity with type 88, any other non-empty
				// value opens the hudong URL with a title, and an empty type does nothing.
				if (!TextUtils.isEmpty(list.get(position).getLightapptype())) {
					if (list.get(position).getLightapptype().equals("1")) {
						//根据返回的值状，是否需要顶部（0需要，1不需要）
						if (list.get(position).getIsshowtopview().equals("1")) {
							intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
						} else {
							intent.setClass(getActivity(), TitleWebview.class);
						}
						intent.putExtra("webviewurl", list.get(position).getLightappurl());
						intent.putExtra("cordovawebviewtitle", list.get(position).getResourceName());
						getActivity().startActivity(intent);
					} else {
						if (list.get(position).getLightapptype().equals("2")) {
							intent.setClass(getActivity(), WrapFragmentActivity.class);
							intent.putExtra("type", 88);
							intent.putExtra("lightname", list.get(position).getResourceName());
							getActivity().startActivity(intent);
						} else {
							intent.setClass(getActivity(), TitleWebview.class);
							intent.putExtra("webviewurl", list.get(position).getHudongUrl());
							intent.putExtra("cordovawebviewtitle", list.get(position).getResourceName());
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
	}
	protected void showdashuju(final ColumnGroup.Resource resource) {
		// Empty fields leave the card's earlier image or text in place; the spec is shown in the
		// source line.
		if (!TextUtils.isEmpty(resource.getCateimgUrl())){
			loadImage3_2(infolist_item_image,resource.getCateimgUrl());
		}
		if (!TextUtils.isEmpty(resource.getResourceName())){
			infolist_item_title.setText(resource.getResourceName());
		}
		if (!TextUtils.isEmpty(resource.getSpec())){
			infolist_item_source.setText(resource.getSpec());
		}
		rl_dashuju.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Uses the same type routing as the grid click above.
				if (!TextUtils.isEmpty(resource.getLightapptype())) {
					if (resource.getLightapptype().equals("1")){
						//根据返回的值状，是否需要顶部（0需要，1不需要）
						if (resource.getIsshowtopview().equals("1")){
							intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
						}else {
							intent.setClass(getActivity(), TitleWebview.class);
						}
						intent.putExtra("webviewurl", resource.getLightappurl());
						intent.putExtra("cordovawebviewtitle", resource.getResourceName());
						getActivity().startActivity(intent);
					}else {
						if (resource.getLightapptype().equals("2")){
							intent.setClass(getActivity(), WrapFragmentActivity.class);
							intent.putExtra("type",88);
							intent.putExtra("lightname",resource.getResourceName());
							getActivity().startActivity(intent);
						}else {
							intent.setClass(getActivity(), TitleWebview.class);
							intent.putExtra("webviewurl",resource.getHudongUrl());
							intent.putExtra("cordovawebviewtitle",resource.getResourceName());
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
	}

	private void showRollNews() {
		// The strip is rebuilt before it is measured, so the width covers the doubled titles.
		setView(line);
		if(rollHandler == null){
			rollHandler = new RollHandler();
		}
		// 获得线性布局的宽度
		line.measure(line.getMeasuredWidth(), line.getMeasuredHeight());
		lineWidth = line.getMeasuredWidth();	//获取控件的宽度
		lineHeight = line.getMeasuredHeight();		//获取控件的高度
		// For a 1600 px strip, moveEnd is -800, and with 3 px per tick the offset wraps to 0 after
		// 267 ticks.
		moveEnd = -(lineWidth/2);				//右侧的偏移量
		// Cancelling first ensures only one RollTask moves the strip after repeated list updates.
		stopTimer();
		runRoll();										// 开始滚动
	}

	public void setView(LinearLayout line) {
		line.removeAllViews();
		int listsize = listtongzhi.size();
		// Each title appears twice: with 3 items, i = 0 to 5 maps poi to 0, 1, 2, 0, 1, 2, so both
		// copies open the same item.
		for (int i = 0; i < listsize*2; i++) {
			 TextView textView=new TextView(getActivity());
			final int poi=i%listsize;
			 if(poi>=listsize){
				 break;
			 }
			 String title=listtongzhi.get(poi).getInfotitle();
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 // The 80 px left margin spaces titles apart and is part of the measured width that
			 // sets moveEnd.
			 params.setMargins(80, 0, 0, 0);
			textView.setId(i);
			textView.setTextSize(12);
			textView.setTextColor(getResources().getColor(R.color.list_subtxt_color));
			textView.setText(title);
			line.addView(textView, i,params);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InfoClickRouter.route(getActivity(),listtongzhi.get(poi),"");
				}
			});
		}
	}

	/**
	 * 创建一个任务，定时去刷新
	 */
	private class RollTask extends TimerTask
	{
		/**
		 * Runs on the Timer thread every ROLL_INTERVAL_MS, moving moveSpeed px per tick (3 px per 30 ms,
		 * about 100 px/s). A 2000 px strip takes about 334 ticks, roughly 10 s, per cycle.
		 */
		@Override
		public void run() {
			// Ticks that reach past moveEnd only reset the offset; the jump back appears with the
			// next tick's message.
			moveSum-=moveSpeed;//每次向左移动moveSpeed像素
			if(moveSum < moveEnd){
				moveSum = 0;
			}
			else
			{
				// Layout must not be changed from the Timer thread, so the move is handed to
				// RollHandler.
				rollHandler.sendEmptyMessage(1);//发消息去刷新
			}
		}
	};
	/**
	 * The task is scheduled with no delay and a 30 ms period, and only when rollHandler exists;
	 * showRollNews creates the handler before calling here.
	 */
	public void runRoll(){						//创建定时刷新
		if(timer == null){
			timer = new Timer();
		}
		if(task == null)
		{
			task = new RollTask();
			if(rollHandler != null){
				timer.schedule(task, 0, ROLL_INTERVAL_MS);
			}
		}
	}


	/**
	 * 停止资源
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
	 * Created on the main thread in showRollNews, so its messages run there and may move views.
	 */
	private class RollHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			// Shifts the strip's left edge to moveSum while keeping its measured size, which
			// slides the titles left.
			line.layout(moveSum, 0, (moveSum+lineWidth), lineHeight);
		}
	}
	@Override
	public void onDestroyView() {
		// The strip's timer would go on moving a view that is gone.
		stopTimer();
		super.onDestroyView();
	}

	@Override
	public void onstop() {
    	// Reached through ListenerManager or onError; pausing keeps the flipper from cycling while
    	// it is not wanted.
    	vf.stopFlipping();
	}

	@Override
	public void onresum() {
		vf.isFlipping();
    	vf.startFlipping();
	}

	@Override
	public void onSuccess() {
		// ListenerHub results map onto the flipper: success resumes cycling and error pauses it.
		onresum();
	}

	@Override
	public void onError() {
		onstop();
	}
	/**
	 * Uptime of the last grid click, accepted or dropped, and read by the debounce in
	 * showmiddlegridle.
	 */
	long firstClickTime = 0;

	public void loadImage3_2(ImageView imageView, String imageUrl) {
		// The banner drawable serves as the placeholder while loading and as the failure image.
		imageView.setBackgroundResource(R.drawable.sc_banner);
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setFailureDrawableId(R.drawable.sc_banner)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
		x.image().bind(imageView ,imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable result) {

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onFinished() {
				// Runs after success, error or cancel, so the placeholder background is always
				// removed once loading ends.
				imageView.setBackground(null);
			}
		});
	}
}
